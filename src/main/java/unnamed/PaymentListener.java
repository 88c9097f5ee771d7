package unnamed;

/**
 * Receives the answers of the in-app payment library.
 */
public interface PaymentListener {

	void productDataReceived(ProductInfo[] products);

	void purchaseCompleted(PaymentResponse response);
}
