package unnamed;

import com.galnenia.billingSou2020.AndroidGooglePurchase;

/**
 * One entry of receipt_result in the receipt server's answer.
 */
public class ReceiptResult {
   final AndroidGooglePurchase purchase;
   public String developerPayload;
   public String resultCode;

   public ReceiptResult(AndroidGooglePurchase purchase) {
      this.purchase = purchase;
   }
}
