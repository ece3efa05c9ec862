/*
 * Registers the app for cloud messaging and sends upstream messages by building intents aimed at
 * the Google services package found at runtime. One shared instance holds the application context,
 * a pending intent created on first use and attached to every request as the app's identity, and a
 * messenger whose handler feeds replies back. Registration blocks a worker thread:
 * sendRegisterRequest clears the response queue, starts the service and waits up to 30 seconds for
 * the handler to queue a reply, which getResultExtra turns into an ID or an IOException. When the
 * package name contains ".gsf", both registering and sending go through GcmStore instead.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GcmRegistrar
{
  /**
   * This counter is static and starts at 1, so request ids run google.rpc1, google.rpc2, and so on
   * across the process.
   */
  private static final AtomicInteger requestIdCounter = new AtomicInteger(1);
  /**
   * Set once by getInstance and kept for the life of the process.
   */
  static GcmRegistrar instance;
  public static int VERSION_LOW = 5000000;
  public static int VERSION_MID = 6500000;
  public static int VERSION_HIGH = 7000000;
  Context context;
  /**
   * GcmHandler fills this queue with registration replies and sendRegisterRequest drains it.
   */
  final BlockingQueue responseQueue = new LinkedBlockingQueue();
  /**
   * Created on first use by attachPendingIntent and reused for every later request.
   */
  private PendingIntent pendingIntent;
  /**
   * Maps a request's message id to the handler waiting for its reply; deliverToPending removes the
   * entry, so each id is answered at most once.
   */
  private Map pendingRequests = Collections.synchronizedMap(new HashMap());
  /**
   * Passed to the services with each register request; its handler runs on the main looper.
   */
  final Messenger messenger = new Messenger(new GcmHandler(this, Looper.getMainLooper()));

  private String nextRequestId()
  {
    return "google.rpc" + String.valueOf(requestIdCounter.getAndIncrement());
  }

  /**
   * A null intent, such as a poll that timed out, or a reply with neither the wanted extra nor an
   * error, becomes SERVICE_NOT_AVAILABLE; an error extra becomes the exception message.
   */
  static String getResultExtra(Intent paramIntent, String paramString)
    throws IOException
  {
    if (paramIntent == null)
      throw new IOException("SERVICE_NOT_AVAILABLE");
    String str1 = paramIntent.getStringExtra(paramString);
    if (str1 != null)
      return str1;
    String str2 = paramIntent.getStringExtra("error");
    if (str2 != null)
      throw new IOException(str2);
    throw new IOException("SERVICE_NOT_AVAILABLE");
  }

  /**
   * The recipient must not be null; the time to live and the delay go out as decimal strings, with
   * a delay of -1 when called from send.
   */
  private void sendUpstream(String paramString1, String paramString2, long paramLong, int paramInt, Bundle paramBundle)
    throws IOException
  {
    if (paramString1 == null)
      throw new IllegalArgumentException("Missing 'to'");
    Intent localIntent = new Intent("com.google.android.gcm.intent.SEND");
    if (paramBundle != null)
      localIntent.putExtras(paramBundle);
    attachPendingIntent(localIntent);
    localIntent.setPackage(getGoogleServicesPackage(this.context));
    localIntent.putExtra("google.to", paramString1);
    localIntent.putExtra("google.message_id", paramString2);
    localIntent.putExtra("google.ttl", Long.toString(paramLong));
    localIntent.putExtra("google.delay", Integer.toString(paramInt));
    if (getGoogleServicesPackage(this.context).contains(".gsf"))
    {
      // Legacy services: forward only the string extras, prefixed with "gcm."
      Bundle localBundle = new Bundle();
      // In this branch the prepared intent is never sent; only the rebuilt bundle reaches
      // GcmStore, so non-string extras are dropped.
      if (paramBundle != null)
      {
        Iterator localIterator = paramBundle.keySet().iterator();
        while (localIterator.hasNext())
        {
          String str = (String)localIterator.next();
          Object localObject = paramBundle.get(str);
          if ((localObject instanceof String))
            localBundle.putString("gcm." + str, (String)localObject);
        }
      }
      localBundle.putString("google.to", paramString1);
      localBundle.putString("google.message_id", paramString2);
      GcmStore.getInstance(this.context).send("GCM", "upstream", localBundle);
      return;
    }
    // Other services receive the intent as an ordered broadcast that only holders of the given
    // permission can get.
    this.context.sendOrderedBroadcast(localIntent, "com.google.android.gtalkservice.permission.GTALK_SERVICE");
  }

  /**
   * Synchronized so that concurrent first calls create a single instance; any later call ignores
   * its context argument.
   */
  public static synchronized GcmRegistrar getInstance(Context paramContext)
  {
    if (instance == null)
    {
      instance = new GcmRegistrar();
      instance.context = paramContext.getApplicationContext();
    }
    return instance;
  }

  public static String getGoogleServicesPackage(Context paramContext)
  {
    return PackageNameResolver.resolve(paramContext);
  }

  /**
   * Returns the version code of the resolved services package, or -1 if that package is not
   * installed; sendRegisterRequest treats any negative value as missing.
   */
  public static int getGoogleServicesVersion(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    int i = -1;
    try
    {
      int j = localPackageManager.getPackageInfo(getGoogleServicesPackage(paramContext), 0).versionCode;
      i = j;
      return i;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    return -1;
  }

  /**
   * Matches a reply to its request by In-Reply-To, or by google.message_id for an error reply that
   * lacks it. Returns true only if a waiting handler was found and accepted the message; false
   * tells GcmHandler to broadcast the intent instead.
   */
  final boolean deliverToPending(Intent paramIntent)
  {
    String str1 = paramIntent.getStringExtra("In-Reply-To");
    if ((str1 == null) && (paramIntent.hasExtra("error")))
      str1 = paramIntent.getStringExtra("google.message_id");
    if (str1 != null)
    {
      Handler localHandler = (Handler)pendingRequests.remove(str1);
      if (localHandler != null)
      {
        Message localMessage = Message.obtain();
        localMessage.obj = paramIntent;
        return localHandler.sendMessage(localMessage);
      }
    }
    return false;
  }

  public void send(String paramString1, String paramString2, long paramLong, Bundle paramBundle)
    throws IOException
  {
    sendUpstream(paramString1, paramString2, paramLong, -1, paramBundle);
  }

  public String getMessageType(Intent paramIntent)
  {
    String str1 = null;
    // Only RECEIVE intents have a type, and a missing message_type means a plain gcm message; any
    // other action returns null.
    if ("com.google.android.c2dm.intent.RECEIVE".equals(paramIntent.getAction()))
    {
      String str2 = paramIntent.getStringExtra("message_type");
      str1 = str2;
      if (str2 == null)
        str1 = "gcm";
    }
    return str1;
  }

  /**
   * Synchronized so that concurrent requests share one pending intent instead of each creating
   * their own.
   */
  synchronized void attachPendingIntent(Intent paramIntent)
  {
    if (this.pendingIntent == null)
    {
      Intent localIntent = new Intent();
      localIntent.setPackage("com.google.example.invalidpackage");
      this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, localIntent, 0);
    }
    paramIntent.putExtra("app", this.pendingIntent);
  }

  /**
   * Synchronized, so only one registration at a time waits on the shared response queue; for
   * example, senders "a" and "b" are sent as "a,b".
   */
  public synchronized String register(String... paramArrayOfString)
    throws IOException
  {
    String str1 = joinSenderIds(paramArrayOfString);
    Bundle localBundle = new Bundle();
    String str2;
    if (getGoogleServicesPackage(this.context).contains(".gsf"))
    {
      localBundle.putString("legacy.sender", str1);
      str2 = GcmStore.getInstance(this.context).register(str1, "GCM", localBundle);
    }
    else
    {
      localBundle.putString("sender", str1);
      str2 = getResultExtra(sendRegisterRequest(localBundle), "registration_id");
    }
    return str2;
  }

  Intent sendRegisterRequest(Bundle paramBundle)
    throws IOException
  {
    // The reply handler runs on the main looper, so waiting on that thread would block the
    // delivery of its own reply.
    if (Looper.getMainLooper() == Looper.myLooper())
      throw new IOException("MAIN_THREAD");
    if (getGoogleServicesVersion(this.context) < 0)
      throw new IOException("Google Play Services missing");
    if (paramBundle == null)
      paramBundle = new Bundle();
    Intent localIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
    localIntent.setPackage(getGoogleServicesPackage(this.context));
    attachPendingIntent(localIntent);
    localIntent.putExtra("google.message_id", nextRequestId());
    // The caller's extras are added after the request id, so a bundle key named google.message_id
    // would replace it.
    localIntent.putExtras(paramBundle);
    localIntent.putExtra("google.messenger", this.messenger);
    // Clearing first keeps a reply left over from an earlier request from being taken as this
    // request's answer.
    this.responseQueue.clear();
    this.context.startService(localIntent);
    try
    {
      // The reply arrives through the messenger's handler
      Intent localIntent2 = (Intent)this.responseQueue.poll(30000L, TimeUnit.MILLISECONDS);
      // After 30 seconds without a reply, poll returns null, which getResultExtra reports as
      // SERVICE_NOT_AVAILABLE.
      return localIntent2;
    }
    catch (InterruptedException localInterruptedException)
    {
      throw new IOException(localInterruptedException.getMessage());
    }
  }

  /**
   * Rejects a null or empty array; otherwise joins the ids with commas in order, so a single id
   * gets no separator.
   */
  String joinSenderIds(String... paramArrayOfString)
  {
    if ((paramArrayOfString == null) || (paramArrayOfString.length == 0))
      throw new IllegalArgumentException("No senderIds");
    StringBuilder localStringBuilder = new StringBuilder(paramArrayOfString[0]);
    int i = 1;
    while (i < paramArrayOfString.length)
    {
      localStringBuilder.append(',').append(paramArrayOfString[i]);
      i++;
    }
    return localStringBuilder.toString();
  }
}
