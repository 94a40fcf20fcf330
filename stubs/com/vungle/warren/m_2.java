package com.vungle.warren;

/** Stand-in for the Vungle SDK's banner settings (compiled name). */
public class m_2 {
    public final AdConfig.AdSize adSize;

    public m_2(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }
}
