/*
 * Builds the commentary screen for the match stored in the navigator: a title row, a score row
 * with team names, scores and status, and one text row plus a divider for each event already held
 * in navigator.events. After passing these rows to GameController.showAlert, it turns loading on
 * and sends a detail request tagged "EventList", with itself as the listener. onResponse later
 * parses the reply into navigator.eventList. handleEvent uses that eventList to decide whether the
 * stats and summary pages (page types 2005 and 2006) may be opened.
 */
package unnamed;

import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchDetailPage extends ScreenBase
{
  /**
   * Advances for every row added, so each widget on this page gets a distinct widgetId.
   */
  private int itemCounter = 0;

  public MatchDetailPage(GameController controller)
  {
    super(controller);
  }

  public final void onResponse(String key, Object data)
  {
    // A null reply is handled as a network failure and a String reply as a server message to show;
    // both clear the loading indicator.
    if (data == null)
    {
      GameController.setLoading(false);
      GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
      return;
    }
    if (data instanceof String)
    {
      GameController.setLoading(false);
      GameController.showMessage("" + data, ImageCache.loadImage("icon.png"), 0);
      return;
    }
    // Only replies tagged "EventList" are handled; any other key passes through without action.
    if (key.equals("EventList"))
    {
      System.out.println("evnet obj:" + data.toString());
      GameController.setLoading(false);
      try
      {
        this.controller.navigator.eventList = new MatchData((JSONObject)data);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        this.controller.navigator.eventList = null;
        // On a parse failure eventList is cleared and the method calls itself with null data,
        // which shows the network error message.
        onResponse(key, null);
      }
      System.out.println("event ok");
    }
  }

  public final void buildPage(int menuGroup, int pageType)
  {
    this.items = new Vector();
    TextItem[] titleItems = new TextItem[1];
    titleItems[0] = new TextItem("Commentary", 100, 5, 16777215, GameController.bodyFont);
    TextItem2 titleRow = new TextItem2(this, "", ImageCache.loadImage("icon/title.png"), titleItems, null, null, GameController.bodyFont);
    titleRow.setIds(0, 0, this.itemCounter++);
    titleRow.setRenderMode(2);
    this.items.addElement(titleRow);
    TextItem[] scoreItems = new TextItem[5];
    scoreItems[0] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getShortHomeTeamName()).toString(), 10, 35, 16777215, GameController.headerFont);
    scoreItems[1] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getHomeTeamScore()).toString(), 120, 25, 16777215, GameController.footerFont);
    scoreItems[2] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getAwayTeamScore()).toString(), 200, 25, 16777215, GameController.footerFont);
    scoreItems[3] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getShortAwayTeamName()).toString(), 245, 35, 16777215, GameController.headerFont);
    // The status text is placed at x 140 for FullTime, 125 for SecondHalf and 130 for anything
    // else.
    if (this.controller.navigator.selectedMatch.getStatus().equals("FullTime"))
      scoreItems[4] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getStatus()).toString(), 140, 70, 16777215, GameController.headerFont);
    else if (this.controller.navigator.selectedMatch.getStatus().equals("SecondHalf"))
      scoreItems[4] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getStatus()).toString(), 125, 70, 16777215, GameController.headerFont);
    else
      scoreItems[4] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getStatus()).toString(), 130, 70, 16777215, GameController.headerFont);
    TextItem2 scoreRow = new TextItem2(this, "", ImageCache.loadImage("icon/commentbg.png"), scoreItems, null, null, GameController.bodyFont);
    scoreRow.setIds(0, 0, this.itemCounter++);
    scoreRow.setRenderMode(2);
    this.items.addElement(scoreRow);
    // With a null or empty events array, only the title and score rows are shown.
    if ((this.controller.navigator.events != null) && (this.controller.navigator.events.length > 0))
    {
      int i = this.controller.navigator.events.length;
      for (int j = 0; j < i; j++)
      {
        this.currentItem = new MenuItem(this, "", null, "", null, null, GameController.headerFont);
        this.currentItem.setIds(0, 0, this.itemCounter++);
        this.currentItem.setText(new StringBuffer().append(this.controller.navigator.events[j].getTime()).append(" : ").append(this.controller.navigator.events[j].getComment()).toString());
        this.items.addElement(this.currentItem);
        // Each event row is followed by a divider, so the list alternates event and divider rows
        // and itemCounter advances by two per event.
        this.divider = new WrappedText(null, new int[] { 15658734 }, 5);
        this.divider.setIds(0, 0, this.itemCounter++);
        this.items.addElement(this.divider);
      }
    }
    ItemMenu menu = new ItemMenu();
    menu.addItems(this, menuGroup, "touchcomment", 0);
    GameController.showAlert(null, null, this.items, 3, pageType, menu);
    // Loading is turned on after the page is displayed and turned off in onResponse when the reply
    // arrives.
    GameController.setLoading(true);
    Match match = this.controller.navigator.selectedMatch;
    ServiceRequest request = new ServiceRequest();
    request.service = "soccerRequestService";
    request.method = "retreiveSoccerMatchDetailView3_2";
    // The selected match is sent as the only request parameter, and the reply comes back to
    // onResponse with the key "EventList".
    ResultItem.sendRequest(request.buildMessage(new JSONObject[] { match.toData() }), ServerConfig.serviceUrl, "EventList", this);
  }

  public final boolean handleItem(BaseWidget paramBaseWidget)
  {
    return false;
  }

  public final boolean handleEvent(Item item)
  {
    // originX carries the action code. 2007 is consumed with no action. 2008 opens page type 2005
    // and 2009 opens page type 2006, each only once eventList has loaded and with the current page
    // pushed onto history. Unknown codes return false.
    int i = item.originX;
    if (i == 2007)
      return true;
    if (i == 2008)
    {
      if (this.controller.navigator.eventList != null)
        this.controller.navigator.navigate(0, "#pagetype=2005#", true);
      return true;
    }
    if (i == 2009)
    {
      if (this.controller.navigator.eventList != null)
        this.controller.navigator.navigate(0, "#pagetype=2006#", true);
      return true;
    }
    return false;
  }
}
