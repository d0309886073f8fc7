/*
 * Forwards each drawing call to one shared GraphicsApi backend along with the target object given
 * at construction, so painting code only deals with this wrapper.
 */
package unnamed;

public final class GraphicsWrapper
{
	/**
	 * Set once in the static initializer from GameLoop, so GameLoop must be able to supply it
	 * before this class is first used.
	 */
	private static GraphicsApi backend;
	private Object target;

	static {
		backend = GameLoop.getGraphics();
	}

	public GraphicsWrapper(Object target)
	{
		this.target = target;
	}

	public final void setColor(int color)
	{
		backend.setColor(target, color);
	}

	public final void setRgbColor(int red, int green, int blue)
	{
		backend.setRgbColor(target, red, green, blue);
	}

	public final void setFont(Object font)
	{
		backend.setFont(target, font);
	}

	/**
	 * The backend has no triangle call here, so the three corners are passed as a polygon.
	 */
	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		backend.fillPolygon(target, x1, y1, x2, y2, x3, y3);
	}
	public final int getClipX() {
		return backend.getClipX(target);
	}

	public final int getClipY() {
		return backend.getClipY(target);
	}

	public final int getClipWidth() {
		return backend.getClipWidth(target);
	}

	public final int getClipHeight() {
		return backend.getClipHeight(target);
	}

	public final void fillRect(int x, int y, int width, int height){
		backend.fillRect(target, x, y, width, height);
	}

	public final void drawRect(int x, int y, int width, int height)
	{
		backend.drawRect(target, x, y, width, height);
	}

	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		backend.drawLine(target, x1, y1, x2, y2);
	}

	public final void setClip(int x, int y, int width, int height)
	{
		backend.setClip(target, x, y, width, height);
	}

	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		backend.drawRoundRect(target, x, y, width, height, arcWidth, arcHeight);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		backend.fillRoundRect(target, x, y, width, height, arcWidth, arcHeight);
	}

	public final void drawString(String text, int x, int y)
	{
		backend.drawString(target, text, x, y);
	}

	public final void drawImage(Object img, int x, int y)
	{
		// A null image is skipped here instead of being passed to the backend.
		if (img == null)
			return;
		backend.drawImage(target, img, x, y);
	}

}
