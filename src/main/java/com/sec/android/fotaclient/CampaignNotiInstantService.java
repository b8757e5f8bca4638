/*
 * Started by tapping the campaign notification. It runs the campaign state machine through
 * CampaignNotiHandler on its own worker Looper; the handler stops the service when the machine
 * reaches finish, and a start that arrives while a run is going is refused.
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

public class CampaignNotiInstantService extends Service {
    private Semaphore semaphore;
    private volatile Looper looper;
    private volatile CampaignNotiHandler handler = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.trace("onCreate");
        HandlerThread thread = new HandlerThread("Service[CampaignNotiInstantService]");

        thread.start();
        looper = thread.getLooper();
        if (looper != null ) {
            handler =  new CampaignNotiHandler(this, looper);
        } else {
            AppLog.logger.error("Thread Looper is null");
        }
        semaphore = new Semaphore(1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.trace("onStartCommand");

        if (intent == null) {
            AppLog.logger.error("Intent is null");
            stopSelf();
        } else if (handler == null) {
            AppLog.logger.error("Handler is null");
        } else if (semaphore.tryAcquire()) {
            Message msg = handler.obtainMessage(startId, intent);

            msg.sendToTarget();
        } else {
            AppLog.logger.error("Semaphore is dectected!!");
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AppLog.trace("onDestroy");
        if (looper != null) {
            looper.quit();
        }
        super.onDestroy();
    }
}
