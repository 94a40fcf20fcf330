package units;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): an ad unit. */
public class ScarAdUnit {
}
