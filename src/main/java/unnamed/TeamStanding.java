/*
 * One row of the league table. The constructor requires every standing field in the JSON object
 * and keeps the displayed ones as strings. getShortTeamName trims the team name to a fixed width
 * measured with the body font.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class TeamStanding
{
  private String teamName;
  private String rank;
  private String played;
  private String won;
  private String lost;
  private String drawn;
  private String diffGoal;
  private String points;

  public TeamStanding(JSONObject response)
    throws JSONException
  {
    // teamKey, forGoal and againstGoal are read only so that their absence throws; their values
    // are not stored.
    response.getString("teamKey");
    this.teamName = response.getString("teamName");
    this.rank = response.getString("rank");
    this.played = response.getString("played");
    this.won = response.getString("won");
    this.lost = response.getString("lost");
    this.drawn = response.getString("drawn");
    response.getString("forGoal");
    response.getString("againstGoal");
    this.diffGoal = response.getString("diffGoal");
    this.points = response.getString("points");
  }

  public final String getTeamName()
  {
    return this.teamName;
  }

  // Cuts the name once the summed character widths pass 100
  public final String getShortTeamName()
  {
    // Example: with characters 8 wide, twelve characters total 96 and the thirteenth would reach
    // 104, so twelve are kept. The character that crosses the limit is never appended, and an
    // empty name gives an empty string.
    StringBuffer shortName = new StringBuffer();
    int width = 0;
    int length = 0;
    if ((length = this.teamName.length()) > 0)
    {
      for (int k = 0; k < length; k++)
      {
        char ch = this.teamName.charAt(k);
        width += GameController.fontBody.charWidth(ch);
        if (width > 100)
          break;
        shortName.append(ch);
      }
    }
    return shortName.toString();
  }

  public final String getRank()
  {
    return this.rank;
  }

  public final String getPlayed()
  {
    return this.played;
  }

  public final String getWon()
  {
    return this.won;
  }

  public final String getLost()
  {
    return this.lost;
  }

  public final String getDrawn()
  {
    return this.drawn;
  }

  public final String getDiffGoal()
  {
    return this.diffGoal;
  }

  public final String getPoints()
  {
    return this.points;
  }
}
