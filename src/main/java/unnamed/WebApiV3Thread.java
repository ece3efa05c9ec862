package unnamed;

import com.galnenia.billingSou2020.AndroidGooglePurchase;

/**
 * Registers a new purchase's receipt on its own thread (requestWebApi blocks until the server
 * has answered).
 */
public class WebApiV3Thread extends Thread {
   final AndroidGooglePurchase purchase;
   final String productId;
   final Purchase2 receipt;

   public WebApiV3Thread(AndroidGooglePurchase purchase, String productId, Purchase2 receipt) {
      this.purchase = purchase;
      this.productId = productId;
      this.receipt = receipt;
   }

   @Override
   public void run() {
      this.purchase.requestWebApi(this.productId, this.receipt, false, false);
   }
}
