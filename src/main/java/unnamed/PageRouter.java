package unnamed;

import java.util.Vector;

public final class PageRouter
{
  private Vector history = new Vector();
  public static int fetchCount = 0;
  public static String currentPageType = "";
  public static String currentPageKey = "";
  public static int pendingMode = 0;
  public static int pendingFlag = 0;
  public static PageRouter instance;

  public TeamStanding[] teamStandings;
  public Match[] matches;
  public Match selectedMatch;
  public MessageInfo[] events;
  public MonthEvent[] monthEvents;
  public MatchDay[] matchDays;
  public MatchDay currentMatchDay;
  public String[] tabNames;
  public MatchData eventList;
  public MatchFeed activeView;

  private GameController host;
  private int currentPageCode = 0;

  public int retryCount = 0;
  public int lastStatus = 0;
  public int lastCode = 0;

  public PageRouter(GameController paramGameController)
  {
    this.host = paramGameController;
    instance = this;
    ResourceReader.router = this;
  }

  public final synchronized void navigate(int paramInt, String paramString, boolean paramBoolean)
  {
    String str = LocalizedText.findParam(paramString, "pagetype");
    if (GameController.alertPanel != null)
    {
      Dialog localDialog;
      Object localObject;
      if (paramBoolean)
      {
        localDialog = GameController.alertPanel;
        localDialog.close();
        if (this.history == null)
          this.history = new Vector();
        // Once five entries are stored, the fifth-last dialog is reduced to its page string
        if (this.history.size() < 5)
        {
          this.history.addElement(localDialog);
        }
        else if ((localObject = this.history.elementAt(this.history.size() - 5)) instanceof String)
        {
          this.history.addElement(localDialog);
        }
        else
        {
          localDialog = (Dialog)this.history.elementAt(this.history.size() - 5);
          this.history.setElementAt(localDialog.title, this.history.size() - 5);
          this.history.addElement(GameController.alertPanel);
        }
      }
      else
      {
        GameController.alertPanel.close();
      }
    }
    if ((str == null) || (str.length() == 0))
      return;
    this.currentPageCode = Integer.parseInt(str);
    switch (this.currentPageCode)
    {
    case 1001:
      new SplashScreen(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2000:
      new SoccerPage(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2001:
      new CalendarPage(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2002:
      new SoccerMenuScreen(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2003:
      new SoccerScreen(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2004:
      new MatchDetailPage(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2005:
      new MatchStatsPage(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2006:
      new MatchSummaryPage(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    case 2007:
      new Screen2007(this.host);
      break;
    case 2008:
      new MatchListScreen(this.host).buildPage(paramInt, this.currentPageCode);
      break;
    default:
      break;
    }
    if (GameController.alertPanel != null)
    {
      GameController.alertPanel.title = paramString;
    }
  }

  public static void addItemsTo(ScreenBase paramScreenBase, int paramInt1, String paramString, int paramInt2, Vector paramVector)
  {
    Vector localVector = MenuRegistry.getMenusFor(paramString);
    for (int i = 0; i < localVector.size(); i++)
    {
      Item localItem = (Item)localVector.elementAt(i);
      localItem.flags = paramInt1;
      localItem.owner = paramScreenBase;
      if ((localItem.getType() == 0) || (localItem.getType() == 6))
        localItem.width = 0;
      paramVector.addElement(localItem);
    }
  }

  public final synchronized boolean goBack()
  {
    if (this.history != null)
    {
      if (this.history.size() > 0)
      {
        Object localObject = this.history.lastElement();
        if (GameController.alertPanel != null)
          GameController.alertPanel.close();
        if ((localObject instanceof Dialog))
        {
          Dialog localDialog = (Dialog)localObject;
          localDialog.open(1);
          GameController.alertPanel = localDialog;
          if ((GameController.alertPanel.getScreenWidth() != GameController.screenWidth) || (GameController.alertPanel.getScreenHeight() != GameController.screenHeight))
            GameController.alertPanel.dirty = true;
        }
        else if ((localObject instanceof String))
        {
          navigate(0, (String)localObject, false);
        }
        this.history.removeElementAt(this.history.size() - 1);
        return true;
      }
      return false;
    }
    return false;
  }
}
