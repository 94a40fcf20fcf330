/*
 * Forwards Google Mobile Ads full-screen lifecycle events to a mediation agent. Dismissal
 * schedules the agent's disposal, an impression is reported as shown, clicks pass straight
 * through, and a show failure is reported with the error's string form as its message. The
 * interstitial and rewarded adapters each create one and attach it just before showing.
 */
package com.cleversolutions.adapters.admob;

import com.cleversolutions.ads.mediation.MediationAdBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import oa.k_2;

public final class AdMobFullScreenCallback extends FullScreenContentCallback {
    public final MediationAdBase agent;

    public AdMobFullScreenCallback(MediationAdBase agent) {
        k_2.f(agent, "agent");
        this.agent = agent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.agent.scheduleDispose();
    }

    @Override
    public void onAdImpression() {
        this.agent.onAdShown();
    }

    @Override
    public void onAdClicked() {
        this.agent.onAdClicked();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        k_2.f(error, "p0");
        String message = error.toString();
        k_2.e(message, "p0.toString()");
        this.agent.onShowFailed(message);
    }
}
