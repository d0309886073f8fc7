package unnamed;

import java.util.Vector;

public final class MatchDetailPage extends ScreenBase
{
  private int itemCounter = 0;

  public MatchDetailPage(GameController paramGameController)
  {
    super(paramGameController);
  }

  public final void onResponse(String paramString, Object paramObject)
  {
    if (paramObject == null)
    {
      GameController.setLoading(false);
      GameController.showMessage(LocalizedText.lookup("|:network_error"), ImageCache.loadImage("icon.png"), 0);
      return;
    }
    if (paramObject instanceof String)
    {
      GameController.setLoading(false);
      GameController.showMessage("" + paramObject, ImageCache.loadImage("icon.png"), 0);
      return;
    }
    if (paramString.equals("EventList"))
    {
      System.out.println("evnet obj:" + paramObject.toString());
      GameController.setLoading(false);
      try
      {
        this.controller.navigator.eventList = new MatchData((Response)paramObject);
      }
      catch (ParseException localParseException)
      {
        localParseException.printStackTrace();
        this.controller.navigator.eventList = null;
        onResponse(paramString, null);
      }
      System.out.println("event ok");
    }
  }

  public final void buildPage(int paramInt1, int paramInt2)
  {
    this.items = new Vector();
    TextItem[] arrayOfTextItem1 = new TextItem[1];
    arrayOfTextItem1[0] = new TextItem("Commentary", 100, 5, 16777215, GameController.bodyFont);
    TextItem2 localTextItem2 = new TextItem2(this, "", ImageCache.loadImage("icon/title.png"), arrayOfTextItem1, null, null, GameController.bodyFont);
    localTextItem2.setPosition(0, 0, this.itemCounter++);
    localTextItem2.setRenderMode(2);
    this.items.addElement(localTextItem2);
    TextItem[] arrayOfTextItem2 = new TextItem[5];
    arrayOfTextItem2[0] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getShortHomeTeamName()).toString(), 10, 35, 16777215, GameController.headerFont);
    arrayOfTextItem2[1] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getHomeTeamScore()).toString(), 120, 25, 16777215, GameController.footerFont);
    arrayOfTextItem2[2] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getAwayTeamScore()).toString(), 200, 25, 16777215, GameController.footerFont);
    arrayOfTextItem2[3] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getShortAwayTeamName()).toString(), 245, 35, 16777215, GameController.headerFont);
    if (this.controller.navigator.selectedMatch.getStatus().equals("FullTime"))
      arrayOfTextItem2[4] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getStatus()).toString(), 140, 70, 16777215, GameController.headerFont);
    else if (this.controller.navigator.selectedMatch.getStatus().equals("SecondHalf"))
      arrayOfTextItem2[4] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getStatus()).toString(), 125, 70, 16777215, GameController.headerFont);
    else
      arrayOfTextItem2[4] = new TextItem(new StringBuffer().append(this.controller.navigator.selectedMatch.getStatus()).toString(), 130, 70, 16777215, GameController.headerFont);
    TextItem2 localTextItem21 = new TextItem2(this, "", ImageCache.loadImage("icon/commentbg.png"), arrayOfTextItem2, null, null, GameController.bodyFont);
    localTextItem21.setPosition(0, 0, this.itemCounter++);
    localTextItem21.setRenderMode(2);
    this.items.addElement(localTextItem21);
    if ((this.controller.navigator.events != null) && (this.controller.navigator.events.length > 0))
    {
      int i = this.controller.navigator.events.length;
      for (int j = 0; j < i; j++)
      {
        this.currentItem = new MenuItem(this, "", null, "", null, null, GameController.headerFont);
        this.currentItem.setPosition(0, 0, this.itemCounter++);
        this.currentItem.setText(new StringBuffer().append(this.controller.navigator.events[j].getTime()).append(" : ").append(this.controller.navigator.events[j].getComment()).toString());
        this.items.addElement(this.currentItem);
        this.divider = new WrappedText(null, new int[] { 15658734 }, 5);
        this.divider.setPosition(0, 0, this.itemCounter++);
        this.items.addElement(this.divider);
      }
    }
    ItemMenu localItemMenu = new ItemMenu();
    localItemMenu.addItems(this, paramInt1, "touchcomment", 0);
    GameController.showAlert(null, null, this.items, 3, paramInt2, localItemMenu);
    GameController.setLoading(true);
    Match localMatch = this.controller.navigator.selectedMatch;
    ServiceRequest localServiceRequest = new ServiceRequest();
    localServiceRequest.service = "soccerRequestService";
    localServiceRequest.method = "retreiveSoccerMatchDetailView3_2";
    ResultItem.sendRequest(localServiceRequest.buildMessage(new Response[] { localMatch.toData() }), ServerConfig.serviceUrl, "EventList", this);
  }

  public final boolean handleItem(BaseWidget paramBaseWidget)
  {
    return false;
  }

  public final boolean handleEvent(Item paramItem)
  {
    int i = paramItem.originX;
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
