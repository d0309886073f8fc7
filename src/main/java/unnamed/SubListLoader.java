/*
 * Builds two PlayerRecord arrays from the startList and subList arrays of a JSON response, one
 * record per element.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubListLoader
{
    private PlayerRecord[] startItems;
    private PlayerRecord[] subItems;

    /**
     * A missing key, or one that is not an array, leaves that field null rather than empty. An
     * element that is not a JSON object makes getJSONObject throw JSONException, which ends
     * construction.
     */
    public SubListLoader(final JSONObject response) throws JSONException
    {
        final JSONArray startNodes = response.optJSONArray("startList");
        if (startNodes != null)
        {
            this.startItems = new PlayerRecord[startNodes.length()];
            for (int i = 0; i < startNodes.length(); ++i)
            {
                this.startItems[i] = new PlayerRecord(startNodes.getJSONObject(i));
            }
        }
        final JSONArray subNodes = response.optJSONArray("subList");
        if (subNodes != null)
        {
            this.subItems = new PlayerRecord[subNodes.length()];
            for (int j = 0; j < subNodes.length(); ++j)
            {
                this.subItems[j] = new PlayerRecord(subNodes.getJSONObject(j));
            }
        }
    }
}
