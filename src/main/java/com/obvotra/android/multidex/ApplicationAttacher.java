package com.obvotra.android.multidex;

import android.app.Application;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

/**
 * Attaches the real Application (the delegate) to the base context of the host Application
 * that the system created, so that the delegate works as the app's context.
 */
public final class ApplicationAttacher {

    private ApplicationAttacher() {
    }

    public static void attach(Application host, Application delegate) throws Exception {
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(delegate, host.getBaseContext());
    }
}
