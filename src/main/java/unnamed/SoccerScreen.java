/*
 * Lists the matches of one day and starts the requests that lead to other pages. buildPage reads
 * router.currentMatchDay and builds a header row plus one row per match. Rows of played matches
 * carry origin 2007 and the match index, which handleItem uses to request commentary. handleEvent
 * sends standings, calendar and match-list requests, and onResponse stores each parsed reply on
 * ResourceReader.router and navigates to the page type that shows it. Requests turn loading on,
 * and most reply branches turn it off again or show an error.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

/** Match day page (pagetype 2003): the matches of one day. */
public final class SoccerScreen extends ScreenBase {

	/**
	 * Numbers the rows buildPage creates; it is never reset, so ids keep growing across rebuilds.
	 */
	private int nextId = 0;

	public SoccerScreen(GameController gameController) {
		super(gameController);
	}

	/**
	 * A null reply shows the localized network error, and a String reply is shown as the message
	 * itself. Otherwise type selects the parser, and unlisted types are ignored.
	 */
	public final void onResponse(String type, Object data) {
		if (data == null) {
			GameController.setLoading(false);
			GameController.showMessage(LocalizedText.lookup("|:network_error"),
					ImageCache.loadImage("icon.png"), 0);
            return;
        }
		if (data instanceof String) {
			GameController.setLoading(false);
			GameController.showMessage("" + data, ImageCache.loadImage("icon.png"), 0);
			return;
		}

		if (type.equals("Matches")) {
			if (!(data instanceof JSONObject)) {
				return;
			}
			GameController.setLoading(false);
			ResourceReader.router.matchFeed = new MatchFeed((JSONObject) data);
			ResourceReader.router.navigate(0, "#pagetype=2008#", false);
			return;
		}

		if (type.equals("StandingTeams")) {
			if (!(data instanceof JSONObject))
				return;

			try {
				ResourceReader.router.teamStandings = (new StandingsList(
						(JSONObject) data)).getTeamStandings();
				ResourceReader.router.navigate(0, "#pagetype=2000#", true);
				GameController.setLoading(false);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				// Re-entering with null reuses the network-error path, which also clears loading.
				onResponse(type, null);
				return;
			}
		} else if (type.equals("StandingMaches")) {
			try {
				ResourceReader.router.matches = (new MatchList(
						(JSONObject) data)).getMatches();
				ResourceReader.router.navigate(0, "#pagetype=2002#", true);
				GameController.setLoading(false);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				onResponse(type, null);
				return;
			}
		} else if (type.equals("Calendar")) {
			// Calendar loads in two steps: this reply yields only month tab names, then one
			// month's matches are requested as SoccerCalendarMatch, so loading stays on until that
			// reply arrives.
			try {
				CalendarList cl = new CalendarList((JSONObject) data);
				ResourceReader.router.monthEvents = cl.getCalendars();
				if (ResourceReader.router.monthEvents != null
						&& ResourceReader.router.monthEvents.length > 0) {
					ResourceReader.router.tabNames = new String[ResourceReader.router.monthEvents.length];
					for (int n = 0; n < ResourceReader.router.tabNames.length; n = n + 1)
						ResourceReader.router.tabNames[n] = ResourceReader.router.monthEvents[n]
								.getMonthName();//根据calendarList.getCalendars()返回series获取月份名字
					// Builds today's label as month name, a space and the year, and requests that
					// month if a tab has exactly that text; otherwise the first tab is requested.
					boolean found = false;
					Date date = new Date();
					String s = MatchFeed.getMonthName(date);
					String yearText = MatchFeed.getYearString(date);
					String currentMonth = new StringBuffer(String.valueOf(s))
							.append(" ").append(yearText).toString();
					for (int i = 0; i < ResourceReader.router.tabNames.length; i = i + 1)
						if (currentMonth.equals(ResourceReader.router.tabNames[i])) {
							found = true;
							break;
						}
					if (found) {
						ResultItem.requestCalendarMatches(currentMonth,
								"SoccerCalendarMatch", this);
					} else {
						ResultItem.requestCalendarMatches(
								ResourceReader.router.tabNames[0],
								"SoccerCalendarMatch", this);
					}
				} else {
					// An empty or missing month list is reported as a network error.
					onResponse(type, null);
				}
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				onResponse(type, null);
				return;
			}

		}
		else if (type.equals("SoccerCalendarMatch")) {
			MatchCalendar matchCalendar = new MatchCalendar((JSONObject) data);
			ResourceReader.router.matchDays = matchCalendar.getMatchDays();

			// The first match of the first day must exist, because its date sets the month the
			// calendar page shows.
			if (ResourceReader.router.matchDays == null
					|| ResourceReader.router.matchDays.length <= 0
					|| ResourceReader.router.matchDays[0].getMatches() == null
					|| ResourceReader.router.matchDays[0].getMatches().length == 0
					|| ResourceReader.router.matchDays[0].getMatches()[0] == null) {
				GameController.setLoading(false);
				GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
				return;
			}
			Date firstDate = null;

			firstDate = MatchFeed.parseDate(ResourceReader.router.matchDays[0].getMatches()[0].getDate());
			Calendar cal;
			(cal = Calendar.getInstance()).setTime(firstDate);
			// Calendar.MONTH counts from 0; for example, a first match in March gives 2, stored as
			// calendarMonth 3.
			ResourceReader.router.calendarMonth = cal.get(Calendar.MONTH) + 1;
			ResourceReader.router.calendarYear = cal.get(Calendar.YEAR);
			ResourceReader.router.monthStartDay = MatchFeed.getMonthStartDay(
					ResourceReader.router.calendarYear,
					ResourceReader.router.calendarMonth);

			ResourceReader.router.navigate(0, "#pagetype=2001#", true);
			GameController.setLoading(false);
			return;
		} else if (type.equals("CommentaryList")) {
			try {
				// This branch does not clear loading itself; the flag set by handleItem is still
				// on when page 2004 opens.
				ResourceReader.router.events = (new CommentaryParser(
						(JSONObject) data)).getEntries();
				ResourceReader.router.navigate(0, "#pagetype=2004#", true);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				onResponse(type, null);
				return;
			}
		} else {
			return;
		}
	}

