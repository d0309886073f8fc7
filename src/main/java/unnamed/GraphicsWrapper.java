package unnamed;

public final class GraphicsWrapper
{
	private static GraphicsApi backend;
	private Object target;

	static {
		backend = GameLoop.getGraphics();
	}

	public GraphicsWrapper(Object target)
	{
		this.target = target;
	}

	public final void setState(int flag)
	{
		backend.setColor(target, flag);
	}

	public final void drawAt(int x, int y, int flag)
	{
		backend.setRgbColor(target, x, y, flag);
	}

	public final void setObject(Object instance)
	{
		backend.setFont2(target, instance);
	}

	public final void fillTriangle(int x, int y, int width, int height, int off_x, int off_y)
	{
		backend.fillPolygon(target, x, y, width, height, off_x, off_y);
	}
	public final int getWidth() {
		return backend.getClipX2(target);
	}

	public final int getHeight() {
		return backend.getClipY2(target);
	}

	public final int getBaseline() {
		return backend.getClipWidth2(target);
	}

	public final int getDepth() {
		return backend.getClipHeight2(target);
	}

	public final void fillRect(int x, int y, int width, int height){
		backend.fillRect(target, x, y, width, height);
	}

	public final void drawRect(int x, int y, int width, int height)
	{
		backend.drawRect(target, x, y, width, height);
	}

	public final void drawLine(int x, int y, int width, int height)
	{
		backend.drawHorizontalLine(target, x, y, width, height);
	}

	public final void setClip(int x, int y, int width, int height)
	{
		backend.setClip(target, x, y, width, height);
	}

	public final void drawArc(int x, int y, int width, int height, int start_angle, int arch_angle)
	{
		backend.drawArc(target, x, y, width, height, start_angle, arch_angle);
	}

	public final void fillArc(int x, int y, int width, int height, int start_angle, int arch_angle)
	{
		backend.fillArc(target, x, y, width, height, start_angle, arch_angle);
	}

	public final void drawString(String text, int x, int y)
	{
		backend.drawString(target, text, x, y);
	}

	public final void drawImage(Object img, int x, int y)
	{
		if (img == null)
			return;
		backend.drawImage(target, img, x, y);
	}

}
