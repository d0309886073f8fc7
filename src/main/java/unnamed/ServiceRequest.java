/*
 * Builds a JSON message string tagged with clazz ServiceMessage from the public service and method
 * fields, plus an optional parameter list.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 序列化后发送给服务器的请求消息
public final class ServiceRequest {
    public String service; // 目标服务
    public String method; // 远程方法名称

    // 将服务名、方法名和参数拼成消息字符串
    public final String buildMessage(JSONObject[] params) {
        JSONObject data = new JSONObject();
        try {
            data.put("clazz", "ServiceMessage");
            data.put("service", service);
            data.put("method", method);
            JSONArray paramNodes = new JSONArray();
            // With null params no parameters key is written; an empty array writes an empty list.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    paramNodes.put(params[i]);
                }
                data.put("parameters", paramNodes);
            }
        } catch (JSONException ex) { }
        return data.toString();
    }
}
