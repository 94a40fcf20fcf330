package units;

import cache.AdStore;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): the wrapper over the ad store. */
public class ScarAdWrapper {
    public final AdStore store;

    public ScarAdWrapper(AdStore store) {
        this.store = store;
    }
}
