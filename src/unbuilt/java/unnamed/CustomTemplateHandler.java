/*
 * Looks up the handler for one custom template ID and completes the future with it, which is null
 * when none is registered.
 */
package unnamed;

class CustomTemplateHandler implements Runnable {
  final NativeAdLoader adLoader;
  final SettableFuture future;
  final String templateId;

  CustomTemplateHandler(NativeAdLoader adLoader, SettableFuture future, String templateId) {
    this.adLoader = adLoader;
    this.future = future;
    this.templateId = templateId;
  }

  public void run() {
    this.future.set(this.adLoader.adDelegate.getCustomTemplates().get(this.templateId));
  }
}
