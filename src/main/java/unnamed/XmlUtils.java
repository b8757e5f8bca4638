/*
 * Pulls two values out of an XML string with a DOM parser: the id attribute of the first app
 * element, and the text of the first args element encoded as Base64. Both methods return an empty
 * string, never null, when the input is empty, an element or attribute is absent, or parsing
 * fails. Failures are logged, not thrown.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtils {

    public static String getAppId(String xml) {

        String appId = "";

        try {
            // TextUtils.isEmpty covers both null and "", so neither reaches the parser.
            if (!TextUtils.isEmpty(xml)) {
                StringReader reader = new StringReader(xml);
                InputSource inputSource = new InputSource(reader);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(inputSource);
                if (doc != null) {
                    Element element = doc.getDocumentElement();
                    if (element != null) {
                        // Searches all descendants of the root in document order but not the root
                        // itself, so the whole document "<app id=\"x\"/>" yields "".
                        NodeList appNodeList = element.getElementsByTagName("app");
                        if (appNodeList == null || appNodeList.getLength() < 1) {
                            AppLog.logger.warn("App is null");
                            return appId;
                        }
                        // Only the first match is read; any later app elements are ignored.
                        NamedNodeMap attrs = appNodeList.item(0).getAttributes();
                        if (attrs == null) {
                            AppLog.logger.warn("NamedNodeMap is null");
                            return appId;
                        }
                        Node idNode = attrs.getNamedItem("id");
                        if (idNode == null) {
                            AppLog.logger.warn("Id is null");
                            return appId;
                        }
                        // For "<r><app id=\"42\"/></r>" this gives "42".
                        appId = idNode.getTextContent();
                    }
                }
            }
        } catch (ParserConfigurationException pce) {
            AppLog.logException(pce);
        } catch (SAXException sae) {
            AppLog.logException(sae);
        } catch (IOException ie) {
            AppLog.logException(ie);
        }
        return appId;
    }

    public static String getEncodedArgs(String xml) {

        String encodedString = "";

        try {
            if (!TextUtils.isEmpty(xml)) {
                StringReader reader = new StringReader(xml);
                InputSource inputSource = new InputSource(reader);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(inputSource);
                if (doc != null) {
                    Element element = doc.getDocumentElement();
                    if (element != null) {
                        NodeList argsNodeList = element.getElementsByTagName("args");
                        if (argsNodeList == null || argsNodeList.getLength() < 1) {
                            AppLog.logger.warn("ArgsNode is null");
                            return encodedString;
                        }

                        // getTextContent joins the text of all descendants, so
                        // "<args>a<b>c</b></args>" gives "ac".
                        String args = argsNodeList.item(0).getTextContent();
                        // Whitespace-only text is not empty and is still encoded.
                        if (TextUtils.isEmpty(args)) {
                            AppLog.logger.warn("Args is null");
                            return encodedString;
                        }

                        // Base64.DEFAULT wraps long output into lines and ends with a newline;
                        // "hi" becomes "aGk=\n".
                        byte[] encodedBytes = Base64.encode(args.getBytes("UTF-8"), Base64.DEFAULT);
                        if (encodedBytes == null) {
                            AppLog.logger.warn("Encode byte is null");
                            return encodedString;
                        }

                        // Base64 output is plain ASCII, so decoding it as UTF-8 keeps every
                        // character.
                        encodedString = new String(encodedBytes, "UTF-8");
                    }
                }
            }
        } catch (ParserConfigurationException pce) {
            AppLog.logException(pce);
        } catch (SAXException sae) {
            AppLog.logException(sae);
        } catch (UnsupportedEncodingException uee) {
            // Must come before the IOException catch because it is a subclass; in the other order
            // it would not compile.
            AppLog.logException(uee);
        } catch (IOException ie) {
            AppLog.logException(ie);
        }
        return encodedString;
    }
}
