/*
 * Receives widget events as the sender, an event type code and a value.
 */
package unnamed;

public interface ComponentListener {
	void onChildEvent(Element2 from, int type, int value);
}
