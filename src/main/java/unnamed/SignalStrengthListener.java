/*
 * Keeps the latest reported signal strength, converting ASU to dBm as asu*2-113, so 10 ASU gives
 * -93.
 */
package unnamed;

import android.telephony.PhoneStateListener;

class SignalStrengthListener extends PhoneStateListener {
	public int signalStrength = 0;
	final AppHost host;

	SignalStrengthListener(AppHost host) {
		this.host = host;
	}

	public void onSignalStrengthChanged(int asu) {
		signalStrength = asu * 2 - 113;
	}
}
