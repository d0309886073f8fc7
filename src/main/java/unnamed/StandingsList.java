/*
 * Parses a league table response into TeamStanding objects. A separate static helper returns the
 * local device's Bluetooth address through the JSR-82 LocalDevice API.
 */
package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandingsList
{
  private TeamStanding[] teamStandings;

  public StandingsList(JSONObject response)
    throws JSONException
  {
    JSONArray nodes;
    // Without teamStandingsList the array stays null, and a malformed entry throws JSONException
    // out of the constructor, which abandons the whole list.
    if ((nodes = response.optJSONArray("teamStandingsList")) != null)
    {
      this.teamStandings = new TeamStanding[nodes.length()];
      for (int i = 0; i < nodes.length(); i++)
      {
        this.teamStandings[i] = new TeamStanding(nodes.getJSONObject(i));
      }
    }
  }

  public final TeamStanding[] getTeamStandings()
  {
    return this.teamStandings;
  }

  public StandingsList()
  {
  }

  public static String getDeviceAddress()
    throws BluetoothStateException
  {
    // LocalDevice.getLocalDevice throws BluetoothStateException when the local Bluetooth device
    // cannot be initialised.
    return LocalDevice.getLocalDevice().getBluetoothAddress();
  }
}
