/*
 * Builds one MatchDay per entry of the "soccerCalendarMatches" array. If the key is absent,
 * matchDays stays null. A JSONException is printed and leaves any entries not yet filled as null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchCalendar {
	private MatchDay[] matchDays;

	public MatchCalendar(JSONObject resp) {
		JSONArray calendarNode;
		try {
			calendarNode = resp.optJSONArray("soccerCalendarMatches");
			if (calendarNode != null) {
				matchDays = new MatchDay[calendarNode.length()];
				for (int index = 0; index < calendarNode.length(); ++index) {
					matchDays[index] = new MatchDay(calendarNode.getJSONObject(index));
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			return;
		}
	}

	public final MatchDay[] getMatchDays() {
		return matchDays;
	}
}
