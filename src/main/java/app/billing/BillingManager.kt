/*
 * Wraps a Google Play BillingClient so callers can load product prices, query owned purchases,
 * launch a purchase flow and consume a purchase, with results reported through ProductListener,
 * PurchasesListener and ConsumeListener. Each public operation goes through ensureConnection. It
 * wraps the work in a DeferredAction, which runs only when connect reports success: at once if the
 * client is ready, or later when SetupListener sees an OK setup result. Asynchronous results come
 * back through the private on* callbacks, which check the response code before notifying
 * listeners. Purchased items are acknowledged when reported, and consuming a purchase also starts
 * DisableAllLocksService.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import billing.wrapPurchases
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import logging.AppLogger
import java.lang.ref.WeakReference
import rallerex.lockmyphone.services.DisableAllLocksService
import rallerex.lockmyphone.util.AppConstants

class BillingManager(context: Context) {

    private val tag = "BillingManager"
    /**
     * Held weakly, so toasts, launching the flow and starting the service use whatever get()
     * returns, and some paths do nothing once the context is gone.
     */
    private val contextRef = WeakReference(context)
    /**
     * Built on first access from the constructor's context, with every purchase update routed to
     * onPurchasesUpdated.
     */
    private val client by lazy { context.buildClient(this) }
    var productListener: ProductListener? = null
    private var consumeListener: ConsumeListener? = null
    private var purchasesListener: PurchasesListener? = null

    private fun Context.buildClient(handler: BillingManager) = BillingClient
        .newBuilder(this)
        .setListener(handler::onPurchasesUpdated)
        .enablePendingPurchases()
        .build()

    fun setPurchasesListener(listener: PurchasesListener?) {
        purchasesListener = listener
    }

    fun setConsumeListener(listener: ConsumeListener?) {
        this.consumeListener = listener
    }

    /**
     * Call when you want to refresh billing client connection
     */
    fun refresh() = ensureConnection {
        // Both calls are asynchronous, so the purchases result and the prices result may arrive in
        // either order.
        queryPurchases()
        loadPrices()
    }

    fun endConnection() {
        // Only a ready client is ended, and an IllegalArgumentException from ending it is shown as
        // a toast instead of propagating.
        if (client.isReady) {
            try {
                client.endConnection()
            } catch (ex: IllegalArgumentException) {
                AppLogger.showAsToast(contextRef.get(), "$tag endConnection: error = ${ex.message}", true)
            }
        }
    }

    fun connect(callback: ConnectCallback? = null) {
        // When the client is already ready, the callback fires synchronously. Otherwise
        // SetupListener chooses between onSuccess and onFailure later, and a failure drops the
        // deferred work without retrying.
        if (client.isReady) {
            callback?.onSuccess()
        } else {
            client.startConnection(SetupListener(callback, this))
        }
    }

    private fun ensureConnection(onReady: () -> Unit) {
        // When the client is already ready, the deferred action runs inside connect. Its
        // exceptions are then caught here too, along with exceptions from starting the connection.
        try {
            connect(DeferredAction(onReady))
        } catch (ex: Exception) {
            AppLogger.showAsToast(contextRef.get(), "$tag ensureConnection: ${ex.message}", true)
        }
    }

    fun consume(bp: BillingPurchase) {
        ensureConnection {
            bp.getPurchase().consume()
        }
    }

    fun queryProduct(sku: String) {
        ensureConnection {
            sku.onQueryProduct()
        }
    }

    fun buyProduct(sku: String) {
        ensureConnection {
            // Queries details for this one product, and on an OK result launches the purchase flow
            // with those details.
            sku.onQueryProduct { launchFlow(it) }
        }
    }

    fun loadPrices() {
        // No query is made once the context has been collected.
        contextRef.get() ?: return
        try {
            // All eleven products go into one request, and onProductDetailsLoaded notifies the
            // listener only for an OK result.
            val products = arrayOf(
                product(AppConstants.configValues.mainProductId()),
                product(AppConstants.configValues.extraProductId()),
                // UNLOCK EARLY
                product("unlock_early_1"),
                product("unlock_early_2"),
                product("unlock_early_3"),
                product("unlock_early_4"),
                product("unlock_early_5"),
                product("unlock_early_6"),
                product("unlock_early_7"),
                product("unlock_early_8"),
                product("unlock_early_9"),
            )
            val qpd = QueryProductDetailsParams.newBuilder().setProductList(products.toList())
            client.queryProductDetailsAsync(qpd.build(), ::onProductDetailsLoaded)
        } catch (ex: Exception) {
            AppLogger.showAsToast(contextRef.get(), "$tag getPrices: error ${ex.message}", true)
        } catch (ex: OutOfMemoryError) {
            AppLogger.showAsToast(contextRef.get(), "$tag getPrices: error ${ex.message}", true)
        }
    }

    /**
     * Purchases
     */

    private fun queryPurchases() = QueryPurchasesParams
        .newBuilder().setProductType("inapp").build()
        .let { client.queryPurchasesAsync(it, ::onQueryPurchases) }


    private fun handlePurchases(purchases: List<Purchase>) {
        // An empty list still notifies the listener with two empty lists, so it always hears back
        // after a successful query.
        if (purchases.isEmpty()) {
            purchasesListener?.onPurchasesLoaded(emptyList(), emptyList<BillingPurchase>())
            return
        }

        // map runs only for its side effect of acknowledging each purchased item, and apply
        // returns the filtered list unchanged for wrapping.
        val productPurchases =
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .apply {
                    map { it.acknowledge() }
                }

        // Pending purchases are not acknowledged and are passed to the listener as a separate
        // list.
        val pendingPurchases =
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PENDING }

        purchasesListener?.onPurchasesLoaded(productPurchases.wrapPurchases(), pendingPurchases.wrapPurchases())
    }

    /**
     * Products
     */

    class DeferredAction(
        private val action: () -> Unit
    ) : ConnectCallback() {
        /**
         * The wrapped work runs only on a confirmed connection.
         */
        override fun onSuccess() {
            action()
        }
    }

    class SetupListener(
        private val callback: ConnectCallback?,
        private val manager: BillingManager
    ) : BillingClientStateListener {

        /**
         * A later disconnection only reports failure to the callback, with no reconnect here.
         */
        override fun onBillingServiceDisconnected() {
            callback?.onFailure()
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // The raw code goes to the callback before any branch, so the callback sees every
            // setup result, OK included.
            callback?.onResult(billingResult.responseCode)
            // Codes in the first group also report to productListener.onError before failing the
            // callback. Any other non-OK code only fails the callback.
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                BillingClient.BillingResponseCode.ERROR,
                12 -> {
                    // Failed to connect

                    // manually reporting the error
                    manager.productListener?.onError(billingResult.responseCode)

                    callback?.onFailure()
                }
                BillingClient.BillingResponseCode.OK -> {
                    // Connected successfully
                    callback?.onSuccess()
                }
                else -> {
                    // Unexpected error
                    callback?.onFailure()
                }
            }
        }
    }

    /**
     * The receiver string is the product id. It is passed back with the result so a disconnected
     * query can be retried for the same id.
     */
    private fun String.onQueryProduct(onReady: ((List<ProductDetails>) -> Unit)? = null) {
        val params =
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product(this)))
        client.queryProductDetailsAsync(params.build()) { billingResult, details ->
            onQueryProductDetails(onReady, this@onQueryProduct, billingResult, details)
        }
    }

    private fun product(productId: String) = QueryProductDetailsParams.Product
        .newBuilder()
        .setProductId(productId)
        .setProductType(BillingClient.ProductType.INAPP)
        .build()

    /**
     * Only the first ProductDetails is used. The context must be an Activity, and nothing is
     * launched once it has been collected.
     */
    private fun launchFlow(details: List<ProductDetails>) {
        contextRef.get()?.let { context ->
            listOf(
                BillingFlowParams.ProductDetailsParams
                    .newBuilder()
                    .setProductDetails(details.first())
                    .build()
            )
                .let { productsDetailsParamsList ->
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productsDetailsParamsList)
                        .build()
                        .let { flowParams ->
                            client.launchBillingFlow(context as Activity, flowParams)
                        }
                }
        }
    }

    /**
     * A non-OK result is dropped, so the purchases listener is not called.
     */
    private fun onQueryPurchases(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            handlePurchases(purchases)
        }
    }

    /**
     * A disconnect reconnects with no follow-up work. OK with a null list does nothing. Any other
     * code reports the error and then refreshes, which re-queries purchases and prices.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connect()
            }
            BillingClient.BillingResponseCode.OK -> {
                purchases?.let { handlePurchases(it) }
            }
            else -> {
                productListener?.onError(billingResult.responseCode)
                // Handle any other error codes.
                refresh()
            }
        }
    }

    private fun onQueryProductDetails(
        onReady: ((List<ProductDetails>) -> Unit)?, sku: String,
        billingResult: BillingResult,
        details: List<ProductDetails>,
    ) {
        // Every product-detail result is toasted with its response code before branching.
        AppLogger.showAsToast(
            contextRef.get(),
            "BILLING result.responseCode = ${billingResult.responseCode} ",
            true
        )
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // The retry goes through queryProduct, which reconnects first but does not carry
                // onReady. A purchase retried this way only reloads details and does not launch
                // the flow.
                queryProduct(sku)
            }
            BillingClient.BillingResponseCode.OK -> {
                // The flow launch, if any, runs before the listener hears about the loaded
                // details.
                onReady?.invoke(details)
                productListener?.onProductsLoaded(details)
            }
            else -> {
                productListener?.onError(billingResult.responseCode)
            }
        }
    }

    private fun onProductDetailsLoaded(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> productListener?.onProductsLoaded(productDetailsList)
        }
    }

    private fun onPurchaseConsumed(billingResult: BillingResult, outToken: String) {
        // Only a successful consume notifies the listener and ends the connection; later
        // operations reconnect through ensureConnection.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            consumeListener?.onConsumed()
            endConnection()
        }
    }


    private fun Purchase.acknowledge() {
        // Already-acknowledged purchases are skipped, and the acknowledgement result is ignored by
        // the empty callback.
        if (isAcknowledged) return
        client.acknowledgePurchase(
            AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
        ) { }
    }

    private fun Purchase.consume() {
        // The service is started with the token before the consume request, whatever the consume
        // result turns out to be, and is skipped if the context is gone.
        contextRef.get()?.run {
            Intent(
                this,
                DisableAllLocksService::class.java
            )
                .putExtra("purchaseToken", purchaseToken)
                .run { startService(this) }
        }
        client.consumeAsync(
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build(),
            ::onPurchaseConsumed
        )
    }
}
