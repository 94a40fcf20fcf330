package com.mbridge.msdk.mbbid.out;

/** Stand-in for the Mintegral SDK's bid listener. */
public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String message);
}
