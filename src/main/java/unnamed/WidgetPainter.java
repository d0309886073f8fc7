/*
 * Paints widget pieces onto a GraphicsWrapper: framed labels with animated text, images placed by
 * alignment bits, item cells, frames, lines, gradients and a dot indicator. Most painters first
 * call clipIfVisible, which sets the clip to the target rectangle intersected with the caller's
 * clip rectangle and returns false when nothing would show, so drawing is skipped. When
 * noClipRestore is false, the current clip is copied into a static Rect first and set back at the
 * end. Every scratch rectangle, the font metrics holder and the image holder are static fields
 * reused by every call, so calls must run one at a time.
 */
package unnamed;

public final class WidgetPainter {
	/**
	 * Fills the frame, draws the text inside the horizontal padding, then draws the border. Text
	 * is vertically centred using the measured font height, and the underline sits one pixel below
	 * the centre plus half the font height.
	 */
	public static void drawLabel(GraphicsWrapper graphics, String text, int color, Object font, Rect bounds, boolean rounded, boolean drawBorder, int borderColor, boolean fill, int fillColor,
		 int padding, int timeFactor, int reserved, boolean multiline, boolean noClipRestore, int inset, boolean underline, int underlineColor, Rect clip) {
		// The shared metrics holder measures with whatever font was set last, so it must be set
		// before any stringWidth or getHeight call below.
		WidgetPainter.font.setFont(font);

		if (!noClipRestore) {
			// The caller's clip is saved once here. It is used again below to widen the clip back
			// to the whole bounds before the border, and it is restored at the end.
			WidgetPainter.clipSave.set(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());

			if (!clipIfVisible(graphics, bounds, clipSave, clip)) {
				return;
			}
		}

		// With noClipRestore false, drawFrame saves and restores the clip it finds, which is the
		// bounds clip just set, so the text step starts from that clip.
		drawFrame(graphics, bounds, fill, fillColor, false, 0, noClipRestore, rounded, inset, clip);

		if (text != null) {
			graphics.setFont(font);
			graphics.setColor(color);

			if (!noClipRestore) {
				// The text area is bounds shrunk by padding on the left and right: x 10, width 100
				// and padding 4 give x 14 and width 92.
				textArea.set(bounds.x + padding, bounds.y, bounds.width - (padding << 1), bounds.height);

				if (!clipIfVisible(graphics, textArea, clipSave, clip)) {
					return;
				}
			} else {
				// Without a saved clip, the text area is intersected with clip alone.
				textArea.set(bounds.x + padding, bounds.y, bounds.width - (padding << 1), bounds.height);

				if (!clipIfVisible(graphics, textArea, clip)) {
					return;
				}
			}

			// Animation runs only when timeFactor is positive and the text is wider than the
			// padded width. Otherwise the text is drawn once, statically.
			if (timeFactor > 0 && WidgetPainter.font.stringWidth(text) > bounds.width - (padding << 1)) {
				if (multiline) {
					// Scrolls vertically through the wrapped lines, 60 ticks per line
					int lineCount = Integer.parseInt(wrapText(text, WidgetPainter.font, Integer.MAX_VALUE, bounds.width - (padding << 1), true).trim());
					int cycle = timeFactor % (60 * (lineCount + 1));
					// From here on, timeFactor holds the tick within the current line.
					timeFactor %= 60;

					// During the last half-height ticks of a line, the text slides up 2 pixels per
					// tick. With height 20, sliding starts after tick 50, and at tick 55 scrollY
					// is 10 above the centred position.
					if (timeFactor > 60 - (bounds.height / 2)) {
						int scrollY = bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1) - ((timeFactor - (60 - (bounds.height / 2))) << 1);
						graphics.drawString(wrapText(text, WidgetPainter.font, cycle / 60, (bounds.width - (padding << 1)), false), bounds.x + padding, scrollY);
						graphics.drawString(
							 wrapText(text, WidgetPainter.font, ((cycle / 60) + 1 <= lineCount) ? ((cycle / 60) + 1) : 0, (bounds.width - (padding << 1)), false), bounds.x + padding,
							 ((scrollY + bounds.height) < (bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1))) ?
								  bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1) : scrollY + bounds.height
						);
					} else {
						// Outside the sliding window, the current line stays still and centred.
						graphics.drawString(
							 wrapText(text, WidgetPainter.font, cycle / 60, bounds.width - (padding << 1), false), bounds.x + padding,
							 bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1)
						);
					}
				} else if (timeFactor < 10) {
					// For the first 10 ticks the marquee pauses with the text at its start
					// position.
					graphics.drawString(text, bounds.x + padding, bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1));

					if (underline) {
						graphics.setColor(underlineColor);
						graphics.drawLine(
							 bounds.x + padding, bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1,
							 bounds.x + padding + WidgetPainter.font.stringWidth(text),
							 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
						);
					}
				} else {
					// Horizontal marquee: the text and a trailing copy scroll to the left
					int shift = (timeFactor - 10) << 1;
					// One scroll period is the text width plus half the padded width, which leaves
					// that half width as a gap before the copy. Text 100 and padded width 80 give
					// a period of 140; tick 60 gives shift 100 and offset 100.
					int offset = shift % (WidgetPainter.font.stringWidth(text) + ((bounds.width - (padding << 1)) >> 1));
					// The copy starts one period to the right of the first text. In the example it
					// sits at padding + 40.
					int secondX = bounds.x + padding - offset + WidgetPainter.font.stringWidth(text) + ((bounds.width - (padding << 1)) >> 1);

					// The first text is skipped once it has moved fully out to the left.
					if (offset <= WidgetPainter.font.stringWidth(text)) {
						graphics.drawString(
							 text, bounds.x + padding - offset,
							 bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1)
						);

						if (underline) {
							graphics.setColor(underlineColor);
							graphics.drawLine(
								 bounds.x + padding - offset,
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1,
								 bounds.x + padding - offset + WidgetPainter.font.stringWidth(text),
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
							);
						}
					}

					// The copy is drawn only once its left edge reaches the right padding edge.
					if (secondX <= bounds.x + bounds.width - padding) {
						graphics.drawString(text, secondX,
							 bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1)
						);

						if (underline) {
							graphics.setColor(underlineColor);
							graphics.drawLine(
								 secondX,
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1, secondX + WidgetPainter.font.stringWidth(text),
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
							);
						}
					}
				}
			} else {
				// Static case: the text fits, or timeFactor is zero or negative.
				graphics.drawString(text, bounds.x + padding, bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1));

				if (underline) {
					graphics.setColor(underlineColor);
					graphics.drawLine(
						 bounds.x + padding, bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1,
						 bounds.x + padding + WidgetPainter.font.stringWidth(text),
						 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
					);
				}
			}
		}

		if (!noClipRestore) {
			// Re-clipping the bounds against the caller's saved clip undoes the narrower text-area
			// clip, so the border on the outer edge can show.
			if (!clipIfVisible(graphics, bounds, clipSave, clip)) {
				return;
			}
		}

		// This second frame pass draws only the border, with no fill and inset 0, so the border
		// lies over the text.
		drawFrame(graphics, bounds, false, 0, drawBorder, borderColor, noClipRestore, rounded, 0, clip);

		if (!noClipRestore) {
			restoreClip(graphics, clipSave);
		}
	}

	/**
	 * Measures text against maxWidth by growing each line one character at a time. With countLines
	 * true, it returns the number of breaks as a decimal string, so text fitting on one line gives
	 * "0" and null text also gives "0". Otherwise it returns the line at lineIndex, or null for
	 * null text.
	 */
	public static String wrapText(String text, ValueHolder font, int lineIndex, int maxWidth, boolean countLines) {
		if (text == null) {
			return countLines ? "0" : null;
		}

		String result = text;
		int end = 0;
		int start = 0;
		int lines = 0;

		// The loop stops when the remainder fits, or once line lineIndex has been cut; for
		// example, lineIndex 0 stops after the first cut.
		while ((start < text.length()) && (font.stringWidth(text.substring(start)) > maxWidth) && (lines <= lineIndex)) {
			++end;

			if (font.stringWidth(text.substring(start, end)) > maxWidth) {
				// Step back over the character that overflowed, but keep at least one character. A
				// character wider than maxWidth then still forms a line and start advances.
				if (end > start + 1) {
					--end;
				}

				if (!countLines) {
					result = text.substring(start, end);
				}

				start = end;
				++lines;
			}
		}

		if (countLines) {
			result = new Integer(lines).toString();
		} else if ((lines <= lineIndex) && (lines > 0)) {
			result = text.substring(end);
		}

		return result;
	}

	/**
	 * Draws the image at the top-left of bounds (align 9 is left plus top), then each cell offset
	 * by its x and y. All non-string cell values are drawn as images before any string cell is
	 * drawn as wrapped text, so text lands on top.
	 */
	public static void drawItems(GraphicsWrapper graphics, Object image, TextItem[] cells, Rect bounds, int align, Rect clipRect) {
		if ((cells == null) && (image == null)) {
			return;
		}

		imageHolder.setValue(image);
		int originX = bounds.x;
		int originY = bounds.y;

		// The else branch is reached only with an image and no cells.
		if (image == null || cells != null) {
			if (image != null) {
				drawObject(graphics, image, bounds, 9, true, false, 0, clipRect);
			}

			if (cells != null) {
				for (int index = 0; index < cells.length; ++index) {
					// This test passes for a non-null cell whose value is non-null and not a
					// String.
					if ((cells[index] == null || !(cells[index].getValue() instanceof String)) && cells[index] != null
						 && cells[index].getValue() instanceof Object) {
						// clipSave serves as a scratch rect here: the cell origin with the full
						// bounds size. drawObject with noClipRestore true never touches it.
						clipSave.set(bounds.x + cells[index].getX(), bounds.y + cells[index].getY(), bounds.width, bounds.height);
						drawObject(graphics, cells[index].getValue(), clipSave, 9, true, false, 0, clipRect);
					}
				}

				for (int index = 0; index < cells.length; ++index) {
					if ((cells[index] != null) && ((cells[index].getValue() instanceof String))) {
						clipSave.set(originX + cells[index].getX(), originY + cells[index].getY(), bounds.width, bounds.height);
						// Each text cell measures with its own font, wrapped in a new holder.
						ValueHolder itemFont = new ValueHolder(cells[index].getFont());
						drawTextLines(graphics, clipSave, (String) cells[index].getValue(), cells[index].getColor(), itemFont, false, 0, true, clipRect);
					}
				}
			}
		} else {
			drawObject(graphics, image, bounds, 9, true, false, 0, clipRect);
		}
	}

	/**
	 * Wraps text by character width into lines drawn top-down from bounds.x and bounds.y, each one
	 * font height lower. The clip set here stays in place for the caller, and blank or null text
	 * draws nothing.
	 */
	private static void drawTextLines(GraphicsWrapper graphics, Rect bounds, String text, int color, Object font, boolean transform, int wrap, boolean fillBounds, Rect clipRect) {
		if ((text == null) || (text.trim().length() == 0)) {
			return;
		}

		WidgetPainter.font.setFont(font);

		if (!clipIfVisible(graphics, bounds, clipRect)) {
			return;
		}

		int lineX = bounds.x;
		int lineY = bounds.y;

		if (text != null) {
			graphics.setColor(color);
			graphics.setFont(font);
			int maxWidth = bounds.width;
			ValueHolder metrics = new ValueHolder(font);
			int totalHeight = 0;
			int start = 0;
			int length = text.length();

			// With maxWidth 20 and 6-pixel characters, the running widths 6, 12 and 18 fit and 24
			// stops the count, so each line holds 3 characters.
			while (start < length) {
				int lineWidth = 0;
				int count = 0;

				// Count how many characters fit into the line width
				for (int index = start; index < text.length() && (lineWidth += metrics.charWidth(text.charAt(index))) <= maxWidth; ++index) {
					++count;
				}

				// A single character wider than the line is still drawn on its own, so start
				// always advances and the loop ends.
				if (count == 0) {
					count = 1;
				}

				if ((start + count) >= length) {
					count = length - start;
				}

				graphics.drawString(text.substring(start, start + count), lineX, lineY);
				start += count;
				lineY += metrics.getHeight();
				totalHeight += metrics.getHeight();
			}
		}
	}

	/**
	 * Same as drawItems for a single cell, except that an image alone is centred in bounds on a
	 * frame rather than placed top-left.
	 */
	public static void drawItem(
		 GraphicsWrapper graphics, ValueHolder font, Object image, TextItem cell, Rect bounds, int wrap, boolean fill, int fillColor, Rect clipRect) {
		if ((cell == null) && (image == null)) {
			return;
		}

		imageHolder.setValue(image);
		int originX = bounds.x;
		int originY = bounds.y;

		if ((image == null) || (cell != null)) {
			if (image != null) {
				drawObject(graphics, image, bounds, 9, true, false, 0, clipRect);
			}

			if (cell != null && ((cell.getValue() instanceof String))) {
				clipSave.set(originX + cell.getX(), originY + cell.getY(), bounds.width, bounds.height);
				drawTextLines(graphics, clipSave, (String) cell.getValue(), cell.getColor(), font, false, 0, true, clipRect);
			}
		} else {
			// For an image alone, the frame is one pixel larger on each side of the centred image.
			// Bounds width 50 and image width 20 give a frame at origin+14 with width 22, and the
			// image at origin+15.
			clipSave.set(originX + ((bounds.width - imageHolder.getWidth()) >> 1) - 1, originY + ((bounds.height - imageHolder.getHeight()) >> 1) - 1, imageHolder.getWidth() + 2,
				 imageHolder.getHeight() + 2
			);
			drawFrame(graphics, clipSave, fill, fillColor, false, 0, true, false, 0, clipRect);
			clipSave.set(originX + ((bounds.width - imageHolder.getWidth()) >> 1), originY + ((bounds.height - imageHolder.getHeight()) >> 1), imageHolder.getWidth(), imageHolder.getHeight());
			drawObject(graphics, image, clipSave, 9, true, false, 0, clipRect);
		}
	}

	/**
	 * The fill is shrunk by inset on each side. The border uses width and height minus one so its
	 * right and bottom pixels stay inside bounds. Rounded shapes use an arc size of 8. With
	 * noClipRestore true, the narrowed clip stays set.
	 */
	public static void drawFrame(
		 GraphicsWrapper graphics, Rect bounds, boolean fill, int fillColor, boolean drawBorder, int borderColor, boolean noClipRestore, boolean rounded, int inset,
		 Rect clipRect) {
		if (!noClipRestore) {
			frameClip.set(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());

			if (!clipIfVisible(graphics, bounds, frameClip, clipRect)) {
				return;
			}
		} else if (!clipIfVisible(graphics, bounds, clipRect)) {
			return;
		}

		if (fill) {
			graphics.setColor(fillColor);

			if (rounded) {
				graphics.fillRoundRect(bounds.x + inset, bounds.y + inset, bounds.width - (inset << 1), bounds.height - (inset << 1), 8, 8);
			} else {
				graphics.fillRect(bounds.x + inset, bounds.y + inset, bounds.width - (inset << 1), bounds.height - (inset << 1));
			}
		}

		if (drawBorder) {
			graphics.setColor(borderColor);

			if (rounded) {
				graphics.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 8, 8);
			} else {
				graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
			}
		}

		if (!noClipRestore) {
			restoreClip(graphics, frameClip);
		}
	}

	public static void drawLine(GraphicsWrapper graphics, int x1, int y1, int x2, int y2, int color, boolean noClipRestore, Rect clipRect) {
		// Builds the segment's bounding box, one pixel larger than the coordinate difference, so
		// horizontal or vertical lines get a non-zero size and pass the strict intersects test.
		// For example, (5,3)-(2,3) gives x 2, y 3, width 4, height 1.
		rectClip.set(x1 > x2 ? x2 : x1, y1 > y2 ? y2 : y1, (x1 > x2 ? x1 - x2 : x2 - x1) + 1, (y1 > y2 ? y1 - y2 : y2 - y1) + 1);

		if (!noClipRestore) {
			lineClip.set(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());

			if (!clipIfVisible(graphics, rectClip, lineClip, clipRect)) {
				return;
			}
		} else if (!clipIfVisible(graphics, rectClip, clipRect)) {
			return;
		}

		graphics.setColor(color);
		graphics.drawLine(x1, y1, x2, y2);

		if (!noClipRestore) {
			restoreClip(graphics, lineClip);
		}
	}

	/**
	 * Sets the colour and fills the triangle directly, without touching the clip.
	 */
	public static void fillTriangle(GraphicsWrapper graphics, int color, int x1, int y1, int x2, int y2, int x3, int y3, boolean unusedFlag) {
		graphics.setColor(color);
		graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public static void drawObject(GraphicsWrapper graphics, Object image, Rect bounds, int align, boolean noClipRestore, boolean drawBorder, int borderColor, Rect clipRect) {
		if (image == null) {
			return;
		}

		imageHolder.setValue(image);
		int imageX = 0;
		int imageY = 0;

		if (!noClipRestore) {
			imageClip.set(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());

			if (!clipIfVisible(graphics, bounds, imageClip, clipRect)) {
				return;
			}
		} else if (!clipIfVisible(graphics, bounds, clipRect)) {
			return;
		}

		// Horizontal bits are 1 left, 2 right and 4 centre, checked in that order. With none set,
		// imageX stays 0, an absolute position rather than bounds.x. Vertical bits 8, 16 and 32
		// work the same way.
		if ((align & 1) != 0) {
			imageX = bounds.x;
		} else if ((align & 2) != 0) {
			imageX = (bounds.x + bounds.width) - imageHolder.getWidth();
		} else if ((align & 4) != 0) {
			imageX = (bounds.x + (bounds.width >> 1)) - (imageHolder.getWidth() >> 1);
		}

		if ((align & 8) != 0) {
			imageY = bounds.y;
		} else if ((align & 16) != 0) {
			imageY = (bounds.y + bounds.height) - imageHolder.getHeight();
		} else if ((align & 32) != 0) {
			imageY = (bounds.y + (bounds.height >> 1)) - (imageHolder.getHeight() >> 1);
		}

		graphics.drawImage(image, imageX, imageY);

		if (drawBorder) {
			graphics.setColor(borderColor);
			// The border outlines the image's own size, not the bounds.
			graphics.drawRect(imageX, imageY, imageHolder.getWidth() - 1, imageHolder.getHeight() - 1);
		}

		if (!noClipRestore) {
			restoreClip(graphics, imageClip);
		}
	}

	/**
	 * Intersects bounds with the saved clip into overlap, then sets the clip to overlap
	 * intersected with clipRect. It returns false, leaving the clip as it was, when either step is
	 * empty.
	 */
	private static boolean clipIfVisible(GraphicsWrapper graphics, Rect bounds, Rect savedClip, Rect clipRect) {
		if (!intersects(bounds, savedClip)) {
			return false;
		} else {
			// Each axis starts at the larger origin and takes the smaller remaining extent. For
			// example, bounds x 0 width 100 with clip x 20 width 50 give x 20 width 50.
			overlap.set(
				 savedClip.x > bounds.x ? savedClip.x : bounds.x, savedClip.y > bounds.y ? savedClip.y : bounds.y, (savedClip.x > bounds.x) ?
					  ((bounds.x + bounds.width) - savedClip.x <= savedClip.width ? (bounds.x + bounds.width) - savedClip.x : savedClip.width)
					  : ((savedClip.x + savedClip.width) - bounds.x <= bounds.width ? (savedClip.x + savedClip.width) - bounds.x : bounds.width),
				 (savedClip.y > bounds.y) ? ((bounds.y + bounds.height) - savedClip.y <= savedClip.height ? (bounds.y + bounds.height) - savedClip.y :
					  savedClip.height)
					  :
					  ((savedClip.y + savedClip.height) - bounds.y <= bounds.height ? (savedClip.y + savedClip.height) - bounds.y : bounds.height)
			);

			if (!intersects(overlap, clipRect)) {
				return false;
			} else {
				clipToIntersection(graphics, overlap, clipRect);
				return true;
			}
		}
	}

	private static boolean clipIfVisible(GraphicsWrapper graphics, Rect bounds, Rect clipRect) {
		if (!intersects(bounds, clipRect)) {
			return false;
		} else {
			clipToIntersection(graphics, bounds, clipRect);
			return true;
		}
	}

	// Sets the clip to the intersection of both rectangles
	private static void clipToIntersection(GraphicsWrapper graphics, Rect bounds, Rect clipRect) {
		graphics.setClip(
			 clipRect.x > bounds.x ? clipRect.x : bounds.x, clipRect.y > bounds.y ? clipRect.y : bounds.y, clipRect.x > bounds.x ?
			 (((bounds.x + bounds.width) - clipRect.x <= clipRect.width) ? (bounds.x + bounds.width) - clipRect.x : clipRect.width) :
			 (((clipRect.x + clipRect.width) - bounds.x <= bounds.width) ? (clipRect.x + clipRect.width) - bounds.x : bounds.width),
			 clipRect.y > bounds.y ? (((bounds.y + bounds.height) - clipRect.y <= clipRect.height) ? (bounds.y + bounds.height) - clipRect.y :
			 clipRect.height) : (((clipRect.y + clipRect.height) - bounds.y <= bounds.height) ? (clipRect.y + clipRect.height) - bounds.y :
			 bounds.height)
		);
	}

	private static void restoreClip(GraphicsWrapper graphics, Rect bounds) {
		graphics.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * The comparisons are strict, so rectangles that only touch, or that have zero width or
	 * height, do not intersect.
	 */
	private static boolean intersects(Rect bounds, Rect clipRect) {
		return ((clipRect.x < (bounds.x + bounds.width)) && (bounds.x < (clipRect.x + clipRect.width)) && (bounds.y < (clipRect.y + clipRect.height)) &&
			 (clipRect.y < (bounds.y + bounds.height)));
	}

	/**
	 * True when bounds lies wholly inside clipRect; shared edges count as inside.
	 */
	public static boolean contains(Rect bounds, Rect clipRect) {
		return (bounds.x >= clipRect.x) && ((bounds.x + bounds.width) <= (clipRect.x + clipRect.width)) && (bounds.y >= clipRect.y) && ((bounds.y + bounds.height) <=
			 (clipRect.y + clipRect.height));
	}

	/**
	 * Checks only the y extent, ignoring x.
	 */
	public static boolean containsVertically(Rect bounds, Rect clipRect) {
		return (bounds.y >= clipRect.y) && ((bounds.y + bounds.height) <= (clipRect.y + clipRect.height));
	}

	public static boolean overlapsVertically(Rect bounds, Rect clipRect) {
		return (bounds.y < (clipRect.y + clipRect.height)) && (clipRect.y < (bounds.y + bounds.height));
	}

	/**
	 * Uses the same alignment bits as drawObject, and leaves the narrowed clip set. The underline
	 * spans the whole bounds width at the centre-based y, whatever the vertical alignment.
	 */
	public static void drawAlignedText(GraphicsWrapper graphics, Rect bounds, String text, int foreground, Object font, int align, boolean underline, int underlineColor, boolean drawBackground, int backgroundColor, boolean drawFrame, Rect clipRect) {
		if ((text == null) || (text.trim().length() == 0)) {
			return;
		}

		int textX = 0;
		int textY = 0;
		WidgetPainter.font.setFont(font);

		if (!clipIfVisible(graphics, bounds, clipRect)) {
			return;
		}

		if ((align & 1) != 0) {
			textX = bounds.x;
		} else if ((align & 2) != 0) {
			textX = (bounds.x + bounds.width) - WidgetPainter.font.stringWidth(text);
		} else if ((align & 4) != 0) {
			textX = bounds.x + (bounds.width >> 1) - (WidgetPainter.font.stringWidth(text) >> 1);
		}

		if ((align & 8) != 0) {
			textY = bounds.y;
		} else if ((align & 16) != 0) {
			textY = (bounds.y + bounds.height) - WidgetPainter.font.getHeight();
		} else if ((align & 32) != 0) {
			textY = bounds.y + (bounds.height >> 1) - (WidgetPainter.font.getHeight() >> 1);
		}

		if (drawBackground) {
			graphics.setColor(backgroundColor);
			// The background band starts one pixel above the text, is the font height plus 3 tall,
			// and spans the whole bounds width.
			graphics.fillRect(bounds.x, textY - 1, bounds.width, WidgetPainter.font.getHeight() + 3);
		}

		if (text != null) {
			graphics.setColor(foreground);
			graphics.setFont(font);
			graphics.drawString(text, textX, textY);
		}

		if (underline) {
			graphics.setColor(underlineColor);
			graphics.drawLine(
				 bounds.x, bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1, bounds.x + bounds.width,
				 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
			);
		}
	}

	/**
	 * Red is taken from the bits above the low 16; green and blue from the next two bytes. Each
	 * step outlines a rectangle starting step pixels further in, giving each column (vertical
	 * true) or row the interpolated colour. For example, width 4 and red 0 to 100 give 0, 25, 50,
	 * 75. A zero size runs no step and divides nothing.
	 */
	private static void fillGradient(GraphicsWrapper graphics, int startColor, int endColor, Rect bounds, boolean vertical) {
		int startRed = startColor >>> 16;
		int startGreen = startColor >>> 8 & 255;
		int startBlue = startColor & 255;
		int endRed = endColor >>> 16;
		int endGreen = endColor >>> 8 & 255;
		int endBlue = endColor & 255;

		if (vertical) {
			for (int step = 0; step < bounds.width; ++step) {
				graphics.setRgbColor(
					 startRed + (step * (endRed - startRed) / bounds.width),
					 startGreen + (step * (endGreen - startGreen) / bounds.width),
					 startBlue + (step * (endBlue - startBlue) / bounds.width)
				);
				graphics.drawRect(bounds.x + step, bounds.y, bounds.width - step, bounds.height);
			}
		} else {
			for (int step = 0; step < bounds.height; ++step) {
				graphics.setRgbColor(
					 startRed + (step * (endRed - startRed) / bounds.height),
					 startGreen + (step * (endGreen - startGreen) / bounds.height),
					 startBlue + (step * (endBlue - startBlue) / bounds.height)
				);
				graphics.drawRect(bounds.x, bounds.y + step, bounds.width, bounds.height - step);
			}
		}
	}

	public static void drawGradient(
		 GraphicsWrapper graphics, int startColor, int endColor, Rect bounds, boolean vertical, boolean mirrored, boolean drawBorder, int borderColor, boolean noClipRestore, Rect clipRect) {
		if (!noClipRestore) {
			clipSave.set(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());

			if (!clipIfVisible(graphics, bounds, clipSave, clipRect)) {
				return;
			}
		} else if (!clipIfVisible(graphics, bounds, clipRect)) {
			return;
		}

		if (mirrored) {
			// Two halves with the gradient running in opposite directions
			textArea.set(bounds.x, bounds.y, vertical ? (bounds.width >> 1) : bounds.width, vertical ? bounds.height : (bounds.height >> 1));
			// textArea is reused as scratch space for each half in turn.
			fillGradient(graphics, startColor, endColor, textArea, vertical);
			textArea.set(
				 bounds.x + (vertical ? (bounds.width >> 1) : 0), bounds.y + (vertical ? 0 : (bounds.height >> 1)), vertical ? (bounds.width >> 1) : bounds.width,
				 vertical ? bounds.height : (bounds.height >> 1)
			);
			// The second half runs from endColor back to startColor, so the two halves meet in the
			// end colour at the middle.
			fillGradient(graphics, endColor, startColor, textArea, vertical);
		} else {
			fillGradient(graphics, startColor, endColor, bounds, vertical);
		}

		if (drawBorder) {
			graphics.setColor(borderColor);
			graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
		}

		if (!noClipRestore) {
			restoreClip(graphics, clipSave);
		}
	}

	/**
	 * Draws nothing before tick 5. After that, one more dot appears per tick, up to 10 dots, since
	 * dotOffsets holds 10 pairs. Each dot is a small square at its pair's offsets times 6 from the
	 * centre, drawn inside a 20 by 20 clip that is left set.
	 */
	public static void drawDots(GraphicsWrapper graphics, int ticks, int centerX, int centerY) {
		if (ticks < 5) {
			return;
		}

		ticks -= 5;
		graphics.setClip(centerX - 10, centerY - 10, 20, 20);

		for (int dot = 0; dot < ticks; ++dot) {
			if ((dot << 1) < dotOffsets.length) {
				graphics.setColor(10545359);
				graphics.fillRect(centerX + (dotOffsets[dot << 1] * 6) - 2, centerY + (dotOffsets[(dot << 1) + 1] * 6) - 2, 4, 4);
				graphics.setColor(3584134);
				graphics.drawRect(centerX + (dotOffsets[dot << 1] * 6) - 2, centerY + (dotOffsets[(dot << 1) + 1] * 6) - 2, 4, 4);
			}
		}
	}

	/**
	 * The saved clips are kept apart on purpose. clipSave holds the caller clip in drawLabel and
	 * drawGradient, and cell bounds in drawItems and drawItem. frameClip, lineClip and imageClip
	 * serve drawFrame, drawLine and drawObject, so a nested drawFrame does not overwrite
	 * drawLabel's saved clip.
	 */
	private static Rect clipSave;
	private static Rect textArea;
	/**
	 * Metrics holder, pointed at the current font before each measurement.
	 */
	private static ValueHolder font;
	/**
	 * Gives the width and height of the image set last; drawItem and drawObject set it before
	 * reading sizes.
	 */
	private static ImageWrapper imageHolder;
	private static Rect frameClip;
	private static Rect rectClip;
	private static Rect lineClip;
	private static Rect imageClip;
	/**
	 * Holds the intermediate result of the three-way clipIfVisible.
	 */
	private static Rect overlap;
	private static int[] dotOffsets;

	static {
		clipSave = new Rect();
		textArea = new Rect();
		font = new ValueHolder(null);
		imageHolder = new ImageWrapper(null);
		frameClip = new Rect();
		rectClip = new Rect();
		lineClip = new Rect();
		imageClip = new Rect();
		overlap = new Rect();

		// x/y offset pairs of the dots around the center
		int[] dots = new int[20];
		dots[2] = -1;
		dots[4] = -1;
		dots[5] = -1;
		dots[7] = -1;
		dots[8] = +1;
		dots[9] = -1;
		dots[10] = +1;
		dots[12] = +1;
		dots[13] = +1;
		dots[15] = +1;
		dots[16] = -1;
		dots[17] = +1;
		dots[18] = -1;
		dotOffsets = dots;
	}
}
