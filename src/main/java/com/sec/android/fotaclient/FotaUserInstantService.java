/*
 * Forwards start intents to a FotaUserHandler that runs on the service's own HandlerThread. A
 * one-permit semaphore admits a single request. While that permit is held, later start requests
 * are logged and dropped rather than queued.
 */
package com.sec.android.fotaclient;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Semaphore;

import unnamed.AppLog;
import unnamed.FotaDialogHandler;

public class FotaUserInstantService extends Service {
    /**
     * Created with a single permit in onCreate; each accepted start request takes it.
     */
    private Semaphore semaphore;
    private volatile Looper looper;
    private volatile FotaUserHandler handler = null;
    FotaDialogHandler helper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.trace("onCreate");
        HandlerThread thread = new HandlerThread("Service[FotaUserInstantService]");

        thread.start();
        looper = thread.getLooper();
        // If no looper is available, the handler stays null, and every later start request is only
        // logged.
        if (looper != null ) {
            handler =  new FotaUserHandler(this, looper);
        } else {
            AppLog.logger.error("Thread Looper is null");
        }
        semaphore = new Semaphore(1);

        helper = new FotaDialogHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.trace("onStartCommand");

        // A null intent stops the service at once instead of posting anything to the handler.
        if (intent == null) {
            AppLog.logger.error("Intent is null");
            stopSelf();
        } else if (handler == null) {
            AppLog.logger.error("Handler is null");
        } else if (semaphore.tryAcquire()) {
            // The message carries startId as its what value and the intent as its obj.
            Message msg = handler.obtainMessage(startId, intent);

            msg.sendToTarget();
        } else {
            AppLog.logger.error("Semaphore is dectected!!");
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, so a
        // dropped request is not redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AppLog.trace("onDestroy");
        // Quitting the looper ends the handler thread, and any messages still pending on it are
        // discarded.
        if (looper != null) {
            looper.quit();
        }
        super.onDestroy();
    }
}
