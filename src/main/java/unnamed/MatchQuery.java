/*
 * Collects team, competition, season and clazz identifiers through setters, and toRequest copies
 * them into a fresh JSONObject under the same key names.
 */
package unnamed;

import org.json.JSONObject;

/*
 * Query parameters identifying a team, competition and season.
 */
public final class MatchQuery
{
    private String teamId;
    
    private String competitionId;
    
    private String seasonId;
    
    private String clazz;

    /**
     * Request building helper
     *  
     * @return request parameters
     */
    public final JSONObject toRequest()
    {
        JSONObject params = new JSONObject();

        try
        {
            // In org.json, putting a null value removes the key, so fields never set are left out
            // of the request.
            params.put("teamId", teamId);
            params.put("seasonId", seasonId);
            params.put("competitionId", competitionId);
            params.put("clazz", clazz);          
        }
        catch(Exception ex)
        {
            // A failing put is only logged, and the params filled so far are still returned.
            ex.printStackTrace();            
        }

        return params;
    }


	public final void setTeamId(String teamId) {
		this.teamId = teamId;
	}


	public final void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}


	public final void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}


	public final void setClazz(String clazz) {
		this.clazz = clazz;
	}

}
