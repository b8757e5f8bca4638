/*
 * Handles each user request on a worker Looper and chooses the path by registration status. A
 * registered device runs the update state machine. Otherwise the registration state machine runs
 * with the service's dialog handler, and if that registers the device, the register service is started.
 * The Intent travels in msg.obj, and the service stops itself after either path.
 */
package com.sec.android.fotaclient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.UpdateContext;
import unnamed.RegisterManager;
import unnamed.RegisterRequestContext;
import unnamed.ReportType;
import unnamed.RegistrationState;
import unnamed.AppLog;

class FotaUserHandler extends Handler {
    final FotaUserInstantService service;

    public FotaUserHandler(FotaUserInstantService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if(RegisterManager.INSTANCE.isRegistered(service.getBaseContext())==true) {
            updateUi(service.getBaseContext(), (Intent)msg.obj);
        } else {
            registerUi(service.getBaseContext(), (Intent)msg.obj);
            // The registration status is read again, because registerUi may have changed it.
            startRegisterServiceIfRegistered();
        }

        service.stopSelf();

        super.handleMessage(msg);
    }

    private void registerUi(Context context, Intent intent) {
        AppLog.debug("Register State: Start UI registration");
        // The service's dialog handler is passed in so the registration run can show its progress
        // dialog and toast through the owning service.
        RegisterRequestContext contextHolder = new RegisterRequestContext(context, intent, service.helper);
        // The loop exits only when the holder reaches ReportType.FINISHED.
        while(contextHolder.getState()!= ReportType.FINISHED) {
            contextHolder.advance();
        }
        AppLog.debug("Register State: Finish UI registration");
    }

    // Once registration has succeeded, hand over to the register service
    private void startRegisterServiceIfRegistered() {
        if(RegisterManager.INSTANCE.isRegistered(service.getBaseContext())==true) {
            RegisterManager.INSTANCE.startRegisterService(service.getBaseContext(), 6);
        }
    }

    private void updateUi(Context context, Intent intent) {
        AppLog.debug("Update State: Start update UI request");
        UpdateContext contextHolder = new UpdateContext(context, intent);
        // Update runs end on RegistrationState.FINISHED, while registration runs end on
        // ReportType.FINISHED, and each loop exits only when its holder reaches that value.
        while(contextHolder.getState()!= RegistrationState.FINISHED) {
            contextHolder.processState();
        }
        AppLog.debug("Update State: Finish update UI request");
    }
}
