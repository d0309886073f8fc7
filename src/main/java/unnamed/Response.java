package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// JSON 对象，解析与序列化交给 org.json
public class Response {
    final JSONObject json;

    public Response() {
        json = new JSONObject();
    }

    Response(JSONObject json) {
        this.json = json;
    }

    public Response(String text) throws ParseException {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new ParseException(e.getMessage());
        }
    }

    // 必填字段，缺少时抛出异常
    public String getString(String key) throws ParseException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new ParseException(e.getMessage());
        }
    }

    public void require(String key) throws ParseException {
        getString(key);
    }

    // 可选数组，缺少时返回 null
    public ConfigNode getNode(String key) {
        Object value = json.opt(key);
        return value instanceof org.json.JSONArray ? new ConfigNode((org.json.JSONArray) value) : null;
    }

    // 可选对象，缺少时返回 null
    public Response getChild(String key) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new Response(value);
    }

    // 值为 null 时删除该字段
    public Response put(String key, Object value) throws ParseException {
        try {
            json.put(key, ConfigNode.unwrap(value));
        } catch (JSONException e) {
            throw new ParseException(e.getMessage());
        }
        return this;
    }

    public String toString() {
        return json.toString();
    }
}
