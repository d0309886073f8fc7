/*
 * Non-focusable row widget that draws an image together with an array of positioned TextItem
 * cells, as in the title and score rows of the commentary page. Its size comes from the image, at
 * least one line high, and is recomputed on every update. paint shifts bounds by the scroll
 * offsets only while drawing and records those offsets, which layout then uses to test touches. A
 * tap released on the row, or one of two keys while it is selected, posts the row to
 * ActionDispatcher and starts a blink that paint counts down.
 */
package unnamed;

public final class TextItem2 extends BaseWidget
{
  private Object content = null;
  private boolean hovered = false;
  private boolean blinking = false;
  private int blinkCounter = 0;
  /**
   * Number of paint calls counted before a blink ends.
   */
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
    // Example: a 40×20 image gives width 42 and height max(22, lineHeight); without an image,
    // width and height stay 0.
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
    // x and y are set to -10000 here, so each measure, and therefore each update, discards any
    // earlier position.
    this.bounds.set(-10000, -10000, rowWidth, rowHeight);
  }

  public final boolean tryScroll(boolean paramBoolean)
  {
    return canSelect();
  }

  public final boolean isPressable()
  {
    // Pressable when the row reaches the parent's right edge minus the scrollbar width, or when it
    // is image-only and taller than one line. parentPanel is read without a null check, so this
    // must only be called on an attached row.
    if (this.bounds.x + this.bounds.width >= this.parentPanel.bounds.x + this.parentPanel.bounds.width - parentScrollbarWidth())
      return true;
    if ((this.items == null) && (this.content != null) && (this.bounds.height > GameController.lineHeight))
      return true;
    return false;
  }

  public final void update()
  {
    measure();
    // When offsetY exceeds the measured height, the row is moved down by the difference; for
    // example, offsetY 30 with height 22 adds 8 to bounds.y.
    if (this.offsetY > this.bounds.height)
    {
      this.bounds.y += this.offsetY - this.bounds.height;
    }
  }

  public final void paint(GraphicsWrapper g, int scrollY, int scrollX)
  {
    // With blinkDuration 6, six paints count the counter up from 0 and the seventh resets it and
    // ends the blink.
    if (this.blinking)
      if (this.blinkCounter < this.blinkDuration)
        this.blinkCounter += 1;
      else
      {
        this.blinkCounter = 0;
        this.blinking = false;
      }
    this.scrollOffset = scrollY;
    this.horizontalScroll = scrollX;
    // bounds is moved into screen space only for drawing and restored at the end, so it stays in
    // content coordinates between calls.
    this.bounds.y -= scrollY;
    this.bounds.x -= scrollX;
    if (this.renderMode == 2)
    {
      this.hitArea.set(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
      WidgetPainter.drawItems(g, this.content, this.items, this.hitArea, 9, this.touchBounds);
    }
    else if (this.renderMode == 1)
    {
      this.hitArea.set(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
      WidgetPainter.drawItem(g, this.fontMetrics, this.content, this.items[0], this.hitArea, 9, this.selected, Palette.colors[2][3], this.touchBounds);
    }
    else
    {
      // Any other mode sets only a hit area, inset by one pixel at top and bottom, and draws
      // nothing.
      this.hitArea.set(this.bounds.x, this.bounds.y + 1, this.bounds.width, this.bounds.height - 2);
    }
    this.bounds.y += scrollY;
    this.bounds.x += scrollX;
  }

  public final void layout()
  {
    // While a popup menu is running, touch and key handling is skipped.
    if (Container.busy)
      return;
    if ((!GameController.overlayActive) && (GameController.ready) && (KeyInput.isTouchHeld(1048576, 0)) && (KeyInput.pressedIn(this.touchBounds)))
    {
      // Touches are in screen space, so bounds is shifted by the scrollOffset recorded in paint
      // and shifted back afterwards.
      this.bounds.y -= this.scrollOffset;
      Rect rowRect = new Rect(this.bounds);
      if (KeyInput.pressedIn(rowRect))
      {
        if ((!this.selected) && (this.parentPanel != null))
        {
          // Before this row is selected, the parent's release and attach are called with it, and
          // any blink in progress stops.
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
      // A tap released inside the row posts it as the pending widget, starts the blink and then
      // resets KeyInput.
      if (KeyInput.tapReleasedIn(rowRect))
      {
        this.blinking = true;
        ActionDispatcher.setPendingWidget(this);
        KeyInput.reset();
      }
      this.bounds.y += this.scrollOffset;
    }
    // Key activation needs the row selected, no overlay and no blink running, so the row cannot be
    // posted again until the blink from the previous activation ends in paint.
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
