/*
 * Builds a message record from a JSON object and keeps only its comment and time.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageInfo
{
    private String time;
    private String comment;

    /**
     * All five keys must be present, because getString throws JSONException for a missing key,
     * even for the three values that are discarded.
     */
    public MessageInfo(final JSONObject response) throws JSONException
    {
        response.getString("clazz");
        this.comment = response.getString("comment");
        response.getString("messageId");
        response.getString("type");
        this.time = response.getString("time");
    }

    public final String getComment()
    {
        return this.comment;
    }

    public final String getTime()
    {
        return this.time;
    }
}
