package unnamed;

public final class TextItem2 extends BaseWidget
{
  private Object content = null;
  private boolean hovered = false;
  private boolean blinking = false;
  private int blinkCounter = 0;
  private int blinkDuration = 6;
  private int iconOffset = 0;
  private int textOffset = 0;
  private int padding = 0;
  private int renderMode = 0;
  private int lastX = 0;
  private int lastY = 0;
  private TextItem[] items;
  private Rect hitArea = new Rect();

  // The argument is ignored; the mode is always set to 2
  public final void setRenderMode(int mode)
  {
    this.renderMode = 2;
  }

  public TextItem2(ScreenBase screen, String rowText, Object image, TextItem[] cells, String paramString2, String paramString3, Object font)
  {
    this.owner = screen;
    this.text = rowText;
    this.content = image;
    this.items = cells;
    this.label = null;
    if (font != null)
      this.textFont = font;
    this.fontMetrics = new ValueHolder(this.textFont);
    this.depth = 2;
    measure();
    applyStyle(2, this.label != null);
    setVisibleFlag(true);
  }

  private void measure()
  {
    int rowHeight = 0;
    int rowWidth = 0;
    int imageHeight = 0;
    ImageWrapper imageSize = new ImageWrapper(this.content);
    if (this.content != null)
    {
      rowWidth = imageSize.getWidth() + 2;
      imageHeight = imageSize.getHeight() + 2;
      rowHeight = imageHeight < GameController.lineHeight ? GameController.lineHeight : imageHeight;
    }
    else if (this.content != null)
    {
      rowWidth = imageSize.getWidth() + 2;
      imageHeight = imageSize.getHeight() + 2;
      rowHeight = imageHeight < GameController.lineHeight ? GameController.lineHeight : imageHeight;
    }
    this.bounds.set(-10000, -10000, rowWidth, rowHeight);
  }

  public final boolean tryScroll(boolean paramBoolean)
  {
    return canSelect();
  }

  public final boolean isPressable()
  {
    if (this.bounds.x + this.bounds.width >= this.parentPanel.bounds.x + this.parentPanel.bounds.width - parentScrollbarWidth())
      return true;
    if ((this.items == null) && (this.content != null) && (this.bounds.height > GameController.lineHeight))
      return true;
    return false;
  }

  public final void update()
  {
    measure();
    if (this.offsetY > this.bounds.height)
    {
      Rect localRect = this.bounds;
      localRect.y += this.offsetY - this.bounds.height;
    }
  }

  public final void paint(GraphicsWrapper g, int scrollY, int scrollX)
  {
    TextItem2 localTextItem2 = this;
    if (localTextItem2.blinking)
      if (localTextItem2.blinkCounter < localTextItem2.blinkDuration)
        localTextItem2.blinkCounter += 1;
      else
      {
        localTextItem2.blinkCounter = 0;
        localTextItem2.blinking = false;
      }
    localTextItem2.scrollOffset = scrollY;
    localTextItem2.horizontalScroll = scrollX;
    localTextItem2.bounds.y -= scrollY;
    localTextItem2.bounds.x -= scrollX;
    if (localTextItem2.renderMode == 2)
    {
      localTextItem2.hitArea.set(localTextItem2.bounds.x, localTextItem2.bounds.y, localTextItem2.bounds.width, localTextItem2.bounds.height);
      WidgetPainter.drawItems(g, localTextItem2.content, localTextItem2.items, localTextItem2.hitArea, 9, localTextItem2.touchBounds);
    }
    else if (localTextItem2.renderMode == 1)
    {
      localTextItem2.hitArea.set(localTextItem2.bounds.x, localTextItem2.bounds.y, localTextItem2.bounds.width, localTextItem2.bounds.height);
      WidgetPainter.drawItem(g, localTextItem2.fontMetrics, localTextItem2.content, localTextItem2.items[0], localTextItem2.hitArea, 9, localTextItem2.selected, Palette.colors[2][3], localTextItem2.touchBounds);
    }
    else
    {
      localTextItem2.hitArea.set(localTextItem2.bounds.x, localTextItem2.bounds.y + 1, localTextItem2.bounds.width, localTextItem2.bounds.height - 2);
    }
    localTextItem2.bounds.y += scrollY;
    localTextItem2.bounds.x += scrollX;
  }

  public final void layout()
  {
    if (Container.busy)
      return;
    if ((!GameController.overlayActive) && (GameController.ready) && (KeyInput.isTouchHeld(1048576, 0)) && (KeyInput.pressedIn(this.touchBounds)))
    {
      this.bounds.y -= this.scrollOffset;
      Rect rowRect = new Rect(this.bounds);
      if (KeyInput.pressedIn(rowRect))
      {
        if ((!this.selected) && (this.parentPanel != null))
        {
          this.parentPanel.release();
          this.parentPanel.attach(this);
          this.selected = true;
          this.blinking = false;
        }
        GameController.ready = false;
      }
      else
      {
        this.selected = false;
      }
      if (KeyInput.tapReleasedIn(rowRect))
      {
        this.blinking = true;
        ActionDispatcher.setPendingWidget(this);
        KeyInput.reset();
      }
      this.bounds.y += this.scrollOffset;
    }
    if ((this.selected) && (!GameController.overlayActive) && (!this.blinking))
    {
      if ((KeyInput.isKeyJustPressed(16)) || (KeyInput.isKeyJustPressed(512)))
      {
        this.blinking = true;
        ActionDispatcher.setPendingWidget(this);
      }
      return;
    }
  }

  public final boolean isFocusable()
  {
    return false;
  }
}
