package base;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): the ad manager's settings. */
public class AdManagerConfig {
}
