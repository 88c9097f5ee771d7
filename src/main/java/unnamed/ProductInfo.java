package unnamed;

/**
 * A product's price and currency; both are null when they are not known.
 */
public final class ProductInfo {
	public final String productId;
	public final String price;
	public final String currency;

	public ProductInfo(String productId, String price, String currency) {
		this.productId = productId;
		this.price = price;
		this.currency = currency;
	}
}
