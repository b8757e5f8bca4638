/*
 * Per-request data of the registration machine: the context, the register type read from the
 * intent (getAttempts), the registration payload seeded with the term extras, the error of a
 * failed request (getResponse) and the dialog handler of a user run (getCampaign, null for
 * background runs). advance runs the current step and keeps the step it returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class RegisterRequestContext {
    private final Context context;
    private final FotaDialogHandler campaign;
    private final int attempts;
    private DeviceInfo2 payload;
    private ErrorInfo response;
    private ReportType state = ReportType.CHECK_REGISTER_DEVICE;

    public RegisterRequestContext(Context context, Intent intent, FotaDialogHandler callback) {
        this.context = context;
        this.campaign = callback;
        this.attempts = RegisterManager.INSTANCE.getRegisterType(intent);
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

    public int getAttempts() {
        return attempts;
    }

    public DeviceInfo2 getPayload() {
        return payload;
    }

    public void setPayload(DeviceInfo2 payload) {
        this.payload = payload;
    }

    public ErrorInfo getResponse() {
        return response;
    }

    public void setResponse(ErrorInfo response) {
        this.response = response;
    }

    public FotaDialogHandler getCampaign() {
        return campaign;
    }
}
