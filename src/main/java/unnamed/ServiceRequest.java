package unnamed;

// 序列化后发送给服务器的请求消息
public final class ServiceRequest {
    public String service; // 目标服务
    public String method; // 远程方法名称

    // 将服务名、方法名和参数拼成消息字符串
    public final String buildMessage(Response[] params) {
        Response data = new Response();
        try {
            data.put("clazz", "ServiceMessage");
            data.put("service", service);
            data.put("method", method);
            ConfigNode paramNodes = new ConfigNode();
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    paramNodes.add(params[i]);
                }
                data.put("parameters", paramNodes);
            }
        } catch (ParseException ex) { }
        return data.toString();
    }
}
