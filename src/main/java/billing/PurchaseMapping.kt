/*
 * Wraps billing library Purchase objects, singly or as a whole list, into BillingPurchase
 * instances.
 */
package billing

import com.android.billingclient.api.Purchase
import app.billing.BillingPurchase

fun Purchase.toPurchaseWrapper(): BillingPurchase = BillingPurchase(this)

fun List<Purchase>.wrapPurchases(): List<BillingPurchase> = map { it.toPurchaseWrapper() }
