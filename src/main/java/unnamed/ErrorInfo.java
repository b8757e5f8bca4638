/*
 * The outcome of a failed request or network check. getCode is the app's error code that the
 * dialogs and handlers switch on: 400 no network, 410 roaming without Wi-Fi, 420 roaming without
 * a connection, 100/440/500/600 and the other codes as the callers set them, or the HTTP status of
 * a failed reply. getStatusCode is the reply's HTTP status (0 without a reply), and getErrorCode /
 * getMessage are the code (e.g. FUD_3000) and message texts of the reply's XML error body.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.ErrorResponseParser;

import java.io.InputStream;

public class ErrorInfo extends ErrorResult {
    private int statusCode = 0;
    private String errorCode = "";
    private String message = "";

    public ErrorInfo(int code) {
        super(code);
    }

    /**
     * Returns null when the network can be used: connected over Wi-Fi, or connected while not
     * roaming on mobile data.
     */
    public static ErrorInfo of(boolean connected, boolean wifi, boolean roamingUsable) {
        if (!connected) {
            return new ErrorInfo(roamingUsable ? 420 : 400);
        }
        if (!wifi && roamingUsable) {
            return new ErrorInfo(410);
        }
        return null;
    }

    /**
     * Builds the error of a reply that did not succeed. A reply with no status (the request never
     * got an answer) counts as a network failure, 400; otherwise the HTTP status is the code. The
     * XML error body, when there is one, gives the error code and message.
     */
    public static ErrorInfo fromResponse(Context context, ResponseData response) {
        int status = response.getStatusCode();
        ErrorInfo error = new ErrorInfo(status == 0 ? 400 : status);
        error.statusCode = status;
        InputStream content = response.getContent();
        if (content != null) {
            ErrorResponseParser parser = new ErrorResponseParser();
            try {
                parser.parse(content);
            } catch (Exception e) {
                AppLog.logError(e);
            }
            error.errorCode = parser.getCode();
            error.message = parser.getMessage();
        }
        AppLog.warn("Error status: " + status + ", code: " + error.errorCode);
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
