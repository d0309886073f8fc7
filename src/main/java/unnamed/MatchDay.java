package unnamed;

import java.util.Date;

public final class MatchDay
{
  private String matchDate;
  private Match[] matches;

  public MatchDay(RequestParams paramRequestParams)
  {
    try
    {
      paramRequestParams.getString("refId");
      this.matchDate = paramRequestParams.getString("matchDate");
      paramRequestParams.getString("clazz");
      ConfigNode localConfigNode;
      if ((localConfigNode = paramRequestParams.getArray("soccerMatches")) != null)
      {
        this.matches = new Match[localConfigNode.size()];
        for (int i = 0; i < this.matches.length; i++)
          this.matches[i] = new Match(localConfigNode.getObject(i));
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
    Date localDate = DateUtil.parseDate(this.matchDate);
    String str1 = DateUtil.getMonthName(localDate);
    String str2 = DateUtil.getDayOfMonthString(localDate);
    String str3 = DateUtil.getYearString(localDate);
    String str4 = str2 + " " + str1 + " " + str3;
    return str4;
  }

  public final Match[] getMatches()
  {
    return this.matches;
  }
}
