/*
 * Checks the running MIDlet end to end. App.start launches it once for the whole class. Each UI
 * test first returns to the home screen with App.home, touches a bar button and waits, then reads
 * the shown rows or the PageRouter state. All tests share that one MIDlet, so their name order
 * matters: withExitTheMidletEnds sorts after the other three and leaves no MIDlet behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.taltevel.plaf.me.MainMIDlet;

// 工作 1：启动后显示比赛列表，刷新重新载入，记录库 gypsii 已建立，退出结束 MIDlet。
// 退出必须是整套测试的最后一步：pom 按类名排序运行，本类最后，方法按名称排序
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void matchListShowsTheLiveAndUpcomingMatchesOfTheServer() throws Exception {
        App.home();
        App.touchBar(2);
        App.waitFor(2008);
        List<String> rows = App.rows();
        assertEquals("Matches", rows.get(0));
        assertEquals("Upcoming Match(5)", rows.get(1));
        assertEquals("12:45|Liverpool|2:1|Everton|FullTime", rows.get(2));
        assertEquals("17:30|Fulham|0:0|Chelsea|FirstHalf", rows.get(5));
        assertEquals("19 Sep.|15:00|Everton|PP|Manchester City", rows.get(6));
        assertEquals("24 Oct.|12:45|Arsenal|VS|Liverpool", rows.get(7));
        // Two heading rows plus the four live and five upcoming matches that
        // refreshAsksTheServerAgain counts give 11 rows.
        assertEquals(11, rows.size());
    }

    @Test
    public void refreshAsksTheServerAgain() throws Exception {
        App.home();
        // Clearing the feed first means the non-null reads below prove that this touch fetched a
        // new feed, not one left over from the previous test.
        PageRouter.instance.matchFeed = null;
        App.touchBar(2);
        App.waitFor(2008);
        assertEquals(4, PageRouter.instance.matchFeed.getLiveMatches().length);
        assertEquals(5, PageRouter.instance.matchFeed.getUpcomingMatches().length);
    }

    @Test
    public void recordStoreMadeAtTheFirstStartLoadsOnTheNext() {
        assertTrue(new RecordStoreManager("gypsii").load());
    }

    @Test
    public void withExitTheMidletEnds() throws Exception {
        App.home();
        App.touchBar(3);
        Thread.sleep(1000);
        // assertNotSame compares references, so the test passes when the current MIDlet is any
        // object other than MainMIDlet.instance.
        assertNotSame(MainMIDlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
