package app.billing;

import java.util.List;

/**
 * Receives the purchased and the pending purchases each time BillingManager loads them.
 */
public interface PurchasesListener {

    void onPurchasesLoaded(List<BillingPurchase> purchases, List<?> pending);
}
