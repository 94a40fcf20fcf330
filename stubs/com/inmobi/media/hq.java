package com.inmobi.media;

/** Stand-in for an InMobi SDK VAST reward payload (compiled name). */
public class hq {
}
