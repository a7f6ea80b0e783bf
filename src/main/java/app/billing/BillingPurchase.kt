/*
 * Wraps a Play Billing Purchase, exposing the underlying object and its product ids.
 */
package app.billing

import com.android.billingclient.api.Purchase

data class BillingPurchase(private val purchase: Purchase) {
    fun getPurchase(): Purchase{
        return purchase
    }
    fun getSkus2(): List<String> {
        return purchase.skus
    }
}
