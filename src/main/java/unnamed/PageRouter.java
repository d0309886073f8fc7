/*
 * Central page navigator. navigate reads a pagetype code from a parameter string, closes the
 * current dialog (optionally pushing it onto a history stack), builds the page class for that code
 * and tags the new dialog with the parameter string. goBack pops the history, either reopening a
 * stored Dialog or rebuilding a page from a stored parameter string. The router also holds the
 * shared data that pages read and write (standings, matches, selected match, events, calendar
 * state). The constructor publishes the router through the static instance field and
 * ResourceReader.router.
 */
package unnamed;

import java.util.Vector;

public final class PageRouter
{
  /**
   * Entries are either live Dialog objects or, for older ones, the parameter string that rebuilds
   * them.
   */
  private Vector history = new Vector();
  public static int lastRequestId = 0;
  public static String selectedTeamName = "";
  public static String selectedMatchKey = "";
  public static int selectedRow = 0;
  public static int selectDateIndex = 0;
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
  public MatchFeed matchFeed;

  private GameController host;
  private int currentPageCode = 0;

  public int calendarYear = 0;
  public int calendarMonth = 0;
  public int monthStartDay = 0;

  public PageRouter(GameController controller)
  {
    this.host = controller;
    instance = this;
    ResourceReader.router = this;
  }

  public final synchronized void navigate(int menuGroup, String params, boolean addToHistory)
  {
    String pageType = LocalizedText.findParam(params, "pagetype");
    if (GameController.alertPanel != null)
    {
      Dialog dialog;
      Object entry;
      if (addToHistory)
      {
        dialog = GameController.alertPanel;
        dialog.close();
        if (this.history == null)
          this.history = new Vector();
        // Once five entries are stored, the fifth-last dialog is reduced to its page string
        if (this.history.size() < 5)
        {
          // Example: when the history reaches five entries, the next push swaps the entry at index
          // 0 for its title, which navigate set to that page's parameter string, so only the most
          // recent entries stay full Dialogs.
          this.history.addElement(dialog);
        }
        else if ((entry = this.history.elementAt(this.history.size() - 5)) instanceof String)
        {
          this.history.addElement(dialog);
        }
        else
        {
          dialog = (Dialog)this.history.elementAt(this.history.size() - 5);
          this.history.setElementAt(dialog.title, this.history.size() - 5);
          this.history.addElement(GameController.alertPanel);
        }
      }
      else
      {
        // Without history, the current dialog is simply closed and discarded.
        GameController.alertPanel.close();
      }
    }
    // A parameter string with no pagetype leaves the old dialog closed and builds nothing new.
    if ((pageType == null) || (pageType.length() == 0))
      return;
    // Integer.parseInt throws NumberFormatException for a non-numeric pagetype; a numeric code
    // outside the cases below builds no page.
    this.currentPageCode = Integer.parseInt(pageType);
    switch (this.currentPageCode)
    {
    case 1001:
      new SplashScreen(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2000:
      new SoccerPage(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2001:
      new CalendarPage(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2002:
      new SoccerMenuScreen(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2003:
      new SoccerScreen(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2004:
      new MatchDetailPage(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2005:
      new MatchStatsPage(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2006:
      new MatchSummaryPage(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    case 2007:
      new Screen2007(this.host);
      break;
    case 2008:
      new MatchListScreen(this.host).buildPage(menuGroup, this.currentPageCode);
      break;
    default:
      break;
    }
    if (GameController.alertPanel != null)
    {
      // Storing params as the dialog title lets the history later replace an old Dialog with a
      // string that navigate can replay.
      GameController.alertPanel.title = params;
    }
  }

  public static void addItemsTo(ScreenBase screen, int flags, String group, int paramInt2, Vector items)
  {
    // Copies every menu Item registered for group into items, first stamping each with flags and
    // the owning screen; items of type 0 or 6 also get ownerId 0. The int parameter is not read.
    Vector menus = MenuRegistry.getMenusFor(group);
    for (int i = 0; i < menus.size(); i++)
    {
      Item item = (Item)menus.elementAt(i);
      item.flags = flags;
      item.owner = screen;
      if ((item.getType() == 0) || (item.getType() == 6))
        item.ownerId = 0;
      items.addElement(item);
    }
  }

  public final synchronized boolean goBack()
  {
    // Returns false when the history is null or empty. A Dialog entry is reopened and marked dirty
    // if the screen size differs from the one it records. A String entry is replayed with
    // addToHistory false, so the replay is not pushed again. The entry is removed only after it
    // has been restored.
    if (this.history != null)
    {
      if (this.history.size() > 0)
      {
        Object entry = this.history.lastElement();
        if (GameController.alertPanel != null)
          GameController.alertPanel.close();
        if ((entry instanceof Dialog))
        {
          Dialog dialog = (Dialog)entry;
          dialog.open(1);
          GameController.alertPanel = dialog;
          if ((GameController.alertPanel.getScreenWidth() != GameController.screenWidth) || (GameController.alertPanel.getScreenHeight() != GameController.screenHeight))
            GameController.alertPanel.dirty = true;
        }
        else if ((entry instanceof String))
        {
          navigate(0, (String)entry, false);
        }
        this.history.removeElementAt(this.history.size() - 1);
        return true;
      }
      return false;
    }
    return false;
  }
}
