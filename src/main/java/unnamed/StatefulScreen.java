/*
 * Runs a small state machine from layout: state 0 lays out children normally, state 1 waits until
 * the app is not fullscreen, and state 2 waits for a queued packet to leave the sender. setState
 * clears the request on leaving state 2 and queues a new packet of type 70 on entering it.
 */
package unnamed;

public class StatefulScreen extends ListPanel
{
    private int state;
    private GamePacket request;
    
    public StatefulScreen() {
        this.request = null;
        this.setState(0);
    }
    
    /**
     * Stays in state 1 while fullscreen, then resumes server requests and goes to state 2 if they
     * had been paused, else to 0.
     */
    private void checkAccountLogin() {
        if (!GameApp2.instance.isFullscreen()) {
            final boolean paused = ServerRequests.isPaused();
            ServerRequests.resume();
            this.setState(paused ? 2 : 0);
        }
    }
    
    private void startRequest() {
        this.request = new GamePacket(70, null);
        DataSender.instance.add(this.request);
    }
    
    private void awaitRequest() {
        // Returns to 0 once DataSender no longer holds the request.
        if (!DataSender.instance.contains(this.request)) {
            this.setState(0);
        }
    }
    
    private void clearRequest() {
        this.request = null;
    }
    
    private void setState(final int state) {
        switch (this.state) {
            case 2: {
                this.clearRequest();
                break;
            }
        }
        this.state = state;
        switch (this.state) {
            case 2: {
                this.startRequest();
                break;
            }
        }
    }
    
    @Override
    protected void layoutChildren() {
        switch (this.state) {
            case 0: {
                super.layoutChildren();
                break;
            }
            case 1: {
                this.checkAccountLogin();
                break;
            }
            case 2: {
                this.awaitRequest();
                break;
            }
        }
    }
    
    public void startWaiting() {
        this.setState(1);
    }
    
    @Override
    public void dispose() {
        // Resetting to 0 drops any pending request reference before the base dispose.
        this.setState(0);
        super.dispose();
    }
}
