/*
 * Forwards lifecycle events to AdsApplication: calls flagged onAny are ignored, and ON_START runs
 * onMoveToForeground.
 */
package com.telvivo.myads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Lifecycle adapter that forwards ON_START to AdsApplication.
 */
public class AdsApplication_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Every forwarded call goes to this one instance.
     */
    final AdsApplication application;

    AdsApplication_LifecycleAdapter(AdsApplication application) {
        this.application = application;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call always runs; otherwise the logger's approveCall decides,
            // keyed by the method name and the value 1.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                application.onMoveToForeground();
            }
        }
    }
}
