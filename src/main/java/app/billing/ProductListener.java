package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Receives product details, or the billing response code of a failed request.
 */
public interface ProductListener {

    void onProductsLoaded(List<ProductDetails> products);

    void onError(int responseCode);
}
