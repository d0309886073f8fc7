/*
 * Screen that requests match data from the server and turns each keyed response into navigator
 * state followed by navigation to a page type. handleEvent starts a request with the loading
 * indicator on, and the response returns to onResponse under the same key. The "Calendar" reply
 * chains a second "SoccerCalendarMatch" request for one month. buildPage lists live and then
 * upcoming matches, tagging selectable rows with origin 2007 and a flat index that handleItem maps
 * back to a match through liveCount.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchListScreen extends ScreenBase {
   /**
    * Running id passed to setIds for each row; buildPage does not reset it, so ids keep growing
    * across rebuilds.
    */
   private int itemIndex = 0;

   public MatchListScreen(GameController controller) {
      super(controller);
   }

   /**
    * A null result means the request failed and a String is a server message shown as is;
    * otherwise the result is parsed according to key. Parse failures call back here with null so
    * they surface as the network-error message.
    */
   public final void onResponse(String key, Object result) {
      if(result == null) {
         GameController.setLoading(false);
         GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
      } else if(result instanceof String) {
         GameController.setLoading(false);
         GameController.showMessage("" + result, ImageCache.loadImage("icon.png"), 0);
      } else if(key.equals("Matches")) {
         // Only a JSONObject result is handled; any other type leaves the screen and loading state
         // unchanged.
         if(result instanceof JSONObject) {
            GameController.setLoading(false);
            JSONObject response = (JSONObject)result;
            // The feed is stored on the navigator, which is where buildPage reads the live and
            // upcoming lists from.
            this.controller.navigator.matchFeed = new MatchFeed(response);
            this.controller.navigator.navigate(0, "#pagetype=2008#", false);
            return;
         }
      } else if(key.equals("StandingTeams")) {
         if(result instanceof JSONObject) {
            try {
               StandingsList standings = new StandingsList((JSONObject)result);
               this.controller.navigator.teamStandings = standings.getTeamStandings();
               // Unlike the "Matches" branch, loading is switched off after navigating rather than
               // before.
               this.controller.navigator.navigate(0, "#pagetype=2000#", true);
               GameController.setLoading(false);
               return;
            } catch (JSONException e) {
               e.printStackTrace();
               // Re-entering with null takes the first branch, turning the parse error into the
               // network-error message.
               this.onResponse(key, null);
               return;
            }
         }
      } else if(key.equals("StandingMaches")) {
         try {
            MatchList matchList = new MatchList((JSONObject)result);
            this.controller.navigator.matches = matchList.getMatches();
            this.controller.navigator.navigate(0, "#pagetype=2002#", true);
            GameController.setLoading(false);
            return;
         } catch (JSONException e) {
            e.printStackTrace();
            this.onResponse(key, null);
            return;
         }
      } else {
         if(key.equals("Calendar")) {
            try {
               CalendarList calendarList = new CalendarList((JSONObject)result);
               this.controller.navigator.monthEvents = calendarList.getCalendars();
               // A missing or empty month list is reported like a failed request.
               if(this.controller.navigator.monthEvents != null && this.controller.navigator.monthEvents.length > 0) {
                  int count = this.controller.navigator.monthEvents.length;
                  // tabNames runs parallel to monthEvents, one label per month in the same order.
                  this.controller.navigator.tabNames = new String[count];

                  for(int i = 0; i < count; ++i) {
                     this.controller.navigator.tabNames[i] = this.controller.navigator.monthEvents[i].getMonthName();
                  }

                  boolean found = false;
                  Date now;
                  String monthName = MatchFeed.getMonthName(now = new Date());
                  String year = MatchFeed.getYearString(now);
                  // The label is the month name, a space and the year, the same form compared
                  // against each tab name.
                  String label = new StringBuffer(String.valueOf(monthName)).append(" ").append(year).toString();

                  for(int i = 0; i < count; ++i) {
                     if(label.equals(this.controller.navigator.tabNames[i])) {
                        found = true;
                        break;
                     }
                  }

                  // prefer the current month's tab, else the first one
                  if(found) {
                     // No navigation happens yet: loading stays on until the chained request
                     // answers under "SoccerCalendarMatch".
                     ResultItem.requestCalendarMatches(label, "SoccerCalendarMatch", this);
                  } else {
                     ResultItem.requestCalendarMatches(this.controller.navigator.tabNames[0], "SoccerCalendarMatch", this);
                  }
               } else {
                  this.onResponse(key, null);
               }
            } catch (JSONException e) {
               e.printStackTrace();
               this.onResponse(key, null);
            }
         } else {
            if(key.equals("SoccerCalendarMatch")) {
               // This branch has no JSONException handler, so the month's data is parsed without
               // the fallback used elsewhere.
               MatchCalendar matchCalendar = new MatchCalendar((JSONObject)result);
               this.controller.navigator.matchDays = matchCalendar.getMatchDays();
               // Each step of the chain must be non-empty: the first match of the first match day
               // supplies the month that is shown.
               if(this.controller.navigator.matchDays != null && this.controller.navigator.matchDays.length > 0 && this.controller.navigator.matchDays[0].getMatches() != null && this.controller.navigator.matchDays[0].getMatches().length > 0 && this.controller.navigator.matchDays[0].getMatches()[0] != null) {
                  Date date = MatchFeed.parseDate(this.controller.navigator.matchDays[0].getMatches()[0].getDate());
                  Calendar calendar = Calendar.getInstance();
                  calendar.setTime(date);
                  // Converted from zero-based Calendar.MONTH to 1 to 12, the form getMonthStartDay
                  // receives.
                  this.controller.navigator.calendarMonth = calendar.get(Calendar.MONTH) + 1;
                  this.controller.navigator.calendarYear = calendar.get(Calendar.YEAR);
                  this.controller.navigator.monthStartDay = MatchFeed.getMonthStartDay(this.controller.navigator.calendarYear, this.controller.navigator.calendarMonth);
                  this.controller.navigator.navigate(0, "#pagetype=2001#", true);
                  GameController.setLoading(false);
                  return;
               }

               // Any missing day or match in the reply is reported with the network-error message.
               GameController.setLoading(false);
               GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
               return;
            }

            if(key.equals("CommentaryList")) {
               try {
                  CommentaryParser parser = new CommentaryParser((JSONObject)result);
                  // Commentary entries are stored before navigating to page 2004, where they are
                  // read from the navigator.
                  this.controller.navigator.events = parser.getEntries();
                  this.controller.navigator.navigate(0, "#pagetype=2004#", true);
                  return;
               } catch (JSONException e) {
                  e.printStackTrace();
                  this.onResponse(key, null);
               }
            }
         }
      }

   }

   /**
    * Rebuilds the whole item list: a title row, a header with the upcoming count, one row per live
    * match, one per upcoming match, then the menu, all handed to showAlert with pageType.
    */
   public final void buildPage(int menuGroup, int pageType) {
      this.items = new Vector();
      TextItem[] titleItems = new TextItem[1];
      titleItems[0] = new TextItem("Matches", 120, 5, 16777215, GameController.bodyFont);
      TextItem2 row;
      (row = new TextItem2(this, "", ImageCache.loadImage("icon/title.png"), titleItems, null, null, GameController.bodyFont)).setIds(0, 0, this.itemIndex++);
      row.setRenderMode(2);
      this.items.addElement(row);
      TextItem[] headerItems = new TextItem[1];
      // The header counts only upcoming matches; live matches are not included.
      if(this.controller.navigator.matchFeed.getUpcomingMatches() != null) {
         headerItems[0] = new TextItem(new StringBuffer("Upcoming Match(").append(this.controller.navigator.matchFeed.getUpcomingMatches().length).append(")").toString(), 70, 15, 0, GameController.bodyFont);
      } else {
         // With no upcoming list the text carries spaces inside the brackets, unlike the "(n)"
         // form above.
         headerItems[0] = new TextItem("Upcoming Match( 0 )", 70, 15, 0, GameController.bodyFont);
      }

      (row = new TextItem2(this, "", ImageCache.loadImage("icon/grabbg.png"), headerItems, null, null, GameController.bodyFont)).setIds(0, 0, this.itemIndex++);
      row.setRenderMode(2);
      this.items.addElement(row);
      int i;
      int count;
      // Cells per row: 0 status icon, 1 time, 2 home name, 3 VS, PP or score, 4 away name, 5
      // status text shown only with a score. An unrecognised status leaves cell 0 null.
      if(this.controller.navigator.matchFeed.getLiveMatches() != null && this.controller.navigator.matchFeed.getLiveMatches().length > 0) {
         count = this.controller.navigator.matchFeed.getLiveMatches().length;

         for(i = 0; i < count; ++i) {
            TextItem[] cells = new TextItem[6];
            if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("PreMatch")) {
               cells[0] = new TextItem(ImageCache.loadImage("pic/pre.png"), 5, 5, 0, GameController.bodyFont);
            } else if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("Postponed")) {
               cells[0] = new TextItem(ImageCache.loadImage("pic/pp.png"), 5, 5, 0, GameController.bodyFont);
            } else if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("FirstHalf")) {
               cells[0] = new TextItem(ImageCache.loadImage("pic/live.png"), 5, 5, 0, GameController.bodyFont);
            } else if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("HalfTime")) {
               cells[0] = new TextItem(ImageCache.loadImage("pic/ht.png"), 5, 5, 0, GameController.bodyFont);
            } else if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("SecondHalf")) {
               cells[0] = new TextItem(ImageCache.loadImage("pic/live.png"), 5, 5, 0, GameController.bodyFont);
            } else if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("FullTime")) {
               cells[0] = new TextItem(ImageCache.loadImage("pic/ft.png"), 5, 5, 0, GameController.bodyFont);
            }

            cells[1] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getLiveMatches()[i].getDisplayTime())).toString(), 5, 35, 0, GameController.headerFont);
            cells[2] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getLiveMatches()[i].getShortHomeTeamName())).toString(), 70, 15, 0, GameController.headerFont);
            if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("PreMatch")) {
               cells[3] = new TextItem("VS", 180, 15, 0, GameController.headerFont);
            } else if(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("Postponed")) {
               cells[3] = new TextItem("PP", 180, 15, 0, GameController.headerFont);
            } else {
               // Score is home then away, so scores 2 and 1 give "2:1", placed at x 170 rather
               // than the 180 used for VS and PP.
               String score = new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getLiveMatches()[i].getHomeTeamScore())).append(":").append(this.controller.navigator.matchFeed.getLiveMatches()[i].getAwayTeamScore()).toString();
               cells[3] = new TextItem(score, 170, 5, 0, GameController.headerFont);
               cells[5] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus())).toString(), 160, 35, 0, GameController.headerFont);
            }

            cells[4] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getLiveMatches()[i].getShortAwayTeamName())).toString(), 240, 15, 0, GameController.headerFont);
            TextItem2 matchRow;
            (matchRow = new TextItem2(this, "", ImageCache.loadImage("icon/allwhite.png"), cells, null, null, GameController.bodyFont)).setIds(0, 0, this.itemIndex++);
            // Only matches that are neither PreMatch nor Postponed get origin 2007; other rows are
            // ignored by handleItem.
            if(!this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("PreMatch") && !this.controller.navigator.matchFeed.getLiveMatches()[i].getStatus().equals("Postponed")) {
               // Live rows use their own index i as originY.
               matchRow.setOrigin(2007, i);
            }

            matchRow.setRenderMode(2);
            this.items.addElement(matchRow);
         }
      }

      if(this.controller.navigator.matchFeed.getUpcomingMatches() != null) {
         if(this.controller.navigator.matchFeed.getUpcomingMatches().length > 0) {
            count = this.controller.navigator.matchFeed.getUpcomingMatches().length;

            for(i = 0; i < count; ++i) {
               TextItem[] cells = new TextItem[6];
               // Upcoming rows show the short date in cell 0 in place of a status icon.
               cells[0] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getShortDate())).toString(), 2, 5, 0, GameController.headerFont);
               cells[1] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getDisplayTime())).toString(), 5, 35, 0, GameController.headerFont);
               cells[2] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getShortHomeTeamName())).toString(), 70, 15, 0, GameController.headerFont);
               if(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getStatus().equals("PreMatch")) {
                  cells[3] = new TextItem("VS", 180, 15, 0, GameController.headerFont);
               } else if(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getStatus().equals("Postponed")) {
                  cells[3] = new TextItem("PP", 180, 15, 0, GameController.headerFont);
               } else {
                  String score = new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getHomeTeamScore())).append(":").append(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getAwayTeamScore()).toString();
                  cells[3] = new TextItem(score, 170, 5, 0, GameController.headerFont);
                  cells[5] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getStatus())).toString(), 160, 35, 0, GameController.headerFont);
               }

               cells[4] = new TextItem(new StringBuffer(String.valueOf(this.controller.navigator.matchFeed.getUpcomingMatches()[i].getShortAwayTeamName())).toString(), 240, 15, 0, GameController.headerFont);
               TextItem2 matchRow;
               (matchRow = new TextItem2(this, "", ImageCache.loadImage("icon/allwhite.png"), cells, null, null, GameController.bodyFont)).setIds(0, 0, this.itemIndex++);
               if(!this.controller.navigator.matchFeed.getUpcomingMatches()[i].getStatus().equals("PreMatch") && !this.controller.navigator.matchFeed.getUpcomingMatches()[i].getStatus().equals("Postponed")) {
                  // Offsetting by liveCount keeps indexes unique across both lists: with 3 live
                  // matches, upcoming row 1 gets 4.
                  matchRow.setOrigin(2007, this.liveCount() + i);
               }

               matchRow.setRenderMode(2);
               this.items.addElement(matchRow);
            }
         }
      }

      ItemMenu menu;
      (menu = new ItemMenu()).addItems(this, menuGroup, "touchexit", 0);
      GameController.showAlert(null, null, this.items, 3, pageType, menu);
   }

   /**
    * Maps the flat index back to a match: with 3 live matches, selectedRow 4 is not below 3, so
    * upcoming entry 4 - 3 = 1 is chosen. The key is kept in PageRouter and the commentary reply
    * returns under "CommentaryList".
    */
   public final boolean handleItem(BaseWidget item) {
      int origin;
      if((origin = item.originX) == 2007) {
         PageRouter.selectedRow = item.originY;
         this.controller.navigator.selectedMatch = PageRouter.selectedRow < this.liveCount() ? this.controller.navigator.matchFeed.getLiveMatches()[PageRouter.selectedRow] : this.controller.navigator.matchFeed.getUpcomingMatches()[PageRouter.selectedRow - this.liveCount()];
         PageRouter.selectedMatchKey = (new StringBuffer(String.valueOf(this.controller.navigator.selectedMatch.getKey()))).toString();
         GameController.setLoading(true);
         ResultItem.requestCommentary(PageRouter.selectedMatchKey, "CommentaryList", this);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Codes 2001, 2003 and 1015 request standings, the calendar and the match list. Returning false
    * lets ActionDispatcher apply its fallback for codes such as 1001, 1009 and 1003.
    */
   public final boolean handleEvent(Item event) {
      int type;
      if((type = event.originX) == 2001) {
         GameController.setLoading(true);
         ResultItem.requestStandings("StandingTeams", this);
         return true;
      } else if(type == 2003) {
         GameController.setLoading(true);
         ResultItem.requestCalendar("Calendar", this);
         return true;
      } else if(type == 1015) {
         GameController.setLoading(true);
         ResultItem.requestListMatches("Matches", this);
         return true;
      } else {
         return false;
      }
   }

   // 直播比赛的条数：直播行的 originY 为 i，即将开始的行为 liveCount + i
   private int liveCount() {
      // A null live list counts as zero, so every row index then refers to the upcoming list.
      return this.controller.navigator.matchFeed.getLiveMatches() != null ? this.controller.navigator.matchFeed.getLiveMatches().length : 0;
   }
}
