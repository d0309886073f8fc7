/*
 * Mutable holder for the competition, season and clazz identifiers, which toRequest turns into a
 * JSON parameter object for service requests.
 */
package unnamed;

import org.json.JSONObject;

public final class CompetitionQuery
{
  private String competitionId;
  private String clazz;
  private String seasonId;

  public final JSONObject toRequest()
  {
    JSONObject params = new JSONObject();
    try
    {
      params.put("clazz", this.clazz);
      params.put("competitionId", this.competitionId);
      params.put("seasonId", this.seasonId);
    }
    catch (Exception e)
    {
      // An exception from put is printed and swallowed, so the caller still receives the object
      // with whatever keys were added before it.
      e.printStackTrace();
    }
    return params;
  }

  public final void setCompetitionId(String competitionId)
  {
    this.competitionId = competitionId;
  }

  public final void setClazz(String clazz)
  {
    this.clazz = clazz;
  }

  public final void setSeasonId(String seasonId)
  {
    this.seasonId = seasonId;
  }
}
