/*
 * Runnable that, only for kind 4, gives target, which must then be an InMobiBiddingUnit, a
 * BidError built from 0 and String.valueOf(detail), so a null detail yields the text null. Every
 * other kind does nothing.
 */
package androidx.lifecycle;

import com.cleversolutions.adapters.inmobi.InMobiBiddingUnit;
import com.cleversolutions.ads.bidding.BidError;

/**
 * Merged callback (compiled name), built by DispatchRunnable with kind 4: an InMobi bid unit whose ad
 * failed to start its preload gets the failure as its bid error.
 */
public final class c_2 implements Runnable {
    private final int kind;
    private final Object target;
    private final Object detail;

    public c_2(int kind, Object target, Object detail) {
        this.kind = kind;
        this.target = target;
        this.detail = detail;
    }

    @Override
    public void run() {
        if (kind == 4) ((InMobiBiddingUnit) target).handleError(new BidError(0, String.valueOf(detail)));
    }
}
