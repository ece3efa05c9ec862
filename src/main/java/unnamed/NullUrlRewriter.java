/*
 * UrlRewriter that returns null for every input instead of a rewritten URL.
 */
package unnamed;

public final class NullUrlRewriter implements UrlRewriter {
    @Override
    public String rewrite(String input) {
        return null;
    }
}
