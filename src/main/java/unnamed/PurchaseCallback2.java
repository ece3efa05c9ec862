/*
 * Listener with three callbacks: a status update for an item id with purchase and start flags, a
 * completion signal, and a raw HashMap of results.
 */
package unnamed;

import java.util.HashMap;

public interface PurchaseCallback2 {
	public void onComplete();
	public void onStatus( String itemID, boolean isPurchase, boolean isStart );
	public void deliverResults(HashMap results);
}
