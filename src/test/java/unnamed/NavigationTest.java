package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;

import com.sun.net.httpserver.HttpServer;
import com.taltevel.plaf.me.MainMIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// 工作 9 到 11：返回历史、错误信息、取消加载、按键与拖动、屏幕尺寸变化、暂停与恢复
public class NavigationTest {
    @Before
    public void matchList() throws Exception {
        App.start();
        useProxyPort(App.server.getAddress().getPort());
        App.home();
        App.touchBar(2);
        App.waitFor(2008);
    }

    @After
    public void restore() {
        useProxyPort(App.server.getAddress().getPort());
    }

    @Test
    public void backGoesThroughMoreThanFivePagesInOrder() throws Exception {
        App.touchBar(0);
        App.waitFor(2000);
        App.tapRow("Liverpool");
        App.waitFor(2002);
        App.tapRow("Tottenham");
        App.waitFor(2004);
        App.touchBar(1);
        App.waitFor(2005);
        App.touchBar(2);
        App.waitFor(2006);
        int[] expected = {2005, 2004, 2002, 2000, 2008};
        for (int i = 0; i < expected.length; i++) {
            App.touchBar(3);
            App.waitFor(expected[i]);
        }
        assertEquals("12:45|Liverpool|2:1|Everton|FullTime", App.rows().get(2));
    }

    @Test
    public void noAnswerShowsTheNetworkError() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        useProxyPort(closed.getLocalPort());
        closed.close();
        App.touchBar(2);
        waitWhileLoading();
        assertEquals("Network error. Please try again later.", App.message());
    }

    @Test
    public void nonOkAnswerIsShownWithItsCode() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            useProxyPort(failing.getAddress().getPort());
            GameController.setLoading(true);
            ResultItem.requestListMatches("Matches", new SplashScreen(GameController.getInstance()));
            waitWhileLoading();
            assertEquals("Server Response Code :503", App.message());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void tapOnTheLoadingBoxCancelsAndTheLateAnswerIsDropped() throws Exception {
        ServerSocket hanging = new ServerSocket(0);
        List<Socket> held = new ArrayList<Socket>();
        try {
            useProxyPort(hanging.getLocalPort());
            App.touchBar(2);
            held.add(hanging.accept());
            assertTrue(GameController.isLoading());
            setMessage(null);
            // 一次快速点击（按下和抬起在同一帧内）
            GameController.navigateToIndex(GameController.loadingBox.x + 50, GameController.loadingBox.y + 20);
            App.release(GameController.loadingBox.x + 50, GameController.loadingBox.y + 20);
            assertFalse(GameController.isLoading());
            Thread.sleep(1000);
            assertNull(App.message());
            assertEquals(2008, App.page());
        } finally {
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
            dispatcher.notify();
        }
        waitUntil(worker, Thread.State.BLOCKED, queued);
        Answers answers = new Answers();
        synchronized (dispatcher) {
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
        synchronized (pool) {
            ResultItem.requestListMatches("Matches", answers);
            int first = PageRouter.fetchCount;
            // 分发线程正把第一个请求交给线程池
            waitUntil(worker, Thread.State.BLOCKED, pool);
            ResultItem.requestStandings("StandingTeams", answers);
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
        GameController.navigateToIndex(180, 400);
        Thread.sleep(200);
        for (int y = 390; y >= 150; y -= 10) {
            GameController.dispatchPointer(180, y);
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
            assertEquals(318, c.bounds.width);
            App.touchBar(0);
            App.waitFor(2000);
        } finally {
            GameController.getInstance().onSizeChanged(360, 640);
            Thread.sleep(1000);
        }
    }

    @Test
    public void pauseAndResumeKeepThePage() throws Exception {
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

    static void useProxyPort(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void key(int code) throws Exception {
        Canvas canvas = (Canvas) App.field(MainMIDlet.instance, "canvas");
        GameController.getInstance().navigateTo(code, canvas);
        Thread.sleep(150);
        GameController.getInstance().forwardCommand(code, canvas);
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

    // 记下收到的每个回答的标签（不是 Response 的回答连同它本身）
    static final class Answers implements ResponseListener {
        final List<String> keys = new ArrayList<String>();

        public synchronized void onResponse(String key, Object result) {
            keys.add(result instanceof Response ? key : key + " " + result);
        }

        // 等到有 n 个回答，最多 10 秒
        List<String> await(int n) throws Exception {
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
        messageField().set(null, box);
    }

    static Field messageField() throws Exception {
        Field f = GameController.class.getDeclaredField("messageBox");
        f.setAccessible(true);
        return f;
    }
}
