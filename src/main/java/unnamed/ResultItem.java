/*
 * Parses a text/value choice from a JSON entry and holds static builders for soccer service calls.
 * Each builder fills a ServiceRequest with a service and method name, turns one or more query
 * objects into the request's parameter array and sends the message through the game loop's
 * dispatcher. The returned request id is discarded, and replies go to the listener with the given
 * tag.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultItem {
   private String text;
   private String value;

   public ResultItem(JSONObject source) throws JSONException {
      // Reading clazz makes a missing key throw JSONException, though its value is not kept.
      source.getString("clazz");
      this.value = source.getString("value");
      this.text = source.getString("text");
   }

   public final String getText() {
      return this.text;
   }

   public final String getValue() {
      return this.value;
   }

   public ResultItem() {
   }

   public static void sendRequest(String message, String url, String tag, ResponseListener listener) {
      // Passes true for the timeout flag, so every builder here sends with timeouts on.
      GameLoop.getDispatcher().sendRequest(url, message, tag, true, listener);
   }

   public static void requestListMatches(String tag, ResponseListener listener) {
      ServiceRequest request;
      (request = new ServiceRequest()).service = "soccerRequestService";
      request.method = "listMatchesView";
      CompetitionQuery query;
      (query = new CompetitionQuery()).setCompetitionId(ServerConfig.competitionId);
      query.setSeasonId(ServerConfig.seasonId);
      query.setClazz("Competition");
      JSONObject params = query.toRequest();
      String message = request.buildMessage(new JSONObject[]{params});
      sendRequest(message, ServerConfig.serviceUrl, tag, listener);
   }

   public static void requestStandings(String tag, ResponseListener listener) {
      ServiceRequest request;
      (request = new ServiceRequest()).service = "soccerRequestService";
      request.method = "listStandingView";
      CompetitionQuery query;
      (query = new CompetitionQuery()).setSeasonId(ServerConfig.seasonId);
      query.setClazz("Competition");
      query.setCompetitionId(ServerConfig.competitionId);
      JSONObject params = query.toRequest();
      String message = request.buildMessage(new JSONObject[]{params});
      sendRequest(message, ServerConfig.serviceUrl, tag, listener);
   }

   public static void requestCommentary(String matchId, String tag, ResponseListener listener) {
      ServiceRequest request;
      (request = new ServiceRequest()).service = "mobileGatewayService";
      request.method = "feedMatchCommentaryList";
      MatchRequestParams query;
      (query = new MatchRequestParams()).setClazz("SoccerEventParam");
      query.setCompetitionId("8");
      query.setSeasonId("2009");
      query.setLangId("en");
      query.setMatchId(matchId);
      JSONObject params = query.toParams();
      String message = request.buildMessage(new JSONObject[]{params});
      sendRequest(message, ServerConfig.feedUrl, tag, listener);
   }

   public static void requestCalendar(String tag, ResponseListener listener) {
      ServiceRequest request;
      (request = new ServiceRequest()).service = "soccerRequestService";
      request.method = "calendarListView";
      MatchQuery query;
      (query = new MatchQuery()).setSeasonId(ServerConfig.seasonId);
      query.setClazz("Search");
      query.setCompetitionId(ServerConfig.competitionId);
      JSONObject params = query.toRequest();
      String message = request.buildMessage(new JSONObject[]{params});
      sendRequest(message, ServerConfig.serviceUrl, tag, listener);
   }

   public static void requestCalendarMatches(String monthName, String tag, ResponseListener listener) {
      ServiceRequest request;
      (request = new ServiceRequest()).method = "calendarMatchesView";
      request.service = "soccerRequestService";
      MatchQuery query;
      (query = new MatchQuery()).setClazz("Search");
      query.setCompetitionId(ServerConfig.competitionId);
      query.setSeasonId(ServerConfig.seasonId);
      JSONObject searchParams = query.toRequest();
      MonthEvent month;
      (month = new MonthEvent()).setClazz("SoccerCalendarDetail");
      month.setMonthName(monthName);
      JSONObject monthParams = month.toRequest();
      // Sends two parameter objects in this order: the search filter, then the detail naming the
      // month.
      String message = request.buildMessage(new JSONObject[]{searchParams, monthParams});
      sendRequest(message, ServerConfig.serviceUrl, tag, listener);
   }
}
