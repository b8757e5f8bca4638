/*
 * Per-request data of the registration machine: the context, the register type read from the
 * intent (getRegisterType), the registration payload seeded with the term extras, the error of a
 * failed request (getError) and the dialog handler of a user run (getDialogHandler, null for
 * background runs). advance runs the current step and keeps the step it returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class RegisterRequestContext {
    private final Context context;
    private final FotaDialogHandler dialogHandler;
    private final int registerType;
    private DeviceInfo2 payload;
    private ErrorInfo error;
    private ReportType state = ReportType.CHECK_REGISTER_DEVICE;

    public RegisterRequestContext(Context context, Intent intent, FotaDialogHandler dialogHandler) {
        this.context = context;
        this.dialogHandler = dialogHandler;
        this.registerType = RegisterManager.INSTANCE.getRegisterType(intent);
        this.payload = RegisterManager.INSTANCE.fillTermParams(intent, new DeviceInfo2());
    }

    public ReportType getState() {
        return state;
    }

    public void advance() {
        AppLog.Register.d("Register State: " + state);
        state = state.apply(this);
    }

    public Context getContext() {
        return context;
    }

    public int getRegisterType() {
        return registerType;
    }

    public DeviceInfo2 getPayload() {
        return payload;
    }

    public void setPayload(DeviceInfo2 payload) {
        this.payload = payload;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public FotaDialogHandler getDialogHandler() {
        return dialogHandler;
    }
}
