package unnamed;

public final class MonthEvent
{
  private String monthName;
  private String clazz;

  public MonthEvent(Response paramRequestParams)
    throws ParseException
  {
    this.monthName = paramRequestParams.getString("monthName");
    this.clazz = paramRequestParams.getString("clazz");
    paramRequestParams.getString("refId");
  }

  public MonthEvent()
  {
  }

  public final Response toRequest()
  {
    Response localRequestParams = new Response();
    try
    {
      localRequestParams.put("monthName", this.monthName);
      localRequestParams.put("clazz", this.clazz);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localRequestParams;
  }

  public final String getMonthName()
  {
    return this.monthName;
  }

  public final void setMonthName(String paramString)
  {
    this.monthName = paramString;
  }

  public final void setClazz(String paramString)
  {
    this.clazz = paramString;
  }
}
