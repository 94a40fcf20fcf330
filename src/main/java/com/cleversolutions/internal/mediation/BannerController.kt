/*
 * Keeps a queue of banner view containers waiting for an ad of one size and hands them ads from
 * this mediation controller. tryShow checks a container, queues it and starts a request. When a
 * load completes, resetRequest pops containers and passes the selected agent to showAd, which
 * swaps it into the container and posts the display to the main thread. dispatchToQueue is the
 * single pass that prunes the queue and delivers failures or a last-page ad, and release moves
 * another banner controller's waiting containers into this one.
 */
package com.cleversolutions.internal.mediation

import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.LastPageAdContent
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.AdsInternalConfig
import com.cleversolutions.internal.ViewContainer
import com.cleversolutions.internal.content.ViewAd
import com.cleversolutions.lastpagead.LastPageViewAd
import java.lang.ref.WeakReference

class BannerController(
    data: AdsInternalConfig, waterfallData: IntArray, @JvmField val adSize: AdSize
) : MediationController(AdType.Banner, data, waterfallData, adSize) {

    override val typeName: String
        get() = "Banner$adSize"

    /**
     * Weak references let containers be collected while they wait; cleared entries are dropped the
     * next time dispatchToQueue or resetRequest walks the queue.
     */
    @JvmField
    val loadQueue = ArrayList<WeakReference<ViewContainer>>()

    override fun requestIfNeeded() {
        // Request only while containers wait for an ad
        if (loadQueue.isNotEmpty()) performRequest()
    }

    /**
     * After the base handling, waiting containers get the manager's last-page ad when one exists,
     * otherwise an AdError built from the code.
     */
    override fun notifyLoadFailed(code: Int) {
        super.notifyLoadFailed(code)
        val lastPage = getManager()?.lastPageAd
        if (lastPage != null) dispatchToQueue(3, lastPage)
        else dispatchToQueue(0, AdError(code))
    }

    /**
     * Compacts the queue in place: a kept element is copied down to writeIndex, a dropped one is
     * skipped, and the leftover tail is cut afterwards. Collected containers and those of another
     * manager are always dropped. Event 0 sends the error to matching-size containers and keeps
     * only those still waiting; 1 releases and drops containers whose size equals content; 2 drops
     * the container equal to content; 3 shows the last-page ad in matching-size containers,
     * keeping only those. Example: [A, dead, C] with event 2 and C leaves writeIndex 1, so indices
     * 2 then 1 are removed.
     */
    @WorkerThread
    fun dispatchToQueue(event: Int, content: Any?) {
        var readIndex = 0
        var writeIndex = 0
        val queue = loadQueue
        val count = queue.size
        while (readIndex < count) {
            val element = queue[readIndex]
            val container = element.get()
            if (container != null && container.manager == getManager()) {
                when (event) {
                    0 -> {
                        if (container.size != adSize) { readIndex++; continue }
                        container.notifyError(content as AdError)
                        if (!container.isWaiting()) { readIndex++; continue }
                    }
                    1 -> if (container.size == content) {
                        container.release()
                        readIndex++
                        continue
                    }
                    2 -> if (container == content) {
                        readIndex++
                        continue
                    }
                    3 -> {
                        if (container.size != adSize) { readIndex++; continue }
                        showLastPageImpression(content as LastPageAdContent, container)
                    }
                }
                if (writeIndex != readIndex) {
                    queue[writeIndex] = element
                }
                writeIndex++
            }
            readIndex++
        }
        if (writeIndex < queue.size) {
            readIndex = queue.lastIndex
            if (writeIndex <= readIndex) do {
                queue.removeAt(readIndex)
                readIndex--
            } while (writeIndex <= readIndex)
        }
    }

    /**
     * Errors are logged, not thrown, so one container's failure doesn't stop the dispatch loop or
     * tryShow that called it.
     */
    @WorkerThread
    fun showLastPageImpression(lastPage: LastPageAdContent, container: ViewContainer) {
        try {
            showAd(LastPageViewAd(container.context, lastPage, waterfall, container.size), container)
        } catch (e: Throwable) {
            Log.e("CAS", "Catch Banner LastPage impression error:" + e.javaClass.name, e)
        }
    }

    /**
     * The new ViewAd also becomes the agent's content listener before it is swapped into the
     * container.
     */
    @WorkerThread
    fun showAd(adAgent: ViewMediationAd, view: ViewContainer) {
        val adContent = ViewAd(adAgent, this)
        adAgent.setContentListener(adContent)
        // Cancel previous banner show
        val previous = view.currentAd.getAndSet(adContent)
        // A last-page ad never replaces content already set: the previous ad is put back and
        // nothing is posted. Any other new ad replaces the previous one, which is logged as a lost
        // impression.
        if (previous != null) {
            // If impression will LastPage banner keep ads for next impression
            if (adContent.adAgent is LastPageViewAd) {
                view.currentAd.set(previous)
                return
            }
            previous.adAgent.logError("Lost ad impression. Next banner ad loaded.")
        }
        // Display the new content on the main thread
        CallScheduler.postToMain { view.showCurrentAd() }
    }

    /**
     * Pops containers from the end; dead references are skipped, and containers with the wrong
     * size or manager are released. The first valid container ends the method through a non-local
     * return from the inline lambdas, either receiving the selected agent or going back to the
     * queue through tryShow. The loop body is empty because all work happens in the condition.
     */
    override fun resetRequest() {
        super.resetRequest()
        // Check queue request view
        while (loadQueue.removeLastOrNull()?.also { view ->
                view.get()?.let { container ->
                    // Check if view not released by external and size and controller equal
                    if (container.size == adSize && container.manager == getManager()) {
                        // Check if have success loaded ad
                        val adAgent = selectAgent(true)
                        // Validate it can use to show in view
                        if (adAgent is ViewMediationAd) {
                            // An agent without a view is failed and disposed, and the container
                            // then falls through to tryShow to wait for the next load.
                            if (adAgent.view == null) {
                                adAgent.logError("Show failed: view is Null")
                                adAgent.errorMessage = "View is Null"
                                adAgent.setFailure(120000L)
                                adAgent.disposeSafely()
                            } else {
                                showAd(adAgent, container)
                                // If more containers are still waiting, another request starts,
                                // with requestState reset to 0 unless it is 4.
                                if (loadQueue.isNotEmpty()) {
                                    if (requestState != 4) requestState = 0
                                    performRequest()
                                }
                                return
                            }
                        } else logWarning("Loaded invalid banner")
                        // Put the container back to the queue
                        tryShow(container, null)
                        return
                    } else {
                        logWarning("Invalid view removed from queue with size ${container.size} and manager ${container.manager?.managerId}")
                        container.release()
                    }
                }
                // Extend cycle to next item in queue
            } != null) {
        }
        // Nothing to do: not found live ad or container to show
        logInfo("Loaded but listener of Banner Container is not found")
    }

    /**
     * Calling dispatchToQueue with event 2 first removes any earlier entry for this view, so it is
     * never queued twice. If there is no manager, or its size or manager doesn't match, the view
     * is left out of the queue.
     */
    @WorkerThread
    internal fun tryShow(view: ViewContainer, adContent: ViewAd?) {
        dispatchToQueue(2, view)
        // Do check before expensive operations
        if (view.size != adSize) {
            logWarning("Try load not match ad size")
            return
        }
        // Check showing controller are initialed at current time
        getManager()?.let { controller ->
            // Do check before expensive operations
            if (view.manager != controller) {
                logWarning("Try load not match mediation manager")
                return
            }
            // Check if need restore closed ad
            adContent?.let { contentAd ->
                if (contentAd.state >= 2) {
                    val agent = contentAd.adAgent
                    if (agent is LastPageViewAd) {
                        contentAd.reportAnalytics("TryShow", agent, true)
                    }
                }
                try {
                    contentAd.adAgent.onViewCreated()
                } catch (e: Throwable) {
                    contentAd.adAgent.logError("Impression complete: $e")
                }
            }
            // With banners disabled the view is still queued, but it receives AdError(1002) and no
            // request starts.
            if (!controller.isEnabled(AdType.Banner)) {
                // Don't request if manager disabled current ads type
                loadQueue.add(WeakReference(view))
                view.notifyError(AdError(1002))
                return
            }
            // Apply now view as Query
            loadQueue.add(WeakReference(view))
            // Check and update context
            val viewContext = view.context
            // Only a non-null context replaces contextRef. Next, a container that isn't showing
            // gets the last-page ad when the waterfall or bidding has units.
            if (viewContext != null) contextRef = WeakReference(viewContext)
            // Check if showing and skip
            if (!view.isShowing()) {
                // Check if exist mediation ads
                if (waterfall.configs.isNotEmpty() || bidding.units.size != 0) {
                    // check if need LastPage show
                    controller.lastPageAd?.let { lastPage ->
                        showLastPageImpression(lastPage, view)
                    }
                }
            }
            // Validate if controller available for automatic try load
            if (requestState != 4) requestState = 0
            performRequest()
        } ?: logWarning("Try load not match mediation manager")
    }

    /**
     * Drains the other controller's queue from its end through tryShow, so its containers join
     * this queue in reverse order and start a request here.
     */
    override fun release(controller: MediationController) {
        super.release(controller)
        // Take over the containers waiting in the given controller
        if (controller is BannerController) {
            while (controller.loadQueue.removeLastOrNull()?.also { view ->
                    view.get()?.let { container ->
                        tryShow(container, null)
                    }
                } != null) {
            }
        }
    }
}
