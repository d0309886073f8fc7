/*
 * Drives the soccer calendar screen and the pages it opens. handleEvent sends a network request,
 * and onResponse receives the reply by tag, parses it into the shared navigator and calls navigate
 * with a page type. The calendar needs two steps: a Calendar reply fills tabNames with the months
 * that have data. A second reply with that month's matches then fills matchDays and sets
 * calendarMonth, calendarYear and monthStartDay. buildPage reads those fields to lay out a day
 * grid. handleItem handles the arrows and day cells using origin codes that buildPage assigns.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarPage extends ScreenBase
{

    public CalendarPage(GameController controller)
    {
        super(controller);
        // itemCounter numbers every widget buildPage creates; nothing resets it, so numbers keep
        // growing across rebuilds.
        itemCounter = 0;
    }

    /**
     * A null result means the request failed, and a String result carries a message to show; both
     * are handled before any tag is checked. The tag branches below can therefore assume some
     * other object. Parse failures call this method again with null so they end in the same
     * network-error message with loading turned off.
     */
    public final void onResponse(String tag, Object resultObj)
    {
        if(resultObj == null)
        {
            GameController.setLoading(false);
            GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
            return;
        }
        if(resultObj instanceof String)
        {
            GameController.setLoading(false);
            GameController.showMessage("" + resultObj, ImageCache.loadImage("icon.png"), 0);
            return;
        }
        if(tag.equals("Matches"))
        {
            // A Matches reply of any other type matches no branch, so nothing is shown and the
            // loading state stays as it was.
            if(resultObj instanceof JSONObject)
            {
                GameController.setLoading(false);
                controller.navigator.matchFeed = new MatchFeed((JSONObject)resultObj);
                controller.navigator.navigate(0, "#pagetype=2008#", false);
                return;
            }
        } else
        if(tag.equals("StandingTeams"))
        {
            if(resultObj instanceof JSONObject)
            {
                try
                {
                    // StandingsList may throw JSONException; the catch turns that into the
                    // null-result error path instead of leaving the page half-updated.
                    StandingsList paser = new StandingsList((JSONObject)resultObj);
                    controller.navigator.teamStandings = paser.getTeamStandings();
                    controller.navigator.navigate(0, "#pagetype=2000#", true);
                    GameController.setLoading(false);
                    return;
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    onResponse(tag, null);
                    return;
                }
            }
        } else
        if(tag.equals("StandingMaches"))
        {
            try
            {
                // Parsed matches go to navigator.matches, and page type 2002 opens once parsing
                // succeeds.
                MatchList mp = new MatchList((JSONObject)resultObj);
                controller.navigator.matches = mp.getMatches();
                controller.navigator.navigate(0, "#pagetype=2002#", true);
                GameController.setLoading(false);
                return;
            }
            catch(JSONException paserE)
            {
                paserE.printStackTrace();
                onResponse(tag, null);
            }
            return;
        }
        // The Calendar reply lists the months that have data. Its month names become tabNames,
        // which this branch and showMonth compare against a month name, a space and the year.
        // Loading stays on here because a second request follows.
        if(tag.equals("Calendar"))
        {
            try
            {
                CalendarList mcp = new CalendarList((JSONObject)resultObj);
                controller.navigator.monthEvents = mcp.getCalendars();
                // An empty or missing month list is reported as a network error.
                if(controller.navigator.monthEvents == null || controller.navigator.monthEvents.length <= 0)
                {
                    onResponse(tag, null);
                    return;
                }
                int size = controller.navigator.monthEvents.length;
                controller.navigator.tabNames = new String[size];
                for(int i = 0; i < size; i++)
                    controller.navigator.tabNames[i] = controller.navigator.monthEvents[i].getMonthName();

                // If the current month is among the tabs, its matches are requested; otherwise the
                // first tab's month is requested, so the calendar always opens on a month the
                // server has data for.
                boolean hasData = false;
                Date date = new Date();
                String monthString = MatchFeed.getMonthName(date);
                String yearString = MatchFeed.getYearString(date);
                String monthYear = (new StringBuffer(String.valueOf(monthString))).append(" ").append(yearString).toString();
                for(int i = 0; i < size; i++)
                    if(monthYear.equals(controller.navigator.tabNames[i]))
                    {
                        hasData = true;
                        break;
                    }

                if(hasData)
                {
                    ResultItem.requestCalendarMatches(monthYear, "SoccerCalendarMatch", this);
                    return;
                } else
                {
                    ResultItem.requestCalendarMatches(controller.navigator.tabNames[0], "SoccerCalendarMatch", this);
                    return;
                }
            }
            catch(JSONException paserE)
            {
                paserE.printStackTrace();
                onResponse(tag, null);
            }
            return;
        }
        // The date of the first match of the first match day decides which month the grid shows.
        // calendarMonth, calendarYear and monthStartDay all come from that one date. A reply with
        // no match days, or whose first day has no first match, gives the network error instead.
        if(tag.equals("SoccerCalendarMatch"))
        {
            MatchCalendar dmatch = new MatchCalendar((JSONObject)resultObj);
            controller.navigator.matchDays = dmatch.getMatchDays();
            if(controller.navigator.matchDays != null && controller.navigator.matchDays.length > 0 && controller.navigator.matchDays[0].getMatches() != null && controller.navigator.matchDays[0].getMatches().length > 0 && controller.navigator.matchDays[0].getMatches()[0] != null)
            {
                Date datetime = MatchFeed.parseDate(controller.navigator.matchDays[0].getMatches()[0].getDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(datetime);
                // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3;
                // buildPage and showMonth subtract one again to pick a name.
                controller.navigator.calendarMonth = calendar.get(Calendar.MONTH) + 1;
                controller.navigator.calendarYear = calendar.get(Calendar.YEAR);
                controller.navigator.monthStartDay = MatchFeed.getMonthStartDay(controller.navigator.calendarYear, controller.navigator.calendarMonth);
                controller.navigator.navigate(0, "#pagetype=2001#", false);
                GameController.setLoading(false);
                return;
            } else
            {
                GameController.setLoading(false);
                GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
                return;
            }
        }
        // Commentary entries go to navigator.events and page 2004 opens; this path does not call
        // setLoading(false).
        if(tag.equals("CommentaryList"))
        {
            try
            {
                controller.navigator.events = (new CommentaryParser((JSONObject)resultObj)).getEntries();
                controller.navigator.navigate(0, "#pagetype=2004#", true);
                return;
            }
            catch(JSONException paserE)
            {
                paserE.printStackTrace();
                onResponse(tag, null);
            }
            return;
        }
        if(tag.equals("SoccerCalendarMatch"))
        {
            MatchCalendar dmatch = new MatchCalendar((JSONObject)resultObj);
            controller.navigator.matchDays = dmatch.getMatchDays();
            if(controller.navigator.matchDays != null && controller.navigator.matchDays.length > 0 && controller.navigator.matchDays[0].getMatches() != null && controller.navigator.matchDays[0].getMatches().length > 0 && controller.navigator.matchDays[0].getMatches()[0] != null)
            {
                Date datetime = MatchFeed.parseDate(controller.navigator.matchDays[0].getMatches()[0].getDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(datetime);
                controller.navigator.calendarMonth = calendar.get(Calendar.MONTH) + 1;
                controller.navigator.calendarYear = calendar.get(Calendar.YEAR);
                controller.navigator.monthStartDay = MatchFeed.getMonthStartDay(controller.navigator.calendarYear, controller.navigator.calendarMonth);
                controller.navigator.navigate(0, "#pagetype=2001#", true);
                GameController.setLoading(false);
            } else
            {
                GameController.setLoading(false);
                GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
            }
            return;
        }
    }

    /**
     * Rebuilds the item list from nothing on each call: title, previous arrow, month label, next
     * arrow, weekday header, then one cell per grid slot up to the month's last day. The setOrigin
     * codes set here are the originX cases handleItem dispatches on: 2004 for previous, 2005 for
     * next, and 2006 for a day with matches. For 2006 the matchDays index is the second value. The
     * finished list and a menu for menuGroup go to GameController.showAlert.
     */
    public final void buildPage(int menuGroup, int pageType)
    {
        items = new Vector();
        TextItem tgroup[] = new TextItem[1];
        tgroup[0] = new TextItem("Calendar", 120, 5, 0xffffff, GameController.bodyFont);
        TextItem2 page = new TextItem2(this, "", ImageCache.loadImage("icon/title.png"), tgroup, null, null, GameController.bodyFont);
        // Each cell takes the next itemCounter value as its id, in the order cells are added.
        page.setIds(0, 0, itemCounter++);
        page.setRenderMode(2);
        items.addElement(page);
        TextItem tgroup1[] = new TextItem[1];
        tgroup1[0] = new TextItem(ImageCache.loadImage("icon/left.png"), 2, 5, 0, GameController.bodyFont);
        page = new TextItem2(this, "", ImageCache.loadImage("icon/datebt.png"), tgroup1, null, null, GameController.bodyFont);
        page.setIds(0, 0, itemCounter++);
        page.setOrigin(2004, 0);
        page.setRenderMode(2);
        items.addElement(page);
        TextItem tgroup2[] = new TextItem[1];
        String monthName = null;
        // calendarMonth runs 1 to 12; minus one it indexes the short names, so 3 becomes 2 and
        // gives "Mar.". A value outside that range leaves monthName null, and the label then reads
        // "null" and the year.
        int month = controller.navigator.calendarMonth;
        month--;
        if(month == 0)
            monthName = "Jan.";
        else
        if(month == 1)
            monthName = "Feb.";
        else
        if(month == 2)
            monthName = "Mar.";
        else
        if(month == 3)
            monthName = "Apr.";
        else
        if(month == 4)
            monthName = "May.";
        else
        if(month == 5)
            monthName = "Jun.";
        else
        if(month == 6)
            monthName = "Jul.";
        else
        if(month == 7)
            monthName = "Aug.";
        else
        if(month == 8)
            monthName = "Sep.";
        else
        if(month == 9)
            monthName = "Oct.";
        else
        if(month == 10)
            monthName = "Nov.";
        else
        if(month == 11)
            monthName = "Dec.";
        tgroup2[0] = new TextItem((new StringBuffer(String.valueOf(monthName))).append(" ").append(controller.navigator.calendarYear).toString(), 80, 10, 0, GameController.bodyFont);
        page = new TextItem2(this, "", ImageCache.loadImage("icon/datelabel.png"), tgroup2, null, null, GameController.bodyFont);
        page.setIds(0, 0, itemCounter++);
        page.setRenderMode(2);
        items.addElement(page);
        TextItem tgroup3[] = new TextItem[1];
        tgroup3[0] = new TextItem(ImageCache.loadImage("icon/right.png"), 2, 5, 0, GameController.bodyFont);
        page = new TextItem2(this, "", ImageCache.loadImage("icon/datebt.png"), tgroup3, null, null, GameController.bodyFont);
        page.setIds(0, 0, itemCounter++);
        page.setOrigin(2005, 0);
        page.setRenderMode(2);
        items.addElement(page);
        TextItem tgroup7[] = new TextItem[1];
        tgroup7[0] = new TextItem(" Sun   Mon  Tue   Wed  Thu    Fri     Sat", 2, 5, 0, GameController.headerFont);
        page = new TextItem2(this, "", ImageCache.loadImage("icon/white.png"), tgroup7, null, null, GameController.bodyFont);
        page.setIds(0, 0, itemCounter++);
        page.setRenderMode(2);
        items.addElement(page);
        // Today's day, month and year are split out so today's cell can use its own image.
        // tstartDay is the weekday of the shown month's first day, compared with columns 1 to 7
        // under the Sun-to-Sat header. tmonthDays is the month's length.
        int tcurrentDay = DateUtil.today();
        int tcurrentDd = DateUtil.dayOfMonth(tcurrentDay);
        int tcurrentMm = DateUtil.monthOf(tcurrentDay);
        int tcurrentYy = DateUtil.yearOf(tcurrentDay);
        int tstartDay = DateUtil.weekdayOf(controller.navigator.monthStartDay);
        int tmonthDays = DateUtil.daysInMonth(controller.navigator.calendarYear, controller.navigator.calendarMonth);
        // Match dates are converted once into SimpleDate values for the grid search. With no match
        // days, days and dayCount are left as the previous build set them.
        if(controller.navigator.matchDays != null && controller.navigator.matchDays.length > 0)
        {
            dayCount = controller.navigator.matchDays.length;
            days = null;
            days = new SimpleDate[dayCount];
            for(int i = 0; i < dayCount; i++)
                days[i] = new SimpleDate(controller.navigator.matchDays[i].getMatchDate());

        }
        // The grid has up to 6 rows of 7 columns. drawDay turns on at the first-weekday column in
        // the first row and stays on, so earlier slots are blank. logicDay is the day being drawn,
        // and both loops stop once it passes tmonthDays. For example, a 30-day month starting in
        // column 3 gives two blanks, then days 1 to 30, ending in the fifth row.
        boolean drawDay = false;
        int logicDay = 1;
        for(int y = 0; y < 6; y++)
        {
            for(int x = 1; x < 8; x++)
            {
                boolean find = false;
                if(x == tstartDay)
                    drawDay = true;
                int index = 0;
                if(drawDay)
                {
                    // A linear search for a match day on exactly this date; the first hit's index
                    // becomes the cell's second origin value.
                    for(int i = 0; i < dayCount; i++)
                    {
                        int yy = days[i].getYear();
                        int mm = days[i].getMonth();
                        int dd = days[i].getDay();
                        if(yy != controller.navigator.calendarYear || mm != controller.navigator.calendarMonth || dd != logicDay)
                            continue;
                        find = true;
                        index = i;
                        break;
                    }

                    // Today's cell uses white text on the today image, and other days use black
                    // text on the day image. In both cases a day with matches adds a ball icon and
                    // origin 2006.
                    if(logicDay == tcurrentDd && tcurrentMm == controller.navigator.calendarMonth && tcurrentYy == controller.navigator.calendarYear)
                    {
                        TextItem textGroup[] = new TextItem[2];
                        textGroup[0] = new TextItem((new StringBuilder()).append(logicDay).toString(), 2, 5, 0xffffff, GameController.headerFont);
                        if(find)
                            textGroup[1] = new TextItem(ImageCache.loadImage("icon/soccer_ball.png"), 20, 25, 0, GameController.bodyFont);
                        page = new TextItem2(this, "", ImageCache.loadImage("icon/today.png"), textGroup, null, null, GameController.bodyFont);
                        page.setIds(0, 0, itemCounter++);
                        if(find)
                            page.setOrigin(2006, index);
                        page.setRenderMode(2);
                        items.addElement(page);
                    } else
                    {
                        TextItem textGroup[] = new TextItem[2];
                        textGroup[0] = new TextItem((new StringBuilder()).append(logicDay).toString(), 2, 5, 0, GameController.headerFont);
                        if(find)
                            textGroup[1] = new TextItem(ImageCache.loadImage("icon/soccer_ball.png"), 20, 25, 0, GameController.bodyFont);
                        page = new TextItem2(this, "", ImageCache.loadImage("icon/dayname.png"), textGroup, null, null, GameController.bodyFont);
                        page.setIds(0, 0, itemCounter++);
                        if(find)
                            page.setOrigin(2006, index);
                        page.setRenderMode(2);
                        items.addElement(page);
                    }
                    logicDay++;
                } else
                {
                    // Blank cells before the first day keep the grid aligned under the weekday
                    // header.
                    TextItem textGroup[] = new TextItem[1];
                    textGroup[0] = new TextItem("", 0, 0, 0xffffff, GameController.headerFont);
                    page = new TextItem2(this, "", ImageCache.loadImage("icon/datebt.png"), textGroup, null, null, GameController.bodyFont);
                    page.setIds(0, 0, itemCounter++);
                    page.setRenderMode(2);
                    items.addElement(page);
                }
                // This check runs after every cell, so the grid ends right after the last day
                // instead of filling out the week.
                if(logicDay > tmonthDays)
                    break;
            }

            if(logicDay > tmonthDays)
                break;
        }

        ItemMenu menu = new ItemMenu();
        menu.addItems(this, menuGroup, "touchtable", 0);
        GameController.showAlert(null, null, items, 3, pageType, menu);
        GameController.alertPanel.setColor(0xffffff);
    }

    /**
     * Returns true for this page's own cells. For 2004, the month steps back and January wraps to
     * December of the year before. For 2005, the switch breaks to the code below it, which steps
     * forward. Both then call showMonth. Any other origin returns false.
     */
    public final boolean handleItem(BaseWidget item)
    {
        int origin = item.originX;
        switch(origin)
        {
        case 2004:
            controller.navigator.calendarMonth--;
            if(controller.navigator.calendarMonth <= 0)
            {
                controller.navigator.calendarMonth = 12;
                controller.navigator.calendarYear--;
            }
            showMonth(controller.navigator.calendarYear, controller.navigator.calendarMonth);
            return true;

        case 2005:
            break;

        case 2006:
            // originY holds the matchDays index stored by buildPage; the chosen day becomes
            // currentMatchDay before page 2003 opens.
            PageRouter.selectDateIndex = item.originY;
            System.out.println((new StringBuffer("selectDateIndex:")).append(PageRouter.selectDateIndex).toString());
            controller.navigator.currentMatchDay = controller.navigator.matchDays[PageRouter.selectDateIndex];
            controller.navigator.navigate(0, "#pagetype=2003#", true);
            return true;

        default:
            return false;
        }
        // Reached only from case 2005: month 12 wraps to month 1 and the year goes up by one.
        controller.navigator.calendarMonth++;
        if(controller.navigator.calendarMonth > 12)
        {
            controller.navigator.calendarMonth = 1;
            controller.navigator.calendarYear++;
        }
        showMonth(controller.navigator.calendarYear, controller.navigator.calendarMonth);
        return true;
    }

    /**
     * Turns the 1-12 month into a full English name plus the year, the same text form as tabNames.
     * A month found there is requested, and the SoccerCalendarMatch reply redraws the grid. For
     * any other month, the calendar error is shown and page 2001 reopens at once. monthStartDay is
     * recomputed, but matchDays still holds the old month's data.
     */
    private void showMonth(int year, int month)
    {
        boolean hasData = false;
        String monthString = null;
        month--;
        if(month == 0)
            monthString = "January";
        else
        if(month == 1)
            monthString = "February";
        else
        if(month == 2)
            monthString = "March";
        else
        if(month == 3)
            monthString = "April";
        else
        if(month == 4)
            monthString = "May";
        else
        if(month == 5)
            monthString = "June";
        else
        if(month == 6)
            monthString = "July";
        else
        if(month == 7)
            monthString = "August";
        else
        if(month == 8)
            monthString = "September";
        else
        if(month == 9)
            monthString = "October";
        else
        if(month == 10)
            monthString = "November";
        else
        if(month == 11)
            monthString = "December";
        String syear = (new StringBuilder()).append(year).toString();
        String findText = (new StringBuffer(String.valueOf(monthString))).append(" ").append(syear).toString();
        // tabNames is set only by a Calendar reply, so that reply must arrive before the arrows
        // are used.
        int size = controller.navigator.tabNames.length;
        for(int i = 0; i < size; i++)
            if(findText.equals(controller.navigator.tabNames[i]))
            {
                hasData = true;
                break;
            }

        if(hasData)
        {
            GameController.setLoading(true);
            ResultItem.requestCalendarMatches(findText, "SoccerCalendarMatch", this);
        } else
        {
            GameController.showMessage(LocalizedText.lookup("|:calendar_error"), ImageCache.loadImage("icon.png"), 0);
            controller.navigator.monthStartDay = MatchFeed.getMonthStartDay(controller.navigator.calendarYear, controller.navigator.calendarMonth);
            controller.navigator.navigate(0, "#pagetype=2001#", false);
        }
    }

    /**
     * Starts the standings request for origin 2001, the month list for 2003 and the match list for
     * 2011. Each one turns loading on, and onResponse gets the reply under the given tag. Other
     * origins return false so the caller can handle them.
     */
    public final boolean handleEvent(Item event)
    {
        int id = event.originX;
        if(id == 2001)
        {
            GameController.setLoading(true);
            ResultItem.requestStandings("StandingTeams", this);
            return true;
        }
        if(id == 2003)
        {
            GameController.setLoading(true);
            ResultItem.requestCalendar("Calendar", this);
            return true;
        }
        if(id == 2011)
        {
            GameController.setLoading(true);
            ResultItem.requestListMatches("Matches", this);
            return true;
        } else
        {
            return false;
        }
    }

    private int itemCounter;
    /**
     * Dates of the match days, rebuilt by buildPage; dayCount is how many entries the grid search
     * reads.
     */
    private SimpleDate days[];
    private int dayCount;
}
