/*
 * Contract for handling a numbered command with string arguments, returning a boolean.
 */
package unnamed;

public interface CommandHandler {
	public boolean handle(int id, String[] args);
}
