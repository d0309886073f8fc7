/*
 * Runs the game on its own thread. start binds the canvas, initialises the shared GameController
 * and launches run. run loops forever, latching input, updating the game, advancing key state and
 * requesting a repaint, with each frame taking at least 80 ms. One instance is created at class
 * load, and its constructor also fills the static dispatcher.
 */
package unnamed;

import com.taltevel.plaf.me.GameCanvas;
import com.taltevel.plaf.me.MainMIDlet;

import javax.microedition.lcdui.Display;

// 游戏循环，驱动更新和渲染周期
public final class GameLoop implements Runnable {

    // 通过 PlatformFactory 创建的图形 API 句柄
    private static GraphicsApi graphics = PlatformFactory.createPlatform();
    private static GameLoop instance = new GameLoop();
    private GameCanvas canvas;
    private static MessageDispatcher dispatcher;
    private GameController game;
    private boolean stopped;

    public static GraphicsApi getGraphics() { return graphics; }

    // 单例模式
    public static GameLoop getInstance() {
        return instance;
    }

    private GameLoop() {
        dispatcher = MessageDispatcher.getInstance();
        game = GameController.getInstance();
    }

    // 绑定画布，初始化控制器并启动循环线程
    public final void start(GameCanvas canvas, Display display) {
        stopped = false;
        this.canvas = canvas;
        game.init(display, canvas);
        // Each call starts another thread running the same loop.
        new Thread(this).start();
    }

    public final GameController getGame() {
        return game;
    }


    public static MessageDispatcher getDispatcher() {
        return dispatcher;
    }

    // 核心游戏循环，每帧至少 80ms
    public final void run() {
        while (true) {
            try {
                long frameStart = System.currentTimeMillis();

                KeyInput.latchKeys();
                game.update();
                KeyInput.tick();

                // 请求重绘，实际绘制由控制器完成
                canvas.repaint();

                // Cap the frame rate at one frame per 80 ms.
                long elapsed = System.currentTimeMillis() - frameStart;
                // Example: a frame that takes 30 ms sleeps for 50 ms; one that takes 100 ms does
                // not sleep, and the lost time is not made up.
                if (elapsed < 80) {
                    Thread.sleep(80 - elapsed);
                }
            } catch (Exception e) {
                // Any exception ends only the current frame; its message is printed and the loop
                // goes on.
                System.out.println(e.getMessage());
            }
        }
    }

    public static void quit() {
        MainMIDlet.instance.quit();
    }

}
