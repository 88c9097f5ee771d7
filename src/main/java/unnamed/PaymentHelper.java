package unnamed;

/**
 * Only the type of an InAppPurchaseManager field that is never set.
 */
final class PaymentHelper {
}
