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
  private SoftMenu cachedImage = null;
  private boolean pressed = false;

  public int flags = 0;
  public int width = -1;
  public int height = -1;
  public int originX = -1;
  public int originY = -1;
  public int depth = -1;

  protected int paddingLeft = 0;
  protected int paddingTop = 0;

  public Rect bounds = new Rect();
  public Rect touchBounds = new Rect();

  protected int marginLeft = 0;
  protected int marginTop = 0;
  protected int marginRight = 0;
  protected int marginBottom = 0;

  protected Object background = GameController.bodyFont;
  public ValueHolder model = null;
  protected int offsetY = -1;
  protected boolean selected = false;
  protected boolean visible = false;

  public int scrollOffset = 0;
  public int layer;
  public boolean enabled = false;

  private boolean animating = false;

  public final void setPosition(int paramInt1, int paramInt2, int paramInt3)
  {
    this.flags = paramInt1;
    this.width = paramInt2;
    this.height = paramInt3;
  }

  public void setDepth(int paramInt)
  {
    this.depth = paramInt;
  }

  public final void setBounds(Rect paramRect)
  {
    this.bounds.copyFrom(paramRect);
  }

  public final void setRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.bounds.set(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void setTouchRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.touchBounds.set(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void setTouchBounds(Rect paramRect)
  {
    this.touchBounds.copyFrom(paramRect);
  }

  public void setSelected(boolean paramBoolean)
  {
    this.selected = paramBoolean;
  }

  public abstract void layout();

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

  public abstract void paint(GraphicsWrapper paramGraphics, int paramInt1, int paramInt2);

  public boolean canSelect()
  {
    Rect localRect = new Rect(this.bounds.x, this.bounds.y - this.scrollOffset, this.bounds.width, this.bounds.height);
    return WidgetPainter.containsVertically(localRect, this.touchBounds);
  }

  public boolean canDeselect()
  {
    Rect localRect = new Rect(this.bounds.x, this.bounds.y - this.scrollOffset, this.bounds.width, this.bounds.height);
    return WidgetPainter.overlapsVertically(localRect, this.touchBounds);
  }

  public boolean tryScroll(boolean paramBoolean)
  {
    return canDeselect();
  }

  public abstract void update();

  public final void setVisibleFlag(boolean paramBoolean)
  {
    this.visible = paramBoolean;
  }

  public final boolean isVisibleFlag()
  {
    return this.visible;
  }

  public final void attach(Container paramContainer, int paramInt)
  {
    this.parentPanel = paramContainer;
    this.panelIndex = paramInt;
  }

  public final int layerOfParent()
  {
    if (this.parentPanel == null)
      return 0;
    if (this.parentPanel.sizeFixed)
      return Scrollbar.barWidth;
    return 0;
  }

  public abstract boolean isFocusable();

  public Rect getBounds(int paramInt)
  {
    return this.bounds;
  }

  public final void setOrigin(int paramInt1, int paramInt2)
  {
    this.originX = paramInt1;
    this.originY = paramInt2;
  }

  public final void setFocusedState(boolean paramBoolean)
  {
    if (this.parentPanel != null)
      this.parentPanel.setScrollerLocked(this.panelIndex, paramBoolean);
  }

  public final boolean runMenu()
  {
    if (this.activeMenu != null)
    {
      this.activeMenu.processInput();
      if (this.activeMenu.isDone())
      {
        Item localItem;
        if ((localItem = this.activeMenu.getSelectedItem()) != null)
        {
          ActionDispatcher.setPendingEvent(localItem);
          ActionDispatcher.setPendingWidget(this);
        }
        this.activeMenu = null;
        setFocusedState(false);
      }
      Container.busy = true;
      return true;
    }
    return false;
  }

  public abstract boolean isPressable();

  public final void openMenuAt(int paramInt1, int paramInt2)
  {
    Rect localRect = new Rect(this.bounds.x, this.bounds.y - this.scrollOffset, this.bounds.width, this.bounds.height);
    if ((localRect.intersects(this.touchBounds)) && (this.parentPanel != null))
    {
      if (this.cachedImage == null)
        this.cachedImage = this.parentPanel.findMenu(this.panelIndex, this.depth);
      if (this.cachedImage != null)
      {
        SoftMenu localRegion = this.cachedImage;
        // Negative coordinates fall back to the centre of the widget
        if (paramInt1 < 0)
          paramInt1 = localRect.x + (localRect.width >> 1);
        if (paramInt2 < 0)
          paramInt2 = localRect.y + (localRect.height >> 1);
        this.activeMenu = new PopupMenu(localRegion, 0, paramInt1, paramInt2, this.touchBounds, 2, 0, 0, 0, -1, 32);
        setFocusedState(true);
      }
    }
  }

  public final int getFlagsLow()
  {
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
