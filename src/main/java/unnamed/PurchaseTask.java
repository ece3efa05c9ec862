/*
 * Runnable that carries the arguments of one purchase request and, when run, passes them unchanged
 * to AndroidGooglePurchase.requestWebApi; the SKU, callback and both flags are fixed when the task
 * is built.
 */
package unnamed;

import com.galnenia.billingSou2020.AndroidGooglePurchase;

public class PurchaseTask implements Runnable {
   final AndroidGooglePurchase purchase;
   final String sku;
   final Purchase2 callback;
   final boolean purchaseFlag;
   final boolean retryFlag;

   public PurchaseTask(AndroidGooglePurchase purchase, String sku, Purchase2 callback, boolean purchaseFlag, boolean retryFlag) {
      this.purchase = purchase;
      this.sku = sku;
      this.callback = callback;
      this.purchaseFlag = purchaseFlag;
      this.retryFlag = retryFlag;
   }

   @Override
   public void run() {
      this.purchase.requestWebApi(this.sku, this.callback, this.purchaseFlag, this.retryFlag);
   }
}
