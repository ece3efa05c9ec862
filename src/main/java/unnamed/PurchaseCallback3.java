package unnamed;

/**
 * Observer given to BillingManager.setObserver.
 */
public interface PurchaseCallback3 {
}
