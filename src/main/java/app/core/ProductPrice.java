package app.core;

/**
 * The one-time price of a product, formatted for display.
 */
public final class ProductPrice {
    public final String amount;

    /**
     * Kept as given; display text, not a number.
     */
    public ProductPrice(String amount) {
        this.amount = amount;
    }
}
