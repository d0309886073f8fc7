/*
 * An invisible widget that can be pressed but not focused, draws nothing, and only keeps its
 * height at least one line tall.
 */
package unnamed;

// 不可见的占位部件，不绘制内容
public final class Overlay extends BaseWidget {
    public Overlay() {
        setVisibleFlag(false);
    }

    // 保持最小高度为正常行高
    public final void update() {
        // Example: offsetY 5 with lineHeight 12 gives a height of 12.
        bounds.height = offsetY > GameController.lineHeight ? offsetY : GameController.lineHeight;
    }

    public final boolean isPressable() { return true; }
    public final void paint(GraphicsWrapper g, int scrollY, int scrollX) { }
    public final boolean isFocusable() { return false; }
    public final void layout() { }
}
