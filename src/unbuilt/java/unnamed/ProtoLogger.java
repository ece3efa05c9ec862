/*
 * Wraps each event in one outer message, adds the stored client info when it is present, and sends
 * the result through a transport created from the context. The three overloads differ only in
 * which setter places the event into the wrapper. Any failure while building or sending is caught
 * and reduced to a single "Unable to log." report.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfu;
import com.google.android.gms.internal.play_billing.zzfv;
import com.google.android.gms.internal.play_billing.zzfz;

/** Wraps each log event with the client info and sends it through the transport. */
final class ProtoLogger implements LogSink {

  private final BillingTransport transportFactory;

  private final zzfm clientInfo;

  ProtoLogger(Context context, zzfm clientInfo) {
    transportFactory = new BillingTransport(context);
    this.clientInfo = clientInfo;
  }

  @Override
  public final void log(zzfb logEvent) {
    try {
      zzfu builder = zzfv.zzv();

      // Client info is optional; when it is null, the wrapper is sent without it instead of
      // failing.
      if (clientInfo != null) {
        builder.zzk(clientInfo);
      }

      builder.zzi(logEvent);
      transportFactory.send((zzfv) builder.zzc());

    } catch (Throwable e) {
      zzb.zzj("BillingLogger", "Unable to log.");
    }
  }

  @Override
  public final void log(zzff terminatedEvent) {
    try {
      zzfu builder = zzfv.zzv();

      if (clientInfo != null) {
        builder.zzk(clientInfo);
      }

      builder.zzj(terminatedEvent);
      transportFactory.send((zzfv) builder.zzc());

    } catch (Throwable e) {
      zzb.zzj("BillingLogger", "Unable to log.");
    }
  }

  @Override
  public final void log(zzfz setupEvent) {
    try {
      zzfu builder = zzfv.zzv();

      if (clientInfo != null) {
        builder.zzk(clientInfo);
      }

      builder.zzl(setupEvent);
      transportFactory.send((zzfv) builder.zzc());

    } catch (Throwable e) {
      zzb.zzj("BillingLogger", "Unable to log.");
    }
  }
}
