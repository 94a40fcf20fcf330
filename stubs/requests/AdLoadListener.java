package requests;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): told when a loader's ad is in. */
public interface AdLoadListener {
    void onAdLoaded();
}
