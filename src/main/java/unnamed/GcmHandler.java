/*
 * Routes the intents that the services send back through the registrar's messenger, running on the
 * main looper. Registration results go into the queue that a waiting register call polls. Replies
 * tied to a pending request go to that request's handler, and any other reply is rebroadcast to
 * the app's own package only.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class GcmHandler extends Handler
{
  final GcmRegistrar registrar;

  GcmHandler(GcmRegistrar paramGcmRegistrar, Looper paramLooper)
  {
    super(paramLooper);
    this.registrar = paramGcmRegistrar;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if ((paramMessage == null) || (!(paramMessage.obj instanceof Intent)))
    {
      Log.w("GCM", "Dropping invalid message");
      return;
    }
    Intent localIntent = (Intent)paramMessage.obj;
    if ("com.google.android.c2dm.intent.REGISTRATION".equals(localIntent.getAction()))
    {
      this.registrar.responseQueue.add(localIntent);
    }
    else if (!this.registrar.deliverToPending(localIntent))
    {
      // Nobody waits for this reply: hand it to the app
      localIntent.setPackage(this.registrar.context.getPackageName());
      this.registrar.context.sendBroadcast(localIntent);
    }
  }
}
