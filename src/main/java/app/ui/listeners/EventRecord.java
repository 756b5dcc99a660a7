/*
 * One counted event: id, type and sub id identify it, and count tracks how often it occurred.
 * toString prints all four fields for the debug report log.
 */
package app.ui.listeners;

final class EventRecord {

    final String eventId;
    final int type;

    final int subId;

    int count;

    EventRecord(final String id, final int t, final int ves) {
        eventId = id;
        type = t;
        subId = ves;
        // A new record stands for one occurrence; EventUploader raises count on the stored match
        // instead of keeping the new record.
        count = 1;
    }

    /**
     * Equality ignores count, so indexOf in EventUploader finds the record to merge. Two null
     * eventIds count as equal.
     */
    @Override
    public final boolean equals(final Object other) {
        if (other == null || !(other instanceof EventRecord)) {
            return false;
        }
        final EventRecord rd = (EventRecord) other;
        if (rd.type != type || rd.subId != subId) {
            return false;
        }
        return eventId == null ? rd.eventId == null : eventId.equals(rd.eventId);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        sb.append("eventId: ").append(eventId);
        sb.append(",type: ").append(type);
        sb.append(", subId: ").append(subId);
        sb.append(", count: ").append(count);
        sb.append(" }");
        return sb.toString();
    }
}
