/*
 * Plain holder for an item's SKU, title, description, price, currency, purchase token and purchase
 * time, each stored as given in a public field. The price is a double and the time is a string.
 */
package unnamed;

public class PurchaseRecord {
	public String sku;
	public String title;
	public String description;
	public double price;
	public String priceCurrency;
	public String purchaseToken;
	public String purchaseTime;
	
	public PurchaseRecord(String _sku, String _title, String _description, double _price, String _priceCurrency, String _purchaseToken, String _purchaseTime) {
		sku = _sku;
		title = _title;
		description = _description;
		price = _price;
		priceCurrency = _priceCurrency;
		purchaseToken = _purchaseToken;
		purchaseTime = _purchaseTime;
	}
}
