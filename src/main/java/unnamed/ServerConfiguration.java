package unnamed;

/**
 * Server set of the Galnenia account API, taken from the ServerSelector probe. distributionCode
 * is the base URL of the integration API that AuthApiClient posts to.
 */
public class ServerConfiguration {
    String distributionCode;
    String authUrl;
    String gaeUrl;
    private final ServerSelector selector = new ServerSelector();

    /**
     * Probes the health URLs again (blocking, up to 3 s a server), so call it off the UI thread.
     */
    public void refresh() {
        selector.selectServer();
        distributionCode = selector.integrationUrl;
        authUrl = selector.authUrl;
        gaeUrl = selector.gaeUrl;
    }
}
