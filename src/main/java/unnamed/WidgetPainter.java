package unnamed;

public final class WidgetPainter {
	public static void drawLabel(GraphicsWrapper graphics, String text, int color, Object font, Rect bounds, boolean drawFrame, boolean borderOnly, int frameColor, boolean drawBackground, int backgroundColor,
		 int wrapType, int timeFactor, int reserved, boolean multiline, boolean alignedFrame, int backgroundInset, boolean underline, int underlineColor, Rect clip) {
		WidgetPainter.font.setFont(font);

		if (!alignedFrame) {
			WidgetPainter.clipSave.set(graphics.getWidth(), graphics.getHeight(), graphics.getBaseline(), graphics.getDepth());

			if (!drawClipped(graphics, bounds, clipSave, clip)) {
				return;
			}
		}

		drawFrame(graphics, bounds, drawBackground, backgroundColor, false, 0, alignedFrame, drawFrame, backgroundInset, clip);

		if (text != null) {
			graphics.setObject(font);
			graphics.setState(color);

			if (!alignedFrame) {
				textArea.set(bounds.x + wrapType, bounds.y, bounds.width - (wrapType << 1), bounds.height);

				if (!drawClipped(graphics, textArea, clipSave, clip)) {
					return;
				}
			} else {
				textArea.set(bounds.x + wrapType, bounds.y, bounds.width - (wrapType << 1), bounds.height);

				if (!drawIfVisible(graphics, textArea, clip)) {
					return;
				}
			}

			if (timeFactor > 0 && WidgetPainter.font.stringWidth(text) > bounds.width - (wrapType << 1)) {
				if (multiline) {
					// Scrolls vertically through the wrapped lines, 60 ticks per line
					int lineCount = Integer.parseInt(wrapText(text, WidgetPainter.font, 2147483647, bounds.width - (wrapType << 1), true).trim());
					int cycle = timeFactor % (60 * (lineCount + 1));
					timeFactor %= 60;

					if (timeFactor > 60 - (bounds.height / 2)) {
						int scrollY = bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1) - ((timeFactor - (60 - (bounds.height / 2))) << 1);
						graphics.drawString(wrapText(text, WidgetPainter.font, cycle / 60, (bounds.width - (wrapType << 1)), false), bounds.x + wrapType, scrollY);
						graphics.drawString(
							 wrapText(text, WidgetPainter.font, ((cycle / 60) + 1 <= lineCount) ? ((cycle / 60) + 1) : 0, (bounds.width - (wrapType << 1)), false), bounds.x + wrapType,
							 ((scrollY + bounds.height) < (bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1))) ?
								  bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1) : scrollY + bounds.height
						);
					} else {
						graphics.drawString(
							 wrapText(text, WidgetPainter.font, cycle / 60, bounds.width - (wrapType << 1), false), bounds.x + wrapType,
							 bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1)
						);
					}
				} else if (timeFactor < 10) {
					graphics.drawString(text, bounds.x + wrapType, bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1));

					if (underline) {
						graphics.setState(underlineColor);
						graphics.drawLine(
							 bounds.x + wrapType, bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1,
							 bounds.x + wrapType + WidgetPainter.font.stringWidth(text),
							 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
						);
					}
				} else {
					// Horizontal marquee: the text and a trailing copy scroll to the left
					int shift = (timeFactor - 10) << 1;
					int offset = shift % (WidgetPainter.font.stringWidth(text) + ((bounds.width - (wrapType << 1)) >> 1));
					int secondX = bounds.x + wrapType - offset + WidgetPainter.font.stringWidth(text) + ((bounds.width - (wrapType << 1)) >> 1);

					if (offset <= WidgetPainter.font.stringWidth(text)) {
						graphics.drawString(
							 text, bounds.x + wrapType - offset,
							 bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1)
						);

						if (underline) {
							graphics.setState(underlineColor);
							graphics.drawLine(
								 bounds.x + wrapType - offset,
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1,
								 bounds.x + wrapType - offset + WidgetPainter.font.stringWidth(text),
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
							);
						}
					}

					if (secondX <= bounds.x + bounds.width - wrapType) {
						graphics.drawString(text, secondX,
							 bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1)
						);

						if (underline) {
							graphics.setState(underlineColor);
							graphics.drawLine(
								 secondX,
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1, secondX + WidgetPainter.font.stringWidth(text),
								 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
							);
						}
					}
				}
			} else {
				graphics.drawString(text, bounds.x + wrapType, bounds.y + ((bounds.height - WidgetPainter.font.getHeight()) >> 1));

				if (underline) {
					graphics.setState(underlineColor);
					graphics.drawLine(
						 bounds.x + wrapType, bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1,
						 bounds.x + wrapType + WidgetPainter.font.stringWidth(text),
						 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
					);
				}
			}
		}

		if (!alignedFrame) {
			if (!drawClipped(graphics, bounds, clipSave, clip)) {
				return;
			}
		}

		drawFrame(graphics, bounds, false, 0, borderOnly, frameColor, alignedFrame, drawFrame, 0, clip);

		if (!alignedFrame) {
			fillBounds(graphics, clipSave);
		}
	}

	public static String wrapText(String text, ValueHolder font, int startIndex, int wrapType, boolean timeFactor) {
		if (text == null) {
			return timeFactor ? "0" : null;
		}

		String result = text;
		int end = 0;
		int start = 0;
		int lines = 0;

		while ((start < text.length()) && (font.stringWidth(text.substring(start)) > wrapType) && (lines <= startIndex)) {
			++end;

			if (font.stringWidth(text.substring(start, end)) > wrapType) {
				if (end > start + 1) {
					--end;
				}

				if (!timeFactor) {
					result = text.substring(start, end);
				}

				start = end;
				++lines;
			}
		}

		if (timeFactor) {
			result = new Integer(lines).toString();
		} else if ((lines <= startIndex) && (lines > 0)) {
			result = text.substring(end);
		}

		return result;
	}

	public static void drawItems(GraphicsWrapper graphics, Object items, TextItem[] font, Rect graphicsTarget, int bounds, Rect alpha) {
		if ((font == null) && (items == null)) {
			return;
		}

		imageHolder.setValue(items);
		int originX = graphicsTarget.x;
		int originY = graphicsTarget.y;

		if (items == null || font != null) {
			if (items != null) {
				drawObject(graphics, items, graphicsTarget, 9, true, false, 0, alpha);
			}

			if (font != null) {
				for (int index = 0; index < font.length; ++index) {
					if ((font[index] == null || !(font[index].getValue() instanceof String)) && font[index] != null
						 && font[index].getValue() instanceof Object) {
						clipSave.set(graphicsTarget.x + font[index].getX(), graphicsTarget.y + font[index].getY(), graphicsTarget.width, graphicsTarget.height);
						drawObject(graphics, font[index].getValue(), clipSave, 9, true, false, 0, alpha);
					}
				}

				for (int index = 0; index < font.length; ++index) {
					if ((font[index] != null) && ((font[index].getValue() instanceof String))) {
						clipSave.set(originX + font[index].getX(), originY + font[index].getY(), graphicsTarget.width, graphicsTarget.height);
						ValueHolder itemFont = new ValueHolder(font[index].getFont());
						drawTextLines(graphics, clipSave, (String) font[index].getValue(), font[index].getAlign(), itemFont, false, 0, true, alpha);
					}
				}
			}
		} else {
			drawObject(graphics, items, graphicsTarget, 9, true, false, 0, alpha);
		}
	}

	private static void drawTextLines(GraphicsWrapper graphics, Rect clipRect, String text, int smooth, Object timeFactor, boolean transform, int wrap, boolean fillBounds, Rect font) {
		if ((text == null) || (text.trim().length() == 0)) {
			return;
		}

		WidgetPainter.font.setFont(timeFactor);

		if (!drawIfVisible(graphics, clipRect, font)) {
			return;
		}

		int lineX = clipRect.x;
		int lineY = clipRect.y;

		if (text != null) {
			graphics.setState(smooth);
			graphics.setObject(timeFactor);
			int maxWidth = clipRect.width;
			ValueHolder metrics = new ValueHolder(timeFactor);
			int totalHeight = 0;
			int start = 0;
			int length = text.length();

			while (start < length) {
				int lineWidth = 0;
				int count = 0;

				// Count how many characters fit into the line width
				for (int index = start; index < text.length() && (lineWidth += metrics.indexOfChar(text.charAt(index))) <= maxWidth; ++index) {
					++count;
				}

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

	public static void drawItem(
		 GraphicsWrapper graphics, ValueHolder font, Object state, TextItem timeFactor, Rect transform, int wrap, boolean fillBounds, int borderColor, Rect clipRect) {
		if ((timeFactor == null) && (state == null)) {
			return;
		}

		imageHolder.setValue(state);
		int originX = transform.x;
		int originY = transform.y;

		if ((state == null) || (timeFactor != null)) {
			if (state != null) {
				drawObject(graphics, state, transform, 9, true, false, 0, clipRect);
			}

			if (timeFactor != null && ((timeFactor.getValue() instanceof String))) {
				clipSave.set(originX + timeFactor.getX(), originY + timeFactor.getY(), transform.width, transform.height);
				drawTextLines(graphics, clipSave, (String) timeFactor.getValue(), timeFactor.getAlign(), font, false, 0, true, clipRect);
			}
		} else {
			clipSave.set(originX + ((transform.width - imageHolder.getWidth()) >> 1) - 1, originY + ((transform.height - imageHolder.getHeight()) >> 1) - 1, imageHolder.getWidth() + 2,
				 imageHolder.getHeight() + 2
			);
			drawFrame(graphics, clipSave, fillBounds, borderColor, false, 0, true, false, 0, clipRect);
			clipSave.set(originX + ((transform.width - imageHolder.getWidth()) >> 1), originY + ((transform.height - imageHolder.getHeight()) >> 1), imageHolder.getWidth(), imageHolder.getHeight());
			drawObject(graphics, state, clipSave, 9, true, false, 0, clipRect);
		}
	}

	public static void drawFrame(
		 GraphicsWrapper graphics, Rect graphicsTarget, boolean wrapText, int textCount, boolean drawShadow, int smooth, boolean fillFrame, boolean drawFrame, int frameColor,
		 Rect clipRect) {
		if (!fillFrame) {
			frameClip.set(graphics.getWidth(), graphics.getHeight(), graphics.getBaseline(), graphics.getDepth());

			if (!drawClipped(graphics, graphicsTarget, frameClip, clipRect)) {
				return;
			}
		} else if (!drawIfVisible(graphics, graphicsTarget, clipRect)) {
			return;
		}

		if (wrapText) {
			graphics.setState(textCount);

			if (drawFrame) {
				graphics.fillArc(graphicsTarget.x + frameColor, graphicsTarget.y + frameColor, graphicsTarget.width - (frameColor << 1), graphicsTarget.height - (frameColor << 1), 8, 8);
			} else {
				graphics.fillRect(graphicsTarget.x + frameColor, graphicsTarget.y + frameColor, graphicsTarget.width - (frameColor << 1), graphicsTarget.height - (frameColor << 1));
			}
		}

		if (drawShadow) {
			graphics.setState(smooth);

			if (drawFrame) {
				graphics.drawArc(graphicsTarget.x, graphicsTarget.y, graphicsTarget.width - 1, graphicsTarget.height - 1, 8, 8);
			} else {
				graphics.drawRect(graphicsTarget.x, graphicsTarget.y, graphicsTarget.width - 1, graphicsTarget.height - 1);
			}
		}

		if (!fillFrame) {
			fillBounds(graphics, frameClip);
		}
	}

	public static void drawBox(GraphicsWrapper graphics, int x1, int y1, int x2, int y2, int color, boolean noClipRestore, Rect clipRect) {
		rectClip.set(x1 > x2 ? x2 : x1, y1 > y2 ? y2 : y1, (x1 > x2 ? x1 - x2 : x2 - x1) + 1, (y1 > y2 ? y1 - y2 : y2 - y1) + 1);

		if (!noClipRestore) {
			lineClip.set(graphics.getWidth(), graphics.getHeight(), graphics.getBaseline(), graphics.getDepth());

			if (!drawClipped(graphics, rectClip, lineClip, clipRect)) {
				return;
			}
		} else if (!drawIfVisible(graphics, rectClip, clipRect)) {
			return;
		}

		graphics.setState(color);
		graphics.drawLine(x1, y1, x2, y2);

		if (!noClipRestore) {
			fillBounds(graphics, lineClip);
		}
	}

	public static void drawRectangle(GraphicsWrapper graphics, int color, int x1, int y1, int x2, int y2, int x3, int y3, boolean unusedFlag) {
		graphics.setState(color);
		graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public static void drawObject(GraphicsWrapper graphics, Object image, Rect alignedVisible, int align, boolean drawAlign, boolean drawFrame, int frameColor, Rect inTimeFactor) {
		if (image == null) {
			return;
		}

		imageHolder.setValue(image);
		int imageX = 0;
		int imageY = 0;

		if (!drawAlign) {
			imageClip.set(graphics.getWidth(), graphics.getHeight(), graphics.getBaseline(), graphics.getDepth());

			if (!drawClipped(graphics, alignedVisible, imageClip, inTimeFactor)) {
				return;
			}
		} else if (!drawIfVisible(graphics, alignedVisible, inTimeFactor)) {
			return;
		}

		if ((align & 1) != 0) {
			imageX = alignedVisible.x;
		} else if ((align & 2) != 0) {
			imageX = (alignedVisible.x + alignedVisible.width) - imageHolder.getWidth();
		} else if ((align & 4) != 0) {
			imageX = (alignedVisible.x + (alignedVisible.width >> 1)) - (imageHolder.getWidth() >> 1);
		}

		if ((align & 8) != 0) {
			imageY = alignedVisible.y;
		} else if ((align & 16) != 0) {
			imageY = (alignedVisible.y + alignedVisible.height) - imageHolder.getHeight();
		} else if ((align & 32) != 0) {
			imageY = (alignedVisible.y + (alignedVisible.height >> 1)) - (imageHolder.getHeight() >> 1);
		}

		graphics.drawImage(image, imageX, imageY);

		if (drawFrame) {
			graphics.setState(frameColor);
			graphics.drawRect(imageX, imageY, imageHolder.getWidth() - 1, imageHolder.getHeight() - 1);
		}

		if (!drawAlign) {
			fillBounds(graphics, imageClip);
		}
	}

	private static boolean drawClipped(GraphicsWrapper graphics, Rect bounds, Rect clippedBounds, Rect clipRect) {
		if (!intersects(bounds, clippedBounds)) {
			return false;
		} else {
			overlap.set(
				 clippedBounds.x > bounds.x ? clippedBounds.x : bounds.x, clippedBounds.y > bounds.y ? clippedBounds.y : bounds.y, (clippedBounds.x > bounds.x) ?
					  ((bounds.x + bounds.width) - clippedBounds.x <= clippedBounds.width ? (bounds.x + bounds.width) - clippedBounds.x : clippedBounds.width)
					  : ((clippedBounds.x + clippedBounds.width) - bounds.x <= bounds.width ? (clippedBounds.x + clippedBounds.width) - bounds.x : bounds.width),
				 (clippedBounds.y > bounds.y) ? ((bounds.y + bounds.height) - clippedBounds.y <= clippedBounds.height ? (bounds.y + bounds.height) - clippedBounds.y :
					  clippedBounds.height)
					  :
					  ((clippedBounds.y + clippedBounds.height) - bounds.y <= bounds.height ? (clippedBounds.y + clippedBounds.height) - bounds.y : bounds.height)
			);

			if (!intersects(overlap, clipRect)) {
				return false;
			} else {
				fillIntersection(graphics, overlap, clipRect);
				return true;
			}
		}
	}

	private static boolean drawIfVisible(GraphicsWrapper graphics, Rect bounds, Rect clipRect) {
		if (!intersects(bounds, clipRect)) {
			return false;
		} else {
			fillIntersection(graphics, bounds, clipRect);
			return true;
		}
	}

	// Sets the clip to the intersection of both rectangles
	private static void fillIntersection(GraphicsWrapper graphics, Rect visible, Rect clipperClip) {
		graphics.setClip(
			 clipperClip.x > visible.x ? clipperClip.x : visible.x, clipperClip.y > visible.y ? clipperClip.y : visible.y, clipperClip.x > visible.x ?
			 (((visible.x + visible.width) - clipperClip.x <= clipperClip.width) ? (visible.x + visible.width) - clipperClip.x : clipperClip.width) :
			 (((clipperClip.x + clipperClip.width) - visible.x <= visible.width) ? (clipperClip.x + clipperClip.width) - visible.x : visible.width),
			 clipperClip.y > visible.y ? (((visible.y + visible.height) - clipperClip.y <= clipperClip.height) ? (visible.y + visible.height) - clipperClip.y :
			 clipperClip.height) : (((clipperClip.y + clipperClip.height) - visible.y <= visible.height) ? (clipperClip.y + clipperClip.height) - visible.y :
			 visible.height)
		);
	}

	private static void fillBounds(GraphicsWrapper graphics, Rect bounds) {
		graphics.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	private static boolean intersects(Rect bounds, Rect clipRect) {
		return ((clipRect.x < (bounds.x + bounds.width)) && (bounds.x < (clipRect.x + clipRect.width)) && (bounds.y < (clipRect.y + clipRect.height)) &&
			 (clipRect.y < (bounds.y + bounds.height)));
	}

	public static boolean contains(Rect bounds, Rect clipRect) {
		return (bounds.x >= clipRect.x) && ((bounds.x + bounds.width) <= (clipRect.x + clipRect.width)) && (bounds.y >= clipRect.y) && ((bounds.y + bounds.height) <=
			 (clipRect.y + clipRect.height));
	}

	public static boolean containsVertically(Rect bounds, Rect clipRect) {
		return (bounds.y >= clipRect.y) && ((bounds.y + bounds.height) <= (clipRect.y + clipRect.height));
	}

	public static boolean overlapsVertically(Rect bounds, Rect clipRect) {
		return (bounds.y < (clipRect.y + clipRect.height)) && (clipRect.y < (bounds.y + bounds.height));
	}

	public static void drawAlignedText(GraphicsWrapper graphics, Rect bounds, String text, int foreground, Object font, int align, boolean underline, int underlineColor, boolean drawBackground, int backgroundColor, boolean drawFrame, Rect clipRect) {
		if ((text == null) || (text.trim().length() == 0)) {
			return;
		}

		int textX = 0;
		int textY = 0;
		WidgetPainter.font.setFont(font);

		if (!drawIfVisible(graphics, bounds, clipRect)) {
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
			graphics.setState(backgroundColor);
			graphics.fillRect(bounds.x, textY - 1, bounds.width, WidgetPainter.font.getHeight() + 3);
		}

		if (text != null) {
			graphics.setState(foreground);
			graphics.setObject(font);
			graphics.drawString(text, textX, textY);
		}

		if (underline) {
			graphics.setState(underlineColor);
			graphics.drawLine(
				 bounds.x, bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1, bounds.x + bounds.width,
				 bounds.y + (bounds.height >> 1) + (WidgetPainter.font.getHeight() >> 1) + 1
			);
		}
	}

	private static void drawDotsRow(GraphicsWrapper graphics, int startColor, int endColor, Rect bounds, boolean vertical) {
		int startRed = startColor >>> 16;
		int startGreen = startColor >>> 8 & 255;
		int startBlue = startColor & 255;
		int endRed = endColor >>> 16;
		int endGreen = endColor >>> 8 & 255;
		int endBlue = endColor & 255;

		if (vertical) {
			for (int step = 0; step < bounds.width; ++step) {
				graphics.drawAt(
					 startRed + (step * (endRed - startRed) / bounds.width),
					 startGreen + (step * (endGreen - startGreen) / bounds.width),
					 startBlue + (step * (endBlue - startBlue) / bounds.width)
				);
				graphics.drawRect(bounds.x + step, bounds.y, bounds.width - step, bounds.height);
			}
		} else {
			for (int step = 0; step < bounds.height; ++step) {
				graphics.drawAt(
					 startRed + (step * (endRed - startRed) / bounds.height),
					 startGreen + (step * (endGreen - startGreen) / bounds.height),
					 startBlue + (step * (endBlue - startBlue) / bounds.height)
				);
				graphics.drawRect(bounds.x, bounds.y + step, bounds.width, bounds.height - step);
			}
		}
	}

	public static void drawSlider(
		 GraphicsWrapper graphics, int startColor, int endColor, Rect bounds, boolean vertical, boolean mirrored, boolean highlight, int alpha, boolean clipped, Rect clipRect) {
		if (!clipped) {
			clipSave.set(graphics.getWidth(), graphics.getHeight(), graphics.getBaseline(), graphics.getDepth());

			if (!drawClipped(graphics, bounds, clipSave, clipRect)) {
				return;
			}
		} else if (!drawIfVisible(graphics, bounds, clipRect)) {
			return;
		}

		if (mirrored) {
			// Two halves with the gradient running in opposite directions
			textArea.set(bounds.x, bounds.y, vertical ? (bounds.width >> 1) : bounds.width, vertical ? bounds.height : (bounds.height >> 1));
			drawDotsRow(graphics, startColor, endColor, textArea, vertical);
			textArea.set(
				 bounds.x + (vertical ? (bounds.width >> 1) : 0), bounds.y + (vertical ? 0 : (bounds.height >> 1)), vertical ? (bounds.width >> 1) : bounds.width,
				 vertical ? bounds.height : (bounds.height >> 1)
			);
			drawDotsRow(graphics, endColor, startColor, textArea, vertical);
		} else {
			drawDotsRow(graphics, startColor, endColor, bounds, vertical);
		}

		if (highlight) {
			graphics.setState(alpha);
			graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
		}

		if (!clipped) {
			fillBounds(graphics, clipSave);
		}
	}

	public static void drawDots(GraphicsWrapper graphics, int pageSize, int activeIndex, int totalPages) {
		if (pageSize < 5) {
			return;
		}

		pageSize -= 5;
		graphics.setClip(activeIndex - 10, totalPages - 10, 20, 20);

		for (int dot = 0; dot < pageSize; ++dot) {
			if ((dot << 1) < dotOffsets.length) {
				graphics.setState(10545359);
				graphics.fillRect(activeIndex + (dotOffsets[dot << 1] * 6) - 2, totalPages + (dotOffsets[(dot << 1) + 1] * 6) - 2, 4, 4);
				graphics.setState(3584134);
				graphics.drawRect(activeIndex + (dotOffsets[dot << 1] * 6) - 2, totalPages + (dotOffsets[(dot << 1) + 1] * 6) - 2, 4, 4);
			}
		}
	}

	private static Rect clipSave;
	private static Rect textArea;
	private static ValueHolder font;
	private static ImageWrapper imageHolder;
	private static Rect frameClip;
	private static Rect rectClip;
	private static Rect lineClip;
	private static Rect imageClip;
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
