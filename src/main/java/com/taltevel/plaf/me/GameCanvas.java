/*
 * Bridges the MIDP canvas to the game. It switches to full-screen mode, records the canvas size
 * into GameController and starts the shared GameLoop. On each paint it wraps the platform Graphics
 * and hands it to the game's render. Key presses and releases go to the game instance, pointer
 * events go to static GameController methods, and size changes go to the game, each before the
 * platform's own handler runs; most other overrides just call the superclass.
 */
package com.taltevel.plaf.me;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.GameController;
import unnamed.GameLoop;
import unnamed.GraphicsWrapper;
import unnamed.KeyInput;

// MIDP 游戏界面，将 LCDUI 绘制与输入回调转发到游戏控制器
public final class GameCanvas extends Canvas {
    private GameLoop loop;
    private GraphicsWrapper painter;

    public GameCanvas() {
        // Full-screen mode is set here, before start reads getWidth and getHeight, so the recorded
        // size is the full-screen canvas size.
        setFullScreenMode(true);
        loop = GameLoop.getInstance();
    }

    // 记录屏幕尺寸并启动游戏循环
    public final void start(Display display) {
        GameController.screenWidth = getWidth();
        GameController.screenHeight = getHeight();
        // screenWidth and screenHeight are written only here; later size changes reach the game
        // through sizeChanged instead.
        loop.start(this, display);
    }

    // 每次绘制都用本次的 lcdui Graphics 创建渲染包装器（MIDP 只保证它在本次 paint 内有效）
    protected final void paint(Graphics graphics) {
        painter = new GraphicsWrapper(graphics);
        loop.getGame().render(painter);
    }

    // 以下覆写直接调用父类实现
    public final int getGameAction(int keyCode) {
        return super.getGameAction(keyCode);
    }

    public final int getKeyCode(int gameAction) {
        return super.getKeyCode(gameAction);
    }

    public final String getKeyName(int keyCode) {
        return super.getKeyName(keyCode);
    }

    public final boolean hasPointerEvents() {
        return super.hasPointerEvents();
    }

    public final boolean hasPointerMotionEvents() {
        return super.hasPointerMotionEvents();
    }

    public final boolean hasRepeatEvents() {
        return super.hasRepeatEvents();
    }

    protected final void hideNotify() {
        super.hideNotify();
    }

    public final boolean isDoubleBuffered() {
        return super.isDoubleBuffered();
    }

    // 按键事件先交给游戏控制器，再调用父类实现
    protected final void keyPressed(int keyCode) {
        loop.getGame().keyPressed(keyCode, this);
        super.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        loop.getGame().keyReleased(keyCode, this);
        super.keyReleased(keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        // Repeat events are not forwarded to the game, only to the platform handler.
        super.keyRepeated(keyCode);
    }

    protected final void pointerDragged(int x, int y) {
        GameController.pointerDragged(x, y);
        super.pointerDragged(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        GameController.pointerPressed(x, y);
        super.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        GameController.pointerReleased(x, y);
        super.pointerReleased(x, y);
    }

    public final void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
    }

    public final void setFullScreenMode(boolean fullScreen) {
        super.setFullScreenMode(fullScreen);
    }

    protected final void showNotify() {
        // KeyInput.reset runs each time the canvas becomes visible again, before the platform's
        // own showNotify.
        KeyInput.reset();
        super.showNotify();
    }

    protected final void sizeChanged(int width, int height) {
        loop.getGame().onSizeChanged(width, height);
        super.sizeChanged(width, height);
    }

}
