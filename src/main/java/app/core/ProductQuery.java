package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A product details query: the no-argument constructor makes the builder, the copy constructor
 * the query handed to the client.
 */
public final class ProductQuery {
    public final List<ProductBuilder> products;

    public ProductQuery() {
        this.products = new ArrayList<>();
    }

    public ProductQuery(ProductQuery builder) {
        // Copies the builder's list, so later changes to the builder don't reach this query.
        this.products = new ArrayList<>(builder.products);
    }

    public void setProducts(List<ProductBuilder> list) {
        // Replaces the products rather than adding to them.
        products.clear();
        products.addAll(list);
    }
}
