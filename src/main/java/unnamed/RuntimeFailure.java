/*
 * Unchecked exception with no message or fields of its own.
 */
package unnamed;

public class RuntimeFailure extends RuntimeException {
}
