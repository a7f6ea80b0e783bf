package app.billing;

/**
 * Outcome of BillingManager.connect. Only onSuccess must be given; the others do nothing unless
 * overridden.
 */
public abstract class ConnectCallback {

    public abstract void onSuccess();

    public void onFailure() {
    }

    public void onResult(int responseCode) {
    }
}
