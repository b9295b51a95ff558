/*
 * Immutable pair of float dimensions. Neither value is checked, so zero or negative sizes are kept
 * as given.
 */
package renteno.baseapp.util;

/**
 * A width and a height.
 */
public class Size
{
	private final float width;
	private final float height;

	public Size(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}
}
