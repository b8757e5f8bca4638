/*
 * Reads the version.xml reply of a version poll. parseResponse takes the reply as ResponseData
 * does and, for a 200 reply, reads its firmwareVersion, customerCode and deviceModelID elements
 * (at any depth); a reply without a firmwareVersion does not succeed, so the poll counts as
 * failed. setDeviceInfo gives the device the poll was made for. isUpdateFound is true when the poll
 * found an update: the reply is for this device and announces a firmware version other than the
 * one the device runs (DeviceVersion).
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;

public class ResponseParser extends ResponseData {
    private String latestVersion = "";
    private String replyCustomerCode = "";
    private String replyDeviceName = "";
    private String deviceName = "";
    private String customerCode = "";

    public ResponseParser(Context context) {
        super(context);
    }

    @Override
    public void parseResponse(HttpResponse httpResponse) {
        super.parseResponse(httpResponse);
        if (!succeeded || content == null) {
            return;
        }
        succeeded = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(content, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("firmwareVersion".equals(tag)) {
                    latestVersion = parser.nextText().trim();
                } else if ("customerCode".equals(tag)) {
                    replyCustomerCode = parser.nextText().trim();
                } else if ("deviceModelID".equals(tag)) {
                    replyDeviceName = parser.nextText().trim();
                }
            }
            if (!TextUtils.isEmpty(latestVersion)) {
                succeeded = true;
                AppLog.logger.info("Polling firmware version: " + latestVersion);
            } else {
                AppLog.logger.error("No firmware version in polling info");
            }
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            try {
                content.close();
            } catch (Exception e) {
            }
        }
    }

    public void setDeviceInfo(String deviceName, String customerCode) {
        this.deviceName = deviceName;
        this.customerCode = customerCode;
    }

    @Override
    public boolean isUpdateFound() {
        if (!succeeded || TextUtils.isEmpty(latestVersion)) {
            return false;
        }
        // A reply naming another device or customer is no update for this one.
        if (!TextUtils.isEmpty(replyDeviceName) && !replyDeviceName.equalsIgnoreCase(deviceName)) {
            AppLog.logger.warn("Polling info is for another device: " + replyDeviceName);
            return false;
        }
        if (!TextUtils.isEmpty(replyCustomerCode) && !replyCustomerCode.equalsIgnoreCase(customerCode)) {
            AppLog.logger.warn("Polling info is for another customer: " + replyCustomerCode);
            return false;
        }
        String currentVersion = DeviceVersion.create().toString();
        boolean found = !latestVersion.equals(currentVersion);
        AppLog.logger.info("Current: " + currentVersion + ", latest: " + latestVersion + ", update: " + found);
        return found;
    }
}
