/*
 * Immutable value that pairs an event type with a timestamp. Equality and hashing both use both
 * fields, so equal records always hash alike.
 */
package app.core;

public final class EventRecord {
    public final int eventType;
    public final long eventTimestamp;

    public EventRecord(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof EventRecord) {
            EventRecord record = (EventRecord) other;
            return this.eventType == record.eventType && this.eventTimestamp == record.eventTimestamp;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hash = (this.eventType ^ 1000003) * 1000003;
        long timestamp = this.eventTimestamp;
        // The long is folded by XORing its high half into its low half before truncation:
        // timestamp 0x100000001 gives 0x100000000, which truncates to 0.
        return hash ^ (int) (timestamp ^ timestamp >>> 32);
    }

    @Override
    public final String toString() {
        return "EventRecord{eventType=" + this.eventType + ", eventTimestamp=" + this.eventTimestamp +
                "}";
    }
}
