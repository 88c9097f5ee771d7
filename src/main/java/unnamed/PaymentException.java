/*
 * The code goes into the message, as in "failed (code 3)".
 */
package unnamed;

public final class PaymentException extends Exception {

	public PaymentException(String message, int code) {
		super(message + " (code " + code + ")");
	}
}
