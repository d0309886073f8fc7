/*
 * Holds a month name and a clazz value, either parsed from a JSON response or set by hand, and
 * writes both back into a request object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonthEvent
{
  private String monthName;
  private String clazz;

  public MonthEvent(JSONObject response)
    throws JSONException
  {
    this.monthName = response.getString("monthName");
    this.clazz = response.getString("clazz");
    // refId is read only so that a missing key throws JSONException from the constructor; its
    // value is not kept.
    response.getString("refId");
  }

  public MonthEvent()
  {
  }

  public final JSONObject toRequest()
  {
    JSONObject params = new JSONObject();
    try
    {
      params.put("monthName", this.monthName);
      params.put("clazz", this.clazz);
    }
    catch (Exception e)
    {
      // A failed put is printed and ignored, and the partly filled object is still returned.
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
