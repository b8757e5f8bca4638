/*
 * Evaluates an XPath expression against an XML string and returns the string result. A new XPath
 * is created on each call, and the reader is closed even when evaluation throws.
 */
package unnamed;

import java.io.StringReader;

import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

public class XPathEvaluator {
    public static String evaluate(final String xml, final String expression) throws XPathExpressionException {
        final StringReader reader = new StringReader(xml);
        try {
            final InputSource source = new InputSource(reader);
            return XPathFactory.newInstance().newXPath().evaluate(expression, source);
        } finally {
            reader.close();
        }
    }
}
