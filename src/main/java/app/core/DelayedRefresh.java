package app.core;

/**
 * Posted once the pack rows are in their table: lays the table out again so the rows added in
 * one pass show at their measured sizes.
 */
public final class DelayedRefresh implements Runnable {
    public final PackListLoader loader;
    public final int kind;

    public DelayedRefresh(PackListLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing, as its views are being torn down.
        if (!loader.activity.isFinishing()) {
            loader.packTable.requestLayout();
        }
    }
}
