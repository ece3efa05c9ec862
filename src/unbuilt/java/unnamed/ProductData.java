/*
 * Collects products, promotions, impressions grouped by list name, and one product action for an
 * analytics hit, and merges them into another instance. copyTo appends to the target's collections
 * rather than replacing them, so merging the same data twice duplicates entries. The product
 * action is overwritten only when this instance has one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProductData extends AnalyticsHit {
    private final List products = new ArrayList();
    private final List promotions = new ArrayList();
    /**
     * Maps a list name to the ArrayList of impressions recorded under it.
     */
    private final Map impressions = new HashMap();
    private ProductActionData productAction;

    public ProductActionData getProductAction() {
        return productAction;
    }

    public List getProducts() {
        return Collections.unmodifiableList(products);
    }

    /**
     * Returns the map itself rather than a read-only view like the two list getters.
     */
    public Map getImpressions() {
        return impressions;
    }

    public List getPromotions() {
        return Collections.unmodifiableList(promotions);
    }

    /**
     * A null impression is ignored; a null list name is stored under "", and each name gets its
     * own ArrayList on first use.
     */
    public void addImpression(ProductItem impression, String list) {
        if (impression != null) {
            if (list == null) {
                list = "";
            }
            if (!impressions.containsKey(list)) {
                impressions.put(list, new ArrayList());
            }
            ((List)impressions.get(list)).add(impression);
        }
    }

    public void copyTo(ProductData target) {
        target.products.addAll(products);
        target.promotions.addAll(promotions);

        // Each impression goes through addImpression, so a list the target already has under that
        // name is extended, not replaced.
        for (Iterator entryIterator = impressions.entrySet().iterator(); entryIterator.hasNext();) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            String list = (String)entry.getKey();
            Iterator impressionIterator = ((List)entry.getValue()).iterator();

            while(impressionIterator.hasNext()) {
                target.addImpression((ProductItem)impressionIterator.next(), list);
            }
        }

        if (this.productAction != null) {
            target.productAction = this.productAction;
        }
    }

    @Override
    public void mergeInto(AnalyticsHit target) {
        this.copyTo((ProductData)target);
    }

    @Override
    public String toString() {
        HashMap data = new HashMap();
        if (!products.isEmpty()) {
            data.put("products", products);
        }
        if (!promotions.isEmpty()) {
            data.put("promotions", promotions);
        }
        if (!impressions.isEmpty()) {
            data.put("impressions", impressions);
        }
        // productAction is always put, even when null, while the three collections are left out
        // when empty.
        data.put("productAction", productAction);
        return formatMap(data);
    }
}
