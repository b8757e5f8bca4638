/*
 * Reads a heartbeat configuration response and applies it. When the inherited request finishes
 * with content, onCompleted parses the XML for the heartbeat cycle and service URL into a pair.
 * saveHeartbeatInfo then stores both values in FotaSettings and, if heartbeats are enabled,
 * reschedules them through HeartbeatManager. The inherited succeeded and retryable flags are
 * cleared at the start of parsing and set again only when both elements are found, so they show
 * whether the last parse succeeded.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.sec.android.fotaclient.db.FotaSettings;

public class HeartbeatParser extends ResponseData
{
    // -------------------------------------------------------------------------
    // member variables
    private StringIntPair heartbeatInfo = null;

    // -------------------------------------------------------------------------
    // constructor
    public HeartbeatParser(Context context) {
        super(context);
    }

    // -------------------------------------------------------------------------
    // public methods
    @Override
    public void onCompleted() {
        // Both fields come from ResponseData; nothing is parsed or saved unless a request is in
        // progress and has delivered a body.
        if(succeeded && content != null) {
            parseHeartbeatXml(content);
            saveHeartbeatInfo(context);
        }
    }

    public void parseHeartbeatXml(InputStream input) {
        try {
            //=== initialize
            succeeded = false;
            boolean success = false;
            retryable = false;
            
            if(input == null) {
                AppLog.logger.error("InputStream is null");
                return;
            }
            
            //=== parse main XML structure
            Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // keep external entities out of the parsed response
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // parser does not support these features
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(input);
            
            if(doc == null) return;
            
            //=== parse response element
            NodeList nodeList;
            Element rootNode = doc.getDocumentElement();
            if(rootNode == null) return;

            // getElementsByTagName searches all descendants of the root, and only the first match
            // of each tag is used.
            nodeList = rootNode.getElementsByTagName("CycleOfDeviceHeartbeat");
            NodeList uriList = rootNode.getElementsByTagName("ServiceURL");
            if (nodeList != null && nodeList.getLength() >= 1 && uriList != null && uriList.getLength() >= 1) {
                heartbeatInfo = new StringIntPair();
                // For example, CycleOfDeviceHeartbeat holding 24 and ServiceURL holding u give
                // number 24 and text u.
                heartbeatInfo.setNumber( Integer.parseInt(nodeList.item(0).getTextContent().trim()) );
                heartbeatInfo.setText(uriList.item(0).getTextContent());
                success = true;
            }
            else {
                // A response missing either element returns here with both flags still false and
                // heartbeatInfo unchanged.
                return;
            }
        
            if(success) {
                succeeded = true;
                retryable = true;
                AppLog.logger.info("result is success");
            }
                
        } catch (ParserConfigurationException e) {
            AppLog.logException(e);
        } catch (SAXException e) {
            AppLog.logException(e);
        } catch (IOException e) {
            AppLog.logException(e);
        } catch (NumberFormatException e) {
            AppLog.logException(e);
            // a half-read heartbeat is not saved
            heartbeatInfo = null;
        }
    }

    public void saveHeartbeatInfo(Context context)
    {
        if(heartbeatInfo == null) {
            return;
        }

        AppLog.debug("Update Heratbeat Info: " + heartbeatInfo.toString());
        
        // Both values are stored before the enabled check, so they persist even when heartbeats
        // are off.
        FotaSettings.setHeartbeatPeriod(context, heartbeatInfo.getNumber());
        FotaSettings.setHeartbeatAdd(context, heartbeatInfo.getText());
        
        if (!HeartbeatManager.isHeartbeatEnabled(context)) {
            return;
        }
        
        // The timer starts only after the next heartbeat is scheduled, and only if
        // isHeartbeatTimeValid agrees.
        HeartbeatManager.scheduleNextHeartbeat(context);

        if (HeartbeatManager.isHeartbeatTimeValid(context)) {
            HeartbeatManager.startHeartbeatTimer(context);
        }
    }
}
