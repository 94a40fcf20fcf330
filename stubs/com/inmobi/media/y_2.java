package com.inmobi.media;

/** Stand-in for the InMobi SDK's finishing callback (compiled name). */
public interface y_2 {
    void finish();
}
