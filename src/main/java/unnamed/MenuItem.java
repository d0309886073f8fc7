/*
 * Lays out and draws inline content made of an optional image cell and wrapped subtitle text, and
 * turns taps and keys on it into an action or a context menu. update takes the usable horizontal
 * area from the parent panel and calls rebuildItems, which splits the content into ViewItem pieces
 * and adds up the height. paint and the hit tests then work on those pieces. Piece bounds stay in
 * content coordinates and are shifted by the scroll offset only while drawing or hit-testing.
 * paddingLeft and paddingTop record where the next content continues.
 */
package unnamed;

import java.util.Vector;

public final class MenuItem extends BaseWidget {
   /**
    * One ViewItem per piece: the image cell first when present, then one per wrapped text line.
    */
   private Vector items = new Vector();
   private int scrollPage;
   private int frameCounter;
   /**
    * Text flows between areaX + 2 and areaX + areaWidth - 2; wrapped lines restart at areaX + 2.
    */
   private int areaX = 0;
   private int areaWidth = 0;
   /**
    * Set once the content spans more than one line; update then stops recomputing the width from
    * the text.
    */
   private boolean wrapped = false;
   private boolean extraFlag = false;
   private boolean spareFlag = false;
   private int highlightColor = 16776960;
   /**
    * Reused by every paint to frame payload pieces.
    */
   private Rect selectionRect = new Rect();

   public MenuItem(ScreenBase owner, String text, Object image, String subtitle, String link, String action, Object background) {
      this.owner = owner;
      this.text = text;
      this.data = image;
      this.subtitle = subtitle;
      this.label = link;
      this.caption = action;
      this.depth = 3;
      // fontMetrics is built after this choice so that measurements match the font used for
      // drawing.
      if (background != null) {
         this.textFont = background;
      }

      this.fontMetrics = new ValueHolder(this.textFont);
      this.applyStyle(this.depth, this.label != null);
      this.setVisibleFlag(this.label != null);
   }

   public final void setSize(int left, int width) {
      this.areaX = left;
      this.areaWidth = width;
   }

   public final void update() {
      // Height restarts from zero because the offset step and rebuildItems only add to it.
      this.bounds.height = 0;
      if (this.parentPanel != null) {
         this.setSize(this.parentPanel.bounds.x, this.parentPanel.bounds.width - this.parentScrollbarWidth());
      }

      // Vertical offset beyond one line moves the content down and grows the height by the excess;
      // with lineHeight 20 and offsetY 30, both grow by 10.
      if (this.offsetY > GameController.lineHeight) {
         this.bounds.y += this.offsetY - GameController.lineHeight;
         this.bounds.height += this.offsetY - GameController.lineHeight;
      }

      this.rebuildItems();
      if (!this.wrapped) {
         // Single-line width is the text width (10 with no subtitle) plus one line-height cell for
         // the image; text 60 wide with an image and lineHeight 20 gives 80.
         int contentWidth = (this.subtitle != null ? this.fontMetrics.stringWidth(this.subtitle) : 10) + (this.data != null ? GameController.lineHeight : 0);
         this.bounds.width = contentWidth;
      }

   }

