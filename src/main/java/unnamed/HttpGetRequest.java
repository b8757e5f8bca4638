/*
 * Describes a GET request whose target URL is carried in getUri, with a null body. The reply is
 * parsed into a fresh ResponseData, and only server status 500 allows a retry.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.RestClient.HttpMethod;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class HttpGetRequest extends ServerRequest {

	private String url = null;
	
	public HttpGetRequest(String url) {
	    this.url = url;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public String getUri() {
		return this.url;
	}

	@Override
	public String getRequestBody() {
		return null;
	}

	@Override
	public ResponseData parseResponse(Context context, HttpResponse response) {
		ResponseData result = new ResponseData(context);
		// After a failed execute, the response passed in here can be null or the previous
		// attempt's reply.
		result.parseResponse(response);
		return result;
	}

	@Override
	public boolean shouldRetry(ErrorInfo info) {
		// NetworkRequestExecutor increments retryCount before calling this. Starting from 0,
		// failures one to four leave it below 5 and retry, while the fifth reaches 5 and stops,
		// giving five attempts.
		boolean result = false;

		// Retry only on status 500, at most five times
		if ((info != null) && (info.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR)
				&& (this.retryCount < 5)) {
			result = true;
			AppLog.logger.warn("Error Code Check: " + info.getMessage());
		}
		return result;
	}

}
