package unnamed;

import java.util.Date;

public final class MatchDay
{
  private String matchDate;
  private Match[] matches;

  public MatchDay(Response response)
  {
    try
    {
      response.getString("refId");
      this.matchDate = response.getString("matchDate");
      response.getString("clazz");
      ConfigNode nodes;
      if ((nodes = response.getNode("soccerMatches")) != null)
      {
        this.matches = new Match[nodes.size()];
        for (int i = 0; i < this.matches.length; i++)
          this.matches[i] = new Match(nodes.get(i));
      }
    }
    catch (ParseException e)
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
    return day + " " + month + " " + year;
  }

  public final Match[] getMatches()
  {
    return this.matches;
  }
}
