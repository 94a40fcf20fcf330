package cache;

import java.util.HashMap;
import java.util.Map;

import units.ScarAdUnit;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): the ad units by id. */
public class AdStore {
    public final Map<String, ScarAdUnit> adUnits = new HashMap<>();
}
