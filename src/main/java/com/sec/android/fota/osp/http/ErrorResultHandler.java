/*
 * Parses an XML error body and always ends by throwing ErrorResultException, either with the
 * parsed values or wrapping whatever parsing threw.
 */
package com.sec.android.fota.osp.http;

import java.io.InputStream;

public class ErrorResultHandler {
    public void handle(InputStream errorResponse) throws ErrorResultException {
        try {
            
            ErrorResponseParser parser = new ErrorResponseParser();
            parser.parse(errorResponse);
 
            throw new ErrorResultException(parser.getMessage(), parser.getCode());
        } catch (ErrorResultException e) {
            throw e;
        } catch (Exception e) {
            throw new ErrorResultException(e.getMessage(), e);
        }
    }
}
