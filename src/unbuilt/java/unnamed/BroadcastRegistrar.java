/*
 * Keeps a Context and one purchase broadcast receiver that either constructor builds, passing this
 * registrar so the receiver can refer back to it. Listener lookups are answered by the receiver
 * through its static helpers rather than from fields here, and registerReceiver hands the receiver
 * one IntentFilter that covers both billing update actions.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Holds the purchases broadcast receiver and registers it for the billing update actions.
 */
final class BroadcastRegistrar {

    private final Context context;
    private final PurchaseBroadcastReceiver receiver;

    BroadcastRegistrar(
            Context context,
            PurchasesListener purchasesListener,
            UserChoiceBillingListener userChoiceBillingListener,
            LogSink logSink
    ) {
        this.context = context;
        this.receiver = new PurchaseBroadcastReceiver(this, purchasesListener, userChoiceBillingListener, logSink, null);
    }

    BroadcastRegistrar(
            Context context,
            AlternativeBillingListener alternativeBillingListener,
            LogSink logSink
    ) {
        this.context = context;
        this.receiver = new PurchaseBroadcastReceiver(this, null, logSink, null);
    }

    /**
     * Static access to the receiver for code that holds only the registrar.
     */
    static PurchaseBroadcastReceiver getReceiver(BroadcastRegistrar registrar) {
        return registrar.receiver;
    }

    final AlternativeBillingListener getAlternativeBillingListener() {
        PurchaseBroadcastReceiver.clearListeners(receiver);
        return null;
    }

    final PurchasesListener getPurchasesListener() {
        return PurchaseBroadcastReceiver.extractPurchasesListener(receiver);
    }

    final void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        receiver.registerWith(context, filter);
    }
}
