/*
 * Holds a fixed table from store product ids to amounts stored as strings, plus the currency code
 * JPY. Several ids share an amount, and a lookup needs the exact id string.
 */
package unnamed;

import java.util.HashMap;

public class ProductCatalog implements PurchaseCallback3
{
	/**
	 * Values are text, so callers must parse them before doing arithmetic.
	 */
	HashMap skuToAmount;

	String currency;

	public ProductCatalog()
	{
		HashMap localHashMap = new HashMap();
		this.skuToAmount = localHashMap;
		this.skuToAmount.put("com.galnenia.celes_gp_course1000", "1000");
		this.skuToAmount.put("com.galnenia.celes_gp_course300", "300");
		this.skuToAmount.put("com.galnenia.celes_gp_course400", "400");
		this.skuToAmount.put("com.galnenia.celes_gp_course500", "500");
		this.skuToAmount.put("com.galnenia.celes_gp_coin1000", "1000");
		this.skuToAmount.put("com.galnenia.celes_gp_coin10000", "10000");
		this.skuToAmount.put("com.galnenia.celes_gp_coin100", "100");
		this.skuToAmount.put("com.galnenia.celes_gp_coin2000", "2000");
		this.skuToAmount.put("com.galnenia.celes_gp_coin5000", "5000");
		this.skuToAmount.put("com.galnenia.celes_gp_coin500", "500");
		this.skuToAmount.put("com.galnenia.celes_gp_direct1", "600");
		this.currency = "JPY";
	}
}
