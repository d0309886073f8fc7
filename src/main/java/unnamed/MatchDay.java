/*
 * Parses one day of soccer fixtures from a JSON response into a date string and an array of Match
 * objects, and formats that date for display through MatchFeed helpers.
 */
package unnamed;

import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchDay
{
  private String matchDate;
  private Match[] matches;

  public MatchDay(JSONObject response)
  {
    try
    {
      // refId and clazz are read only so that getString throws when they are absent. A
      // JSONException is printed and keeps whatever was set before it, and matches stays null when
      // soccerMatches is missing.
      response.getString("refId");
      this.matchDate = response.getString("matchDate");
      response.getString("clazz");
      JSONArray nodes;
      if ((nodes = response.optJSONArray("soccerMatches")) != null)
      {
        this.matches = new Match[nodes.length()];
        for (int i = 0; i < this.matches.length; i++)
          this.matches[i] = new Match(nodes.getJSONObject(i));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public final String getMatchDate()
  {
    return this.matchDate;
  }

  public final String formatDate()
  {
    Date date = MatchFeed.parseDate(this.matchDate);
    String month = MatchFeed.getMonthName(date);
    String day = MatchFeed.getDayOfMonthString(date);
    String year = MatchFeed.getYearString(date);
    // The result is the day, the month name and the year, separated by spaces.
    return day + " " + month + " " + year;
  }

  public final Match[] getMatches()
  {
    return this.matches;
  }
}
