/*
 * Text-entry displayable whose constructors store nothing; the two shorter ones pass a null label
 * and size 0.
 */
package unnamed;

public final class TextField extends Displayable {
    public TextField() {
        this((String) null, 0);
    }

    public TextField(String text) {
        this((String) null, 0);
    }

    public TextField(String label, int maxSize) {
    }
}
