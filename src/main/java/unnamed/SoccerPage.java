package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SoccerPage displays sport-specific views such as the standings table and
 * fixture calendar for soccer. It fetches data from the API, parses it, and
 * renders the content inside TextItem2 widgets.
 */
public final class SoccerPage extends ScreenBase {

	// ── Fields ────────────────────────────────────────────────────────────
	private int rowCount = 0;   // tracks rendered rows for layout positioning

	// ── Constructor ───────────────────────────────────────────────────────
	public SoccerPage(GameController controller) {
		super(controller);
	}

	// ── Network Response Handler ──────────────────────────────────────────
	/**
	 * Handles API response callbacks for soccer-related requests.
	 * The key identifies the request type (standings, matches, calendar).
	 * Parses the response into relevant data arrays and navigates accordingly.
	 */
	public final void onResponse(String key, Object response) {
		// Null response means a network failure or a bad answer — show an error message
		if (response == null) {
			GameController.setLoading(false);
			GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
			return;
		}
		// A String response is shown to the user as-is. It is checked before the key, so no key
		// branch ever receives a String.
		if (response instanceof String) {
			GameController.setLoading(false);
			GameController.showMessage("" + response, ImageCache.loadImage("icon.png"), 0);
			return;
		}
		// A reply is routed only by an exact, case-sensitive match on the key passed with its
		// request, such as "Matches" in handleEvent. Renaming only one side leaves the reply
		// unhandled.
		if (key.equals("Matches")) {
			// Matches response — show the match feed
			if (response instanceof JSONObject) {
				GameController.setLoading(false);
				ResourceReader.router.matchFeed = new MatchFeed((JSONObject) response);
				ResourceReader.router.navigate(0, "#pagetype=2008#", false);
			}
		} else if (key.equals("StandingTeams")) {
			// Standings response — parse team standings and navigate to the standings view
			if (response instanceof JSONObject) {
				try {
					ResourceReader.router.teamStandings = new StandingsList((JSONObject) response).getTeamStandings();
					ResourceReader.router.navigate(0, "#pagetype=2000#", false);
					GameController.setLoading(false);
				} catch (JSONException e) {
					e.printStackTrace();
					// Re-entering with null clears the loading state and shows the network error,
					// so a parse failure ends the same way as a failed request. The null branch
					// returns at once, so the recursion stops there.
					onResponse(key, null);
				}
			}
		} else {
			// This key must stay spelled exactly as the one handleItem passes to sendRequest.
			if (key.equals("StandingMaches")) {
				// Standing matches response — parse match list
				try {
					ResourceReader.router.matches = new MatchList((JSONObject) response).getMatches();
					ResourceReader.router.navigate(0, "#pagetype=2002#", true);
					GameController.setLoading(false);
				} catch (JSONException e) {
					e.printStackTrace();
					onResponse(key, null);
				}
			} else if (key.equals("Calendar")) {
				// Calendar response — parse calendar and fetch matches for the current month
				try {
					CalendarList calendarList = new CalendarList((JSONObject) response);
					ResourceReader.router.monthEvents = calendarList.getCalendars();
					String selectedMonthYear;
					int monthCount;

					// A null or empty calendar is treated like a failed request.
					if (ResourceReader.router.monthEvents != null && ResourceReader.router.monthEvents.length > 0) {

						// Build an array of display names for each calendar event
						monthCount = ResourceReader.router.monthEvents.length;
						// tabNames stays index-aligned with monthEvents, one label per calendar
						// entry.
						ResourceReader.router.tabNames = new String[monthCount];
						for (int i = 0; i < monthCount; i++) {
							ResourceReader.router.tabNames[i] = ResourceReader.router.monthEvents[i].getMonthName();
						}

						// Check if current month/year exists in the calendar list
						boolean currentMonthExists = false;
						Date now = new Date();
						// The current month is selected only when this "<month> <year>" text
						// equals an entry's getMonthName() character for character. Any mismatch
						// falls back to the first entry.
						String currentMonthYear = MatchFeed.getMonthName(now) + " " + MatchFeed.getYearString(now);
						for (int i = 0; i < monthCount; i++) {
							if (currentMonthYear.equals(ResourceReader.router.tabNames[i])) {
								currentMonthExists = true;
								break;
							}
						}

						// Fetch matches for current month if available, otherwise use first available
						if (currentMonthExists) {
							selectedMonthYear = currentMonthYear;
						} else {
							selectedMonthYear = ResourceReader.router.tabNames[0];
						}
						// Loading stays on because this starts a second request, answered under
						// "SoccerCalendarMatch". That branch clears loading on both success and an
						// empty result.
						ResultItem.requestCalendarMatches(selectedMonthYear, "SoccerCalendarMatch", this);
					} else {
						onResponse(key, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onResponse(key, null);
				}
			} else if (key.equals("SoccerCalendarMatch")) {
				// Calendar matches response — parse and navigate to calendar view
				MatchCalendar matchCalendar = new MatchCalendar((JSONObject) response);
				ResourceReader.router.matchDays = matchCalendar.getMatchDays();
				// If any level is empty (no match days, no matches on the first day, or a null
				// first match), the network error is shown instead of the calendar.
				if (ResourceReader.router.matchDays != null && ResourceReader.router.matchDays.length > 0
						&& ResourceReader.router.matchDays[0].getMatches() != null
						&& ResourceReader.router.matchDays[0].getMatches().length > 0
						&& ResourceReader.router.matchDays[0].getMatches()[0] != null) {
					// The displayed month comes from the first match of the first match day, not
					// from the tab chosen in the Calendar branch.
					Date calendarDate = MatchFeed.parseDate(ResourceReader.router.matchDays[0].getMatches()[0].getDate());
					Calendar calendarInstance = Calendar.getInstance();
					calendarInstance.setTime(calendarDate);
					// Calendar.MONTH counts from 0, so a March date yields 2 and is stored as 3.
					ResourceReader.router.calendarMonth = calendarInstance.get(Calendar.MONTH) + 1;       // month (1-based)
					ResourceReader.router.calendarYear = calendarInstance.get(Calendar.YEAR);             // year of the first match
					ResourceReader.router.monthStartDay = MatchFeed.getMonthStartDay(ResourceReader.router.calendarYear, ResourceReader.router.calendarMonth);
					ResourceReader.router.navigate(0, "#pagetype=2001#", true);
					GameController.setLoading(false);
				} else {
					GameController.setLoading(false);
					GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
				}
			} else if (key.equals("CommentaryList")) {
				// Commentary list response — parse entries and navigate to commentary view
				try {
					ResourceReader.router.events = new CommentaryParser((JSONObject) response).getEntries();
					ResourceReader.router.navigate(0, "#pagetype=2004#", true);
				} catch (JSONException e) {
					e.printStackTrace();
					onResponse(key, null);
				}
			} else if (key.equals("StandingMaches")) {
				// Same handling as the standing matches branch above
				try {
					ResourceReader.router.matches = new MatchList((JSONObject) response).getMatches();
					ResourceReader.router.navigate(0, "#pagetype=2002#", true);
					GameController.setLoading(false);
				} catch (JSONException e) {
					e.printStackTrace();
					onResponse(key, null);
				}
			} else if (key.equals("Calendar")) {
				// Same handling as the calendar branch above
				try {
					CalendarList calendarList = new CalendarList((JSONObject) response);
					ResourceReader.router.monthEvents = calendarList.getCalendars();
					String selectedMonthYear;
					int monthCount;

					if (ResourceReader.router.monthEvents != null && ResourceReader.router.monthEvents.length > 0) {

						// Build an array of display names for each calendar event
						monthCount = ResourceReader.router.monthEvents.length;
						ResourceReader.router.tabNames = new String[monthCount];
						for (int i = 0; i < monthCount; i++) {
							ResourceReader.router.tabNames[i] = ResourceReader.router.monthEvents[i].getMonthName();
						}

						// Check if current month/year exists in the calendar list
						boolean currentMonthExists = false;
						Date now = new Date();
						String currentMonthYear = MatchFeed.getMonthName(now) + " " + MatchFeed.getYearString(now);
						for (int i = 0; i < monthCount; i++) {
							if (currentMonthYear.equals(ResourceReader.router.tabNames[i])) {
								currentMonthExists = true;
								break;
							}
						}
						if (currentMonthExists) {
							selectedMonthYear = currentMonthYear;
						} else {
							selectedMonthYear = ResourceReader.router.tabNames[0];
						}
						ResultItem.requestCalendarMatches(selectedMonthYear, "SoccerCalendarMatch", this);
					} else {
						onResponse(key, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onResponse(key, null);
				}
			} else if (key.equals("SoccerCalendarMatch")) {
				// Same handling as the calendar matches branch above
				MatchCalendar matchCalendar = new MatchCalendar((JSONObject) response);
				ResourceReader.router.matchDays = matchCalendar.getMatchDays();
				if (ResourceReader.router.matchDays != null && ResourceReader.router.matchDays.length > 0
						&& ResourceReader.router.matchDays[0].getMatches() != null
						&& ResourceReader.router.matchDays[0].getMatches().length > 0
						&& ResourceReader.router.matchDays[0].getMatches()[0] != null) {
					Date calendarDate = MatchFeed.parseDate(ResourceReader.router.matchDays[0].getMatches()[0].getDate());
					Calendar calendarInstance = Calendar.getInstance();
					calendarInstance.setTime(calendarDate);
					ResourceReader.router.calendarMonth = calendarInstance.get(Calendar.MONTH) + 1;
					ResourceReader.router.calendarYear = calendarInstance.get(Calendar.YEAR);
					ResourceReader.router.monthStartDay = MatchFeed.getMonthStartDay(ResourceReader.router.calendarYear, ResourceReader.router.calendarMonth);
					ResourceReader.router.navigate(0, "#pagetype=2001#", true);
					GameController.setLoading(false);
				} else {
					GameController.setLoading(false);
					GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
				}
			}
		}
	}

	// ── UI Construction ───────────────────────────────────────────────────
	/**
	 * Builds the standings table UI. Creates a header, team rows with stats, and an options menu.
	 * If fewer than two standings entries are available, displays only the headers and menu.
	 */
	public final void buildPage(int menuGroup, int pageType) {
		items = new Vector<>();
		TextItem[] texts = new TextItem[1];
		texts[0] = new TextItem("Standings", 140, 2, 0xffffff, GameController.bodyFont);
		TextItem2 header = new TextItem2(this, "", ImageCache.loadImage("icon/title.png"), texts, null, null, GameController.bodyFont);
		// rowCount is never reset, so each build continues numbering rows from where the previous
		// build stopped.
		header.setIds(0, 0, rowCount++);
		header.setRenderMode(2);
		items.addElement(header);
		TextItem[] texts2 = new TextItem[6];
		texts2[0] = new TextItem("PL", 125, 5, 0x000000, GameController.headerFont);
		texts2[1] = new TextItem("W", 165, 5, 0x000000, GameController.headerFont);
		texts2[2] = new TextItem("D", 205, 5, 0x000000, GameController.headerFont);
		texts2[3] = new TextItem("L", 245, 5, 0x000000, GameController.headerFont);
		texts2[4] = new TextItem("+/-", 280, 5, 0x000000, GameController.headerFont);
		texts2[5] = new TextItem("Pts", 320, 5, 0x000000, GameController.headerFont);
		TextItem2 header2 =
				new TextItem2(this, "", ImageCache.loadImage("icon/standingbg.png"), texts2, null, null, GameController.bodyFont);
		header2.setIds(0, 0, rowCount++);
		header2.setRenderMode(2);
		items.addElement(header2);
		// With one standing or none, only the two header rows and the menu are shown.
		if (ResourceReader.router.teamStandings != null && ResourceReader.router.teamStandings.length > 1) {
			int count = ResourceReader.router.teamStandings.length;
			for (int row = 0; row < count; row++) {
				TextItem[] standingRow = new TextItem[8];
				// Each value sits near its column label in header2 (123 under 125, 160 under 165).
				// Rank and short name fill the space before the first column.
				standingRow[0] = new TextItem(ResourceReader.router.teamStandings[row].getRank() + "", 1, 5, 0x000000, GameController.headerFont);
				standingRow[1] = new TextItem(ResourceReader.router.teamStandings[row].getShortTeamName() + "", 28, 5, 0x000000, GameController.headerFont);
				standingRow[2] = new TextItem(ResourceReader.router.teamStandings[row].getPlayed() + "", 123, 5, 0x000000, GameController.headerFont);
				standingRow[3] = new TextItem(ResourceReader.router.teamStandings[row].getWon() + "", 160, 5, 0x000000, GameController.headerFont);
				standingRow[4] = new TextItem(ResourceReader.router.teamStandings[row].getDrawn() + "", 200, 5, 0x000000, GameController.headerFont);
				standingRow[5] = new TextItem(ResourceReader.router.teamStandings[row].getLost() + "", 240, 5, 0x000000, GameController.headerFont);
				standingRow[6] = new TextItem(ResourceReader.router.teamStandings[row].getDiffGoal() + "", 280, 5, 0x000000, GameController.headerFont);
				standingRow[7] = new TextItem(ResourceReader.router.teamStandings[row].getPoints() + "", 320, 5, 0x000000, GameController.headerFont);
				TextItem2 tableWidget = new TextItem2(this, "", ImageCache.loadImage("icon/standingbg.png"), standingRow, null, null, GameController.bodyFont);
				tableWidget.setIds(0, 0, rowCount++);
				// Origin 2002 marks a standings row for handleItem. The row number is the index
				// into teamStandings used to look up the team.
				tableWidget.setOrigin(2002, row);
				tableWidget.setRenderMode(2);
				items.addElement(tableWidget);
			}
		}
		ItemMenu optionsMenu = new ItemMenu();
		optionsMenu.addItems(this, menuGroup, "touchtable", 0);
		GameController.showAlert(null, null, items, 3, pageType, optionsMenu);
	}

	// ── Interaction Handling ─────────────────────────────────────────────
	/**
	 * Handles user clicks on standings rows. Fetches and displays match data
	 * for the selected team.
	 */
	public final boolean handleItem(BaseWidget b) {
		if (b.originX == 2002) {
			// Row click — fetch matches for the selected team
			PageRouter.selectedRow = b.originY;
			// originY indexes the current teamStandings, so this must be the same array these rows
			// were built from.
			PageRouter.selectedTeamName = ResourceReader.router.teamStandings[PageRouter.selectedRow].getTeamName();
			GameController.setLoading(true);
			// Build a search request for the selected team's matches
			ServiceRequest call = new ServiceRequest();
			call.service = "soccerRequestService";
			call.method = "retreiveSoccerMatchViewByTeam";
			MatchQuery builder = new MatchQuery();
			builder.setCompetitionId(ServerConfig.competitionId);
			builder.setClazz("Search");
			builder.setSeasonId(ServerConfig.seasonId);
			// The team name, not a numeric id, is sent as the team id.
			builder.setTeamId(PageRouter.selectedTeamName);
			// The reply comes back under "StandingMaches" in onResponse.
			ResultItem.sendRequest(call.buildMessage(new JSONObject[]{builder.toRequest()}), ServerConfig.serviceUrl, "StandingMaches", this);
			return true;
		}
		return false;
	}

	// ── Event Handling ───────────────────────────────────────────────────
	/**
	 * Handles menu options from the ItemMenu. Supports returning to the match list,
	 * refreshing standings data and opening the fixture calendar.
	 */
	public final boolean handleEvent(Item itemEvent) {
		// Each option turns the loading state on before requesting; onResponse clears it when the
		// matching key answers.
		if (itemEvent.originX == 2011) {
			// Back to matches — fetch the full match list
			GameController.setLoading(true);
			ResultItem.requestListMatches("Matches", this);
			return true;
		} else if (itemEvent.originX == 2001) {
			// Refresh standings — fetch updated team standings
			GameController.setLoading(true);
			ResultItem.requestStandings("StandingTeams", this);
			return true;
		} else if (itemEvent.originX == 2003) {
			// Calendar — fetch the monthly fixture calendar
			GameController.setLoading(true);
			ResultItem.requestCalendar("Calendar", this);
			return true;
		}

		return false;
	}
}
