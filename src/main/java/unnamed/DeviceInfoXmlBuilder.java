/*
 * Serializes the values of one DeviceInfo2 into a single XML document with root element
 * FumoDeviceVO and returns it as a string. toXml emits the child elements in a fixed order, each
 * filled from the getter written beside it, plus constant values for deviceTypeCode and terms.
 * deviceNetworkCellIDParams and three trailing elements are written only when their getter is
 * non-null. Any failure gives null, never a partial document.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class DeviceInfoXmlBuilder {

	private DeviceInfo2 deviceInfo = null;
	
	public DeviceInfoXmlBuilder(DeviceInfo2 info){
		this.deviceInfo = info;
	}
	
	/**
	 * Returns null in two cases: deviceInfo is null, or the serializer throws one of the three
	 * caught exceptions; callers must handle null.
	 */
	public String toXml(){
        String serializedXml = null;
        if(deviceInfo == null){
        	AppLog.logger.fatal("DeviceInfo is null");

        }else{
            try{
            	XmlSerializer serializer = Xml.newSerializer();
            	StringWriter writer = new StringWriter();
            	serializer.setOutput(writer);
            	// Declares UTF-8 and standalone="yes" in the XML prolog, so the text is read as
            	// UTF-8 regardless of the writer.
            	serializer.startDocument("UTF-8", true);
            	
           		serializer.startTag("", "FumoDeviceVO");
           		
           		serializer.startTag("", "deviceTypeCode");
           		// Constant, not read from deviceInfo; every document carries the same type code.
           		serializer.text("PHONE DEVICE");
           		serializer.endTag("", "deviceTypeCode");
           		
           		serializer.startTag("", "deviceModelID");
            	// deviceModelID and deviceName both come from getDeviceModel, so they always carry
            	// the same text.
            	serializer.text(deviceInfo.getDeviceModel());
            	serializer.endTag("", "deviceModelID");
            	
            	serializer.startTag("", "deviceName");
            	serializer.text(deviceInfo.getDeviceModel());
            	serializer.endTag("", "deviceName");
            	
           		serializer.startTag("", "deviceUniqueID");
           		// getDeviceId fills both deviceUniqueID and devicePhysicalAddressText below.
           		serializer.text(deviceInfo.getDeviceId());
           		serializer.endTag("", "deviceUniqueID");
            	
            	serializer.startTag("", "devicePhysicalAddressText");
            	serializer.text(deviceInfo.getDeviceId());
            	serializer.endTag("", "devicePhysicalAddressText");
            	
            	
          		serializer.startTag("", "customerCode");
          		serializer.text(deviceInfo.getCustomerCode());
          		serializer.endTag("", "customerCode");
            	
           		serializer.startTag("", "uniqueNumber");
           		serializer.text(deviceInfo.getUniqueNumber());
           		serializer.endTag("", "uniqueNumber");
         		
          		serializer.startTag("", "deviceSerialNumber");
          		serializer.text(deviceInfo.getHardwareVersion());
          		serializer.endTag("", "deviceSerialNumber");
            	
           		// Left out when unset: callers fill it only for a EULA version of 1.0 or more.
           		if(deviceInfo.getCellIdParams() != null){
           			serializer.startTag("", "deviceNetworkCellIDParams");
           			serializer.text(deviceInfo.getCellIdParams());
           			serializer.endTag("", "deviceNetworkCellIDParams");
           		}
          		
          		serializer.startTag("", "firmwareVersion");
          		serializer.text(deviceInfo.getFirmwareVersion());
          		serializer.endTag("", "firmwareVersion");
         		
           		serializer.startTag("", "mobileCountryCode");
           		serializer.text(deviceInfo.getCountryCode());
           		serializer.endTag("", "mobileCountryCode");
          		
           		serializer.startTag("", "mobileNetworkCode");
           		serializer.text(""); // always sent empty
           		serializer.endTag("", "mobileNetworkCode");
           		
         		
           		serializer.startTag("", "mobileCountryCodeByTelephony");
           		serializer.text(deviceInfo.getNetworkMcc());
           		serializer.endTag("", "mobileCountryCodeByTelephony");  		

           		serializer.startTag("", "mobileNetworkCodeByTelephony");
           		serializer.text(deviceInfo.getNetworkMnc());
           		serializer.endTag("", "mobileNetworkCodeByTelephony");  		

          		serializer.startTag("", "phoneNumberText");
          		serializer.text(deviceInfo.getIdType());
          		serializer.endTag("", "phoneNumberText");  
          		

          		// Unlike the elements above, firstCallDate, termsVersion and fotaClientVer are
          		// left out entirely when their getter returns null.
          		if(deviceInfo.getFirstCallDate() != null){
          			serializer.startTag("", "firstCallDate");
              		serializer.text(deviceInfo.getFirstCallDate());
              		serializer.endTag("", "firstCallDate"); 
          		}
          		

          		
          		serializer.startTag("", "terms");
          		// terms is always sent as the constant "Y".
          		serializer.text("Y");
          		serializer.endTag("", "terms");  
          		
          		if(deviceInfo.getTermsVersion() != null){
          			serializer.startTag("", "termsVersion");
              		serializer.text(deviceInfo.getTermsVersion());
              		serializer.endTag("", "termsVersion"); 
          		}

          		if(deviceInfo.getNetworkOperator() != null){
          			serializer.startTag("", "fotaClientVer");
              		serializer.text(deviceInfo.getNetworkOperator());
              		serializer.endTag("", "fotaClientVer"); 
          		}

          		// The root must be closed before endDocument; endDocument also flushes the
          		// serializer, so the writer holds the full text only after it.
          		serializer.endTag("", "FumoDeviceVO");
            	serializer.endDocument();
            	
            	// Assigned only after every step succeeds; an exception skips this, so
            	// serializedXml stays null.
            	serializedXml = writer.toString();
                
            } catch (IOException e) {
                // All three handlers only log; the method then falls through and returns null.
                AppLog.logException(e);
            } catch (IllegalArgumentException e) {
                AppLog.logException(e);
            } catch (IllegalStateException e) {
                AppLog.logException(e);
            }
        }        
		return serializedXml;
	}
}
