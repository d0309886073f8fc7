/*
 * Abstract base for rows shown inside a Container: it keeps a row's layout rectangle (bounds) and
 * the visible area (touchBounds), and subclasses supply layout, paint, update and the focus and
 * press rules. The hit tests shift bounds up by scrollOffset before comparing them with
 * touchBounds, so scrollOffset must be refreshed (TextItem2.paint does this) before canSelect,
 * canDeselect or openMenuAt give current answers. A popup opened by openMenuAt is kept in
 * activeMenu, and runMenu must then be called each cycle to feed it input. When the popup
 * finishes, runMenu posts the chosen Item and this widget to ActionDispatcher and unlocks the
 * parent's scroller.
 */
package unnamed;

public abstract class BaseWidget extends KeyState
{
  public ScreenBase owner;
  public Container parentPanel = null;
  public int panelIndex = -1;
  public Dialog currentPage = null;
  public String text = null;
  public Object data = null;
  public String title = null;
  public String subtitle = null;
  public String caption = null;
  public String label = null;
  public PopupMenu activeMenu = null;
  private SoftMenu cachedMenu = null;
  private boolean pressed = false;

  /**
   * Packs two 16-bit halves: getFlagsLow reads bits 0–15 and getFlagsHigh reads bits 16–31.
   */
  public int flags = 0;
  public int ownerId = -1;
  public int widgetId = -1;
  public int originX = -1;
  public int originY = -1;
  public int depth = -1;

  protected int paddingLeft = 0;
  protected int paddingTop = 0;

  public Rect bounds = new Rect();
  /**
   * The area that the scrolled bounds are tested against in canSelect, canDeselect and openMenuAt;
   * it is also handed to the PopupMenu.
   */
  public Rect touchBounds = new Rect();

  protected int marginLeft = 0;
  protected int marginTop = 0;
  protected int marginRight = 0;
  protected int marginBottom = 0;

  protected Object textFont = GameController.bodyFont;
  public ValueHolder fontMetrics = null;
  protected int offsetY = -1;
  protected boolean selected = false;
  protected boolean visible = false;

  public int scrollOffset = 0;
  public int horizontalScroll;
  public boolean enabled = false;

  private boolean animating = false;

  public final void setIds(int newFlags, int newOwnerId, int newWidgetId)
  {
    this.flags = newFlags;
    this.ownerId = newOwnerId;
    this.widgetId = newWidgetId;
  }

  public void setDepth(int newDepth)
  {
    this.depth = newDepth;
  }

  public final void setBounds(Rect rect)
  {
    this.bounds.copyFrom(rect);
  }

  public final void setRect(int x, int y, int w, int h)
  {
    this.bounds.set(x, y, w, h);
  }

  public final void setTouchRect(int x, int y, int w, int h)
  {
    this.touchBounds.set(x, y, w, h);
  }

  public final void setTouchBounds(Rect rect)
  {
    this.touchBounds.copyFrom(rect);
  }

  public void setSelected(boolean state)
  {
    this.selected = state;
  }

  public abstract void layout();

  /**
   * The boolean picks the test: true requires canSelect and false requires canDeselect. When the
   * chosen test passes, the widget becomes selected and true is returned; otherwise nothing
   * changes. The int and Rect parameters are not read.
   */
  public boolean handleInput(int paramInt, boolean paramBoolean, Rect paramRect)
  {
    if (paramBoolean)
    {
      if (!canSelect())
        return false;
    }
    else if (!canDeselect())
      return false;
    this.selected = true;
    return true;
  }

  public abstract void paint(GraphicsWrapper g, int scrollY, int scrollX);

  public boolean canSelect()
  {
    // The row in screen coordinates, moved up by scrollOffset; for example, bounds.y 300 with
    // scrollOffset 120 is tested at y 180.
    Rect screenRect = new Rect(this.bounds.x, this.bounds.y - this.scrollOffset, this.bounds.width, this.bounds.height);
    return WidgetPainter.containsVertically(screenRect, this.touchBounds);
  }

  public boolean canDeselect()
  {
    Rect screenRect = new Rect(this.bounds.x, this.bounds.y - this.scrollOffset, this.bounds.width, this.bounds.height);
    return WidgetPainter.overlapsVertically(screenRect, this.touchBounds);
  }

