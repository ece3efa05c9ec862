package unnamed;

import com.galnenia.billingSou2020.AndroidGooglePurchase;

import java.util.List;

/**
 * The receipt server's answer: the top-level receipt_result_code and one result a receipt.
 */
public class WebApiResponse {
   final AndroidGooglePurchase purchase;
   public String receiptResultCode;
   public List<ReceiptResult> receiptResults;

   public WebApiResponse(AndroidGooglePurchase purchase) {
      this.purchase = purchase;
   }
}
