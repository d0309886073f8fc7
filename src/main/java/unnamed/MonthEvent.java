package unnamed;

public final class MonthEvent
{
  private String monthName;
  private String clazz;

  public MonthEvent(Response response)
    throws ParseException
  {
    this.monthName = response.getString("monthName");
    this.clazz = response.getString("clazz");
    response.getString("refId");
  }

  public MonthEvent()
  {
  }

  public final Response toRequest()
  {
    Response params = new Response();
    try
    {
      params.put("monthName", this.monthName);
      params.put("clazz", this.clazz);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return params;
  }

  public final String getMonthName()
  {
    return this.monthName;
  }

  public final void setMonthName(String monthName)
  {
    this.monthName = monthName;
  }

  public final void setClazz(String clazz)
  {
    this.clazz = clazz;
  }
}
