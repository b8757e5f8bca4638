/*
 * Describes the POST request that registers the device for IP push. The dual or single variant is
 * chosen once in the constructor, and that choice is passed to RegisterHelper to build the path.
 * Responses are parsed into ResponseData, and shouldRetry decides from the returned error whether
 * the request may be sent again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sec.android.fota.osp.http.RestClient;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class IpPushRegisterRequest extends ServerRequest {
	private RegisterHelper registerHelper = null;
	private boolean useDualIp = false;

	public IpPushRegisterRequest(String serviceID, String version, String deviceID) {
		// The dual variant needs both serviceID and version; if either is null or empty, the
		// single variant is used.
		if (!TextUtils.isEmpty(serviceID) && !TextUtils.isEmpty(version)) {
			useDualIp = true;
		}

		registerHelper = new RegisterHelper(serviceID, version, deviceID);
	}

	@Override
	public RestClient.HttpMethod getHttpMethod() {
		return RestClient.HttpMethod.POST;
	}

	@Override
	public String getUri() {
		if (useDualIp == true) {
			return "https://" + SyncMlConfig.serverPrefix
					+ ".push-registry.example/device/fumo/dualippushregister";
		} else {
			return "https://" + SyncMlConfig.serverPrefix
					+ ".push-registry.example/device/fumo/ippushregister";
		}
	}

	@Override
	public String getRequestBody() {
		return registerHelper.buildBody(useDualIp);
	}

	@Override
	public ResponseData parseResponse(Context context, HttpResponse httpResponse) {
		ResponseData responseData = new ResponseData(context);
		responseData.parseResponse(httpResponse);

		return responseData;
	}

	@Override
	public boolean shouldRetry(ErrorInfo errorInfo) {
		if (errorInfo == null) {
			return false;
		}

		int status = errorInfo.getStatusCode();
		String errorCode = errorInfo.getErrorCode();
		// Retry server errors a limited number of times, except for FUD_3000
		if ((status == HttpStatus.SC_INTERNAL_SERVER_ERROR) && (retryCount < 3)) {
			AppLog.logger.warn("Error Code Check: " + errorCode);

			return (!"FUD_3000".equals(errorCode));
		}

		return false;
	}
}
