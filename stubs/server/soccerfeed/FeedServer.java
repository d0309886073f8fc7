// Stand-in for the soccer feed server (device.soccerfeed.example in ServerConfig), which can't be had.
// It listens on 127.0.0.1 only and speaks the protocol of gaps/app-layer.md section 3: a POST of a
// ServiceMessage (service, method, parameters) to either path, answered with
// {"clazz":"ServiceMessage","parameters":[payload]}: every value a JSON string, ASCII only
// (other characters as JSON unicode escapes).
// Every answer is computed from the one data file (default stubs/server/feed-data.json) and the request.
// An unknown method or a bad body gets HTTP 200 with an empty parameters array (the app's network_error).
// The app reaches it through the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N),
// so request lines carry absolute URIs; only their path is looked at.
//
// Run: java -cp <org.json jar>:<classes> soccerfeed.FeedServer PORT [DATA_FILE]   (from the repository root)
package soccerfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedServer implements HttpHandler {
    public static final String SVC_PATH = "/mobile-gs/ServiceServlet1_1";
    public static final String FEED_PATH = "/s1-soc-server-2009/mobileObjectFeed.action";
    static final String SOCCER = "soccerRequestService";
    static final String GATEWAY = "mobileGatewayService";

    // full month names, as the app writes them (MatchFeed.getMonthName, CalendarPage)
    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    // the statistics MatchStats reads, as "home"+KEY and "away"+KEY
    static final String[] STATS = {"Possession", "Shots", "ShotsOnTarget", "Corners", "Fouls"};

    private final String seasonId;
    private final Map<String, JSONObject> teams = new LinkedHashMap<String, JSONObject>(); // by team key
    private final List<JSONObject> matches = new ArrayList<JSONObject>();                 // sorted by date

    FeedServer(JSONObject data) {
        seasonId = data.getString("seasonId");
        JSONArray t = data.getJSONArray("teams");
        for (int i = 0; i < t.length(); i++) {
            teams.put(t.getJSONObject(i).getString("key"), t.getJSONObject(i));
        }
        JSONArray m = data.getJSONArray("matches");
        for (int i = 0; i < m.length(); i++) {
            matches.add(m.getJSONObject(i));
        }
        Collections.sort(matches, (a, b) -> a.getString("date").compareTo(b.getString("date")));
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: soccerfeed.FeedServer PORT [DATA_FILE]");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/feed-data.json");
        System.out.println("soccer feed stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    // Starts the server; port 0 takes any free port (read it from getAddress().getPort()). Stop it with stop(0).
    public static HttpServer start(int port, String dataPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        FeedServer feed = new FeedServer(new JSONObject(text));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(SVC_PATH, feed);
        server.createContext(FEED_PATH, feed);
        server.start();
        return server;
    }

    // ---- HTTP ----

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // absolute URI (through a proxy) or not
            if (!SVC_PATH.equals(path) && !FEED_PATH.equals(path)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                ex.sendResponseHeaders(405, -1);
                return;
            }
            JSONObject payload;
            try {
                payload = answer(new JSONObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                payload = null; // malformed body, missing parameter or unknown key
            }
            JSONArray params = new JSONArray();
            if (payload != null) {
                params.put(payload);
            }
            JSONObject reply = new JSONObject().put("clazz", "ServiceMessage").put("parameters", params);
            byte[] body = ascii(reply.toString()).getBytes(StandardCharsets.US_ASCII);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=us-ascii");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    // non-ASCII chars only occur inside JSON strings: escape them, so that the reply is plain ASCII
    static String ascii(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x80) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) c));
            }
        }
        return b.toString();
    }

    // ---- dispatch: returns parameters[0], or null for an error (empty parameters) ----

    JSONObject answer(JSONObject req) {
        String method = req.getString("method");
        String service = req.getString("service");
        JSONArray params = req.getJSONArray("parameters");
        boolean soccer = SOCCER.equals(service);
        if (soccer && "listMatchesView".equals(method)) {
            return listMatches();
        } else if (soccer && "listStandingView".equals(method)) {
            return standings();
        } else if (soccer && "retreiveSoccerMatchViewByTeam".equals(method)) {
            return teamMatches(params.getJSONObject(0).getString("teamId"));
        } else if (soccer && "calendarListView".equals(method)) {
            return calendarList();
        } else if (soccer && "calendarMatchesView".equals(method)) {
            return calendarMatches(findString(params, "monthName"));
        } else if (GATEWAY.equals(service) && "feedMatchCommentaryList".equals(method)) {
            return commentary(match(params.getJSONObject(0).getString("matchId")));
        } else if (soccer && "retreiveSoccerMatchDetailView3_2".equals(method)) {
            return matchData(match(params.getJSONObject(0).getString("key")));
        }
        return null; // unknown method, or a method on the wrong service
    }

    // the first parameter object holding NAME (calendarMatchesView sends monthName in the second one)
    static String findString(JSONArray params, String name) {
        for (int i = 0; i < params.length(); i++) {
            JSONObject p = params.optJSONObject(i);
            if (p != null && p.has(name)) {
                return p.getString(name);
            }
        }
        throw new JSONException("no " + name);
    }

    JSONObject match(String key) {
        for (JSONObject m : matches) {
            if (m.getString("key").equals(key)) {
                return m;
            }
        }
        throw new JSONException("no match " + key); // unknown match key: a bad request
    }

    // ---- the seven methods ----

    // live = in play (FirstHalf, HalfTime, SecondHalf) plus FullTime matches of the same days; upcoming = PreMatch, Postponed
    JSONObject listMatches() {
        TreeSet<String> liveDays = new TreeSet<String>();
        for (JSONObject m : matches) {
            if (inPlay(m)) {
                liveDays.add(day(m));
            }
        }
        JSONArray live = new JSONArray();
        JSONArray upcoming = new JSONArray();
        for (JSONObject m : matches) {
            String status = m.getString("status");
            if (inPlay(m) || ("FullTime".equals(status) && liveDays.contains(day(m)))) {
                live.put(matchJson(m));
            } else if ("PreMatch".equals(status) || "Postponed".equals(status)) {
                upcoming.put(matchJson(m));
            }
        }
        return new JSONObject().put("clazz", "MatchesView").put("liveMatches", live).put("upcomingMatches", upcoming);
    }

    // standings from the FullTime results: 3/1/0 points; ranked by points, goal difference, goals for (then name)
    JSONObject standings() {
        final Map<String, int[]> table = new HashMap<String, int[]>(); // played, won, drawn, lost, for, against
        for (String key : teams.keySet()) {
            table.put(key, new int[6]);
        }
        for (JSONObject m : matches) {
            if (!"FullTime".equals(m.getString("status"))) {
                continue;
            }
            int hg = score(m, 0), ag = score(m, 1);
            record(table.get(m.getString("home")), hg, ag);
            record(table.get(m.getString("away")), ag, hg);
        }
        List<String> order = new ArrayList<String>(teams.keySet());
        Collections.sort(order, (a, b) -> {
            int[] x = table.get(a), y = table.get(b);
            if (points(x) != points(y)) return points(y) - points(x);
            if (x[4] - x[5] != y[4] - y[5]) return (y[4] - y[5]) - (x[4] - x[5]);
            if (x[4] != y[4]) return y[4] - x[4];
            return teamName(a).compareTo(teamName(b));
        });
        JSONArray list = new JSONArray();
        for (int i = 0; i < order.size(); i++) {
            int[] r = table.get(order.get(i));
            list.put(new JSONObject().put("clazz", "TeamStanding").put("teamKey", order.get(i))
                    .put("teamName", teamName(order.get(i))).put("rank", s(i + 1))
                    .put("played", s(r[0])).put("won", s(r[1])).put("drawn", s(r[2])).put("lost", s(r[3]))
                    .put("forGoal", s(r[4])).put("againstGoal", s(r[5])).put("diffGoal", s(r[4] - r[5]))
                    .put("points", s(points(r))));
        }
        return new JSONObject().put("clazz", "StandingView").put("teamStandingsList", list);
    }

    static void record(int[] r, int goalsFor, int goalsAgainst) {
        r[0]++;
        r[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
        r[4] += goalsFor;
        r[5] += goalsAgainst;
    }

    static int points(int[] r) {
        return 3 * r[1] + r[2];
    }

    // the app sends the team NAME in teamId
    JSONObject teamMatches(String teamName) {
        JSONArray list = new JSONArray();
        for (JSONObject m : matches) {
            if (teamName.equals(teamName(m.getString("home"))) || teamName.equals(teamName(m.getString("away")))) {
                list.put(matchJson(m));
            }
        }
        return new JSONObject().put("clazz", "MatchListView").put("matches", list);
    }

    // the months that have matches, e.g. "August 2009", "October 2009"
    JSONObject calendarList() {
        TreeSet<String> months = new TreeSet<String>(); // yyyy-MM
        for (JSONObject m : matches) {
            months.add(m.getString("date").substring(0, 7));
        }
        JSONArray list = new JSONArray();
        for (String ym : months) {
            list.put(new JSONObject().put("clazz", "SoccerCalendarDetail").put("monthName", monthName(ym))
                    .put("refId", ym.replace("-", "")));
        }
        return new JSONObject().put("clazz", "SoccerCalendarList").put("soccerCalendars", list);
    }

    // each day of the month asked for that has matches, with them; an unknown month gives an empty list
    JSONObject calendarMatches(String monthName) {
        TreeMap<String, JSONArray> days = new TreeMap<String, JSONArray>(); // yyyy-MM-dd
        for (JSONObject m : matches) {
            if (monthName(m.getString("date").substring(0, 7)).equals(monthName)) {
                if (!days.containsKey(day(m))) {
                    days.put(day(m), new JSONArray());
                }
                days.get(day(m)).put(matchJson(m));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> d : days.entrySet()) {
            list.put(new JSONObject().put("clazz", "SoccerCalendarMatch").put("refId", d.getKey().replace("-", ""))
                    .put("matchDate", d.getKey() + " 00:00:00 +0000").put("soccerMatches", d.getValue()));
        }
        return new JSONObject().put("clazz", "SoccerCalendarMatches").put("soccerCalendarMatches", list);
    }

    JSONObject commentary(JSONObject m) {
        JSONArray lines = m.optJSONArray("commentary");
        JSONArray list = new JSONArray();
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONArray line = lines.getJSONArray(i);
            list.put(new JSONObject().put("clazz", "SoccerCommentary").put("messageId", m.getString("key") + String.format("%02d", i + 1))
                    .put("type", "comment").put("time", line.getString(0)).put("comment", line.getString(1)));
        }
        return new JSONObject().put("clazz", "CommentaryList").put("commentaryList", list);
    }

    // MatchData: score, formations, period, both event lists (always present), line-ups, stats
    JSONObject matchData(JSONObject m) {
        String home = m.getString("home"), away = m.getString("away");
        JSONObject stat = new JSONObject().put("clazz", "SoccerMatchStat");
        JSONObject stats = m.optJSONObject("stats");
        for (String k : STATS) {
            JSONArray v = stats == null ? null : stats.optJSONArray(k);
            stat.put("home" + k, v == null ? "0" : s(v.getInt(0))).put("away" + k, v == null ? "0" : s(v.getInt(1)));
        }
        return new JSONObject().put("clazz", "MatchData").put("key", m.getString("key")).put("status", m.getString("status"))
                .put("period", m.getString("status")).put("playTime", playTime(m))
                .put("homeTeamKey", home).put("awayTeamKey", away)
                .put("homeTeamName", teamName(home)).put("awayTeamName", teamName(away))
                .put("homeTeamScore", s(score(m, 0))).put("awayTeamScore", s(score(m, 1)))
                .put("homeFormation", teams.get(home).getString("formation"))
                .put("awayFormation", teams.get(away).getString("formation"))
                .put("homeEventList", events(m, "home")).put("awayEventList", events(m, "away"))
                .put("homeLineUp", lineUp(home)).put("awayLineUp", lineUp(away))
                .put("stat", stat);
    }

    JSONArray events(JSONObject m, String side) {
        JSONArray all = m.optJSONArray("events");
        JSONArray list = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONArray e = all.getJSONArray(i);
            if (side.equals(e.getString(1))) {
                list.put(new JSONObject().put("clazz", "MatchEvent").put("minute", s(e.getInt(0)))
                        .put("type", e.getString(2)).put("description", e.getString(3)));
            }
        }
        return list;
    }

    // the first 11 of the squad start, the rest are substitutes
    JSONObject lineUp(String teamKey) {
        JSONArray players = teams.get(teamKey).getJSONArray("players");
        JSONArray start = new JSONArray(), sub = new JSONArray();
        for (int i = 0; i < players.length(); i++) {
            JSONArray p = players.getJSONArray(i);
            (i < 11 ? start : sub).put(new JSONObject().put("clazz", "SoccerPlayer").put("shirtNumber", p.getString(0))
                    .put("name", p.getString(1)).put("position", p.getString(2)).put("place", s(i < 11 ? i + 1 : i - 10)));
        }
        return new JSONObject().put("clazz", "LineUp").put("startList", start).put("subList", sub);
    }

    // ---- data helpers ----

    // Match: the 12 fields Match(JSONObject) reads, in its order
    JSONObject matchJson(JSONObject m) {
        String home = m.getString("home"), away = m.getString("away");
        return new JSONObject().put("key", m.getString("key"))
                .put("homeTeamName", teamName(home)).put("awayTeamName", teamName(away))
                .put("homeTeamScore", s(score(m, 0))).put("awayTeamScore", s(score(m, 1)))
                .put("status", m.getString("status")).put("clazz", "SoccerMatch").put("date", m.getString("date"))
                .put("playTime", playTime(m)).put("seasonId", seasonId)
                .put("homeTeamKey", home).put("awayTeamKey", away);
    }

    String teamName(String key) {
        return teams.get(key).getString("name");
    }

    static boolean inPlay(JSONObject m) {
        String status = m.getString("status");
        return "FirstHalf".equals(status) || "HalfTime".equals(status) || "SecondHalf".equals(status);
    }

    static String day(JSONObject m) {
        return m.getString("date").substring(0, 10);
    }

    static int score(JSONObject m, int side) {
        JSONArray score = m.optJSONArray("score");
        return score == null ? 0 : score.getInt(side);
    }

    static String playTime(JSONObject m) {
        String status = m.getString("status");
        return m.optString("playTime", "FullTime".equals(status) ? "90" : "HalfTime".equals(status) ? "45" : "0");
    }

    static String monthName(String yearMonth) {
        return MONTHS[Integer.parseInt(yearMonth.substring(5, 7)) - 1] + " " + yearMonth.substring(0, 4);
    }

    static String s(int n) {
        return String.valueOf(n);
    }
}
