/*
 * Lifecycle callbacks forward to Bootstrap: startApp initializes it and shows the canvas, pauseApp
 * pauses it and hides the canvas, and quit runs destroyApp, which shuts Bootstrap down, before
 * reporting the MIDlet destroyed.
 */
package com.taltevel.plaf.me;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Bootstrap;

// MIDlet 入口，界面由 GameCanvas 承载
public class MainMIDlet extends MIDlet {
    private Display display;
    private GameCanvas canvas;
    public static MainMIDlet instance;

    // 记录单例并创建画布
    public MainMIDlet() {
        instance = this;
        canvas = new GameCanvas();
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        Bootstrap.shutdown();
    }

    public final void quit() {
        try {
            destroyApp(true);
        } catch(MIDletStateChangeException ex) {
            ex.printStackTrace();
        }
        notifyDestroyed();
    }

    protected void pauseApp() {
        Bootstrap.pause();
        if (canvas != null) {
            canvas.hideNotify();
        }
    }

    // 传入服务密钥初始化引导程序，切换到主屏幕并启动渲染循环
    protected void startApp() {
        Bootstrap.init(this, "YOUR_API_KEY");
        // No current screen means this is the first start, so the display is captured and the
        // canvas started only once; on resume, the display field saved by that first call is
        // reused.
        if(Display.getDisplay(this).getCurrent()== null) {
            display = Display.getDisplay(this);
            canvas.start(display);
        }
        display.setCurrent(canvas);
        canvas.showNotify();
    }
}
