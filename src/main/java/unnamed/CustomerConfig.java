/*
 * Loads a flat key-value configuration from an XML file on the system partition and serves lookups
 * through one lazily created shared instance. Each element name maps to its trimmed text. The
 * constructor loads once, and getValue only reads the stored map. openConfigStream is protected,
 * so a subclass can supply a different source. Parse and I/O failures are logged, not thrown, and
 * leave whatever values were read before the failure.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class CustomerConfig
{
    /**
     * Created on the first getInstance call and reused for all later calls.
     */
    protected static CustomerConfig instance = null;
    /**
     * Holds tag name to trimmed text; only loadConfig writes it, so every stored value is a
     * String.
     */
    protected Hashtable values = new Hashtable();

    protected CustomerConfig()
    {
        try
        {
            loadConfig();
        }
        catch( RuntimeException runtimeException )
        {
            // Checked exceptions are handled inside loadConfig, so only unchecked ones reach here;
            // the instance is still built, with whatever values were stored.
            AppLog.logger.logException(runtimeException);
        }
    }

    public static CustomerConfig getInstance()
    {
        if( null == instance )
        {
            instance = new CustomerConfig();
        }

        return instance;
    }

    public String getValue( String key )
    {
        // An absent key yields "", the same as a tag whose text trimmed to nothing.
        return null != this.values.get( key ) ? (String) this.values.get( key ) : "";
    }

    private void loadConfig()
    {
        String currentTag = null;
        InputStream inputStream = null;
        try
        {
            // Clearing first means a reload never keeps entries from an earlier parse.
            values.clear();

            inputStream = openConfigStream();
            if( inputStream == null )
            {
                // A missing or zero-length file leaves the map empty; the finally block still runs
                // and skips the close because the stream is null.
                return;
            }

            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(inputStream, null);

            int eventType = parser.getEventType();
            while( eventType != XmlPullParser.END_DOCUMENT )
            {
                switch( eventType )
                {
                    // currentTag is not cleared at end tags, so text after a closing tag counts
                    // toward the last opened tag; in "<root>\n<a>x</a>", the newline is stored
                    // under "root" as "".
                    case XmlPullParser.START_TAG: currentTag = parser.getName(); break;
                    case XmlPullParser.TEXT: {
                        String text = parser.getText();
                        if( currentTag != null && text != null )
                        {
                            // The first value found for a tag is kept
                            if( values.containsKey( currentTag ) )
                            {
                                try
                                {
                                    // The parser must be advanced here because continue skips the
                                    // next() at the loop's end; without it the same TEXT event
                                    // would be handled forever.
                                    eventType = parser.next();
                                }
                                catch( IOException ioException )
                                {
                                    AppLog.logger.logException( ioException );
                                }
                                continue;
                            }

                            values.put( currentTag, text.trim() );
                        }
                    }
                }
                eventType = parser.next();
            }
        }
        catch( XmlPullParserException xmlPullParserException )
        {
            AppLog.logger.logException( xmlPullParserException );
        }
        catch( FileNotFoundException fileNotFoundException )
        {
            AppLog.logger.logException( fileNotFoundException );
        }
        catch( IOException ioException )
        {
            AppLog.logger.logException( ioException );
        }
        finally
        {
            if( null != inputStream )
            {
                try
                {
                    // Runs after success and after every logged failure, so the file handle is
                    // always released.
                    inputStream.close();
                }
                catch( IOException ioException )
                {
                    AppLog.logger.logException( ioException );
                }
            }
        }
    }

    protected InputStream openConfigStream() throws FileNotFoundException {
        File customerConfig = new File("/system/csc/customer.xml");
        // A missing or empty file gives null instead of an exception; FileInputStream can still
        // throw if the file cannot be opened.
        return customerConfig.exists() && customerConfig.length() > 0 ? new FileInputStream(customerConfig) : null;
    }
}
