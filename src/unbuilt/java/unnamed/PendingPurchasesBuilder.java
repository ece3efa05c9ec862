/*
 * Builder whose build() succeeds only after enablePrepaidPlans() has been called and otherwise
 * throws IllegalArgumentException; a successful build always yields PurchaseOptions(true, false,
 * null).
 */
package unnamed;

/**
 * Builder class to support the creation of {@link PurchaseOptions} instances.
 */
public final class PendingPurchasesBuilder {

    private boolean mOneTimeProductsPendingSet;

    private PendingPurchasesBuilder() {
        mOneTimeProductsPendingSet = false;
    }

    public final PendingPurchasesBuilder enablePrepaidPlans() {
        mOneTimeProductsPendingSet = true;
        return this;
    }

    public final PurchaseOptions build() {
        if (!mOneTimeProductsPendingSet) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        } else {
            return new PurchaseOptions(true, false, null);
        }
    }

    /**
     * Delegates to the private constructor, so every new builder starts with the flag false.
     */
    PendingPurchasesBuilder(BuilderOwner owner) {
        this();
    }
}
