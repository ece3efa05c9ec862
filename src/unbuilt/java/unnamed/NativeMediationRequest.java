package unnamed;

/**
 * Request parameters for native ad mediation.
 */
public interface NativeMediationRequest extends AdRequestParams {

    /**
     * Adds native-specific options to the common request parameters.
     */
    NativeRequestOptions getRequestOptions();

    boolean shouldStartMuted();

    boolean shouldReturnUrls();
}
