/*
 * Builds a POST request whose behaviour follows the mode given at construction. Mode 10 reads its
 * body from FotaPreference and parses replies into a plain ResponseData; any other mode reads
 * FotaSettings and parses with a HeartbeatParser, which is then completed. The path is XML built
 * by HeartbeatXmlBuilder from the device info and mode.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.RestClient;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class FotaHttpRequest extends ServerRequest
{	
        private HeartbeatXmlBuilder payloadBuilder = null;
        private Context appContext = null;
        private int mode = 20;

        
        public FotaHttpRequest(Context context, DeviceInfo2 info, int requestMode)
        {
        	appContext = context;
        	mode = requestMode;
        	payloadBuilder = new HeartbeatXmlBuilder(info);    	
        }

	@Override
	public RestClient.HttpMethod getHttpMethod()
	{
		return RestClient.HttpMethod.POST;
	}

	@Override
	public String getUri()
	{
		if (mode == 10) {
			return FotaPreference.getClientHeartbeatPushAdd(appContext);
		} else {
			return FotaSettings.getHeartbeatAdd(appContext);
		}
	}

	@Override
	public String getRequestBody() {
		return payloadBuilder.buildXml(mode);
	}

	@Override
	public ResponseData parseResponse(Context ctx, final HttpResponse response)
	{
		ResponseData result = null;
		if (mode == 10) {
			result = new ResponseData(ctx);
			result.parseResponse(response);
		} else {
			HeartbeatParser hbParser = new HeartbeatParser(ctx);
			result = hbParser;
			hbParser.parseResponse(response);
			hbParser.onCompleted();
		}
		return result;
	}

	@Override
	public boolean shouldRetry(ErrorInfo errorInfo) {
		// A 500 with any other error code and retryCount 2 returns true; at retryCount 3, for
		// FUD_3000, for another status or a null error, it returns false.
		if (errorInfo != null && errorInfo.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			if (retryCount < 3) {
				AppLog.logger.debug("Error Code Check: " + errorInfo.getErrorCode());
				if ("FUD_3000".equals(errorInfo.getErrorCode())) {
					return false;
				} else {
					return true;
				}
			}
		} 
		return false;
	}
}
