/*
 * Maps wearable status codes 4000 to 4005 to their constant names and sends every other code to
 * StatusCodesBase.statusCodeName, so shared codes keep their base names.
 */
package unnamed;

public final class WearableStatusCodes extends StatusCodesBase {

  public static String errorName(int statusCode)
  {
    switch (statusCode)
    {
      default:
        return StatusCodesBase.statusCodeName(statusCode);

      case 4000:
        return "TARGET_NODE_NOT_CONNECTED";

      case 4001:
        return "DUPLICATE_LISTENER";

      case 4002:
        return "UNKNOWN_LISTENER";

      case 4003:
        return "DATA_ITEM_TOO_LARGE";

      case 4004:
        return "INVALID_TARGET_NODE";

      case 4005:
        return "ASSET_UNAVAILABLE";
    }
  }
}
