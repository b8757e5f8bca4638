/*
 * Reads the code, message, resource and requestId element texts out of an XML error body, matching
 * tags by name at any depth. Each field keeps its initial value when its tag is missing. Call
 * parse once, then read the getters.
 */
package com.sec.android.fota.osp.http;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorResponseParser {
    private String code = "";
    private String message = "";
    private String resource = "";
    private String requestId = "";

    public ErrorResponseParser() { }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }


    /**
     * The caller's stream is consumed and always closed, even when parsing fails.
     */
    public void parse(InputStream inputStream) throws IOException, XmlPullParserException {
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();

            // A null encoding lets the parser detect the encoding from the document itself.
            xmlPullParser.setInput(inputStream, null);
            int eventType = xmlPullParser.getEventType();
            // Only START_TAG events are acted on. A tag that appears twice leaves its later text
            // in place.
            while (eventType != XmlPullParser.END_DOCUMENT){
                String tag;
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        tag = xmlPullParser.getName();

                        if(tag.equals("code")){
                            // nextText reads up to the matching end tag and throws
                            // XmlPullParserException if the element contains child elements.
                            code = xmlPullParser.nextText();
                        }else if(tag.equals("message")){
                            message = xmlPullParser.nextText();
                        }else if(tag.equals("resource")) {
                            resource = xmlPullParser.nextText();
                        }else if(tag.equals("requestId")) {
                            requestId = xmlPullParser.nextText();
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }
        }finally{
            // A failure to close is swallowed so that any parse exception is the one that
            // propagates.
            try{inputStream.close();}catch(IOException e){}
        }
    }
}
