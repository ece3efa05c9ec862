/*
 * Calls the selector's onSelect when a child reports event type 1 while the selector's index is 0.
 */
package unnamed;

class SelectionListener implements ComponentListener {
	
	final Selector selector;
	
	SelectionListener(Selector s)
	{
		selector = s;
	}

	@Override
	public void onChildEvent(Element2 elementBase, int eventType, int index) {
		if (eventType == 1) {
			if (selector.getSelectedIndex() == 0) {
				selector.onSelect();
			}
		}
	}		
}
