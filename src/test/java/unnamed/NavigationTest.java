package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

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

    static void setMessage(ScrollPanel box) throws Exception {
        messageField().set(null, box);
    }

    static Field messageField() throws Exception {
        Field f = GameController.class.getDeclaredField("messageBox");
        f.setAccessible(true);
        return f;
    }
}
