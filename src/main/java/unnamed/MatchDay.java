package unnamed;

import java.util.Date;

public final class MatchDay
{
  private String matchDate;
  private Match[] matches;

  public MatchDay(Response paramRequestParams)
  {
    try
    {
      paramRequestParams.getString("refId");
      this.matchDate = paramRequestParams.getString("matchDate");
      paramRequestParams.getString("clazz");
      ConfigNode localConfigNode;
      if ((localConfigNode = paramRequestParams.getNode("soccerMatches")) != null)
      {
        this.matches = new Match[localConfigNode.size()];
        for (int i = 0; i < this.matches.length; i++)
          this.matches[i] = new Match(localConfigNode.get(i));
      }
    }
    catch (ParseException localParseException)
    {
      localParseException.printStackTrace();
    }
  }

  public final String getMatchDate()
  {
    return this.matchDate;
  }

  public final String formatDate()
  {
    Date localDate = MatchFeed.parseDate(this.matchDate);
    String str1 = MatchFeed.getMonthName(localDate);
    String str2 = MatchFeed.getDayOfMonthString(localDate);
    String str3 = MatchFeed.getYearString(localDate);
    String str4 = str2 + " " + str1 + " " + str3;
    return str4;
  }

  public final Match[] getMatches()
  {
    return this.matches;
  }
}
