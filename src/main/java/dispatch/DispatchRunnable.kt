/*
 * Runnable that stores an opcode, a target and a payload. On run it casts target and payload to
 * the types that opcode's branch expects and makes one call with them. The private constants in
 * the companion name the opcodes, and any value outside 0 to 14 falls to the else branch. Callers
 * must pair each opcode with matching argument types, since a mismatch shows up only when run
 * executes, as a ClassCastException. The file-level suppression lets the calls here compile
 * against members that Kotlin visibility checks would otherwise reject.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package dispatch

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.util.Log
import android.view.View

import androidx.fragment.app.strictmode.Violation
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import b3.s_2
import b3.u_2

import com.applovin.exoplayer2.b.g_2
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.m.n_2
import com.cleversolutions.adapters.inmobi.InMobiBiddingUnit
import com.cleversolutions.internal.CoreSdk
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.inmobi.media.ag
import com.inmobi.media.hq
import com.yandex.mobile.ads.common.AdImpressionData
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.impl.ao0
import com.yandex.mobile.ads.impl.ep0
import com.yandex.mobile.ads.impl.l31
import com.yandex.mobile.ads.impl.r31
import com.yandex.mobile.ads.video.playback.model.VideoAd

import java.util.concurrent.CountDownLatch

// Runs one of several deferred callbacks, selected by the opcode.
class DispatchRunnable : Runnable {

    /**
     * All three fields are set once by a constructor and never reassigned, so the same call is
     * repeated if run is invoked again.
     */
    val opcode: Int
    val target: Any
    val payload: Any

    constructor(opcode: Int, target: Any, payload: Any) {
        this.opcode = opcode
        this.payload = payload
        this.target = target
    }

    /**
     * Differs only in the declared target type; the string lands in the same Any field, so run
     * treats both constructors alike.
     */
    @Suppress("unused")
    constructor(opcode: Int, target: String, payload: Any) {
        this.opcode = opcode
        this.payload = payload
        this.target = target
    }

    override fun run() {
        when (opcode) {
            OPC_STRICT_MODE_VIOLATION -> {
                Log.e("FragmentStrictMode", "Policy violation in ${target as String}", payload as Violation)
                // After logging, the violation is rethrown, so run ends with that exception on
                // whichever thread executes it.
                throw payload
            }
            OPC_WINDOW_LAYOUT_CHANGE -> (target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper).callback.accept(
                payload as WindowLayoutInfo
            )
            // This branch passes payload first and target second, the reverse of most others;
            // OPC_SEND_IMPRESSION_SHOW_URL does the same.
            OPC_BRIDGE_LIFECYCLE_EVENT -> g_2.a_2.g(
                payload as g_2.a_2,
                target as String
            )
            OPC_BRIDGE_TOKEN_UPDATE -> n_2.a_2.e(
                target as n_2.a_2,
                payload as e_2
            )
            OPC_INMOBI_CACHE_TOKEN -> {
                val agent = target as InMobiBiddingUnit
                val context = payload as Context
                // A failure inside preload is caught and handed to the worker thread, so run does not throw on
                // this path.
                try {
                    (agent.ad as InMobiBiddingUnit.BiddingAgent).preload(context, agent)
                } catch (e: Throwable) {
                    com.cleversolutions.basement.CallScheduler.postToWorker(androidx.lifecycle.c_2(4, agent, e))
                }
            }
            OPC_ACTIVITY_RESUMED -> (target as CoreSdk).onActivityResumed(payload as Activity)
            // Passing false tells the job scheduler the job does not need to be rescheduled.
            OPC_JOB_SCHEDULER_FINISHED -> (target as JobInfoSchedulerService).jobFinished(
                payload as JobParameters,
                false
            )
            // The latch is counted down only after the backend call returns; if the transport is
            // not an s_2, the exception is thrown before countDown, so the latch keeps its count.
            OPC_UCS_TRANSPORT_SEND -> {
                val poster = target as w5.c_2
                val latch = payload as CountDownLatch

                val transport = poster.g
                val priority = y2.d_2.HIGHEST

                if (transport is s_2) {
                    val tracker = transport.a.e(priority)
                    val backend = u_2.a()
                    backend.d.a(tracker, 1)
                    latch.countDown()
                } else {
                    throw IllegalArgumentException("Expected instance of TransportImpl.")
                }
            }
            OPC_PROCESS_REWARD_VAST -> ag.j(
                target as ag,
                payload as hq
            )
            OPC_SHOW_BANNERVIEW -> com.yandex.mobile.ads.banner.b_2.A(
                target as com.yandex.mobile.ads.banner.g_2,
                payload as com.yandex.mobile.ads.banner.e_2
            )
            // Because of type erasure this cast to Set<VideoAd> is unchecked. A set holding other
            // element types passes here and fails only where its elements are used.
            OPC_PROCESS_PREFETCHED_LIST -> ao0.j(
                @Suppress("UNCHECKED_CAST")
                (target as Set<VideoAd>),
                payload as VideoAd
            )
            OPC_SEND_IMPRESSION_SHOW_URL -> ep0.a(
                payload as ep0,
                target as String
            )
            OPC_REWARDED_AD_IMPRESSION -> l31.d(
                target as l31,
                payload as AdImpressionData
            )
            OPC_TRACK_VIEW -> r31.a(
                target as r31,
                payload as View
            )
            OPC_REWARDED_AD_CLICK -> com.yandex.mobile.ads.rewarded.a_2.c(
                target as com.yandex.mobile.ads.rewarded.a_2,
                payload as AdImpressionData
            )
            else -> {
                // Any opcode not listed above, including negative values, ends here, so an unknown
                // opcode is handled as a rewarded error callback rather than rejected.
                com.yandex.mobile.ads.rewarded.a_2.d(
                    target as com.yandex.mobile.ads.rewarded.a_2,
                    payload as AdRequestError
                )
            }
        }
    }

    /**
     * Values run 0 to 14 without gaps. Being private, these names are unavailable outside the
     * class, so code that builds a DispatchRunnable passes the plain numbers.
     */
    private companion object DispatchOpcode {
        const val OPC_STRICT_MODE_VIOLATION = 0
        const val OPC_WINDOW_LAYOUT_CHANGE = 1
        const val OPC_BRIDGE_LIFECYCLE_EVENT = 2
        const val OPC_BRIDGE_TOKEN_UPDATE = 3
        const val OPC_INMOBI_CACHE_TOKEN = 4
        const val OPC_ACTIVITY_RESUMED = 5
        const val OPC_JOB_SCHEDULER_FINISHED = 6
        const val OPC_UCS_TRANSPORT_SEND = 7
        const val OPC_PROCESS_REWARD_VAST = 8
        const val OPC_SHOW_BANNERVIEW = 9
        const val OPC_PROCESS_PREFETCHED_LIST = 10
        const val OPC_SEND_IMPRESSION_SHOW_URL = 11
        const val OPC_REWARDED_AD_IMPRESSION = 12
        const val OPC_TRACK_VIEW = 13
        const val OPC_REWARDED_AD_CLICK = 14
    }
}
