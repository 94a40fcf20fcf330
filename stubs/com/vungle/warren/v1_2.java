package com.vungle.warren;

import androidx.core.util.Consumer;

/** Stand-in for the Vungle SDK's user-agent callback (compiled name): takes the agent string or null. */
public interface v1_2 extends Consumer<String> {
}
