/*
 * Builds an array of Match objects from the "matches" JSON array of a response, in array order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchList {
    private Match[] matchArray;

    public MatchList(JSONObject response) throws JSONException {
        JSONArray matchesRoot;
        // When "matches" is absent or not an array, matchArray stays null, so getMatches returns
        // null rather than an empty array.
        if ((matchesRoot = response.optJSONArray("matches")) != null) {
            matchArray = new Match[matchesRoot.length()];
            for (int i = 0; i < matchesRoot.length(); i++) {
                matchArray[i] = new Match(matchesRoot.getJSONObject(i));
            }
        }
    }

    public final Match[] getMatches() {
        return matchArray;
    }
}
