package app.billing;

/**
 * Told when a purchase was consumed.
 */
public interface ConsumeListener {

    void onConsumed();
}
