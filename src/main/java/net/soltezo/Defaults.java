/*
 * Holds a single shared constant, created once when the interface is initialized.
 */
package net.soltezo;

import com.applovin.exoplayer2.g0_2;

public interface Defaults {
    g0_2 DEFAULT_POOL = new g0_2(18);
}
