/*
 * Runnable that carries four untyped arguments and a kind code, and in run casts the arguments for
 * one of three actions. Kind 0 passes them to q_2.a_2.a. Kind 1 sends an event through a
 * DefaultScheduler's registered backend. Any other kind passes them to yz0.a. The caller has to
 * supply objects of the types the chosen branch casts to, or run throws ClassCastException.
 */
package com.applovin.exoplayer2.h;

import android.content.Context;

import backends.TransportBackend;
import callbacks.TransportCallback;
import com.applovin.exoplayer2.wrapper.h0_2;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.impl.dn0;
import com.yandex.mobile.ads.impl.yz0;
import scheduling.DefaultScheduler;
import transport.EventData;
import transport.TransportContext;

public final class f0_2 implements Runnable {
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    /**
     * Selects the branch in run; every value other than 0 and 1 goes to the default.
     */
    public final int c;

    public f0_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.c = kind;
        this.d = first;
        this.e = second;
        this.f = third;
        this.g = fourth;
    }

    @Override
    public final void run()
    {
        switch (this.c) {
            case 0:
                q_2.a_2.a((q_2.a_2) this.d, (q_2) this.e, (j_2) this.f, (m_2) this.g);
                return;
            case 1: {
                DefaultScheduler defaultScheduler = (DefaultScheduler) this.d;
                TransportContext transportContext = (TransportContext) this.e;
                TransportCallback transportCallback = (TransportCallback) this.f;
                EventData data = (EventData) this.g;
                // Dereferences the scheduler outside the try, so a null scheduler throws out of
                // run instead of reaching the callback.
                defaultScheduler.getClass();
                try {
                    TransportBackend transportBackend = defaultScheduler.backends.get(transportContext.getBackendName());
                    // A backend name with no registered backend is logged and reported to the
                    // callback as an IllegalArgumentException, and nothing is scheduled.
                    if (transportBackend == null) {
                        String format = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                        DefaultScheduler.logger.warning(format);
                        transportCallback.onResult(new IllegalArgumentException(format));
                        return;
                    } else {
                        // The event is encoded on the calling thread, and only the follow-up work
                        // goes to the scheduler's executor. The callback reports success once
                        // execute returns, not when that work finishes.
                        defaultScheduler.executor.execute(new h0_2(defaultScheduler, transportContext, transportBackend.encode(data), 1));
                        transportCallback.onResult(null);
                        return;
                    }
                } catch (Exception e) {
                    // Any exception from the lookup, encoding or execute is logged with its
                    // message and passed to the callback, so run does not throw it.
                    StringBuilder message = new StringBuilder("Error scheduling event ");
                    message.append(e.getMessage());
                    DefaultScheduler.logger.warning(message.toString());
                    transportCallback.onResult(e);
                    return;
                }
            }
            default:
                yz0.a((yz0) this.d, (Context) this.e, (dn0) this.f, (InitializationListener) this.g);
                return;
        }
    }
}
