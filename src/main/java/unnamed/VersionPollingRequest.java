/*
 * Describes a GET request that polls for a version file for one device model and customer code.
 * The constructor captures test mode and device details, getUri assembles the address,
 * parseResponse hands the response to a ResponseParser tagged with the same details, and
 * shouldRetry decides on retries. A 510 error switches later getUri calls to the base URL, and
 * nothing resets that switch.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sec.android.fota.osp.http.RestClient;
import com.sec.android.fotaclient.db.FotaSettings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class VersionPollingRequest extends ServerRequest {

    /**
     * Set only by shouldRetry; once true, every later getUri uses getBaseUrl.
     */
    private boolean useAlternateUrl = false;
    boolean testMode = false;
    FotaUrlInfo pollingInfo = null;
    String customerCode = "";
    String deviceName = "";

    public VersionPollingRequest(Context context, FotaUrlInfo polling, DeviceInfo2 deviceInfo) {
        testMode = FotaSettings.isTestMode(context);
        pollingInfo = polling;
        customerCode = deviceInfo.getCustomerCode();
        deviceName = deviceInfo.getDeviceModel();
    }

    @Override
    public RestClient.HttpMethod getHttpMethod() {
        return RestClient.HttpMethod.GET;
    }

    @Override
    public String getUri() {

        // The empty string is returned when polling info, customer code or device name is missing.
        String result = "";

        if (pollingInfo == null) {
            AppLog.logger.error("PollinInfo is null.");
        } else {
            if (TextUtils.isEmpty(customerCode)) {
                AppLog.logger.error("CustomerCode is empty.");
            } else {
                if (TextUtils.isEmpty(deviceName)) {
                    AppLog.logger.error("DeviceName is empty.");
                } else {
                    // No separator is added after the URL, so it must end with one; e.g. URL "U/",
                    // customer "ABC", model "M1", non-test gives "U/ABC/M1/version.xml".
                    result = (useAlternateUrl ? pollingInfo.getBaseUrl() : pollingInfo
                            .getUrl())
                            + customerCode
                            + "/"
                            + deviceName
                            + "/"
                            + (testMode ? "version.test.xml"
                                    : "version.xml");
                    AppLog.logger.info("PollingInfo URL: " + result);
                }
            }
        }

        return result;
    }

    @Override
    public String getRequestBody() {
        return null;
    }

    @Override
    public ResponseData parseResponse(Context context, HttpResponse httpResponse) {
        ResponseParser parser = new ResponseParser(context);
        parser.parseResponse(httpResponse);
        parser.setDeviceInfo(deviceName, customerCode);
        return parser;
    }

    @Override
    public boolean shouldRetry(ErrorInfo error) {

        if (error != null) {
            // Retries only while retryCount is below 3 and only for status 510 or 500; a null
            // error or any other status, e.g. 404, falls through to false.
            if (retryCount < 3) {
                if (error.getStatusCode() == 510) {
                    useAlternateUrl = true;
                    return true;
                } else if (error.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    return true;
                }
            }
        }

        AppLog.logger.warn("No need to retry");
        return false;
    }
}
