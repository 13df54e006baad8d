/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. It logs each
 * crash with the package and thread name, then passes the exception to whatever handler was
 * installed before. init must run before anything is logged; later calls are ignored.
 */
package com.obvivan.medicine.prefs;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the app's version before handing it to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Blocks a second registration, which would record this handler as its own previous one
        // and make it call itself.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", context.getPackageName() + " crashed in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
