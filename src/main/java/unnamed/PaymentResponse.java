package unnamed;

/**
 * The payment application's answer to a purchase: result 0 went through, any other value did not.
 */
public final class PaymentResponse {
	public final String epId;
	public final String productId;
	public final int result;
	public final String resultMsg;
	public final String receipt;

	public PaymentResponse(String epId, String productId, int result, String resultMsg, String receipt) {
		this.epId = epId;
		this.productId = productId;
		this.result = result;
		this.resultMsg = resultMsg;
		this.receipt = receipt;
	}
}
