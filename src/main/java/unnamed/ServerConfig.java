/*
 * Static defaults for the season and competition identifiers and for the two service endpoints
 * that requests are sent to.
 */
package unnamed;

public final class ServerConfig
{
  public static String seasonId = "13";
  public static String competitionId = "12";

  public static String serviceUrl = "http://device.soccerfeed.example/mobile-gs/ServiceServlet1_1";

  public static String feedUrl = "http://device.soccerfeed.example/s1-soc-server-2009/mobileObjectFeed.action";
}
