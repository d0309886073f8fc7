package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;

public class StandingsList
{
  private TeamStanding[] teamStandings;

  public StandingsList(Response response)
    throws ParseException
  {
    ConfigNode nodes;
    if ((nodes = response.getNode("teamStandingsList")) != null)
    {
      this.teamStandings = new TeamStanding[nodes.size()];
      for (int i = 0; i < nodes.size(); i++)
      {
        Response localRequestParams = nodes.get(i);
        this.teamStandings[i] = new TeamStanding(localRequestParams);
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
    LocalDevice localLocalDevice = LocalDevice.getLocalDevice();
    return localLocalDevice.getBluetoothAddress();
  }
}
