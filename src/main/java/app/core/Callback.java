/*
 * Value object wrapping a list of log requests. Equality and hash code depend only on that list,
 * and toString prints it as BatchedLogRequest{logRequests=...}.
 */
package app.core;

import java.util.ArrayList;

public final class Callback extends X0 {
    public final ArrayList logRequests;

    public Callback(ArrayList logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof X0) {
            return this.logRequests.equals(((Callback) o).logRequests);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XORs the list's hash with 1000003, so an empty ArrayList (hash 1) gives 1000002.
        return 1000003 ^ this.logRequests.hashCode();
    }

    @Override
    public final String toString() {
        String requests = String.valueOf(this.logRequests);
        // The capacity adds room for the 31 fixed characters around the list text, so the builder
        // does not have to grow.
        StringBuilder sb = new StringBuilder(requests.length() + 42);
        sb.append("BatchedLogRequest{logRequests=");
        sb.append(requests);
        sb.append("}");
        return sb.toString();
    }
}
