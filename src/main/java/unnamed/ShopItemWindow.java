/*
 * Runs a shop screen through three states in processInput: normal input, polling after the detail
 * view starts, and waiting on a queued request. setState runs an exit step when leaving state 2
 * (dropping the packet reference) and an entry step when entering it (queuing a new type-70
 * packet). Child events are ignored while a refresh or retry is pending.
 */
package unnamed;

public class ShopItemWindow extends ItemShopScreen {
	
	private GamePacket purchaseRequest = null;
	// 0: normal input, 1: waiting for the detail view to return, 2: waiting for the queued request
	private int state;
	
	public ShopItemWindow() {
		setState(0);
	}
	
	private void checkLoginStatus() {
		// Does nothing while the app is fullscreen, so state 1 keeps polling until it is not.
		if (!GameApp2.instance.isFullscreen()) {
			boolean isPaused = ServerRequests.isPaused();
			ServerRequests.resume();
			// When requests had been paused, the screen is flagged for refresh, sell mode and
			// retry, and then waits in state 2.
			if (isPaused) {
				this.needsRefresh = true;
				this.sellMode = true;
				this.retryPending = true;
			}
			setState(isPaused ? 2 : 0);
		}
	}
	
	private void showPurchasePopup() {
		purchaseRequest = new GamePacket(70, null);
		DataSender.instance.add(purchaseRequest);
	}
	
	private void checkPurchasePopup() {
		// Once the sender no longer holds the queued packet, normal input resumes.
		if (!DataSender.instance.contains(purchaseRequest)) {
			setState(0);
		}
	}
	
	private void clearPurchasePopup() {
		purchaseRequest = null;
	}
	
	private void setState(int i) {
		int oldState = this.state;
		switch (oldState) {
			case 2:
				clearPurchasePopup();
				break;
		}
		this.state = i;
		switch (this.state) {
			case 2:
				showPurchasePopup();
				break;
		}
	}
	
	@Override
	public void onChildEvent(Element2 el, int id, int ss) {
		if (!this.needsRefresh && !this.retryPending) {
			super.onChildEvent(el, id, ss);
		}
	}	
	
	public void beginDetailView() {
		setState(1);
	}
	
	@Override
	protected void resetEquipList() {
		// Choice 0 opens the detail view and sets its request names. Any other choice just closes
		// the popup.
		if (this.confirmPopup.getSelectedIndex() == 0) {
			this.beginDetailView();
			Application2.getInstance().setNames(14, new String[] { ServerRequests.loginParams + "&l=shopitem_detail&ino=13", "", "", "", "" });
			super.resetEquipList();
		} else {
			this.confirmPopup.close();
		}
	}
	
	@Override
	public void relayout() {
		// Relayout always returns to state 0. Leaving state 2 drops the pending packet reference.
		setState(0);
		super.relayout();
	}
		
	@Override
	public void processInput() {
		switch (state) {
			case 0:
				super.processInput();
				break;
			case 1:
				checkLoginStatus();
				break;
			case 2:
				checkPurchasePopup();
				break;
		}
	}
	
}
