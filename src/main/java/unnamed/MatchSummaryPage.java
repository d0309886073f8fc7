package unnamed;

import java.util.Vector;

/*
 * This class is responsible for handling data of
 * Match Summary Page.
 */
public final class MatchSummaryPage extends ScreenBase
{
    // nextRow: Row index given to the next container added to the page
    private int          nextRow                  = 0;


    /**
     * Constructor
     * ===========
     *
     * @param parent
     */
    public MatchSummaryPage(final GameController parent)
    {
        super(parent);  // call base constructor
    }// constructor


    /**
     * Handle Messages for Match Summary Page
     * ====================================
     */
    public final void onResponse(final String message, final Object data)
    {
    }// onResponse


    /**
     * Build Match Summary Page
     * ===================
     * @param   menuGroup       Group given to the menu items
     * @param   pageType       Page type passed to the alert
     */
    public final void buildPage(final int menuGroup, final int pageType)
    {
        // Initialize the items vector
        items = new Vector();
        TextItem[] childItems = null;
        int itemCount = 0;

        /*
         * ***********************************************
         *   Add Title to Container for Match Summary
         * ***********************************************
         */

        itemCount = 1;
        // One slot, since the title is the only child.
        childItems = new TextItem[itemCount];
        itemCount = 0;

        childItems[itemCount++] = new TextItem("Match Summary", 90,
                5, 16777215, GameController.bodyFont);

        TextItem2 container = new TextItem2(this, "", ImageCache
                .loadImage("icon/title.png"), childItems, null, null,
                GameController.bodyFont);

        // nextRow is a field and is not reset in this method, so each container takes the next
        // index: 0, 1, 2 on the first build, and a second build continues from 3.
        container.setIds(0, 0, nextRow++);
        container.setRenderMode(2);
        items.addElement(container);


        /*
         * ***********************************************
         *   Add Score Header to Container for Match Summary
         * ***********************************************
         */
        container = scoreHeader(this);

        container.setIds(0, 0, nextRow++);
        container.setRenderMode(2);
        items.addElement(container);


        /*
         * ***********************************************
         *   Add Events to Container for Match Summary
         * ***********************************************
         */
        if (PageRouter.instance.eventList != null
                && PageRouter.instance.eventList.getHomeEvents() != null
                && PageRouter.instance.eventList.getAwayEvents() != null)
        {
            // Get all Match Events (Goal, Card, Substitute)
            MatchEvent[] ht_event = PageRouter.instance.eventList.getHomeEvents();
            // Both arrays are known to be non-null here, and an empty array just skips its loop.
            MatchEvent[] at_event = PageRouter.instance.eventList.getAwayEvents();

            int ht_eve_count = ht_event.length;
            int at_eve_count = at_event.length;

            // Each event takes at most two slots, its text and its icon. For example, 3 home and 2
            // away events give an array of 10.
            int total_eve_count = ht_eve_count + at_eve_count;

            // Define Children array min. size; covers text and icon
            // of every event
            childItems = new TextItem[(total_eve_count << 1)];

            // Index of the next free slot in the children array
            itemCount = 0;
            // Y position of the current event icon
            int iconY = 0;

            // tmpY is quarter * 160 + row * 25. The second event of quarter 3 lands at 480 + 25 =
            // 505, and its icon at 510.
            int tmpY = 0;
            // Row index within the current quarter. It restarts at 0 only when the quarter grows,
            // so events sharing a quarter stack 25 px apart.
            int ht_eve_ver_pos = 0;
            // Starts at 0 because the row counter is already 0 for a first event in quarter 0, so
            // that event needs no reset.
            int prevQuarter = 0;
            int currQuarter = 0;


            /*
             * Home Event Loop
             * ===============
             * Loops through all the Home Events
             * and adds them to the Play Field Container
             */
            for (int i=0; i<ht_eve_count; i++)
            {
                // Check which quarter of the game we are in:
                // Divide time in minute from event by 15 min.
                int eventTime = Integer.parseInt(ht_event[i].getMinute());
                // Integer division gives the quarter index: minute 14 gives 0, minute 47 gives 3,
                // minute 90 gives 6. parseInt throws NumberFormatException if the minute is not a
                // plain integer.
                currQuarter = (eventTime / 15);

                // Check if we are in a new quarter of the game, if so, reset
                // the next row value to start with the next row
                if (currQuarter > prevQuarter) ht_eve_ver_pos = 0;

                // Adjust next Event Position (each quarter starts 160 px
                // lower, each row is 25 px high)
                tmpY = ((currQuarter * 160) + (ht_eve_ver_pos++ * 25))
                       + (0);

                // Icon is placed 5 px below the text
                iconY = tmpY + 5;

                // Generate event string, e.g.: 45' <description>
                String hEvent = ht_event[i].getMinute() + "' "
                                + ht_event[i].getDescription();

                // Calculate X position: text is right aligned at x = 130
                int textItemXPos = 130
                               - ThreadPool.textWidth(hEvent,
                                                         GameController.fontHeader);

                // Insert Event text item
                childItems[itemCount++] = new TextItem(hEvent, textItemXPos,
                        tmpY, 0, GameController.headerFont);

                // String with event type
                String hAction = ht_event[i].getType();

                // Goal handling
                if (hAction.equals("Goal"))
                {
                    // Add Event TextItem (icon: Soccer)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/soccer.png"), 135 + 0, iconY, 0,
                            GameController.headerFont);

                }
                else if (hAction.equals("YellowCard"))
                {
                    // Add Event TextItem (icon: Yellow Card)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/yellowcard.png"), 135 + 0, iconY, 0,
                            GameController.headerFont);

                }
                else if (hAction.equals("RedCard"))
                {
                    // Add Event TextItem (icon: Red Card)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/redcard.png"), 135 + 0, iconY, 0,
                            GameController.headerFont);

                }
                else if (hAction.equals("SubstituteIn"))
                {
                    // Add Event TextItem (icon: Substitute IN)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/home_in.png"), 135 + 0, iconY,
                            0, GameController.headerFont);

                }
                else if (hAction.equals("SubstituteOut"))
                {
                    // Add Event TextItem (icon: Substitute OUT)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/home_out.png"), 135 + 0, iconY,
                            0, GameController.headerFont);
                }

                // Remembered so the next event can tell whether it opened a new quarter.
                prevQuarter = currQuarter;
            }
            /*
             * Away Event Loop
             * ===============
             * Loops through all the Away Events
             * and adds them to the Play Field Container
             */
            prevQuarter = 0;
            currQuarter = 0;
            // Away events keep their own quarter and row tracking, so their rows do not depend on
            // how many home events share a quarter. They are written into the same children array
            // after all home items.
            int at_eve_ver_pos = 0;

            // Away text starts at a fixed x = 220 and its icon sits to its left at 200. Home text
            // is right aligned at 130, so a 100 px wide string starts at 30 with its icon after it
            // at 135.
            for (int i=0; i<at_eve_count; i++)
            {
                // Check which quarter of the game we are in:
                // Divide time in minute from event by 15 min.
                int eventTime = Integer.parseInt(at_event[i].getMinute());
                currQuarter = (eventTime / 15);

                // Check if we are in a new quarter of the game, if so, reset
                // the next row value to start with the next row
                if (currQuarter > prevQuarter) at_eve_ver_pos = 0;

                // Adjust next Event Position (each quarter starts 160 px lower, each row is 25 px high)
                tmpY = ((currQuarter * 160) + (at_eve_ver_pos++ * 25)) + (0);

                // Icon is placed 5 px below the text
                iconY = tmpY + 5;

                // Generate event string, e.g.: 45' <description>
                String aEvent = at_event[i].getMinute() + "' "
                                + at_event[i].getDescription();

                // Add Event TextItem (left aligned at x = 220)
                childItems[itemCount++] = new TextItem(aEvent, 220, tmpY,
                        0, GameController.headerFont);

                // String with event type
                String aAction = at_event[i].getType();

                // Goal handling
                if (aAction.equals("Goal"))
                {
                    // Add Event TextItem (icon: Soccer)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/soccer.png"), 200 + 0, iconY, 0,
                            GameController.headerFont);

                }
                else if (aAction.equals("YellowCard"))
                {
                    // Add Event TextItem (icon: Yellow Card)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/yellowcard.png"), 200 + 0, iconY, 0,
                            GameController.headerFont);

                }
                else if (aAction.equals("RedCard"))
                {
                    // Add Event TextItem (icon: Red Card)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/redcard.png"), 200 + 0, iconY, 0,
                            GameController.headerFont);

                }
                else if (aAction.equals("SubstituteIn"))
                {
                    // Add Event TextItem (icon: Substitute IN)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/away_in.png"), 200 + 0, iconY,
                            0, GameController.headerFont);

                }
                else if (aAction.equals("SubstituteOut"))
                {
                    // Add Event TextItem (icon: Substitute OUT)
                    childItems[itemCount++] = new TextItem(
                            ImageCache.loadImage("icon/away_out.png"), 200 + 0, iconY,
                            0, GameController.headerFont);
                }

                prevQuarter = currQuarter;
            }
        }
        else
        {
            // No events available: single empty text item
            childItems = new TextItem[1];
            // Used when the event list or either side's array is null, so the playground container
            // still gets one child.
            childItems[0] = new TextItem("", 20, 5,
                    0, GameController.headerFont);
        }

        // Use same variable again
        container = new TextItem2(this, "", ImageCache
                .loadImage("icon/playground.png"), childItems, null, null,
                GameController.bodyFont);
        // The playground container takes the row after the score header.
        container.setIds(0, 0, nextRow++);
        container.setRenderMode(2);
        items.addElement(container);


        /*
         * ***********************************************
         *   Push a Complete Widget Container (Panel)
         * ***********************************************
         */

        // Modify default commands
        ItemMenu menu = new ItemMenu();
        menu.addItems(this, menuGroup, "touchcomment", 0);

        GameController.showAlert(null, null, items,
                3, pageType, menu);
    }// buildPage


    /**
     * Score Header: team names, score and status of the selected match
     * (also the header of the match stats page)
     */
    static TextItem2 scoreHeader(final ScreenBase page)
    {
        // selectedMatch and its status are dereferenced without a check, so both must be non-null.
        TextItem[] childItems = null;
        int itemCount = 0;

        // Four fixed children plus exactly one status item. Every status branch below fills the
        // fifth slot.
        itemCount = 5;
        childItems = new TextItem[itemCount];
        // Concatenating with "" turns names and scores into strings, and a null value shows as the
        // text "null".
        itemCount = 0;

        // Text item for Home Team Name
        childItems[itemCount++] = new TextItem((PageRouter.instance.selectedMatch.getShortHomeTeamName() + ""), 10, 35,
                16777215, GameController.headerFont);

        // Text item for Home Score
        childItems[itemCount++] = new TextItem((PageRouter.instance.selectedMatch.getHomeTeamScore() + ""), 120, 25,
                16777215, GameController.footerFont);

        // Text item for Away Score
        childItems[itemCount++] = new TextItem((PageRouter.instance.selectedMatch.getAwayTeamScore() + ""), 200, 25,
                16777215, GameController.footerFont);

        // Text item for Away Team Name
        childItems[itemCount++] = new TextItem((PageRouter.instance.selectedMatch.getShortAwayTeamName() + ""), 245, 35,
                16777215, GameController.headerFont);

        /*
         * Match status text; its x position depends on the status.
         */
        if (PageRouter.instance.selectedMatch.getStatus().equals("FullTime"))
        {
            // Text item for Match Status
            childItems[itemCount++] = new TextItem((PageRouter.instance.selectedMatch.getStatus() + ""), 140, 70,
                    16777215, GameController.headerFont);
        }
        else if (PageRouter.instance.selectedMatch.getStatus().equals("SecondHalf"))
        {
            // Text item for Match Status
            childItems[itemCount++] = new TextItem((PageRouter.instance.selectedMatch.getStatus() + ""), 125, 70,
                    16777215, GameController.headerFont);
        }
        else
        {
            // Text item for Match Status
            childItems[itemCount++] = new TextItem((PageRouter.instance.selectedMatch.getStatus() + ""), 130, 70,
                    16777215, GameController.headerFont);
        }

        // A new header is built on each call without a row id or render mode. Callers set both, as
        // buildPage does.
        TextItem2 container = new TextItem2(page, "", ImageCache
                .loadImage("icon/commentbg.png"), childItems, null, null,
                GameController.bodyFont);
        return container;
    }


    /**
     * Always returns false, since this page handles no widget items itself.
     */
    public final boolean handleItem(final BaseWidget item)
    {
        return false;
    }


    /**
     * Returns true only for the three command ids routed below, and false for any other source.
     */
    public final boolean handleEvent(final Item source)
    {
        // Switch to the page that belongs to the pressed command
        if (source.originX == 2007)
        {
            PageRouter.instance.navigate(0, "#pagetype=2004#", true);
            return true;

        }
        else if (source.originX == 2008)
        {
            PageRouter.instance.navigate(0, "#pagetype=2005#", true);
            return true;

        }
        else if (source.originX == 2009)
        {
            PageRouter.instance.navigate(0, "#pagetype=2006#", true);
            return true;
        }

        return false;
    }
}// class MatchSummaryPage
