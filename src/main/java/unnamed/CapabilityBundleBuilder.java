package unnamed;

import android.os.Bundle;

/**
 * Builds a <code>Bundle</code> holding a capabilities value.
 */
public class CapabilityBundleBuilder {

    private int capabilities;

    /**
     * Sets the capabilities value stored in the bundle.
     *
     * @param capabilities capabilities value
     */
    public  CapabilityBundleBuilder setCapabilities(int capabilities) {
        this.capabilities = capabilities;
        return this;
    }

    /**
     * Stores the value under the key "capabilities"; it is 0 if setCapabilities was never called.
     */
    public Bundle toBundle() {
        Bundle extras = new Bundle();
        extras.putInt("capabilities", capabilities);
        return extras;
    }
}
