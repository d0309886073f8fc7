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
        this.teamStandings[i] = new TeamStanding(nodes.get(i));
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
    return LocalDevice.getLocalDevice().getBluetoothAddress();
  }
}
