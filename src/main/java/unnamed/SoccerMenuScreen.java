/*
 * Drives the soccer fixtures screen: it starts network requests, handles their responses and
 * builds the fixture list page. handleEvent and handleItem switch loading on and start a
 * ResultItem request, passing a key string and this screen as the callback. onResponse dispatches
 * on that key, stores the parsed data on PageRouter.instance and navigates to a page type, or
 * shows the network error message. A Calendar response chains a second request keyed
 * SoccerCalendarMatch for one month. buildPage lays out a title, a heading and one row per entry
 * of PageRouter.instance.matches, which the StandingMaches response fills.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public final class SoccerMenuScreen extends ScreenBase {
    /**
     * Incremented for each item that buildPage adds and never reset there, so item ids keep
     * growing across rebuilds.
     */
    private int itemIndex = 0;

    public SoccerMenuScreen(GameController parent) {
        super(parent);
    }

    @Override
    public final void onResponse(String key, Object data) {
        // A null payload means the request failed; the parse-failure branches below also re-enter
        // here with null to reach the same error message.
        if (data == null) {
            GameController.setLoading(false);
            GameController.showMessage(
                LocalizedText.lookup("|:network_error"),
                ImageCache.loadImage("icon.png"),
                0);
            return;
        }
        // A String payload is a message from the server and is shown as it stands.
        if (data instanceof String) {
            GameController.setLoading(false);
            GameController.showMessage("" + data, ImageCache.loadImage("icon.png"), 0);
            return;
        }
        if (key.equals("Matches")) {
            // Only a JSONObject payload is used for this key.
            if (data instanceof JSONObject) {
                GameController.setLoading(false);
                PageRouter.instance.matchFeed = new MatchFeed((JSONObject) data);
                PageRouter.instance.navigate(0, "#pagetype=2008#", false);
            }
        } else if (key.equals("StandingTeams")) {
            if (data instanceof JSONObject) {
                try {
                    PageRouter.instance.teamStandings = new StandingsList(
                        (JSONObject) data).getTeamStandings();
                    PageRouter.instance.navigate(0, "#pagetype=2000#", true);
                    GameController.setLoading(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported through the null path, which clears loading and
                    // shows the network error.
                    onResponse(key, null);
                }
            }
        } else if (key.equals("StandingMaches")) {
            try {
                PageRouter.instance.matches = new MatchList((JSONObject) data)
                    .getMatches();
                PageRouter.instance.navigate(0, "#pagetype=2002#", true);
                GameController.setLoading(false);
            } catch (JSONException e) {
                e.printStackTrace();
                onResponse(key, null);
            }
        } else if (key.equals("Calendar")) {
            try {
                CalendarList calList = new CalendarList((JSONObject) data);
                PageRouter.instance.monthEvents = calList.getCalendars();
                // A null or empty month list is handled as a failure through the null path.
                if (PageRouter.instance.monthEvents != null
                        && PageRouter.instance.monthEvents.length > 0) {
                    int count = PageRouter.instance.monthEvents.length;
                    // One tab name per month entry, in the order of the response.
                    PageRouter.instance.tabNames = new String[count];
                    for (int i = 0; i < count; i++) {
                        PageRouter.instance.tabNames[i] =
                            PageRouter.instance.monthEvents[i].getMonthName();
                    }
                    boolean found = false;
                    Date now = new Date();
                    String monthName = MatchFeed.getMonthName(now);
                    String yearStr = MatchFeed.getYearString(now);
                    // Builds the month name, a space and the year string, the same shape expected
                    // of the tab names, so the current month can be found by string equality.
                    String monthPart = new StringBuffer()
                        .append(monthName).append(" ").toString();
                    String currentMonth = new StringBuffer()
                        .append(monthPart).append(yearStr).toString();
                    for (int i = 0; i < count; i++) {
                        if (currentMonth.equals(PageRouter.instance.tabNames[i])) {
                            found = true;
                            break;
                        }
                    }
                    // Prefer the current month's tab, else the first one
                    if (found) {
                        ResultItem.requestCalendarMatches(
                            currentMonth, "SoccerCalendarMatch", this);
                    } else {
                        ResultItem.requestCalendarMatches(
                            PageRouter.instance.tabNames[0],
                            "SoccerCalendarMatch", this);
                    }
                } else {
                    onResponse(key, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onResponse(key, null);
            }
        } else if (key.equals("SoccerCalendarMatch")) {
            // The first match of the first match day decides which month the calendar page shows.
            MatchCalendar calendar = new MatchCalendar((JSONObject) data);
            PageRouter.instance.matchDays = calendar.getMatchDays();
            if (PageRouter.instance.matchDays != null
                    && PageRouter.instance.matchDays.length > 0
                    && PageRouter.instance.matchDays[0].getMatches() != null
                    && PageRouter.instance.matchDays[0].getMatches().length > 0
                    && PageRouter.instance.matchDays[0].getMatches()[0] != null) {
                Date firstDate = MatchFeed.parseDate(
                    PageRouter.instance.matchDays[0].getMatches()[0].getDate());
                Calendar cal = Calendar.getInstance();
                cal.setTime(firstDate);
                // Calendar.MONTH counts from 0, so adding 1 gives a month in the range 1 to 12.
                PageRouter.instance.calendarMonth = cal.get(Calendar.MONTH) + 1;
                PageRouter.instance.calendarYear = cal.get(Calendar.YEAR);
                // The start day of that month is stored with the year and month before navigating
                // to the calendar page.
                PageRouter.instance.monthStartDay = MatchFeed.getMonthStartDay(
                    PageRouter.instance.calendarYear, PageRouter.instance.calendarMonth);
                PageRouter.instance.navigate(0, "#pagetype=2001#", true);
                GameController.setLoading(false);
            } else {
                GameController.setLoading(false);
                GameController.showMessage(
                    LocalizedText.lookup("|:network_error"),
                    ImageCache.loadImage("icon.png"),
                    0);
            }
        } else if (key.equals("CommentaryList")) {
            try {
                // The parsed commentary entries go to PageRouter.instance.events, then the
                // commentary page opens.
                PageRouter.instance.events =
                    new CommentaryParser((JSONObject) data).getEntries();
                PageRouter.instance.navigate(0, "#pagetype=2004#", true);
            } catch (JSONException e) {
                e.printStackTrace();
                onResponse(key, null);
            }
        }
    }

    @Override
    public final void buildPage(int menuGroup, int pageType) {
        // The item list is rebuilt from scratch on every call.
        items = new Vector();

        TextItem[] items1 = new TextItem[1];
        items1[0] = new TextItem(
            new StringBuffer().append(PageRouter.selectedTeamName).toString(),
            120, 5, 0xFFFFFF, GameController.bodyFont);
        TextItem2 titleItem = new TextItem2(this, "",
            ImageCache.loadImage("icon/title.png"), items1,
            null, null, GameController.bodyFont);
        titleItem.setIds(0, 0, itemIndex++);
        titleItem.setRenderMode(2);
        items.addElement(titleItem);

        TextItem[] items2 = new TextItem[1];
        items2[0] = new TextItem("Fixtures", 120, 15, 0x0,
            GameController.bodyFont);
        TextItem2 fixturesItem = new TextItem2(this, "",
            ImageCache.loadImage("icon/grabbg.png"), items2,
            null, null, GameController.bodyFont);
        fixturesItem.setIds(0, 0, itemIndex++);
        fixturesItem.setRenderMode(2);
        items.addElement(fixturesItem);

        // With no matches, the page holds only the title and the heading.
        if (PageRouter.instance.matches != null && PageRouter.instance.matches.length > 0) {
            int count = PageRouter.instance.matches.length;
            for (int i = 0; i < count; i++) {
                TextItem[] rowItems = new TextItem[6];
                rowItems[0] = new TextItem(
                    new StringBuffer().append(PageRouter.instance.matches[i]
                        .getShortDate()).toString(),
                    1, 5, 0x0, GameController.headerFont);
                rowItems[1] = new TextItem(
                    new StringBuffer().append(PageRouter.instance.matches[i]
                        .getDayOfWeek()).toString(),
                    8, 30, 0x0, GameController.bodyFont);
                rowItems[2] = new TextItem(
                    new StringBuffer().append(PageRouter.instance.matches[i]
                        .getShortHomeTeamName()).toString(),
                    65, 15, 0x0, GameController.headerFont);
                // The centre column shows VS for PreMatch, PP for Postponed, and otherwise the
                // score as home:away, e.g. 2 and 1 give 2:1.
                if (PageRouter.instance.matches[i].getStatus()
                        .equals("PreMatch")) {
                    rowItems[3] = new TextItem("VS", 170, 15, 0x0,
                        GameController.headerFont);
                } else if (PageRouter.instance.matches[i].getStatus()
                        .equals("Postponed")) {
                    rowItems[3] = new TextItem("PP", 170, 15, 0x0,
                        GameController.headerFont);
                } else {
                    rowItems[3] = new TextItem(
                        new StringBuffer().append(
                            PageRouter.instance.matches[i].getHomeTeamScore())
                            .append(":").append(
                            PageRouter.instance.matches[i].getAwayTeamScore())
                            .toString(),
                        168, 15, 0x0, GameController.headerFont);
                }
                rowItems[4] = new TextItem(
                    new StringBuffer().append(PageRouter.instance.matches[i]
                        .getShortAwayTeamName()).toString(),
                    200, 15, 0x0, GameController.headerFont);
                rowItems[5] = new TextItem(
                    new StringBuffer().append(PageRouter.instance.matches[i]
                        .getDisplayTime()).toString(),
                    298, 15, 0x0, GameController.headerFont);
                TextItem2 rowItem = new TextItem2(this, "",
                    ImageCache.loadImage("icon/whitebg.png"), rowItems,
                    null, null, GameController.bodyFont);
                rowItem.setIds(0, 0, itemIndex++);
                // Only played matches open the commentary
                if (!PageRouter.instance.matches[i].getStatus()
                        .equals("PreMatch")
                        && !PageRouter.instance.matches[i].getStatus()
                            .equals("Postponed")) {
                    // originX 2007 is the key handleItem reacts to, and originY carries i, the
                    // row's index into PageRouter.instance.matches.
                    rowItem.setOrigin(2007, i);
                }
                rowItem.setRenderMode(2);
                items.addElement(rowItem);
            }
        }

        ItemMenu menu = new ItemMenu();
        menu.addItems(this, menuGroup, "touchtable", 0);
        // The assembled items and the touch table menu are handed to GameController for display.
        GameController.showAlert(null, null, items, 3, pageType, menu);
    }

    @Override
    public final boolean handleItem(BaseWidget item) {
        // Only rows tagged with 2007 in buildPage are handled; other items return false.
        int key = item.originX;
        if (key == 2007) {
            PageRouter.selectedRow = item.originY;
            // The row index stored in originY picks the match from the current matches array.
            PageRouter.instance.selectedMatch =
                PageRouter.instance.matches[PageRouter.selectedRow];
            PageRouter.selectedMatchKey =
                new StringBuffer().append(
                    PageRouter.instance.selectedMatch.getKey()).toString();
            GameController.setLoading(true);
            // The commentary reply comes back to onResponse under the CommentaryList key.
            ResultItem.requestCommentary(
                PageRouter.selectedMatchKey, "CommentaryList", this);
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleEvent(Item item) {
        // 2001 requests standings, 2003 the month calendar and 2011 the match list. Each sets
        // loading first, and its reply arrives in onResponse under the key passed here.
        int key = item.originX;
        if (key == 2001) {
            GameController.setLoading(true);
            ResultItem.requestStandings("StandingTeams", this);
            return true;
        }
        if (key == 2003) {
            GameController.setLoading(true);
            ResultItem.requestCalendar("Calendar", this);
            return true;
        }
        if (key == 2011) {
            GameController.setLoading(true);
            ResultItem.requestListMatches("Matches", this);
            return true;
        }
        return false;
    }
}
