package app.core;

import java.util.List;

/**
 * One subscription offer of a product and its pricing phases.
 */
public final class ProductGroup {
    public final Pricing pricing;

    /**
     * The phases list is wrapped, not copied, so later changes to it show through.
     */
    public ProductGroup(List<PricePhase> phases) {
        this.pricing = new Pricing(phases);
    }

    /**
     * The pricing phases of an offer, the first one being charged first.
     */
    public static final class Pricing {
        public final List<PricePhase> phases;

        public Pricing(List<PricePhase> phases) {
            this.phases = phases;
        }
    }
}
