package renteno.baseapp.util;

/**
 * An x and a y position.
 */
public class Point
{
	private final float x;
	private final float y;

	public Point(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}
}
