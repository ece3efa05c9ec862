package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store describes it (its JSON): id, type ("inapp" or "subs"), title,
 * description, and the price: one pricing phase for a one-time product, offers with pricing
 * phases for a subscription.
 */
public class ProductDetail {
   /**
    * One subscription offer.
    */
   public static class Offer {
      private final JSONObject json;

      Offer(JSONObject json) {
         this.json = json;
      }

      public Pricing getPricingInfo() {
         return new Pricing(json.optJSONObject("pricingPhases"));
      }
   }

   /**
    * The pricing phases of an offer, in order.
    */
   public static class Pricing {
      private final List<PricingPhase> phases = new ArrayList<>();

      Pricing(JSONObject json) {
         JSONArray list = json == null ? null : json.optJSONArray("pricingPhaseList");
         for (int i = 0; list != null && i < list.length(); i++) {
            phases.add(new PricingPhase(list.optJSONObject(i)));
         }
      }

      public List<PricingPhase> getPricingPhases() {
         return phases;
      }
   }

   private final JSONObject json;

   public ProductDetail(String json) throws JSONException {
      this.json = new JSONObject(json);
   }

   public String getProductId() {
      return json.optString("productId");
   }

   public String getProductType() {
      return json.optString("type");
   }

   public String getTitle() {
      return json.optString("title");
   }

   public String getDescription() {
      return json.optString("description");
   }

   /**
    * Price of a one-time product; null for a subscription.
    */
   public PricingPhase getPricingPhase() {
      JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
      return offer == null ? null : new PricingPhase(offer);
   }

   public List<Offer> getProductOffers() {
      List<Offer> offers = new ArrayList<>();
      JSONArray list = json.optJSONArray("subscriptionOfferDetails");
      for (int i = 0; list != null && i < list.length(); i++) {
         offers.add(new Offer(list.optJSONObject(i)));
      }
      return offers;
   }
}
