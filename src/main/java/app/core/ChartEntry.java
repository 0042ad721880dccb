package app.core;

/**
 * One slice or ring of a chart: its color, value and label.
 */
public final class ChartEntry {
    public int color;
    /**
     * value is 0 and label is null until they are set.
     */
    public long value;
    public String label;

    public ChartEntry(int color) {
        this.color = color;
    }

    public ChartEntry(int color, long value) {
        this.color = color;
        this.value = value;
    }
}
