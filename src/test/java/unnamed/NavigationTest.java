/*
 * Checks navigation history, error messages, cancelling, the request dispatcher's threading, keys,
 * dragging, screen size changes, and pause and resume. Each test starts from a freshly loaded
 * match list. Failing answers come from relays built by App.answering and passed through fails,
 * which waits for loading to end and compares the message box text. The dispatcher tests read its
 * private thread and lock objects by reflection and use ThreadMXBean to hold the worker thread at
 * a chosen monitor, so a request can be made inside a narrow window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;

import com.taltevel.plaf.me.MainMIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;

// 工作 9 到 11：返回历史、错误信息、取消加载、按键与拖动、屏幕尺寸变化、暂停与恢复
public class NavigationTest {
    private static final String NETWORK_ERROR = "Network error. Please try again later.";
    // 积分榜和评论的列表里有一项不是对象：页面解析回答时出错
    private static final String UNREADABLE = "{\"clazz\":\"x\",\"teamStandingsList\":[0],\"commentaryList\":[0]}";
    // 各有比赛的页面：比赛列表、积分榜、埃弗顿的赛程、月历、8 月 15 日
    private static final int[] PAGES = {2008, 2000, 2002, 2001, 2003};

    @Before
    public void matchList() throws Exception {
        // Resets the proxy to the stub server in case an earlier test left it elsewhere, then
        // returns to the list. Column 2 on the list sends a request and stays on page 2008, so
        // each test starts from a reloaded list.
        App.start();
        useProxyPort(App.server.getAddress().getPort());
        App.home();
        App.touchBar(2);
        App.waitFor(2008);
    }

    @After
    public void restore() {
        // Tests that point the proxy at a closed or hanging socket rely on this step to restore
        // it.
        useProxyPort(App.server.getAddress().getPort());
    }

    @Test
    public void backGoesThroughMoreThanFivePagesInOrder() throws Exception {
        App.touchBar(0);
        App.waitFor(2000);
        App.tapRow("Everton");
        App.waitFor(2002);
        App.tapRow("Everton|0:3|Chelsea");
        App.waitFor(2004);
        App.touchBar(1);
        App.waitFor(2005);
        // 摘要与统计之间来回：历史超过五页，较早的页面只留页面串，返回时重建
        for (int page : new int[] {2006, 2005, 2006, 2005}) {
            App.touchBar(page == 2006 ? 2 : 1);
            App.waitFor(page);
        }
        // Back walks the history newest first: four summary and statistics pages, then commentary,
        // fixtures, standings and finally the list.
        int[] expected = {2006, 2005, 2006, 2005, 2004, 2002, 2000, 2008};
        for (int i = 0; i < expected.length; i++) {
            App.touchBar(3);
            App.waitFor(expected[i]);
            if (expected[i] == 2002) {
                // 重建的赛程页仍是埃弗顿的（点比赛行不改变它的球队）
                assertEquals(Arrays.asList("Everton", "Fixtures"), App.rows().subList(0, 2));
            }
        }
        assertEquals("12:45|Liverpool|2:1|Everton|FullTime", App.rows().get(2));
    }

    @Test
    public void noAnswerShowsTheNetworkError() throws Exception {
        // Binding port 0 and then closing it gives a port with nothing listening, so the app's
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        useProxyPort(closed.getLocalPort());
        closed.close();
        App.touchBar(2);
        waitWhileLoading();
        assertEquals("Network error. Please try again later.", App.message());
    }

    @Test
    public void nonOkAnswerIsShownWithItsCode() throws Exception {
        fails("listMatchesView", null, "Server Response Code :503", () -> {
            // Loading is set by hand because the request is called directly here rather than
            // through a page, and fails waits on isLoading.
            GameController.setLoading(true);
            ResultItem.requestListMatches("Matches", new SplashScreen(GameController.getInstance()));
        });
        for (int page : PAGES) {
            open(page);
            // Column 0 on the match list, and column 1 on every other page in PAGES, send the
            // standings request.
            fails("listStandingView", null, "Server Response Code :503", () -> App.touchBar(page == 2008 ? 0 : 1));
        }
        App.home();
        fails("retreiveSoccerMatchDetailView3_2", null, "Server Response Code :503", () -> App.tapRow("Liverpool|2:1|Everton"));
    }

    @Test
    public void anAnswerThePageCannotReadEndsLoadingWithTheNetworkError() throws Exception {
        fails("listStandingView", UNREADABLE, NETWORK_ERROR, () -> {
            GameController.setLoading(true);
            ResultItem.requestStandings("StandingTeams", new SplashScreen(GameController.getInstance()));
        });
        open(2002);
        fails("feedMatchCommentaryList", UNREADABLE, NETWORK_ERROR, () -> App.tapRow("Everton|0:3|Chelsea"));
    }

    @Test
    public void aCalendarWithoutMonthsEndsLoadingWithTheNetworkError() throws Exception {
        open(2000);
        // An empty soccerCalendars array gives the calendar no month to show.
        fails("calendarListView", "{\"clazz\":\"SoccerCalendarList\",\"soccerCalendars\":[]}", NETWORK_ERROR,
            () -> App.touchBar(2));
    }

    @Test
    public void tapOnTheLoadingBoxCancelsAndTheLateAnswerIsDropped() throws Exception {
        ServerSocket hanging = new ServerSocket(0);
        List<Socket> held = new ArrayList<Socket>();
        try {
            useProxyPort(hanging.getLocalPort());
            App.touchBar(2);
            // accept only takes the connection and nothing is ever written back, so the request
            // keeps loading.
            held.add(hanging.accept());
            assertTrue(GameController.isLoading());
            setMessage(null);
            // 一次快速点击（按下和抬起在同一帧内）
            GameController.pointerPressed(GameController.loadingBox.x + 50, GameController.loadingBox.y + 20);
            App.release(GameController.loadingBox.x + 50, GameController.loadingBox.y + 20);
            assertFalse(GameController.isLoading());
            // After a second, cancelling must have left no message box and the page unchanged.
            Thread.sleep(1000);
            assertNull(App.message());
            assertEquals(2008, App.page());
        } finally {
            // Closing the held sockets ends the app's still-open connection.
            for (Socket s : held) {
                s.close();
            }
            hanging.close();
        }
    }

    @Test
    public void aRequestThatHangsIsCancelledAfterItsTimeout() throws Exception {
        ServerSocket hanging = new ServerSocket(0);
        Socket held = null;
        try {
            useProxyPort(hanging.getLocalPort());
            setMessage(null);
            App.touchBar(2);
            held = hanging.accept();
            long start = System.currentTimeMillis();
            while (GameController.isLoading() && System.currentTimeMillis() - start < 75000) {
                Thread.sleep(200);
            }
            // The app's own timeout must fire between 55 and 75 seconds; the loop stops waiting at
            // 75, and the next assertion fails if loading has not ended by then.
            assertTrue(System.currentTimeMillis() - start >= 55000);
            assertFalse(GameController.isLoading());
            assertEquals("Network error. Please try again later.", App.message());
        } finally {
            if (held != null) {
                held.close();
            }
            hanging.close();
        }
    }

    @Test
    public void aRequestMadeAsTheDispatcherGoesIdleIsSent() throws Exception {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        Thread worker = (Thread) App.field(dispatcher, "thread");
        final Object queued = App.field(dispatcher, "queued");
        // Starts from the worker waiting inside the dispatcher's wait, that is, idle.
        waitUntil(worker, Thread.State.WAITING, dispatcher);
        // 另一线程占住队列，让分发线程醒来（如每个任务之后）并停在看队列的那一步
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch free = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (queued) {
                held.countDown();
                try {
                    free.await();
                } catch (InterruptedException e) {
                    // 结束
                }
            }
        }).start();
        held.await();
        synchronized (dispatcher) {
            // notify wakes the worker, which then blocks on queued because the helper thread holds
            // it.
            dispatcher.notify();
        }
        waitUntil(worker, Thread.State.BLOCKED, queued);
        Answers answers = new Answers();
        synchronized (dispatcher) {
            // Holding the dispatcher's monitor while freeing queued means the worker checks the
            // queue and then blocks before it can wait. The request is made at that moment and
            // must still be answered.
            free.countDown();
            // 它看到队列是空的，正要进入 wait 时来了一个请求
            waitUntil(worker, Thread.State.BLOCKED, dispatcher);
            ResultItem.requestListMatches("Matches", answers);
        }
        assertEquals(Arrays.asList("Matches"), answers.await(1));
    }

    @Test
    public void cancellingTheRequestBeingRoutedKeepsTheNextOne() throws Exception {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        Thread worker = (Thread) App.field(dispatcher, "thread");
        ThreadPool pool = ((EventRouter) App.field(dispatcher, "router")).primaryQueue;
        Answers answers = new Answers();
        // Holding the pool's monitor stops the worker while it hands the first request to the
        // pool.
        synchronized (pool) {
            ResultItem.requestListMatches("Matches", answers);
            int first = PageRouter.lastRequestId;
            // 分发线程正把第一个请求交给线程池
            waitUntil(worker, Thread.State.BLOCKED, pool);
            ResultItem.requestStandings("StandingTeams", answers);
            // release reports true for the request in flight. Afterwards only the second request
            // answers, and a second later the cancelled one has still not arrived.
            assertTrue(dispatcher.release(first));
        }
        assertEquals(Arrays.asList("StandingTeams"), answers.await(1));
        Thread.sleep(1000);
        assertEquals(Arrays.asList("StandingTeams"), answers.await(1));
    }

    @Test
    public void downKeyScrollsTheLongListAndFireOpensTheTouchedRow() throws Exception {
        BaseWidget last = (BaseWidget) App.widgets().lastElement();
        App.press(180, 300);
        App.release(180, 250);
        // The first key must scroll the last row into view. Tapping at y 5 and marking the Fulham
        // row selected sets up the second key to open that row.
        key(-2);
        Thread.sleep(500);
        assertTrue(last.scrollOffset > 0);
        App.tap(180, 5);
        App.row("Fulham").selected = true;
        key(-5);
        App.waitFor(2004);
        assertEquals("Fulham|0|0|Chelsea|FirstHalf", App.rows().get(1));
    }

    @Test
    public void dragScrollsWithoutOpeningTheRowUnderTheFinger() throws Exception {
        GameController.pointerPressed(180, 400);
        Thread.sleep(200);
        // Moves 10 pixels every 40 ms, from 390 up to 150. The page must stay on the list, so the
        // drag did not count as a tap on the row first pressed.
        for (int y = 390; y >= 150; y -= 10) {
            GameController.pointerDragged(180, y);
            Thread.sleep(40);
        }
        App.release(180, 150);
        Thread.sleep(1000);
        assertEquals(2008, App.page());
        assertTrue(((BaseWidget) App.widgets().lastElement()).scrollOffset > 0);
    }

    @Test
    public void sizeChangeLaysThePageOutAgain() throws Exception {
        try {
            GameController.getInstance().onSizeChanged(320, 480);
            Thread.sleep(1000);
            Container c = (Container) App.field(GameController.alertPanel, "container");
            // The container's width follows the new screen width: 318 for a screen 320 pixels
            // wide.
            assertEquals(318, c.bounds.width);
            App.touchBar(0);
            App.waitFor(2000);
        } finally {
            // Restored to the size App.start booted with, so later tests tap the same positions.
            GameController.getInstance().onSizeChanged(360, 640);
            Thread.sleep(1000);
        }
    }

    @Test
    public void pauseAndResumeKeepThePage() throws Exception {
        // pauseApp and startApp are protected MIDlet methods, hence the reflection.
        Method pause = MainMIDlet.class.getDeclaredMethod("pauseApp");
        Method resume = MainMIDlet.class.getDeclaredMethod("startApp");
        pause.setAccessible(true);
        resume.setAccessible(true);
        pause.invoke(MainMIDlet.instance);
        resume.invoke(MainMIDlet.instance);
        Thread.sleep(300);
        assertEquals(2008, App.page());
        App.touchBar(0);
        App.waitFor(2000);
    }

    // 经界面打开 PAGES 中的一页
    static void open(int page) throws Exception {
        App.home();
        if (page != 2008) {
            // Standings and fixtures are reached through column 0, and the calendar and match day
            // through column 1; fixtures and the match day then need a row tap.
            App.touchBar(page == 2000 || page == 2002 ? 0 : 1);
            App.waitFor(page == 2000 || page == 2002 ? 2000 : 2001);
        }
        if (page == 2002 || page == 2003) {
            App.tapRow(page == 2002 ? "Everton" : "15");
            App.waitFor(page);
        }
    }

    // 方法 method 得到回答 reply（null 为 HTTP 503）时做 step：加载结束并显示 message
    static void fails(String method, String reply, String message, App.Step step) throws Exception {
        // The relay serves only this step, and via puts the stub server back even if the step
        // fails. The message is cleared before and after, so each check sees only its own message.
        App.via(App.answering(method, reply), () -> {
            setMessage(null);
            step.run();
            waitWhileLoading();
        });
        assertFalse(GameController.isLoading());
        assertEquals(message, App.message());
        setMessage(null);
    }

    static void useProxyPort(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void key(int code) throws Exception {
        Canvas canvas = (Canvas) App.field(MainMIDlet.instance, "canvas");
        GameController.getInstance().keyPressed(code, canvas);
        Thread.sleep(150);
        GameController.getInstance().keyReleased(code, canvas);
        Thread.sleep(300);
    }

    static void waitWhileLoading() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (GameController.isLoading() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    // 等到线程 t 停在 lock 上：BLOCKED 是等着进入它的同步块，WAITING 是在它的 wait 里
    static void waitUntil(Thread t, Thread.State state, Object lock) throws Exception {
        // Polls every 10 ms for up to 5 seconds. The lock is recognised by its identity hash code,
        // the only identifier ThreadInfo gives for it.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId());
            if (info.getThreadState() == state && info.getLockInfo() != null
                    && info.getLockInfo().getIdentityHashCode() == System.identityHashCode(lock)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(t + " not " + state + " on " + lock + ": " + info);
            }
            Thread.sleep(10);
        }
    }

    // 记下收到的每个回答的标签（不是 JSONObject 的回答连同它本身）
    static final class Answers implements ResponseListener {
        final List<String> keys = new ArrayList<String>();

        public synchronized void onResponse(String key, Object result) {
            // Results that are not a JSONObject keep their text in the entry, so a mismatch in the
            // list shows what arrived.
            keys.add(result instanceof JSONObject ? key : key + " " + result);
        }

        // 等到有 n 个回答，最多 10 秒
        List<String> await(int n) throws Exception {
            // It never fails by itself: after 10 seconds it returns the answers received so far,
            // and the caller's assertEquals shows the shortfall.
            long end = System.currentTimeMillis() + 10000;
            while (size() < n && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            synchronized (this) {
                return new ArrayList<String>(keys);
            }
        }

        synchronized int size() {
            return keys.size();
        }
    }

    static void setMessage(ScrollPanel box) throws Exception {
        // messageBox is a static field, so null is passed as the object.
        messageField().set(null, box);
    }

    static Field messageField() throws Exception {
        Field f = GameController.class.getDeclaredField("messageBox");
        f.setAccessible(true);
        return f;
    }
}
