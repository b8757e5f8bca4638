/*
 * Builds the XML body of the push-register request: the device's unique id and the two push
 * values the caller passes (serviceID and version; RegisterManager puts the GCM registration id
 * in the first and the SPP one in the second). The dual variant uses the DualIpPushRegisterVO
 * root, the single one IpPushRegisterVO. Any serializer failure gives null, as in the other XML
 * builders.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RegisterHelper {
	private String serviceID;
	private String version;
	private String deviceID;

	public RegisterHelper(String serviceID, String version, String deviceID) {
		this.serviceID = serviceID;
		this.version = version;
		this.deviceID = deviceID;
	}

	public String buildBody(boolean dual) {
		String root = dual ? "DualIpPushRegisterVO" : "IpPushRegisterVO";
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", root);
			addElement(serializer, "deviceUniqueID", deviceID);
			addElement(serializer, "serviceID", serviceID);
			addElement(serializer, "version", version);
			serializer.endTag("", root);
			serializer.endDocument();
			return writer.toString();
		} catch (IOException e) {
			AppLog.logException(e);
		} catch (IllegalArgumentException e) {
			AppLog.logException(e);
		} catch (IllegalStateException e) {
			AppLog.logException(e);
		}
		return null;
	}

	private void addElement(XmlSerializer serializer, String name, String value) throws IOException {
		serializer.startTag("", name);
		serializer.text(value == null ? "" : value);
		serializer.endTag("", name);
	}
}
