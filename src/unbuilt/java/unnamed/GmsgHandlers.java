/*
 * Registry of GMSG handlers: one shared instance of each handler type, created when the class is
 * first initialized and read by callers through these constants.
 */
package unnamed;

public final class GmsgHandlers
{
  public static final GmsgHandler canOpenUrlsHandler = new CanOpenUrlsGmsgHandler();
  public static final GmsgHandler clickHandler;
  public static final GmsgHandler closeHandler;
  public static final GmsgHandler customCloseHandler = new CustomCloseGmsgHandler();
  public static final GmsgHandler disableHandler = new DisableGmsgHandler();
  public static final GmsgHandler eventHandler = new EventGmsgHandler();
  public static final GmsgHandler auxHandler;
  public static final GmsgHandler httpTrackHandler = new HttpTrackGmsgHandler();
  public static final GmsgHandler noopHandler = new NoopGmsgHandler();
  public static final GmsgHandler openableIntentsHandler = new OpenableIntentsGmsgHandler();
  public static final GmsgHandler pageEventHandler = new PageEventGmsgHandler();
  public static final GmsgHandler touchHandler = new TouchGmsgHandler();
  public static final GmsgHandler trackingHandler = new ThirdPartyGmsgHandler();
  
  static
  {
    clickHandler = new ClickGmsgHandler();
    closeHandler = new CloseGmsgHandler();
    auxHandler = new AuxGmsgHandler();
  }
}
