/*
 * A static mapper that both InMobi ads use. It lower-cases the status message and checks for key
 * words in a fixed order. A null status or a null message is treated as "Internal".
 */
package com.cleversolutions.adapters.inmobi;

import com.cleversolutions.ads.bidding.BidError;
import com.inmobi.ads.InMobiAdRequestStatus;

/** InMobi's request status as a core error: no fill, no connection or timeout, else an internal error. */
public final class InMobiErrors {
    private InMobiErrors() {
    }

    public static BidError toBidError(InMobiAdRequestStatus status) {
        String message = status == null || status.getMessage() == null ? "Internal" : status.getMessage();
        String text = message.toLowerCase(java.util.Locale.ENGLISH);
        if (text.contains("no fill")) return new BidError(3, "No Fill");
        if (text.contains("network") || text.contains("connection")) return new BidError(2, "No connection");
        // The checks run in order, so "network timeout" maps to 2 and not 408. Otherwise the
        // original message is kept, with 408 for a timeout and 0 for anything else.
        return new BidError(text.contains("timed out") || text.contains("timeout") ? 408 : 0, message);
    }
}
