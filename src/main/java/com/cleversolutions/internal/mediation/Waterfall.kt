/*
 * Loads ads of one type by walking an ordered list of network configs on the worker thread, one
 * request at a time. attach resets or resumes the cursor index and posts run. run creates agents
 * lazily from registry adapters, skips configs below priority, and stops at the first agent it
 * requests. Load callbacks either resume the walk or end it. At the end of a pass, advanceOrFinish
 * lowers priority and starts another pass, or resolves the controller once priority is zero.
 * agentsByNet keeps one in-flight request per network, and limiter holds the agent whose request
 * is current.
 */
package com.cleversolutions.internal.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.mediation.AdLoadListener
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.ads.mediation.MediationNetwork
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.ErrorAgent
import java.lang.ref.WeakReference

class Waterfall(
    val type: AdType,
    val configs: List<NetworkConfig>,
    var priority: Int,
    var controllerRef: WeakReference<MediationController>
) : Runnable, AdLoadListener, MediationHost, AdStateListener {

    /**
     * Slots parallel configs, and an agent's loadId is its slot. A slot stays null until an agent
     * is created, or after creation failed with ActivityNotFoundException.
     */
    val agents = arrayOfNulls<MediationAdBase>(configs.size)
    val agentsByNet = LinkedHashMap<String, MediationAdBase>()
    /**
     * A value equal to agents.size means no walk is in progress; attach restarts it at 0.
     */
    var index = agents.size
    val limiter = TimeoutTimer()

    override fun logMessage(message: String) {
        val name = getController()?.typeName ?: "Detached"
        Log.w("CAS", "$name Waterfall | $message")
    }

    override fun onAdFailedToLoad(agent: MediationAdBase) {
        removeProcessing(agent)
        // Only the failure of the agent held by limiter resumes the walk; other failures just free
        // their network slot.
        if (limiter.isOwnedBy(agent)) {
            limiter.cancel()
            run()
        }
    }

    override fun onAdLoaded(agent: MediationAdBase) {
        removeProcessing(agent)
        if (limiter.isOwnedBy(agent)) limiter.cancel()
        val controller = getController() ?: return
        controller.applyRequestFloor(agent.price)
        // With the cursor at 3, an agent with loadId 1 ends this pass and moves on to the next
        // priority. An agent with loadId 5, or any load after the walk ended, only resets the
        // controller's request.
        if (index < agents.size && index >= agent.loadId) {
            index = agents.size
            advanceOrFinish(controller)
        } else {
            controller.resetRequest()
        }
    }

    fun attach(controller: MediationController) {
        controllerRef = WeakReference(controller)

        // A finished walk restarts from slot 0; a walk in progress keeps its index and passes the
        // price of an already ready agent to applyRequestFloor.
        if (index >= agents.size) {
            index = 0
            reportError("Begin request with priority $priority")
        } else {
            val current = findReadyAgent()
            if (current != null) {
                controller.applyRequestFloor(current.price)
            }
        }
        CallScheduler.postToWorker(this)
    }

    fun getController(): MediationController? = controllerRef.get()

    @WorkerThread
    override fun run() {
        val controller = getController() ?: return
        if (!CallScheduler.runOrQueue(this)) return
        while (index < agents.size) {
            val config = configs[index]
            // Configs below the current priority are skipped, so priority 2 visits only levels 2
            // and up, and later passes with lower priority add more.
            if (config.getLevel() >= priority) {
                var agent = agents[index]
                if (agent == null) {
                    val wrapper = MediationRegistry.getAdapter(config.networkName)
                    if (wrapper != null) {
                        // Adapter states 1 and 2 subscribe this waterfall and return, so
                        // onMediationReady reruns the walk from the same index. State 1 also
                        // starts initialization, and any other state leaves the agent null and
                        // moves on.
                        when (wrapper.state) {
                            1 -> {
                                wrapper.subscribeOnInit(this)
                                wrapper.initialize()
                                return
                            }
                            2 -> {
                                wrapper.subscribeOnInit(this)
                                return
                            }
                            0 -> agent = createAgent(index, wrapper, config)
                        }
                    } else {
                        // A missing adapter gets a placeholder ErrorAgent in its slot, which the
                        // check below skips on this and later passes.
                        agent = ErrorAgent(index, 5, "Adapter not found")
                        agent.prepare(type, this, -1.0, config)
                        agents[index] = agent
                        onAdReady(agent)
                    }
                }
                if (agent != null && agent !is ErrorAgent) {
                    val floor = controller.requestFloor
                    // An agent priced below a positive floor ends the whole pass rather than just
                    // being skipped; with floor 2.0, an agent at 1.5 stops the walk.
                    if (floor > 0.0 && agent.price < floor) {
                        reportError("Skipped with floor $floor")
                        index = agents.size
                        break
                    }
                    var requested = false
                    if (agent.state == 2) {
                        requested = true
                    } else if (agent.canRetry()) {
                        try {
                            if (agent.contentListener != null) {
                                agent.errorMessage = "Agent still visible"
                                onAdReady(agent)
                            } else if (agent.isReady()) {
                                agent.onLoaded()
                                requested = true
                            } else {
                                // Check for single request per network
                                val net = configs[agent.loadId].networkName
                                val networkAgent = agentsByNet[net]
                                // A different agent of the same network already in flight makes
                                // this one skip, keeping one request per network.
                                if (networkAgent == null || networkAgent == agent) {
                                    agent.errorMessage = ""
                                    agent.log("Begin request", true)
                                    agentsByNet[net] = agent
                                    limiter.schedule(agent)
                                    onAdReady(agent)
                                    requested = true
                                } else {
                                    agent.errorMessage = "Another is already processed"
                                    onAdReady(agent)
                                }
                            }
                        } catch (e: Throwable) {
                            val message = "Catch ${type.name}\t[${agent.networkName}] request error: :${e.javaClass.name}"
                            Log.e("CAS", message, e)
                            agent.errorMessage = e.toString()
                            // A request that throws is retried no sooner than two minutes later.
                            // It is disposed and removed from agentsByNet, and the walk continues
                            // to the next slot.
                            agent.setFailure(2 * 60 * 1000L) // Next retry in 2 min
                            agent.disposeSafely()
                            removeProcessing(agent)
                            onAdReady(agent)
                        }
                    }
                    // Breaking leaves index on the requested agent, which onAdLoaded compares with
                    // the loaded agent's loadId.
                    if (requested) break
                }
            }
            ++index
        }
        if (index >= agents.size) {
            advanceOrFinish(controller)
        }
    }

    @WorkerThread
    fun advanceOrFinish(controller: MediationController) {
        // Each pass lowers priority by one and attach restarts at slot 0, so a walk begun at
        // priority 2 runs passes at 2, 1 and 0 before resolveResult.
        if (priority > 0) {
            --priority
            if (findReadyAgent() != null) {
                controller.resetRequest()
            }
            attach(controller)
        } else {
            controller.resolveResult()
        }
    }

    /**
     * Returns the first ready agent in config order; when offline, only one that allows preload
     * counts.
     */
    fun findReadyAgent(): MediationAdBase? {
        val online = CallScheduler.isReady()
        agents.forEach {
            if (it != null && it.isReady()) {
                if (online || it.isPreloadAllowed()) {
                    return it
                }
                it.logInfo("Ready but show are not allowed without network connection")
            }
        }
        return null
    }

    @WorkerThread
    fun removeProcessing(agent: MediationAdBase) {
        if (agentsByNet.isNotEmpty()) {
            val key = configs[agent.loadId].networkName
            // Only removes the entry if it is this agent, so a late callback cannot free a slot
            // another agent holds.
            if (agentsByNet[key] == agent) {
                agentsByNet.remove(key)
            }
        }
    }

    @WorkerThread
    fun createAgent(loadId: Int, wrapper: MediationNetwork, config: NetworkConfig): MediationAdBase? {
        var agent: MediationAdBase? = null
        // An ActivityNotFoundException leaves the slot null, so a later run tries creation again.
        // Any other error, including an unsupported type or a banner without a BannerController,
        // stores an ErrorAgent that is never retried.
        try {
            agent = when(type) {
                AdType.Interstitial -> wrapper.initInterstitial(config)
                AdType.Rewarded -> wrapper.initRewarded(config)
                AdType.Banner -> createBannerAgent(wrapper, config)
                else -> throw NotImplementedError()
            }
            agent.loadId = loadId
            agent.setMediationListener(this)
            agent.log("Agent created", true)
        }  catch (e: ActivityNotFoundException) {
            reportError("${config.networkName} Init Agent delayed: $e")
            agent = null
        }  catch (e: Throwable) {
            logMessage("${config.networkName} Invalid configuration: ${e.localizedMessage}")
            agent = ErrorAgent(loadId, 6, e.localizedMessage ?: "")
            agent.errorCode = 6
        }
        agents[loadId] = agent
        if (agent != null) {
            agent.prepare(type, this, getEcpm(config), config)
            onAdReady(agent)
        }
        return agent
    }

    @WorkerThread
    fun createBannerAgent(wrapper: MediationNetwork, config: NetworkConfig): ViewMediationAd {
        val controller = getController()!! as BannerController
        val agent = try {
            // The sized initBanner is tried first; if the unsized fallback is not implemented, the
            // original error is rethrown.
            wrapper.initBanner(config, controller.adSize)
        } catch (e: Throwable) {
            try {
                wrapper.initBanner(config)
            } catch (notImplemented: NotImplementedError) {
                throw e
            }
        }
        agent.size = controller.adSize
        return agent
    }

    @WorkerThread
    override fun onMediationReady(wrapper: MediationNetwork) = run()

    override val context: Context?
        get() = getController()?.contextRef?.get()

    override fun reportError(message: String) {
        // Debug messages are discarded
    }

    /**
     * Reads the per-type eCPM list at this config's position in providers, found by network and
     * label equality. With position 2 and three values it returns the third; it returns -1.0 when
     * the controller, the list or the position is missing.
     */
    @WorkerThread fun getEcpm(networkConfig: NetworkConfig): Double {
        val config = getController()?.getManager()?.config ?: return -1.0
        val data = when (type) {
            AdType.Rewarded -> config.rEcpm
            AdType.Interstitial -> config.iEcpm
            AdType.Banner -> config.bEcpm
            else -> return -1.0
        }.takeIf { it.isNotEmpty() } ?: return -1.0

        val index = config.providers.indexOf(networkConfig)
        if (index in data.indices) {
            return data[index].toDouble()
        }
        return -1.0
    }

    /**
     * Every status change is reported to the controller, and agents in state 7 or 8 also make it
     * perform a request.
     */
    override fun onAdReady(agent: MediationAdBase) {
        val controller = getController() ?: return
        controller.notifyAdShown(agent)
        if (agent.state == 7 || agent.state == 8) {
            controller.performRequest()
        }
    }
}
