package com.inmobi.media;

/** Stand-in for an InMobi SDK ad unit: j takes a VAST reward payload (compiled name). */
public class ag {
    public hq reward;

    public static void j(ag unit, hq payload) {
        unit.reward = payload;
    }
}
