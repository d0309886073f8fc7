/*
 * Throws JSONException unless clazz, name, shirtNumber, position and place read as strings; no
 * values are kept.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerRecord {
    public PlayerRecord(JSONObject response) throws JSONException {
        response.getString("clazz");
        response.getString("name");
        response.getString("shirtNumber");
        response.getString("position");
        response.getString("place");
    }
}
