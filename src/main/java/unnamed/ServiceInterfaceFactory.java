/*
 * Turns an IBinder into an IInterface, names its descriptor and service, and accepts a service
 * along with a state.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface ServiceInterfaceFactory {
   void setService(int state, IInterface service);

   IInterface asInterface(IBinder binder);

   String getDescriptor();

   String getServiceName();
}
