/*
 * Drives the standings, team fixtures, calendar and match day pages through App's bar and row
 * taps, against the stub server's data. Every test starts from the match list with App.home. Most
 * end with matchListAgain, which checks that column 0 on the page reached brings back the reloaded
 * list. The time zone test changes DateUtil's private static fields and restores them in a finally
 * block, so later tests still see UTC.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

// 工作 2-5：积分榜、球队赛程、月历与比赛日；这些页上的 tmatch（第 0 列）重新载入比赛列表
public class BrowseTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void standingsShowTheTableTheServerComputedFromTheResults() throws Exception {
        App.home();
        App.touchBar(0);
        App.waitFor(2000);
        List<String> rows = App.rows();
        assertEquals("Standings", rows.get(0));
        assertEquals("PL|W|D|L|+/-|Pts", rows.get(1));
        assertEquals("1|Liverpool|4|3|1|0|4|10", rows.get(2));
        assertEquals("8|Everton|3|0|0|3|-6|0", rows.get(9));
        // The title row, the header row and eight team rows make ten rows.
        assertEquals(10, rows.size());
        matchListAgain();
    }

    @Test
    public void standingsRowOpensThatTeamsFixtures() throws Exception {
        App.home();
        App.touchBar(0);
        App.waitFor(2000);
        // tapRow matches by substring, so this taps the first row containing Everton, which is its
        // standings row.
        App.tapRow("Everton");
        App.waitFor(2002);
        assertEquals(Arrays.asList("Everton", "Fixtures",
            "15 Aug.|Sat|Arsenal|2:0|Everton|12:45",
            "29 Aug.|Sat|Everton|0:3|Chelsea|15:00",
            "19 Sep.|Sat|Everton|PP|Manchester City|15:00",
            "17 Oct.|Sat|Liverpool|2:1|Everton|12:45",
            "24 Oct.|Sat|Everton|VS|Tottenham Hotspu|15:00"), App.rows());
        matchListAgain();
    }

    @Test
    public void calendarOpensOnTheFirstMonthOfTheDataAndTheRightArrowPagesOn() throws Exception {
        openCalendar();
        assertEquals("Aug. 2009", App.rows().get(2));
        assertEquals(Arrays.asList("15", "29"), ballDays());
        // arrow(2005) is the next month button; each press reloads page 2001 with the following
        // month.
        App.tap(arrow(2005));
        App.waitFor(2001);
        assertEquals("Sep. 2009", App.rows().get(2));
        assertEquals(Arrays.asList("19"), ballDays());
        // 十月：服务器的月份名 "October 2009" 与 CalendarPage 的一致
        App.tap(arrow(2005));
        App.waitFor(2001);
        assertEquals("Oct. 2009", App.rows().get(2));
        assertEquals(Arrays.asList("17", "24"), ballDays());
        matchListAgain();
    }

    @Test
    public void westOfUtcTheMonthStillStartsOnItsWeekday() throws Exception {
        // 手机在西五区：DateUtil 的时区偏移与日历
        Field offset = DateUtil.class.getDeclaredField("zoneOffset");
        Field calendar = DateUtil.class.getDeclaredField("calendar");
        offset.setAccessible(true);
        calendar.setAccessible(true);
        Calendar cal = (Calendar) calendar.get(null);
        try {
            // The offset is in milliseconds, five hours behind UTC, and the calendar is given the
            // same zone so the two agree.
            offset.setInt(null, -5 * 3600000);
            cal.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
            openCalendar();
            // 2009 年 8 月 1 日是星期六：星期行之后是六个空格
            List<String> rows = App.rows();
            // subList(5, 12) takes the seven cells at indices 5 to 11: six empty ones, then day 1.
            assertEquals(Arrays.asList("", "", "", "", "", "", "1"), rows.subList(5, 12));
        } finally {
            // Restored even when the assertion fails, because DateUtil's state is static and
            // shared with every other test.
            offset.setInt(null, 0);
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        matchListAgain();
    }

    @Test
    public void leftOfTheFirstMonthShowsCalendarError() throws Exception {
        openCalendar();
        App.tap(arrow(2004));
        App.waitFor(2001);
        assertEquals("No matches this month.", App.message());
    }

    @Test
    public void dayWithABallOpensThatDaysMatches() throws Exception {
        openCalendar();
        App.tapRow("15");
        App.waitFor(2003);
        assertEquals(Arrays.asList("15 August 2009",
            "12:45|Arsenal|2:0|Everton",
            "15:00|Aston Villa|1:1|Fulham",
            "15:00|Chelsea|1:1|Manchester City",
            "17:30|Liverpool|3:1|Tottenham Hotspu"), App.rows());
        matchListAgain();
    }

    private static void openCalendar() throws Exception {
        App.home();
        App.touchBar(1);
        App.waitFor(2001);
    }

    // tmatch：从当前页回到重新载入的比赛列表
    private static void matchListAgain() throws Exception {
        App.touchBar(0);
        App.waitFor(2008);
        // Row 2 is the first match row of the list, which is the same in every test.
        assertEquals("12:45|Liverpool|2:1|Everton|FullTime", App.rows().get(2));
    }

    // 月历上带球图标的日子
    private static List<String> ballDays() throws Exception {
        List<String> days = new ArrayList<String>();
        Object ball = ImageCache.loadImage("icon/soccer_ball.png");
        for (Object w : App.widgets()) {
            TextItem[] cells = (TextItem[]) App.field(w, "items");
            // A day cell has two parts: the number and, on match days, the ball image. The
            // comparison is by reference, so it relies on ImageCache returning the same object for
            // the same path.
            if (cells.length == 2 && cells[1] != null && cells[1].getValue() == ball) {
                days.add((String) cells[0].getValue());
            }
        }
        return days;
    }

    // 月历的箭头：2004 上个月，2005 下个月
    private static BaseWidget arrow(int origin) throws Exception {
        // Returns the first widget with the given originX, and fails with the current rows when
        // none has it.
        for (Object w : App.widgets()) {
            if (((BaseWidget) w).originX == origin) {
                return (BaseWidget) w;
            }
        }
        throw new AssertionError("no arrow " + origin + " in " + App.rows());
    }
}
