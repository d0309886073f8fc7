package unnamed;

public final class CompetitionQuery
{
  private String competitionId;
  private String clazz;
  private String seasonId;

  public final Response toRequest()
  {
    Response localRequestParams = new Response();
    try
    {
      localRequestParams.put("clazz", this.clazz);
      localRequestParams.put("competitionId", this.competitionId);
      localRequestParams.put("seasonId", this.seasonId);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localRequestParams;
  }

  public final void setCompetitionId(String paramString)
  {
    this.competitionId = paramString;
  }

  public final void setClazz(String paramString)
  {
    this.clazz = paramString;
  }

  public final void setSeasonId(String paramString)
  {
    this.seasonId = paramString;
  }
}
