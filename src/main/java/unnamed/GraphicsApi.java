package unnamed;

/**
 * Drawing backend. Graphics contexts, images and fonts are passed as plain Object, so each
 * subclass decides what they hold. Only fillPolygon is implemented here, and it is built on
 * drawLine alone.
 */
public abstract class GraphicsApi {

    public abstract Object createRgbImage(int[] pixels, int width, int height);

    public abstract Object createImage(int width, int height);

    public abstract Object loadImage(String path);

    public abstract Object decodeImage(byte[] data, int offset, int length);

    public abstract int getImageWidth(Object image);

    public abstract int getImageHeight(Object image);

    public abstract int stringWidth(Object font, String text);

    public abstract int charWidth(Object font, char ch);

    public abstract int getFontHeight(Object font);

    public abstract Object getDefaultFont();

    public abstract Object getSmallFont();

    public abstract Object getLargeFont();

    public abstract Object createFont(int face, int style, int size);

    public abstract void setColor(Object graphics, int color);

    public abstract void setRgbColor(Object graphics, int red, int green, int blue);

    public abstract void setFont(Object graphics, Object sprite);

    public abstract int getClipHeight(Object graphics);

    public abstract int getClipX(Object graphics);

    public abstract int getClipY(Object graphics);

    public abstract int getClipWidth(Object graphics);

    public abstract void fillRect(Object graphics, int x, int y, int width, int height);

    public abstract void drawLine(Object graphics, int x1, int y1, int x2, int y2);

    public abstract void drawRect(Object graphics, int x, int y, int width, int height);

    public abstract void setClip(Object graphics, int x, int y, int width, int height);

    public abstract void drawRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight);

    public abstract void fillRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight);

    public abstract void drawString(Object graphics, String text, int x, int y);

    public abstract void drawImage(Object graphics, Object image, int x, int y);

    /**
     * Fills a triangle using scanline polygon fill algorithm. Computes edge intersections and draws horizontal
     * scanlines between pairs of boundary points.
     */
    public final void fillPolygon(Object graphics, int x1, int y1, int x2, int y2, int x3, int y3) {
        int pointCount = 3;
        int[] pointX = new int[]{x1, x2, x3};
        int[] pointY = new int[]{y1, y2, y3};
        // Two slots per vertex. A triangle flattened onto one row makes each vertex add two
        // entries, which fills all six.
        int[] boundaryBuffer = new int[pointCount * 2];

        // Find vertical span of the triangle
        int maxY = pointY[0];
        int minY = pointY[0];
        for (int i = 0; i < pointCount; ++i) {
            maxY = Math.max(maxY, pointY[i]);
            minY = Math.min(minY, pointY[i]);
        }

        // Scan each horizontal line within the triangle's vertical span
        for (int scanY = minY; scanY <= maxY; ++scanY) {
            int pointsFound = 0;

            // Find intersections with edges between consecutive vertices
            for (int edgeIndex = 1; edgeIndex < pointCount; ++edgeIndex) {
                int prevIndex = edgeIndex - 1;
                if (this.addIntersection(graphics, scanY, pointX[prevIndex], pointX[edgeIndex], pointY[prevIndex], pointY[edgeIndex], boundaryBuffer, pointsFound)) {
                    ++pointsFound;
                }
            }

            //  Check final edge from last vertex back to first
            if (this.addIntersection(graphics, scanY, pointX[pointCount - 1], pointX[0], pointY[pointCount - 1], pointY[0], boundaryBuffer, pointsFound)) {
                ++pointsFound;
            }

            // Handle vertices that fall exactly on the scan line
            for (int vertIndex = 0; vertIndex < pointCount; ++vertIndex) {
                if (scanY != pointY[vertIndex]) continue;

                // Written before deciding how many entries the vertex adds; every branch below
                // counts this slot.
                boundaryBuffer[pointsFound] = pointX[vertIndex];

                // Check if both neighbors are on the same side - if so, add duplicate
                if ((pointY[vertIndex] - pointY[(vertIndex + 1) % pointCount])
                        * (pointY[vertIndex] - pointY[(vertIndex + pointCount - 1) % pointCount]) > 0) {
                    boundaryBuffer[pointsFound + 1] = pointX[vertIndex];
                    pointsFound += 2;
                }
                // If the next vertex lies on the same scan line, draw the segment between them
                else if (pointY[vertIndex] == pointY[(vertIndex + 1) % pointCount]) {
                    this.drawLine(graphics, pointX[vertIndex], pointY[vertIndex],
                            pointX[(vertIndex + 1) % pointCount], pointY[(vertIndex + 1) % pointCount]);
                    // With three vertices, (vertIndex + 2) % 3 is the previous vertex, and both
                    // ends of the flat edge share a row. The product is therefore a square, so it
                    // is zero only when all three vertices lie on this row. For (0,0),(4,4),(0,4)
                    // at row 4, each end of the flat edge adds one entry: 4 and 0.
                    if ((pointY[(vertIndex + 1) % pointCount] - pointY[(vertIndex + 2) % pointCount])
                            * (pointY[vertIndex] - pointY[(vertIndex + pointCount - 1) % pointCount]) <= 0) {
                        boundaryBuffer[pointsFound + 1] = pointX[vertIndex];
                        pointsFound += 2;
                    } else {
                        ++pointsFound;
                    }
                } else {
                    ++pointsFound;
                }
            }

            // Sort boundary points by x-coordinate
            for (int i = 0; i < pointsFound; ++i) {
                for (int j = i; j < pointsFound; ++j) {
                    if (boundaryBuffer[j] >= boundaryBuffer[i]) continue;
                    int temp = boundaryBuffer[i];
                    boundaryBuffer[i] = boundaryBuffer[j];
                    boundaryBuffer[j] = temp;
                }
            }

            // Draw horizontal fill segments between pairs of boundary points
            for (int i = 1; i < pointsFound; i += 2) {
                this.drawLine(graphics, boundaryBuffer[i - 1], scanY, boundaryBuffer[i], scanY);
            }
        }
    }

    /**
     * Calculates the x-coordinate where an edge intersects a horizontal scan line. Returns true if the edge crosses
     * the scan line, false otherwise.
     */
    private boolean addIntersection(Object graphics, int scanY, int point1X, int point2X,
                                    int point1Y, int point2Y, int[] intersections, int insertIndex) {
        // Only edges that strictly straddle the row count here. Rows that pass exactly through an
        // endpoint are left to the vertex loop in fillPolygon, so a shared vertex is not counted
        // once for each edge.
        if ((scanY <= point1Y || scanY >= point2Y) && (scanY <= point2Y || scanY >= point1Y)) {
            return false;
        }
        // Horizontal edge on the scan line - draw it directly instead of calculating intersection
        if (point1Y == point2Y) {
            this.drawLine(graphics, point1X, scanY, point2X, scanY);
            return false;
        }
        // Linear interpolation to find x-coordinate at the scan line
        intersections[insertIndex] = point1X + (scanY - point1Y) * (point2X - point1X) / (point2Y - point1Y);
        return true;
    }
}