  public boolean tryScroll(boolean paramBoolean)
  {
    // The default scroll check is the overlap test; TextItem2 overrides it with the containment
    // test used by canSelect.
    return canDeselect();
  }

  public abstract void update();

  public final void setVisibleFlag(boolean state)
  {
    this.visible = state;
  }

  public final boolean isVisibleFlag()
  {
    return this.visible;
  }

  public final void attach(Container panel, int index)
  {
    this.parentPanel = panel;
    this.panelIndex = index;
  }

  public final int parentScrollbarWidth()
  {
    // Width the row must leave free for the parent's scrollbar: only a parent with sizeFixed set
    // reserves Scrollbar.barWidth, and every other case gives 0.
    if (this.parentPanel == null)
      return 0;
    if (this.parentPanel.sizeFixed)
      return Scrollbar.barWidth;
    return 0;
  }

  public abstract boolean isFocusable();

  public Rect getBounds(int direction)
  {
    return this.bounds;
  }

  public final void setOrigin(int x, int y)
  {
    this.originX = x;
    this.originY = y;
  }

  public final void setFocusedState(boolean focused)
  {
    // Locks or unlocks scrolling of this widget's slot in the parent while a popup is open; an
    // unattached widget skips this.
    if (this.parentPanel != null)
      this.parentPanel.setScrollerLocked(this.panelIndex, focused);
  }

  public final boolean runMenu()
  {
    if (this.activeMenu != null)
    {
      this.activeMenu.processInput();
      if (this.activeMenu.isDone())
      {
        Item item;
        // When the menu closes without a selection nothing is posted, but the menu is still
        // cleared and scrolling unlocked.
        if ((item = this.activeMenu.getSelectedItem()) != null)
        {
          ActionDispatcher.setPendingEvent(item);
          ActionDispatcher.setPendingWidget(this);
        }
        // Clearing activeMenu here makes the next runMenu call return false, so normal input
        // handling resumes.
        this.activeMenu = null;
        setFocusedState(false);
      }
      // Container.busy is set on every call while a menu is active, including the call that closes
      // it; TextItem2.layout returns early while it is set.
      Container.busy = true;
      return true;
    }
    return false;
  }

  public abstract boolean isPressable();

  public final void openMenuAt(int x, int y)
  {
    Rect screenRect = new Rect(this.bounds.x, this.bounds.y - this.scrollOffset, this.bounds.width, this.bounds.height);
    // The popup opens only when the scrolled row overlaps the visible area and the widget is
    // attached to a panel.
    if ((screenRect.intersects(this.touchBounds)) && (this.parentPanel != null))
    {
      // The menu definition is looked up once and reused for later openings; a null result is
      // looked up again on the next call.
      if (this.cachedMenu == null)
        this.cachedMenu = this.parentPanel.findMenu(this.panelIndex, this.depth);
      if (this.cachedMenu != null)
      {
        // Negative coordinates fall back to the centre of the widget
        if (x < 0)
          x = screenRect.x + (screenRect.width >> 1);
        if (y < 0)
          y = screenRect.y + (screenRect.height >> 1);
        this.activeMenu = new PopupMenu(this.cachedMenu, 0, x, y, this.touchBounds, 2, 0, 0, 0, -1, 32);
        setFocusedState(true);
      }
    }
  }

  public final int getFlagsLow()
  {
    // A low half of 0xFFFF means "none" and is reported as -1; for example, flags 0x0003FFFF gives
    // low -1 and high 3.
    if ((this.flags & 0xFFFF) == 65535)
      return -1;
    return this.flags & 0xFFFF;
  }

  public final int getFlagsHigh()
  {
    return this.flags >> 16 & 0xFFFF;
  }

  // 部件是否被禁用；默认不禁用，Container 覆盖此方法
  public boolean isDisabled()
  {
    return false;
  }

  // 标题栏的显示模式：非零时标签头铺满标题行；没有代码设置模式，取 0
  public final int getMode()
  {
    return 0;
  }

  // 部件之后换行：MenuPanel 布局时合并掉紧随块部件的换行占位 (Overlay)
  public boolean lineBreakAfter = false;
}