   /**
    * True when any piece, moved by the current scroll offset, passes the vertical test against
    * touchBounds.
    */
   public final boolean tryScroll(boolean flag) {
      if (this.items != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            ViewItem item = (ViewItem)this.items.elementAt(i);
            Rect itemRect = new Rect(item.bounds.x, item.bounds.y - this.scrollOffset, item.bounds.width, item.bounds.height);
            if (WidgetPainter.containsVertically(itemRect, this.touchBounds)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public final void paint(GraphicsWrapper g, int scrollY, int scrollX) {
      // Stored so that layout and the hit tests can undo the scroll.
      this.scrollOffset = scrollY;
      this.horizontalScroll = scrollX;
      int normalColor = Palette.colors[5][0];
      int selectedColor = Palette.colors[5][3];
      int lineColor = Palette.colors[5][5];
      if (this.items != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            ViewItem item;
            (item = (ViewItem)this.items.elementAt(i)).bounds.y -= scrollY;
            item.bounds.x -= scrollX;
            if (item.payload == null) {
               WidgetPainter.drawAlignedText(g, item.bounds, item.label, this.selected ? 16777215 : this.highlightColor, this.textFont, 36, this.selected ? this.underlineSelected : this.underlineNormal, this.selected ? 16777215 : lineColor, this.selected ? this.fillSelected : this.fillNormal, this.selected ? selectedColor : normalColor, true, this.touchBounds);
            } else {
               // The frame is one font height plus 3 tall, centred on the piece. For y 100, height
               // 20 and font height 12, it starts at 103 and is 15 tall.
               this.selectionRect.set(item.bounds.x, item.bounds.y + (item.bounds.height >> 1) - (this.fontMetrics.getHeight() >> 1) - 1, item.bounds.width, this.fontMetrics.getHeight() + 3);
               WidgetPainter.drawFrame(g, this.selectionRect, this.selected ? this.fillSelected : this.fillNormal, this.selected ? selectedColor : normalColor, this.selected ? this.borderSelected : this.borderNormal, 16777215, true, this.rounded, 0, this.touchBounds);
               WidgetPainter.drawObject(g, item.payload, item.bounds, 36, true, false, 0, this.touchBounds);
               if (this.underlineNormal && !this.selected || this.underlineSelected && this.selected) {
                  int lineY;
                  // The underline goes just below the centred text, clamped to the piece's bottom
                  // edge. In the example above it lands at 117, within 120.
                  if ((lineY = item.bounds.y + (item.bounds.height >> 1) + (this.fontMetrics.getHeight() >> 1) + 1) > item.bounds.y + item.bounds.height) {
                     lineY = item.bounds.y + item.bounds.height;
                  }

                  WidgetPainter.drawLine(g, item.bounds.x, lineY, item.bounds.x + item.bounds.width, lineY, this.selected ? 16777215 : lineColor, true, this.touchBounds);
               }
            }

            item.bounds.y += scrollY;
            item.bounds.x += scrollX;
         }

         ++this.frameCounter;
         if (this.frameCounter >= 2) {
            ++this.scrollPage;
            this.frameCounter = 0;
         }
      }

      // Dots show while a press on a selected item is 0 to 15 ticks old. Past 15, layout opens the
      // menu and sets tapTicks to -1, which ends the dots.
      if (this.selected && KeyInput.pressedIn(this.bounds) && KeyInput.tapTicks >= 0 && KeyInput.tapTicks <= 15) {
         WidgetPainter.drawDots(g, KeyInput.tapTicks, KeyInput.touchStartX, KeyInput.touchStartY);
      }

      if (this.activeMenu != null) {
         GameController.setOverlay(this.activeMenu);
      }

   }

   private void rebuildItems() {
      int x = this.bounds.x;
      int y = this.bounds.y;
      if (this.items != null) {
         this.items.removeAllElements();
      }

      if (this.data != null) {
         // The image cell moves to the start of the next line when it would cross the right
         // margin, adding a line of height.
         if (x + GameController.lineHeight > this.areaX + this.areaWidth - 2) {
            x = this.areaX + 2;
            y += GameController.lineHeight;
            this.bounds.height += GameController.lineHeight;
            this.wrapped = true;
         }

         this.items.addElement(new ViewItem(this, this.data, null, x, y, GameController.lineHeight, GameController.lineHeight));
         x += GameController.lineHeight;
      }

      if (this.subtitle != null) {
         Vector lines;
         // wrapText gets the full usable width for later lines and only the space left after the
         // image for the first line.
         if ((lines = LocalizedText.wrapText(this.subtitle, this.fontMetrics, this.areaWidth - 4, this.areaX + this.areaWidth - 2 - x)).size() >= 2) {
            this.wrapped = true;
         }

         for(int i = 0; i < lines.size(); ++i) {
            String line = (String)lines.elementAt(i);
            this.items.addElement(new ViewItem(this, line, x, y, this.fontMetrics.stringWidth(line), GameController.lineHeight));
            // Only the last line leaves x advanced for the content that follows.
            if (i == lines.size() - 1) {
               x += this.fontMetrics.stringWidth(line);
            } else {
               y += GameController.lineHeight;
               x = this.areaX + 2;
            }

            this.bounds.height += GameController.lineHeight;
         }
      }

      // The next content starts at x on the current line; paddingTop is the top of the line below.
      this.paddingLeft = x;
      this.paddingTop = y + GameController.lineHeight;
   }

   public final Vector getItems() {
      return this.items;
   }

   public final void layout() {
      if (Container.busy) {
         return;
      }

      if (this.runMenu()) {
         return;
      }

      // bounds.y is lowered by the scroll offset for this block and raised again around openMenuAt
      // and handleAction. Every subtraction needs its matching addition, or the widget's position
      // drifts.
      if (this.visible && !GameController.overlayActive && GameController.ready && KeyInput.isTouchHeld(1048576, 0) && KeyInput.pressedIn(this.touchBounds)) {
         this.bounds.y -= this.scrollOffset;
         if (this.containsPoint(KeyInput.touchStartX, KeyInput.touchStartY)) {
            // The first touch moves the parent panel's selection onto this widget.
            if (!this.selected && this.parentPanel != null) {
               this.parentPanel.release();
               this.parentPanel.attach(this);
               this.selected = true;
            }

            // With ready cleared, this touch branch does not run again until ready is set back to
            // true.
            GameController.ready = false;
            // a long press opens the menu
            if (KeyInput.tapTicks > 15 && !this.isAutoAdd()) {
               this.bounds.y += this.scrollOffset;
               this.openMenuAt(KeyInput.touchStartX, KeyInput.touchStartY);
               this.bounds.y -= this.scrollOffset;
               KeyInput.tapTicks = -1;
            }
         }

         // The action fires only when both the press and the release land on this widget's pieces;
         // reset then clears the gesture.
         if (this.containsPoint(KeyInput.touchStartX, KeyInput.touchStartY) && this.containsPoint(KeyInput.releaseX, KeyInput.releaseY)) {
            this.bounds.y += this.scrollOffset;
            this.handleAction(KeyInput.releaseX, KeyInput.releaseY);
            this.bounds.y -= this.scrollOffset;
            KeyInput.reset();
         }

         this.bounds.y += this.scrollOffset;
      }

      if (this.selected && !GameController.overlayActive) {
         // Keys 16 and 512 act as a tap with no point, passed as -1, -1. Key 16384 opens the menu.
         if (KeyInput.isKeyJustPressed(16) || KeyInput.isKeyJustPressed(512)) {
            this.handleAction(-1, -1);
            return;
         }

         if (KeyInput.isKeyJustPressed(16384) && !this.isAutoAdd()) {
            this.openMenuAt(-1, -1);
         }
      }

   }

   private boolean isAutoAdd() {
      // Items whose text and label both equal "wep@autoAdd" never open a menu or dispatch an
      // action.
      return this.text != null && this.label != null && this.text.compareTo("wep@autoAdd") == 0 && this.label.compareTo("wep@autoAdd") == 0;
   }

   private void handleAction(int px, int py) {
      if (!this.isAutoAdd()) {
         String popup;
         // A caption whose popm parameter trims to "1" opens the popup menu instead of queueing
         // the widget with ActionDispatcher.
         if ((popup = ResponseHandler.getParamValue(this.caption, "popm")) != null && popup.trim().compareTo("1") == 0) {
            this.openMenuAt(px, py);
            return;
         }

         ActionDispatcher.setPendingWidget(this);
      }

   }

   private boolean containsPoint(int px, int py) {
      if (this.items != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            ViewItem item = (ViewItem)this.items.elementAt(i);
            // The point is tested as a zero-size rect against each scroll-adjusted piece.
            Rect point = new Rect(px, py, 0, 0);
            Rect itemRect = new Rect(item.bounds.x, item.bounds.y - this.scrollOffset, item.bounds.width, item.bounds.height);
            if (WidgetPainter.contains(point, itemRect)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public final boolean isWrapped() {
      return this.wrapped;
   }

   public final void setText(String subtitle) {
      // A null subtitle is ignored. Height is zeroed because rebuildItems adds to it; the width is
      // recomputed only by update.
      if (subtitle != null) {
         this.subtitle = subtitle;
         this.bounds.height = 0;
         this.rebuildItems();
      }

   }

   /**
    * Returns the extent of the first row (side 1) or the last row (side 2). -10000 in every field
    * means no result, which is also what any other side returns.
    */
   public final Rect getBounds(int side) {
      int x = -10000;
      int y = -10000;
      int width = -10000;
      int height = -10000;
      Rect result;
      int i;
      if (side == 1) {
         if (this.items != null) {
            for(i = 0; i < this.items.size(); ++i) {
               ViewItem item = (ViewItem)this.items.elementAt(i);
               // A leading piece with no payload and no label text is skipped.
               if (i != 0 || item.payload != null || item.label != null && item.label.length() != 0) {
                  if (x != -10000 && y != -10000) {
                     // Pieces sharing the seed's top or bottom join its row. An image at x 10,
                     // width 20 and text at x 30, width 50, both at y 40 with height 20, give (10,
                     // 40, 70, 20).
                     if (y == item.bounds.y || y + height == item.bounds.y + item.bounds.height) {
                        width += item.bounds.width;
                     }
                  } else {
                     x = item.bounds.x;
                     y = item.bounds.y;
                     width = item.bounds.width;
                     height = item.bounds.height;
                  }
               }
            }
         }

         result = new Rect(x, y, width, height);
      } else if (side == 2) {
         // Walks backwards and moves x left as same-row pieces join; the example above also yields
         // x 10, width 70.
         for(i = this.items.size() - 1; i >= 0; --i) {
            ViewItem item = (ViewItem)this.items.elementAt(i);
            if (x != -10000 && y != -10000) {
               if (y == item.bounds.y || y + height == item.bounds.y + item.bounds.height) {
                  x = item.bounds.x;
                  width += item.bounds.width;
               }
            } else {
               x = item.bounds.x;
               y = item.bounds.y;
               width = item.bounds.width;
               height = item.bounds.height;
            }
         }

         result = new Rect(x, y, width, height);
      } else {
         result = new Rect(x, y, width, height);
      }

      return result;
   }

   public final boolean isFocusable() {
      return false;
   }

   public final boolean isPressable() {
      return false;
   }
}
