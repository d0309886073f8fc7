/*
 * Shows a splash image with an exit menu, then turns on loading and requests the match list.
 * onResponse handles each reply: null or String data shows a message, a "Matches" object becomes
 * the match feed and opens page type 2008, and a "StandingTeams" object becomes the standings and
 * opens page type 2000.
 */
package unnamed;

import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashScreen
extends ScreenBase
{
	private int rowCount = 0;
	
	public SplashScreen(GameController controller) 
	{
		super(controller);
	}
	
	/**
	 * Synchronized on this screen, so replies to the same instance are handled one at a time.
	 */
	public final synchronized void onResponse(String methodName, Object data) 
	{
		if (data == null)
		{
			GameController.setLoading(false);
			GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
			return;
		}

		// A String reply is shown as the server's own message, not the generic network error.
		if (data instanceof String) 
		{
			GameController.setLoading(false);
			String message = "" + data;
			GameController.showMessage(message, ImageCache.loadImage("icon.png"), 0);
		}
		else if (methodName.equals("Matches"))
		{

			if (data instanceof JSONObject)
			{
				GameController.setLoading(false);
				ResourceReader.router.matchFeed = new MatchFeed( (JSONObject) data);
				ResourceReader.router.navigate(0, "#pagetype=2008#", true);
			}
		} 
		else if (methodName.equals( "StandingTeams"))
		{
			if (data instanceof JSONObject)
			{
				try {
					ResourceReader.router.teamStandings = new StandingsList( (JSONObject) data).getTeamStandings();
					ResourceReader.router.navigate(0, "#pagetype=2000#", true);
					GameController.setLoading(false);

				} catch(JSONException e) {
					e.printStackTrace();
					// Calling again with null data takes the first branch, so a parse failure ends
					// with the network error message.
					onResponse(methodName, null);
				}
			}
		}
	}
	
	public final boolean handleEvent(Item b) 
	{
		return false;
	}
	
	public final boolean handleItem(BaseWidget b) 
	{
		switch(b.originX) 
		{
		case 2003:
		return true;	
		case 2001:
				// Opens the standings page with whatever teamStandings already holds; no new
				// request is sent.
				ResourceReader.router.navigate(0, "#pagetype=2000#", true);
		return true;	
		
		}
		return false;
	}
	
	public final void buildPage(int menuGroup, int pageType) 
	{
		items = new Vector();
		TextItem[] cells = new TextItem[1];
		
		cells[0] = new TextItem("", 140, 5, 0x000000, GameController.bodyFont);
		
		TextItem2 imageitem = new TextItem2(this, "", ImageCache.loadImage("splash.png"), cells, null, null, GameController.bodyFont);
		
		imageitem.setIds(0, 0, rowCount++);
		imageitem.setRenderMode(2);
		items.addElement(imageitem);
		
		PageRouter.addItemsTo(this, menuGroup, "exit", 0, items);
		GameController.showAlertSimple(null, null, items, 3, pageType);
		// Loading stays on until the "Matches" reply reaches onResponse.
		GameController.setLoading(true);
		ResultItem.requestListMatches("Matches", this);
	}

	
}
