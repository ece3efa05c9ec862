/*
 * Forwards each tag and message to one shared TaggedLogger instance.
 */
package unnamed;

public final class DriveLog
{
  private static final TaggedLogger logger = new TaggedLogger("GmsDrive");
  
  public static void log(String tag, String message)
  {
    logger.log(tag, message);
  }
}
