package unnamed;

/**
 * Maps a URL to a rewritten URL.
 */
public interface UrlRewriter {
    String rewrite(String url);
}
