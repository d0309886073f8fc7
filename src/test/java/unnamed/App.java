/*
 * Test driver shared by all test classes. start brings up the stub feed server once, points the
 * JVM's HTTP proxy properties at it so the emulated MIDlet's requests reach it, and boots
 * MainMIDlet headless on a 360 by 640 screen. Tests then act through pointer calls, wait on the
 * page type parsed from the alert panel's title, and read rows back through reflection on private
 * fields. answering and via swap the proxy port to a relay for one step and always put the stub
 * port back.
 */
package unnamed;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import org.microemu.app.Headless;

import soccerfeed.FeedServer;

// 测试助手：在本 JVM 中启动替身服务器，再用 MicroEmulator 的无界面主机运行 MainMIDlet，
// 通过 GameController 的指针入口点击，读取当前页面各行的文字
final class App {
    static HttpServer server;

    static synchronized void start() throws Exception {
        // Repeat calls from several test classes return at once, so one emulator and one stub
        // server serve the whole run.
        if (server != null) {
            return;
        }
        // Port 0 asks for any free port; the real one is read back through getAddress.
        server = FeedServer.start(0, "stubs/server/feed-data.json");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "360", "640",
            "com.taltevel.plaf.me.MainMIDlet"});
        waitFor(2008);
        // 启动画面结束后才接受触摸
        while (!GameController.ready) {
            Thread.sleep(50);
        }
    }

    // 经代理端口接到应用的服务器：方法 method 的请求得到 reply（parameters[0]，为 null 时回答 HTTP 503），
    // 其余请求转给替身服务器
    static HttpServer answering(final String method, final String reply) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only requests whose body contains the method name in quotes are intercepted; every other
        // request is replayed to the stub server.
        s.createContext("/", exchange -> {
            byte[] body = FeedServer.readAll(exchange.getRequestBody());
            byte[] out;
            if (!new String(body, "UTF-8").contains("\"" + method + "\"")) {
                // Proxy.NO_PROXY is needed because the system proxy properties now point at this
                // relay, which would otherwise receive its own forwarded request.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
                    + exchange.getRequestURI().getPath()).openConnection(Proxy.NO_PROXY);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.getOutputStream().write(body);
                out = FeedServer.readAll(c.getInputStream());
            } else if (reply != null) {
                // The reply is wrapped as the single entry of a ServiceMessage parameters array.
                out = ("{\"clazz\":\"ServiceMessage\",\"parameters\":[" + reply + "]}").getBytes("UTF-8");
            } else {
                // A length of -1 sends the 503 with no body.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        s.start();
        return s;
    }

    interface Step {
        void run() throws Exception;
    }

    // 经服务器 s 走完 step（其中应等到回答），再换回替身服务器
    static void via(HttpServer s, Step step) throws Exception {
        System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
        try {
            step.run();
        } finally {
            // Restored even when the step fails, so later tests talk to the stub server again.
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            s.stop(0);
        }
    }

    // 当前页面类型，没有页面时为 0
    static int page() {
        Dialog d = GameController.alertPanel;
        String type = d == null ? null : LocalizedText.findParam(d.title, "pagetype");
        return type == null || type.length() == 0 ? 0 : Integer.parseInt(type);
    }

    static void waitFor(int pageType) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Matching the page type is not enough: the loop also waits until loading ends and the
        // panel is no longer dirty, then sleeps 300 ms so painting can settle. After 15 seconds it
        // fails, naming the current page and its rows.
        while (page() != pageType || GameController.isLoading() || GameController.alertPanel.dirty) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("page " + pageType + " not shown, now " + page() + " " + rows());
            }
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    static void press(int x, int y) throws Exception {
        GameController.pointerPressed(x, y);
        Thread.sleep(250);
    }

    static void release(int x, int y) throws Exception {
        GameController.pointerReleased(x, y);
        Thread.sleep(300);
    }

    static void tap(int x, int y) throws Exception {
        press(x, y);
        release(x, y);
    }

    // 底部触摸栏的第 column 个按钮（0..3）
    static void touchBar(int column) throws Exception {
        // Columns are 90 pixels wide, so taps land at x 45, 135, 225 and 315, 28 pixels above the
        // bottom of the screen.
        tap(45 + 90 * column, GameController.screenHeight - 28);
    }

    static void tapRow(String text) throws Exception {
        tap(row(text));
    }

    static void tap(BaseWidget row) throws Exception {
        // bounds are in content coordinates, so the scroll offset is subtracted to get the row's
        // centre on screen.
        tap(row.bounds.x + row.bounds.width / 2, row.bounds.y - row.scrollOffset + row.bounds.height / 2);
    }

    // 经界面回到比赛列表：比赛页（2004..2006）点返回，其他页点 tmatch
    static void home() throws Exception {
        // Makes at most ten taps, each followed by up to 15 seconds of waiting for loading to end;
        // the final waitFor then fails if the list still is not shown.
        for (int i = 0; i < 10 && page() != 2008; i++) {
            touchBar(page() >= 2004 && page() <= 2006 ? 3 : 0);
            long end = System.currentTimeMillis() + 15000;
            while ((GameController.isLoading() || GameController.alertPanel.dirty) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        waitFor(2008);
    }

    // 消息框（GameController.messageBox）的文字，没有时为 null
    static String message() throws Exception {
        Object box = field(GameController.getInstance(), "messageBox");
        return box == null ? null : (String) field(box, "title");
    }

    static BaseWidget row(String text) throws Exception {
        Vector widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            // The first row whose joined text contains the given text wins, so a short text such
            // as 15 must not also appear in an earlier row.
            if (text((BaseWidget) widgets.elementAt(i)).indexOf(text) >= 0) {
                return (BaseWidget) widgets.elementAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows());
    }

    // 每行的文字，单元之间用 | 分隔
    static List<String> rows() {
        List<String> rows = new ArrayList<String>();
        try {
            Vector widgets = widgets();
            for (int i = 0; i < widgets.size(); i++) {
                rows.add(text((BaseWidget) widgets.elementAt(i)));
            }
        } catch (Exception e) {
            // Errors become a row instead of being thrown, so rows can be used safely inside
            // failure messages.
            rows.add(e.toString());
        }
        return rows;
    }

    static Vector widgets() throws Exception {
        Container c = (Container) field(GameController.alertPanel, "container");
        // The rows are the items of the first item of the panel container's behavior.
        return (Vector) field(c.getBehavior().getItem(0), "items");
    }

    static String text(BaseWidget w) throws Exception {
        if (!(w instanceof TextItem2)) {
            return w.subtitle == null ? "" : w.subtitle;
        }
        StringBuffer sb = new StringBuffer();
        TextItem[] cells = (TextItem[]) field(w, "items");
        for (int i = 0; cells != null && i < cells.length; i++) {
            // Only String cells are joined, so image cells drop out; a list row reads
            // 12:45|Liverpool|2:1|Everton|FullTime.
            if (cells[i] != null && cells[i].getValue() instanceof String) {
                sb.append(sb.length() > 0 ? "|" : "").append(cells[i].getValue());
            }
        }
        return sb.toString();
    }

    static Object field(Object o, String name) throws Exception {
        // Walks up the superclass chain because getDeclaredField on a subclass does not find a
        // field declared in a parent class.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // 在父类中继续找
            }
        }
        throw new NoSuchFieldException(name);
    }
}
