package app.core;

/**
 * One pricing phase of a subscription offer, its price formatted for display.
 */
public final class PricePhase {
    public final String amount;

    /**
     * The amount is display text, not a number to compute with.
     */
    public PricePhase(String amount) {
        this.amount = amount;
    }
}
