/*
 * Form displayable whose constructors keep nothing; the no-argument one passes a null title.
 */
package unnamed;

public final class Form extends Displayable {
    public Form() {
        this((String) null);
    }

    public Form(String title) {
    }
}
