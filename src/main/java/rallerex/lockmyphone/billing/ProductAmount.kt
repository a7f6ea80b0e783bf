/*
 * Pairs a product ID with its price string.
 */
package rallerex.lockmyphone.billing

import androidx.annotation.Keep

@Keep
data class ProductAmount(
    val price: String,
    val productId: String
) {
    /**
     * Wraps both values in single quotes.
     */
    override fun toString(): String =
        "ProductAmount(price='$price', productId='$productId')"
}
