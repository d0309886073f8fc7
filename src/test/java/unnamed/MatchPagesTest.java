/*
 * Opens the commentary, statistics and summary pages of played matches from the match list, a
 * team's fixtures and a match day. It checks their rows and the detail stored in
 * PageRouter.instance.eventList. On these pages column 1 opens statistics, column 2 the summary
 * and column 3 goes back; on statistics and summary, column 0 returns to commentary. The last test
 * relays the stub's answers through a server that sends non-ASCII characters as raw UTF-8, then
 * checks that the summary still shows the name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import soccerfeed.FeedServer;

// 工作 6-8：比赛的评论、技术统计与摘要；统计页和摘要页的 tcomment（第 0 列）回到评论
public class MatchPagesTest {
    /**
     * The header row splits the score into two cells, unlike the list row Liverpool|2:1|Everton.
     */
    private static final String DERBY = "Liverpool|2|1|Everton|FullTime";

    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void playedMatchOnTheListShowsItsCommentaryAndLoadsItsDetail() throws Exception {
        openDerby();
        assertEquals(commentary(DERBY, "1' : The Merseyside derby is under way.",
            "18' : GOAL! Kuyt taps in at the far post.", "44' : GOAL! Cahill heads Everton level.",
            "70' : GOAL! Torres wins it for Liverpool.", "90' : Full time: Liverpool 2-1 Everton."), App.rows());
        // The detail is loaded along with the commentary, and its first home and away events carry
        // the scorers' names.
        MatchData detail = PageRouter.instance.eventList;
        assertEquals("Kuyt", detail.getHomeEvents()[0].getDescription());
        assertEquals("Cahill", detail.getAwayEvents()[0].getDescription());
    }

    @Test
    public void liveRowOpensItsOwnMatchAndUpcomingRowsDoNotOpen() throws Exception {
        App.home();
        App.tapRow("Fulham|0:0|Chelsea"); // 第 4 条直播
        App.waitFor(2004);
        assertEquals(commentary("Fulham|0|0|Chelsea|FirstHalf", "1' : Kick-off at Craven Cottage.",
            "19' : Etuhu is booked for a foul on Lampard.", "27' : Schwarzer tips a Drogba free kick over."), App.rows());
        // Column 3 goes back. The later taps on the rows marked PP and VS must leave the list
        // shown with no load started.
        App.touchBar(3);
        App.waitFor(2008);
        App.tapRow("Everton|PP|Manchester City");
        App.tapRow("Arsenal|VS|Liverpool");
        assertEquals(2008, App.page());
        assertFalse(GameController.isLoading());
    }

    @Test
    public void playedMatchOnFixturesAndOnAMatchDayShowsItsCommentary() throws Exception {
        App.home();
        App.touchBar(0);
        App.waitFor(2000);
        App.tapRow("Chelsea");
        App.waitFor(2002);
        App.tapRow("Everton|0:3|Chelsea");
        App.waitFor(2004);
        List<String> rows = App.rows();
        assertEquals("Everton|0|3|Chelsea|FullTime", rows.get(1));
        assertEquals("15' : GOAL! Lampard opens the scoring.", rows.get(4));
        // Going back returns to Chelsea's fixtures, where column 2 opens the calendar.
        App.touchBar(3);
        App.waitFor(2002);
        App.touchBar(2);
        App.waitFor(2001);
        App.tapRow("15");
        App.waitFor(2003);
        App.tapRow("Aston Villa|1:1|Fulham");
        App.waitFor(2004);
        rows = App.rows();
        assertEquals("Aston Villa|1|1|Fulham|FullTime", rows.get(1));
        assertEquals("41' : GOAL! Agbonlahor races clear and slots it home.", rows.get(4));
    }

    @Test
    public void statsShowTheMatchStatisticsAndTcommentReturns() throws Exception {
        openDerby();
        App.touchBar(1);
        App.waitFor(2005);
        // Each statistic row is the home value, the label and the away value, in the order of
        // MatchStats.
        assertEquals(Arrays.asList("Match Stats", DERBY, "54|Possession|46", "13|Shots|9",
            "6|Shots on target|3", "6|Corners|4", "12|Fouls|14"), App.rows());
        App.touchBar(0);
        App.waitFor(2004);
        assertEquals(DERBY, App.rows().get(1));
    }

    @Test
    public void summaryPlacesEachSidesEventsByQuarterHourAndTcommentReturns() throws Exception {
        openDerby();
        App.touchBar(2);
        App.waitFor(2006);
        assertEquals(Arrays.asList("Match Summary", DERBY), App.rows().subList(0, 2));
        // 主队在左（文字右对齐于 x=130），客队在右；每刻钟下移 160，同一刻钟内每条 25
        assertEquals(Arrays.asList("home 160 18' Kuyt soccer", "home 480 50' Lucas yellowcard",
            "home 640 70' Torres soccer", "away 320 44' Cahill soccer", "away 640 72' Pienaar away_out",
            "away 665 72' Rodwell away_in"), events((BaseWidget) App.widgets().elementAt(2)));
        App.touchBar(0);
        App.waitFor(2004);
        assertEquals(DERBY, App.rows().get(1));
        App.touchBar(2);
        App.waitFor(2006);
        App.touchBar(1); // 摘要页上的 tstats
        App.waitFor(2005);
        assertEquals("54|Possession|46", App.rows().get(2));
    }

    @Test
    public void summaryShowsANonAsciiNameTheServerSendsAsUtf8() throws Exception {
        // 中继：把替身服务器的回答（非 ASCII 字符写成 JSON 转义）换成原字符、按 UTF-8 发出，像一般的 JSON 服务器那样
        HttpServer utf8 = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        utf8.createContext("/", exchange -> {
            // A request reaching a proxy carries an absolute URI, so it can be turned into a URL
            // and sent on with the stub server as proxy.
            HttpURLConnection c = (HttpURLConnection) exchange.getRequestURI().toURL()
                .openConnection(new Proxy(Proxy.Type.HTTP, App.server.getAddress()));
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(FeedServer.readAll(exchange.getRequestBody()));
            // The stub's answer is read as ASCII. Parsing it and writing it out again with
            // JSONObject.toString turns its escapes into the raw characters.
            String ascii = new String(FeedServer.readAll(c.getInputStream()), StandardCharsets.US_ASCII);
            byte[] body = new JSONObject(ascii).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        utf8.start();
        // via restores the stub server's port afterwards and stops the relay, even when an
        // assertion inside fails.
        App.via(utf8, () -> {
            App.home();
            App.touchBar(0);
            App.waitFor(2000);
            App.tapRow("Chelsea");
            App.waitFor(2002);
            App.tapRow("Everton|0:3|Chelsea"); // 9005：65 分钟 Jô 替下 Saha
            App.waitFor(2004);
            App.touchBar(2);
            App.waitFor(2006);
            assertEquals(Arrays.asList("home 320 44' Cahill yellowcard", "home 640 65' Saha home_out",
                "home 665 65' J\u00f4 home_in", "away 160 15' Lampard soccer", "away 480 52' Drogba soccer",
                "away 960 90' Anelka soccer"), events((BaseWidget) App.widgets().elementAt(2)));
        });
    }

    // 从比赛列表打开 9013 利物浦 2:1 埃弗顿的评论页
    private static void openDerby() throws Exception {
        App.home();
        // Clearing the stored detail first means the checks on eventList see only what this
        // opening loaded.
        PageRouter.instance.eventList = null;
        App.tapRow("Liverpool|2:1|Everton");
        App.waitFor(2004);
    }

    private static List<String> commentary(String header, String... lines) {
        List<String> rows = new ArrayList<String>(Arrays.asList("Commentary", header));
        for (String line : lines) {
            rows.add(line);
            rows.add(""); // 分隔线
        }
        return rows;
    }

    // 摘要里的每条事件：哪一边、y、文字、图标
    private static List<String> events(BaseWidget row) throws Exception {
        String[] icons = {"soccer", "yellowcard", "redcard", "home_in", "home_out", "away_in", "away_out"};
        TextItem[] cells = (TextItem[]) App.field(row, "items");
        List<String> events = new ArrayList<String>();
        for (int i = 0; i + 1 < cells.length; i += 2) {
            String icon = "?";
            for (String name : icons) {
                // Icons are matched by reference to the cached images; an image that matches none
                // stays ?.
                if (cells[i + 1].getValue() == ImageCache.loadImage("icon/" + name + ".png")) {
                    icon = name;
                }
            }
            // Cells come in pairs of text then icon. Home text lies left of x 130 with its icon at
            // 135, and away text starts at 220 with its icon at 200; any other layout is reported
            // as ?.
            String side = cells[i].getX() < 130 && cells[i + 1].getX() == 135 ? "home"
                : cells[i].getX() == 220 && cells[i + 1].getX() == 200 ? "away" : "?";
            events.add(side + " " + cells[i].getY() + " " + cells[i].getValue() + " " + icon);
        }
        return events;
    }
}
