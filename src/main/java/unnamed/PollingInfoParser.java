/*
 * Parses a polling-configuration XML response and stores its values in the device settings.
 * onCompleted runs parseXml and then saveToDatabase, but only for a successful response that has
 * content. parseXml fills the fields from the first url, filename, heartbeat interval, service URL
 * and immediate-heartbeat elements. saveToDatabase writes only the values that were found. Fields
 * start empty or null, so anything missing from the XML is skipped when saving. Heartbeat values
 * also drive scheduling through HeartbeatManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.PollingInfoStore;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PollingInfoParser extends ResponseData {
    /**
     * Stays empty unless a url element is found. saveToDatabase skips an empty value.
     */
    private String pollingUrl = "";
    private String filename = "";
    /**
     * Set only when all three heartbeat elements exist. Null means no heartbeat settings are
     * saved.
     */
    private StringIntPair heartbeatInfo = null;
    /**
     * A value of 1 requests an immediate heartbeat. The default 0, or any other value, schedules
     * the next heartbeat instead.
     */
    private int immediateHeartbeat = 0;

    public PollingInfoParser(Context context) {
        super(context);
    }

    @Override
    public void onCompleted() {
        // A successful response with null content is neither parsed nor saved.
        if (succeeded && content != null)
        {
            parseXml(content);
            saveToDatabase(context);
        }
    }

    public void parseXml(InputStream inputStream) {
        //NON-NLS ignore XML tag
        final String strURL = "url";
        //NON-NLS ignore XML tag
        final String strFileName = "filename";
        //NON-NLS ignore XML tag
        final String strHeartbeatInterval = "CycleOfDeviceHeartbeat";
        //NON-NLS ignore XML tag
        final String strHeartbeatServer = "ServiceURL";
        //NON-NLS ignore XML tag
        final String strHeartbeatFirstTime = "ImmediatelyDeviceHeartbeat";

        Document doc = null;
        Element root = null;
        NodeList urlNodes = null;
        NodeList filenameNodes = null;
        NodeList heartbeatIntervalNodes = null;
        NodeList heartbeatInfoNodes = null;
        NodeList heartbeatFirstTimeNodes = null;
        Node node = null;
        if (null != inputStream) {
            try {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Reject DOCTYPE declarations so external entities are never resolved
                    docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // If the parser does not support the DOCTYPE feature, the fallback is to turn
                    // off entity-reference expansion.
                    docFactory.setExpandEntityReferences(false);
                }
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                doc = docBuilder.parse(inputStream);

                if (null != doc) {
                    root = doc.getDocumentElement();
                    if (null != root) {
                        urlNodes = root.getElementsByTagName(strURL);
                        filenameNodes = root.getElementsByTagName(strFileName);
                        heartbeatIntervalNodes = root.getElementsByTagName(strHeartbeatInterval);
                        heartbeatInfoNodes = root.getElementsByTagName(strHeartbeatServer);
                        heartbeatFirstTimeNodes = root.getElementsByTagName(strHeartbeatFirstTime);

                        // Elements are read in a nested order. filename is read only if url
                        // exists, and the heartbeat values only if filename exists too.
                        // getElementsByTagName searches the whole tree, and only the first match
                        // of each tag is used.
                        if (urlNodes != null && urlNodes.getLength() >= 1) {
                            node = urlNodes.item(0);
                            pollingUrl = node.getTextContent();

                            if (filenameNodes != null && filenameNodes.getLength() >= 1) {
                                node = filenameNodes.item(0);
                                filename = node.getTextContent();

                                if (heartbeatIntervalNodes != null && heartbeatIntervalNodes.getLength() >= 1
                                        && heartbeatInfoNodes != null && heartbeatInfoNodes.getLength() >= 1
                                        && heartbeatFirstTimeNodes != null && heartbeatFirstTimeNodes.getLength() >= 1) {
                                    heartbeatInfo = new StringIntPair();
                                    node = heartbeatIntervalNodes.item(0);
                                    // The text must be an integer, surrounding whitespace
                                    // aside: " 24 " gives 24.
                                    heartbeatInfo.setNumber(Integer.parseInt(node.getTextContent().trim()));
                                    node = heartbeatInfoNodes.item(0);
                                    heartbeatInfo.setText(node.getTextContent());
                                    node = heartbeatFirstTimeNodes.item(0);
                                    immediateHeartbeat = Integer.parseInt(node.getTextContent().trim());
                                }
                            }
                        }
                    }
                }
            } catch (ParserConfigurationException e) {
                AppLog.log(e);
            } catch (SAXException e) {
                AppLog.log(e);
            } catch (IOException e) {
                AppLog.log(e);
            } catch (NumberFormatException e) {
                AppLog.log(e);
                // a half-read heartbeat is not saved
                heartbeatInfo = null;
            }
        } else {
            // A null stream leaves every field at its current value.
            AppLog.logger.fatal("InputStream is null");
        }
    }

    public void saveToDatabase(Context context) {
        if (!TextUtils.isEmpty(pollingUrl)) {
            AppLog.warn("Update Polling Url: " + pollingUrl);
            PollingInfoStore.instance.saveUrl(context, pollingUrl);
        }

        //NON-NLS ignore filenames
        if ("version.test.xml".equals(filename) || "version.xml".equals(filename))
        {
            AppLog.warn("Update Polling Mode: " + filename);
            FotaSettings.setTestMode(context, "version.test.xml".equals(filename));
        }

        if (null != heartbeatInfo) {
            AppLog.warn("Update Heratbeat Info: " + heartbeatInfo.toString());
            // The period and address are saved even when heartbeat is disabled. The scheduling
            // below runs only if isHeartbeatEnabled returns true.
            FotaSettings.setHeartbeatPeriod(context, heartbeatInfo.getNumber());
            FotaSettings.setHeartbeatAdd(context, heartbeatInfo.getText());

            if (HeartbeatManager.isHeartbeatEnabled(context)) {
                if (immediateHeartbeat == 1) {
                    HeartbeatManager.scheduleImmediateHeartbeat(context);
                } else {
                    HeartbeatManager.scheduleNextHeartbeat(context);
                }

                // The timer starts only when the heartbeat time is also valid, after one of the
                // two scheduling calls above has run.
                if (HeartbeatManager.isHeartbeatTimeValid(context)) {
                    HeartbeatManager.startHeartbeatTimer(context);
                }
            }
        }
    }

}
