/*
 * Declares no members, so it behaves exactly as BaseCommand.
 */
package unnamed;

public class ImageDefaults extends BaseCommand {
}
