/*
 * Implementations such as ProtoLogger receive built events through overloads that are chosen by
 * each event's static type.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfz;

/**
 * Interface to log each possible type.
 */
interface LogSink {

  void log(zzfb logEvent);

  void log(zzff logEvent);

  void log(zzfz logEvent);
}
