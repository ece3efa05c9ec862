/*
 * Turns numeric result codes into fixed messages for the user by a linear search of two parallel
 * arrays.
 */
package unnamed;

public class ErrorMessages extends TextSource
{
	/**
	 * errorCodes[i] goes with errorMessages[i], so both arrays must keep the same length and
	 * order.
	 */
	private final int[] errorCodes = { 1, -2147483647, -2147483646, -2147483645, -2147418111, -2147418110, -2147418109, -2147418108, -2147418107, -2147418106, -2147352575, -2147352574, -2147352573, -2147352572, -2147352571, -2147352570, -2147352569, -2147352568, -2147352567, -2147352566, -2147352565, -2147352564, -2147352563, -2147352562 };

	private final String[] errorMessages = { "Success.", "An error occurred.", "Low Disk Space", "Failed to purchase.", "Failed to start application.", "Failed to start application.", "USB debug is in effect.\nPlease disable it and start.\n※ Closing application.", "Failed to start application.\n※ Closing application.", "Failed to start application.", "Resume failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed.", "Authentication failed." };

	@Override
	public String getText(int paramInt)
	{
		// Returns the message for the first matching code, or the empty string when nothing
		// matches; for example getText(1) returns Success.
		String str = "";

		for (int i = 0;; i++)
		{
			if (i >= this.errorCodes.length)
				return str;

			if (this.errorCodes[i] != paramInt)
				continue;

			str = this.errorMessages[i];
			return str;
		}
	}
}
