package unnamed;

public final class ServerConfig
{
  public static String version = "13";
  public static String protocolVersion = "12";

  public static String serviceUrl = "http://device.soccerfeed.example/mobile-gs/ServiceServlet1_1";

  public static String feedUrl = "http://device.soccerfeed.example/s1-soc-server-2009/mobileObjectFeed.action";
}
