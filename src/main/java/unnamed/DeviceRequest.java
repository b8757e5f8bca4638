/*
 * Describes a device registration call to the server. methodType 0, 1 or 2 selects POST, PUT or
 * DELETE, and any other value falls back to POST. getUri builds the endpoint URL and appends the
 * device id only for DELETE. getRequestBody returns the XML from DeviceInfoXmlBuilder, or null for
 * DELETE. Responses are parsed into a PollingInfoParser, and shouldRetry decides whether to retry,
 * which can turn a PUT into a POST.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.RestClient;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DeviceRequest extends ServerRequest {
    private DeviceInfoXmlBuilder requestBuilder = null;
    private DeviceInfo2 requestInfo = null;
    private int methodType = 0;

    public DeviceRequest(int methodtype, DeviceInfo2 device) {
        requestInfo = device;
        methodType = methodtype;
        requestBuilder = new DeviceInfoXmlBuilder(requestInfo); 
            
    }

    @Override
    public RestClient.HttpMethod getHttpMethod() {
        RestClient.HttpMethod result = RestClient.HttpMethod.POST;
        switch(methodType){
            case 0:
                result = RestClient.HttpMethod.POST;
                break;
            case 1:
                result = RestClient.HttpMethod.PUT;
                break;
            case 2:
                result = RestClient.HttpMethod.DELETE;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public String getUri() {
      
        String uri = "";
        
        // For DELETE, the device id is appended to the URL; with the default empty id, the URL
        // ends at the trailing slash.
        if (methodType == 2) {
            uri = "https://" + SyncMlConfig.serverPrefix + ".update-server.example/device/fumo/device/" + requestInfo.getDeviceId();
        } else {
            uri = "https://" + SyncMlConfig.serverPrefix + ".update-server.example/device/fumo/device/";
        }

        return uri;
    }

    @Override
    public String getRequestBody() {
        String result = null;
        // DELETE sends no XML, so the result stays null.
        if (methodType != 2) {
            result = requestBuilder.toXml();
        }
         return result;
        }


    @Override
    public ResponseData parseResponse(Context context, HttpResponse httpResponse) {
        PollingInfoParser responseData = new PollingInfoParser(context);
        responseData.parseResponse(httpResponse);
        // onCompleted runs only after parseResponse has filled in the status and content.
        responseData.onCompleted();
        return responseData;
    }


    @Override
    public boolean shouldRetry(ErrorInfo error) {
        boolean result = false;
        if (error != null) {
            // A retry happens only for status 500 or 440, and only while retryCount from
            // ServerRequest is below 5; a null error or any other status returns false.
            if (error.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR && retryCount < 5) {
                result = true;
            } else if (error.getStatusCode() == 440 && retryCount < 5) {
                AppLog.logger.debug("Error Code Check: " + error.getErrorCode());
                // A PUT rejected with FUD_3000 changes to POST, so later getHttpMethod, getBody
                // and getRequestBody calls answer as they would for POST.
                if (methodType == 1 && "FUD_3000".equals(error.getErrorCode())) {
                    methodType = 0;
                }
                result = true;
            }
        }
        return result;
    }
}
