package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: the signed receipt (JSON text), its signature, its state
 * (1 purchased, 2 pending) and the extra data given to the purchase flow (the buyer's
 * galneniaId).
 */
public class Purchase2 {
   /**
    * Data the app attached to the purchase flow.
    */
   public static class DeveloperInfo {
      private final String extraData;

      DeveloperInfo(String extraData) {
         this.extraData = extraData;
      }

      public String getExtraData() {
         return extraData;
      }
   }

   private final String receiptData;
   private final String signature;
   private final int purchaseState;
   private final DeveloperInfo developerInfo;
   private final String orderId;
   private final String productId;

   public Purchase2(String receiptData, String signature, int purchaseState, String extraData) throws JSONException {
      this.receiptData = receiptData;
      this.signature = signature;
      this.purchaseState = purchaseState;
      this.developerInfo = new DeveloperInfo(extraData);
      JSONObject json = new JSONObject(receiptData);
      this.orderId = json.optString("orderId");
      this.productId = json.optString("productId");
   }

   public DeveloperInfo getDeveloperInfo() {
      return developerInfo;
   }

   public int getPurchaseState() {
      return purchaseState;
   }

   public String getReceiptData() {
      return receiptData;
   }

   public String getSignature() {
      return signature;
   }

   public String getOrderId() {
      return orderId;
   }

   public String getProductId() {
      return productId;
   }
}
