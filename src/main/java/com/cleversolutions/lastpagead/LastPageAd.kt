/*
 * A full-screen fallback ad built from LastPageAdContent that needs no network request. The
 * constructor prepares it against the waterfall and marks it loaded. onShow wraps the shared
 * buildContent layout in a fullscreen dialog with a Close button, and any dismissal of that dialog
 * schedules disposal. LastPageViewAd reuses buildContent for its banner form.
 */
package com.cleversolutions.lastpagead

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cleversolutions.ads.LastPageAdContent
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.internal.mediation.NetworkConfig
import com.cleversolutions.internal.mediation.Waterfall

/**
 * The app's own fallback ad, full screen: ready at once, shown as a dialog over the activity.
 */
class LastPageAd(private val content: LastPageAdContent, waterfall: Waterfall) : MediationAdBase() {

    /**
     * Marked loaded during construction, so the ad is ready before any load request; prepare
     * receives 0.0 and a NetworkConfig named LastPage.
     */
    init {
        prepare(waterfall.type, waterfall, 0.0, NetworkConfig("LastPage"))
        isLoaded = true
    }

    override val adFormat: Int
        get() = 2

    /**
     * onLoad reports success at once, because the content is already held in memory.
     */
    override fun onLoad() = onLoaded()

    override fun onShow() {
        // A new dialog is made on each show; this theme makes it cover the whole screen with no
        // action bar.
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        val layout = buildContent(activity, content) { onAdClicked() }
        layout.addView(Button(activity).apply {
            text = "Close"
            // Close only dismisses the dialog; cleanup is left to the dismiss listener, which the
            // Back key also reaches because cancelling a Dialog dismisses it.
            setOnClickListener { dialog.dismiss() }
        })
        dialog.setContentView(layout)
        dialog.setOnDismissListener { scheduleDispose() }
        dialog.show()
        // Reported as shown right after dialog.show(), without waiting for the dialog to be drawn.
        onAdShown()
    }

    /**
     * buildContent lives in the companion so that LastPageViewAd can call it without an ad
     * instance.
     */
    companion object {
        /** Headline and text; a click opens the destination. */
        @JvmStatic
        fun buildContent(context: Context, content: LastPageAdContent, onClick: () -> Unit): LinearLayout =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { text = content.headline; textSize = 18f })
                addView(TextView(context).apply { text = content.adText })
                // The whole layout is the click target, and onClick runs before the intent, so the
                // click is counted even when the URL cannot be opened.
                setOnClickListener { view: View ->
                    onClick()
                    // Any failure to start the activity, such as no app handling the URL, is
                    // caught here: the click stays reported and nothing opens.
                    try {
                        // NEW_TASK lets the view's context start the activity even when that
                        // context is not an Activity.
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.destinationURL))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: Throwable) {
                    }
                }
            }
    }
}
