/*
 * Builds one MonthEvent per element of the response's "soccerCalendars" array, in order; without
 * that array getCalendars() returns null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarList {
    private MonthEvent[] calendars;

    public CalendarList(JSONObject response) throws JSONException {
        // Throws JSONException unless "clazz" is present; its value is not kept.
        response.getString("clazz");
        JSONArray calendarNodes = response.optJSONArray("soccerCalendars");
        if(calendarNodes != null) {
            this.calendars = new MonthEvent[calendarNodes.length()];
            for(int i = 0; i < this.calendars.length; i++) {
                this.calendars[i] = new MonthEvent(calendarNodes.getJSONObject(i));
            }
        }
    }

    public final MonthEvent[] getCalendars() {
        return calendars;
    }
}
