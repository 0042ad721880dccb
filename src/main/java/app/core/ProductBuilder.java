package app.core;

/**
 * One product of a product details query: its id and type ("inapp" or "subs").
 */
public final class ProductBuilder {
    public final int kind;
    public String productId;
    public String productType;

    public ProductBuilder(int kind) {
        this.kind = kind;
    }

    /**
     * Returns this same object, so later changes to it still show.
     */
    public ProductBuilder build() {
        return this;
    }
}
