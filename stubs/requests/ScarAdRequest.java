package requests;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): a request for one ad unit. */
public class ScarAdRequest {
    public final String adUnitId;

    public ScarAdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
