/*
 * Serializes the device's details into a small XML heartbeat document and returns it as a string.
 * The caller's pushType chooses between two root element names. Four child elements are filled in
 * a fixed order from DeviceInfo2 getters. The result is null when no device info was given or when
 * the serializer fails.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class HeartbeatXmlBuilder {

	private DeviceInfo2 deviceInfo = null;

	public HeartbeatXmlBuilder(DeviceInfo2 deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String buildXml(int pushType) {
		if (this.deviceInfo == null) {
			AppLog.logger.logWarning("DeviceInfo is null");
			return null;
		}
		// Stays null if any of the caught serializer exceptions is thrown, so callers get null for
		// both a missing device and a failed build.
		String xmlString = null;
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			// Writes an XML declaration with UTF-8 encoding and standalone set to true before the
			// root element.
			serializer.startDocument("UTF-8", true);
			// Type 10 selects the push variant of the heartbeat root element
			if (pushType == 10) {
				serializer.startTag("", "DeviceHeartbeatForPushVO");
			} else {
				serializer.startTag("", "DeviceHeartbeatVO");
			}
			serializer.startTag("", "deviceUniqueID");
			serializer.text(this.deviceInfo.getDeviceId());
			serializer.endTag("", "deviceUniqueID");
			serializer.startTag("", "deviceModelID");
			serializer.text(this.deviceInfo.getDeviceModel());
			serializer.endTag("", "deviceModelID");
			serializer.startTag("", "customerCode");
			serializer.text(this.deviceInfo.getCustomerCode());
			serializer.endTag("", "customerCode");
			serializer.startTag("", "firmwareVersion");
			serializer.text(this.deviceInfo.getFirmwareVersion());
			serializer.endTag("", "firmwareVersion");
			// Must close the same root name that was opened for this pushType, or the serializer
			// rejects the mismatched end tag.
			if (pushType == 10) {
				serializer.endTag("", "DeviceHeartbeatForPushVO");
			} else {
				serializer.endTag("", "DeviceHeartbeatVO");
			}
			serializer.endDocument();
			xmlString = writer.toString();
		} catch (IOException e) {
			AppLog.logError(e);
		} catch (IllegalArgumentException e2) {
			AppLog.logError(e2);
		} catch (IllegalStateException e3) {
			AppLog.logError(e3);
		}
		return xmlString;
	}
}
