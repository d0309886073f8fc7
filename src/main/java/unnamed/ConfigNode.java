package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

// JSON 数组，元素为 Response
public class ConfigNode {
    final JSONArray json;

    public ConfigNode() {
        json = new JSONArray();
    }

    ConfigNode(JSONArray json) {
        this.json = json;
    }

    public int size() {
        return json.length();
    }

    public void add(Object value) {
        json.put(unwrap(value));
    }

    // 取第 i 个对象，不是对象时抛出异常
    public Response get(int i) throws ParseException {
        try {
            return new Response(json.getJSONObject(i));
        } catch (JSONException e) {
            throw new ParseException(e.getMessage());
        }
    }

    static Object unwrap(Object value) {
        if (value instanceof Response) {
            return ((Response) value).json;
        }
        if (value instanceof ConfigNode) {
            return ((ConfigNode) value).json;
        }
        return value;
    }

    public String toString() {
        return json.toString();
    }
}
