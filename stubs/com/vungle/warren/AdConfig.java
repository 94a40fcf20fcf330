package com.vungle.warren;

/** Stand-in for the Vungle SDK's ad settings; c is the mute switch. */
public class AdConfig {
    public boolean muted;

    public void c(boolean muted) {
        this.muted = muted;
    }

    public enum AdSize { BANNER, BANNER_LEADERBOARD, BANNER_SHORT, VUNGLE_MREC }
}
