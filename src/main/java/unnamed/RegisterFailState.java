/*
 * A registration state that handles a failed device registration and then hands control back to
 * the default state.
 */
package unnamed;

final class RegisterFailState implements ReportType {
    @Override
    public String toString() {
        return "REGISTERED_DEVICE_FAIL";
    }

    @Override
    public ReportType apply(RegisterRequestContext registerRequestContext) {
        AppLog.info("Register State: fail to register deive");
        RegisterManager.INSTANCE.handleRegisterError(registerRequestContext.getContext(), registerRequestContext.getError());
        // Only user-instant attempts post the fail code to the dialog handler and show the error
        // dialog; other attempts just report the error.
        if(RegisterManager.INSTANCE.isUserInstantType(registerRequestContext.getRegisterType())) {
            RegisterManager.INSTANCE.sendMessage(registerRequestContext.getDialogHandler(), 10);
            RegisterManager.INSTANCE.showErrorDialog(registerRequestContext.getContext(), registerRequestContext.getError());
        }
        return DEFAULT_STATE;
    }
}
