package unnamed;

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

  public TeamStanding(Response paramRequestParams)
    throws ParseException
  {
    paramRequestParams.getString("teamKey");
    this.teamName = paramRequestParams.getString("teamName");
    this.rank = paramRequestParams.getString("rank");
    this.played = paramRequestParams.getString("played");
    this.won = paramRequestParams.getString("won");
    this.lost = paramRequestParams.getString("lost");
    this.drawn = paramRequestParams.getString("drawn");
    paramRequestParams.getString("forGoal");
    paramRequestParams.getString("againstGoal");
    this.diffGoal = paramRequestParams.getString("diffGoal");
    this.points = paramRequestParams.getString("points");
  }

  public final String getTeamName()
  {
    return this.teamName;
  }

  // Cuts the name once the summed character widths pass 100
  public final String getShortTeamName()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 0;
    int j = 0;
    if ((j = this.teamName.length()) > 0)
    {
      for (int k = 0; k < j; k++)
      {
        char m = this.teamName.charAt(k);
        i += GameController.fontBody.indexOfChar(m);
        if (i > 100)
          break;
        localStringBuffer.append(m);
      }
    }
    return localStringBuffer.toString();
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
