/*
 * Checked exception that adds nothing to Exception; it has only the default constructor.
 */
package unnamed;

public class LoadException extends Exception {
}
