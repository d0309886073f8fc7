/*
 * Builds one match record from a JSON response. A set of string fields must be present for
 * construction to succeed, but their values are not kept. The away and home event lists and the
 * stat object are parsed into fields; lineups are parsed but not stored.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchData {
   private MatchEvent[] awayEvents;
   private MatchEvent[] homeEvents;
   private MatchStats stats;

   public MatchData(JSONObject response) throws JSONException {
      // Values are discarded: these calls only make the constructor throw JSONException when a key
      // is absent.
      response.getString("clazz");
      response.getString("awayFormation");
      response.getString("awayTeamKey");
      response.getString("awayTeamScore");
      response.getString("homeTeamKey");
      response.getString("homeTeamScore");
      response.getString("period");
      response.getString("playTime");
      JSONArray eventList;
      // optJSONArray returns null for a missing key, leaving the array field null rather than
      // empty.
      if((eventList = response.optJSONArray("awayEventList")) != null) {
         this.awayEvents = new MatchEvent[eventList.length()];

         for(int i = 0; i < eventList.length(); ++i) {
            this.awayEvents[i] = new MatchEvent(eventList.getJSONObject(i));
         }
      }

      if((eventList = response.optJSONArray("homeEventList")) != null) {
         this.homeEvents = new MatchEvent[eventList.length()];

         for(int i = 0; i < eventList.length(); ++i) {
            this.homeEvents[i] = new MatchEvent(eventList.getJSONObject(i));
         }
      }

      JSONObject child;
      if((child = response.optJSONObject("awayLineUp")) != null) {
         // The loader's result is not stored; only its constructor's effects remain.
         new SubListLoader(child);
      }

      if((child = response.optJSONObject("homeLineUp")) != null) {
         new SubListLoader(child);
      }

      if((child = response.optJSONObject("stat")) != null) {
         this.stats = new MatchStats(child);
      }

   }

   /**
    * Returns null when the response had no "stat" object; the event getters likewise return null
    * for a missing list.
    */
   public final MatchStats getStats() {
      return this.stats;
   }

   public final MatchEvent[] getAwayEvents() {
      return this.awayEvents;
   }

   public final MatchEvent[] getHomeEvents() {
      return this.homeEvents;
   }
}
