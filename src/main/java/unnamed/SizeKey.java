/*
 * An address whose getPort returns the width and getHost the height, the values
 * AndroidDeviceRoot.open ORs into its folder number.
 */
package unnamed;

public class SizeKey extends Address2
{
	private int width;
	private int height;

	public SizeKey(int width, int height)
	{
		super(width, height);
		this.width = width;
		this.height = height;
	}

	@Override
	public int getPort()
	{
		return this.width;
	}

	@Override
	public int getHost()
	{
		return this.height;
	}
}
