/*
 * Holds the identifiers for a match-level service call and turns them into the JSON parameter
 * object sent with it. The setters fill the fields, then toParams reads them.
 */
package unnamed;

import org.json.JSONObject;

public final class MatchRequestParams {
   private String competitionId;
   private String seasonId;
   private String matchId;
   private String langId;
   private String clazz;

   public final JSONObject toParams() {
      JSONObject params = new JSONObject();

      // A failed put is only printed, so the caller gets the object filled up to that point.
      // org.json drops a key whose value is null, so unset fields are left out.
      try {
         params.put("clazz", this.clazz);
         params.put("competitionId", this.competitionId);
         params.put("seasonId", this.seasonId);
         params.put("matchId", this.matchId);
         params.put("langId", this.langId);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return params;
   }

   public final void setCompetitionId(String competitionId) {
      this.competitionId = competitionId;
   }

   public final void setSeasonId(String seasonId) {
      this.seasonId = seasonId;
   }

   public final void setMatchId(String matchId) {
      this.matchId = matchId;
   }

   public final void setLangId(String langId) {
      this.langId = langId;
   }

   public final void setClazz(String clazz) {
      this.clazz = clazz;
   }
}
