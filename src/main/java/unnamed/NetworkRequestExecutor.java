/*
 * Sends a ServerRequest through RestClient and returns the parsed ResponseData with its result
 * set. When ConfigProvider reports a network error, no request is sent and that error becomes the
 * result. Otherwise the request runs in a loop that retries as long as the request's shouldRetry
 * accepts the last error.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.RestClient;
import com.sec.android.fota.osp.http.RestClientException;

import org.apache.http.HttpResponse;

public class NetworkRequestExecutor {
    private Context context;

    public NetworkRequestExecutor(Context context) {
        this.context = context;
    }

    /**
     * The initial empty ResponseData is returned when the network check fails or an exception
     * occurs before any attempt is parsed.
     */
    public ResponseData execute(ServerRequest request) {
        AppLog.error("Request Network Connection");

        ErrorInfo error = null;
        ResponseData response = new ResponseData(context);
        try {
            error = ConfigProvider.getErrorInfo(context);
            if (error == null) {
            	RestClient client = new RestClient(context, "YOUR_APP_ID",
						"YOUR_APP_SECRET");
	
                // Kept across retries: a failed attempt reuses the previous response
                HttpResponse httpResponse = null;
                do {
                    try {
                        httpResponse = client.execute(request.getHttpMethod(),
                                request.getUri(), request.getRequestBody());
                    } catch (RestClientException e) {
                        AppLog.logError(e);
                    } finally {
                        // This runs in finally, so it is reached even when client.execute threw.
                        // In that case httpResponse is still null on the first attempt, or still
                        // holds the previous attempt's response.
                        response = request.parseResponse(context, httpResponse);
                        if (!response.isSuccess()) {
                            error = ErrorInfo.fromResponse(context, response);
                            // retryCount only grows on attempts that do not succeed. A
                            // successful response clears error, which also ends the loop.
                            request.retryCount++;
                        } else {
                            error = null;
                        }
                    }
                } while (error != null && request.shouldRetry(error));
            }
        } catch (RestClientException e) {
            AppLog.logError(e);            
            // A failure here, including one from constructing RestClient, replaces any earlier
            // error with ErrorInfo(600).
            error = new ErrorInfo(600);
        } catch (RuntimeException e) {
            error = new ErrorInfo(600);
        }

        // A successful response keeps its own state. Any other response gets the final error,
        // which may be null.
        if (!response.isSuccess()) {
            response.setResult(error);
        }

        return response;
    }

}
