package app.core;

import java.util.List;

/**
 * A product as the billing service describes it: id, title and either a one-time price or
 * subscription offers.
 */
public final class Payload {
    public final String sku;
    public final String title;
    public final ProductPrice price;
    public final List<ProductGroup> subscriptions;

    /**
     * Per the class comment, either price or subscriptions is expected; both are stored as given,
     * without checks.
     */
    public Payload(String sku, String title, ProductPrice price, List<ProductGroup> subscriptions) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.subscriptions = subscriptions;
    }

    /**
     * The one-time price, or null for a subscription.
     */
    public ProductPrice getPrice() {
        return price;
    }
}
