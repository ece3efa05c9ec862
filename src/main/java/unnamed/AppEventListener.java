/*
 * Receives app events; AppEventGmsgHandler passes the event name first and its info second.
 */
package unnamed;

public abstract interface AppEventListener
{
  public abstract void onAppEvent(String paramString1, String paramString2);
}
