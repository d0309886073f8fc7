package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;

public class StandingsList
{
  private TeamStanding[] teamStandings;

  public StandingsList(Response paramRequestParams)
    throws ParseException
  {
    ConfigNode localConfigNode;
    if ((localConfigNode = paramRequestParams.getNode("teamStandingsList")) != null)
    {
      this.teamStandings = new TeamStanding[localConfigNode.size()];
      for (int i = 0; i < localConfigNode.size(); i++)
      {
        Response localRequestParams = localConfigNode.get(i);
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
