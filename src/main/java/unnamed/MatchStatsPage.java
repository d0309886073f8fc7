/*
 * Builds the statistics page from the match detail already held in PageRouter.instance.eventList
 * and requests nothing itself, so onResponse and handleItem do nothing. buildPage replaces items
 * with a title row, the score header shared with MatchSummaryPage and one row per statistic. It
 * numbers each row through nextRow, then hands the list and the menu to GameController.showAlert.
 * handleEvent maps three command origins to the commentary, statistics and summary page types.
 */
package unnamed;

import java.util.Vector;

/*
 * 比赛技术统计页（pagetype 2005）：比分标题和每项统计一行。
 */
public final class MatchStatsPage extends ScreenBase
{
    // nextRow: 下一个加入页面的容器的行号
    private int          nextRow                  = 0;


    public MatchStatsPage(final GameController parent)
    {
        super(parent);
    }


    public final void onResponse(final String message, final Object data)
    {
    }


    /**
     * 构建统计页
     * @param   menuGroup       传给菜单项的分组
     * @param   pageType       本页的页面类型，传给提示框
     */
    public final void buildPage(final int menuGroup, final int pageType)
    {
        items = new Vector();
        TextItem[] childItems = null;

        // 标题
        childItems = new TextItem[1];
        childItems[0] = new TextItem("Match Stats", 90,
                5, 16777215, GameController.bodyFont);

        TextItem2 container = new TextItem2(this, "", ImageCache
                .loadImage("icon/title.png"), childItems, null, null,
                GameController.bodyFont);

        container.setIds(0, 0, nextRow++);
        container.setRenderMode(2);
        items.addElement(container);

        // 比分标题，与 MatchSummaryPage 相同
        container = MatchSummaryPage.scoreHeader(this);

        container.setIds(0, 0, nextRow++);
        container.setRenderMode(2);
        items.addElement(container);

        // 每项统计一行：主队在左，项目名居中，客队在右
        if (PageRouter.instance.eventList != null
                && PageRouter.instance.eventList.getStats() != null)
        {
            MatchStats stats = PageRouter.instance.eventList.getStats();

            for (int i=0; i<stats.size(); i++)
            {
                childItems = new TextItem[3];
                childItems[0] = new TextItem(stats.getHome(i), 20, 15,
                        0, GameController.headerFont);
                // The label is centred on x = 165, so a label 60 pixels wide starts at 135; the
                // home and away values sit at fixed x 20 and 290.
                childItems[1] = new TextItem(stats.getLabel(i), 165
                        - ThreadPool.textWidth(stats.getLabel(i),
                                                GameController.fontHeader) / 2, 15,
                        0, GameController.headerFont);
                childItems[2] = new TextItem(stats.getAway(i), 290, 15,
                        0, GameController.headerFont);

                container = new TextItem2(this, "", ImageCache
                        .loadImage("icon/whitebg.png"), childItems, null, null,
                        GameController.bodyFont);
                container.setIds(0, 0, nextRow++);
                container.setRenderMode(2);
                items.addElement(container);
            }
        }

        ItemMenu menu = new ItemMenu();
        menu.addItems(this, menuGroup, "touchcomment", 0);

        GameController.showAlert(null, null, items,
                3, pageType, menu);
    }


    public final boolean handleItem(final BaseWidget item)
    {
        return false;
    }


    public final boolean handleEvent(final Item source)
    {
        // 按下的命令对应的页面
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
}
