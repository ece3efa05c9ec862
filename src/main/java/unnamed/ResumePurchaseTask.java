package unnamed;

import com.galnenia.billingSou2020.AndroidGooglePurchase;

/**
 * Runnable that sends the receipt to the purchase's registerUrl; the field is read when run
 * executes, not when the task is created.
 */
public class ResumePurchaseTask implements Runnable {
   final AndroidGooglePurchase purchase;
   final Purchase2 callback;

   public ResumePurchaseTask(AndroidGooglePurchase purchase, Purchase2 callback) {
      this.purchase = purchase;
      this.callback = callback;
   }

   @Override
   public void run() {
      this.purchase.sendReceiptToWebApi(this.purchase.registerUrl, this.callback);
   }
}
