/*
 * Builds the event messages that the billing logger sends: a response event that carries a billing
 * response's code, debug message and caller detail together with a product count, and a code event
 * that carries only a failure code. Each method fills a fresh builder and returns the built
 * message cast to its event class.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

/** Static factory methods for log events. */
public final class BillingLogEvents {
  public static zzfb newResponseEvent(
          int apiMethodCallerNameDetails, int numProductsWithPurchaseHistory, BillingResponse billingResponse) {
    zzfa responseEventBuilder = zzfb.zzv();

    // The response fields go into a separate details builder, which is then attached to the outer
    // event builder.
    zzfh responseDetailsBuilder = zzfj.zzv();
    responseDetailsBuilder.zzj(billingResponse.getResponseCode());
    responseDetailsBuilder.zzi(billingResponse.getDebugMessage());
    responseDetailsBuilder.zzk(apiMethodCallerNameDetails);

    responseEventBuilder.zzi(responseDetailsBuilder);
    responseEventBuilder.zzj(numProductsWithPurchaseHistory);

    return (zzfb) responseEventBuilder.zzc();
  }

  public static zzff newCodeEvent(int terminatedFailureCode) {
    zzfe codeEventBuilder = zzff.zzv();
    codeEventBuilder.zzi(terminatedFailureCode);
    return (zzff) codeEventBuilder.zzc();
  }
}
