/*
 * Holds the outcome of a registration: a success flag, a message, a GCM error string and a numeric
 * error code. Each error setter logs the value as it stores it.
 */
package unnamed;

public class RegistrationResult {
	private boolean success;
	private String message;
	private String gcmError;
	private int errorCode;

	/**
	 * message starts empty, while gcmError stays null and errorCode stays 0 until set.
	 */
	public RegistrationResult(boolean isSuccess) {
		success = isSuccess;
		message = "";
	}

	public boolean isSuccess() {
		return success;
	}


	public void setMessage(String message) {
	    this.message = message;
	}
	
         public String getMessage() {
               return message;
	}
	
	public void setGcmError(String gcmError) {
		this.gcmError = gcmError;
		AppLog.logger.warn("GCM Register error: " + gcmError);
	}

	public String getGcmError() {
		return gcmError;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
		AppLog.logger.error("SPP Register error: " + errorCode);
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Only logs and changes no state. The match is exact, so a null gcmError never triggers it.
	 */
	public void logNeedsReregistration() {
		// Special cases that require next time re-registration.
		if ("SERVICE_NOT_AVAILABLE".equals(gcmError)
				|| "PHONE_REGISTRATION_ERROR"
						.equals(gcmError)) {
			AppLog.logger.fatal("need to register GCM next time");
		}
	}
}
