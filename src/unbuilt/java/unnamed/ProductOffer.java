/*
 * Value object for a product offer read from JSON extras, with equality and hashing over id, type
 * and offer token.
 */
package unnamed;

import java.util.Arrays;

import org.json.JSONObject;

public class ProductOffer {
    private final String productId;
    private final String productType;
    private final String offerToken;

    /**
     * optString returns an empty string for a missing key, so id and type are never null. An empty
     * token is stored as null.
     */
    ProductOffer(JSONObject extras, PurchaseContext purchaseContext) {
        productId = extras.optString("productId");
        productType = extras.optString("productType");
        String token = extras.optString("offerToken");
        // an empty token means no offer token
        offerToken = true == token.isEmpty() ? null : token;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean shouldBeTrue = true;

        if(this == obj) {
            return shouldBeTrue;
        }

        if(obj instanceof ProductOffer) {
            ProductOffer other = (ProductOffer)obj;
            // Tokens match when both are the same reference, including both null, or when equals
            // holds. A null token never matches a non-null one.
            if(this.productId.equals(other.getId()) &&
                    this.productType.equals(other.getType()) &&
                    (this.offerToken == other.getOfferToken() ||
                            (this.offerToken != null && this.offerToken.equals(other.getOfferToken())))) {
                return shouldBeTrue;
            }
        }

        return false;
    }

    public String getId() {
        return productId;
    }

    public String getType() {
        return productType;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal offers share a hash code.
        // Arrays.hashCode counts a null token as zero.
        return Arrays.hashCode(new Object[]{this.productId, this.productType, this.offerToken});
    }

    public String getOfferToken() {
        return offerToken;
    }

    @Override
    public final String toString() {
        return String.format("{id: %s, type: %s, offer token: %s}", this.productId, this.productType, this.offerToken);
    }
}
