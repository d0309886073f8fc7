/*
 * Holds one match event read from a JSON object. All four keys read must be present, including
 * clazz, whose value is discarded; otherwise getString throws JSONException and no event is built.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// 比赛事件（进球、红黄牌、换人），来自 MatchData 的 homeEventList / awayEventList
public final class MatchEvent {
    private String minute;
    private String type;
    private String description;

    public MatchEvent(JSONObject response) throws JSONException {
        response.getString("clazz");
        this.minute = response.getString("minute");
        this.type = response.getString("type");
        this.description = response.getString("description");
    }

    public final String getMinute() {
        return this.minute;
    }

    public final String getType() {
        return this.type;
    }

    public final String getDescription() {
        return this.description;
    }
}