	/** Build UI. */
	public final void buildPage(int menuGroup, int pageType) {
		// The list is rebuilt from router.currentMatchDay, which must be set before this runs.
		items = new Vector();
		TextItem[] match;
		(match = new TextItem[1])[0] = new TextItem(
				new StringBuffer().append(
						ResourceReader.router.currentMatchDay.formatDate())
						.toString(), 100, 5,
				16777215, GameController.bodyFont);

		TextItem2 row;
		(row = new TextItem2(this, "", ImageCache
				.loadImage("icon/title.png"), match, null, null,
				GameController.bodyFont)).setIds(0, 0, this.nextId++);

		row.setRenderMode(2);
		items.addElement(row);
		if (ResourceReader.router.currentMatchDay.getMatches() != null
				&& ResourceReader.router.currentMatchDay.getMatches().length > 0) {
			int i = ResourceReader.router.currentMatchDay.getMatches().length;
			// Each row places time at x 5, home team at 70, result at 180 and away team at 240.
			for (int j = 0; j < i; j++) {
				(match = new TextItem[4])[0] = new TextItem(
						new StringBuffer()
								.append(
										ResourceReader.router.currentMatchDay
												.getMatches()[j].getDisplayTime())
								.toString(), 5,
						15, 0, GameController.headerFont);
				match[1] = new TextItem(new StringBuffer().append(
						ResourceReader.router.currentMatchDay.getMatches()[j]
								.getShortHomeTeamName()).toString(), 70,
						15, 0, GameController.headerFont);

				System.out
						.println(new StringBuffer("status:")
								.append(
										ResourceReader.router.currentMatchDay
												.getMatches()[j].getStatus())
								.toString());
				// The middle column shows VS before kick-off and PP when postponed; otherwise it
				// joins the two scores, so 2 and 1 give "2:1".
				if (ResourceReader.router.currentMatchDay.getMatches()[j]
						.getStatus().equals("PreMatch"))
					match[2] = new TextItem("VS",
							180, 15, 0,
							GameController.headerFont);
				else if (ResourceReader.router.currentMatchDay.getMatches()[j]
						.getStatus().equals("Postponed"))
					match[2] = new TextItem("PP",
							180, 15, 0,
							GameController.headerFont);
				else
					match[2] = new TextItem(new StringBuffer()
							.append(
									String.valueOf(ResourceReader.router.currentMatchDay
											.getMatches()[j].getHomeTeamScore()))
							.append(":")
							.append(
									ResourceReader.router.currentMatchDay
											.getMatches()[j].getAwayTeamScore())
							.toString(), 180,
							15, 0, GameController.headerFont);
				match[3] = new TextItem(new StringBuffer().append(
						ResourceReader.router.currentMatchDay.getMatches()[j]
								.getShortAwayTeamName()).toString(), 240,
						15, 0, GameController.headerFont);
				(row = new TextItem2(this, "", ImageCache
						.loadImage("icon/allwhite.png"), match, null, null,
						GameController.bodyFont)).setIds(0, 0, this.nextId++);
				// Only matches with a result get origin (2007, j); handleItem ignores the other
				// rows, so they open no commentary.
				if (!ResourceReader.router.currentMatchDay.getMatches()[j]
						.getStatus().equals("PreMatch"))
					if (!ResourceReader.router.currentMatchDay.getMatches()[j]
							.getStatus().equals("Postponed"))
						row.setOrigin(2007, j);
				row.setRenderMode(2);

				items.addElement(row);
			}
		}
		ItemMenu menu;
		(menu = new ItemMenu()).addItems(this, menuGroup, "touchtable", 0);
		GameController.showAlert(null, null, items, 3, pageType, menu);
	}

	/** Item click. */
	public final boolean handleItem(BaseWidget tb) {
		if (tb.originX == 2007) {
			// originY is the index j from buildPage and is used directly on currentMatchDay's
			// matches, so that day must not change between building and clicking.
			PageRouter.selectedRow = tb.originY;

			ResourceReader.router.selectedMatch = ResourceReader.router.currentMatchDay
					.getMatches()[PageRouter.selectedRow];
			PageRouter.selectedMatchKey = new StringBuffer().append(
					ResourceReader.router.selectedMatch.getKey()).toString();
			GameController.setLoading(true);
			ResultItem.requestCommentary(PageRouter.selectedMatchKey,
					"CommentaryList", this);
			return true;
		}
		return false;
	}

	/** Event. */
	public final boolean handleEvent(Item mi) {

		// Each action turns loading on and sends a request whose reply returns through onResponse
		// under the given type string.
		if (mi.originX == 2001) {
			GameController.setLoading(true);
			ResultItem.requestStandings("StandingTeams", this);

			return true;
		} else if (mi.originX == 2003) {
			GameController.setLoading(true);
			ResultItem.requestCalendar("Calendar", this);
			return true;
		} else if (mi.originX == 2011) {
			GameController.setLoading(true);
			ResultItem.requestListMatches("Matches", this);
			return true;
		}
		return false;
	}
}
