package unnamed;

public final class MatchData {
   private MatchEvent[] awayEvents;
   private MatchEvent[] homeEvents;
   private MatchStats stats;

   public MatchData(Response response) throws ParseException {
      response.require("clazz");
      response.require("awayFormation");
      response.require("awayTeamKey");
      response.require("awayTeamScore");
      response.require("homeTeamKey");
      response.require("homeTeamScore");
      response.require("period");
      response.require("playTime");
      ConfigNode eventList;
      if((eventList = response.getNode("awayEventList")) != null) {
         this.awayEvents = new MatchEvent[eventList.size()];

         for(int i = 0; i < eventList.size(); ++i) {
            this.awayEvents[i] = new MatchEvent(eventList.get(i));
         }
      }

      if((eventList = response.getNode("homeEventList")) != null) {
         this.homeEvents = new MatchEvent[eventList.size()];

         for(int i = 0; i < eventList.size(); ++i) {
            this.homeEvents[i] = new MatchEvent(eventList.get(i));
         }
      }

      Response child;
      if((child = response.getChild("awayLineUp")) != null) {
         new SubListLoader(child);
      }

      if((child = response.getChild("homeLineUp")) != null) {
         new SubListLoader(child);
      }

      if((child = response.getChild("stat")) != null) {
         this.stats = new MatchStats(child);
      }

   }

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
