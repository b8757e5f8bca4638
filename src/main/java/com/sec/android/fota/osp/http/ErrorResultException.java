/*
 * Checked exception for an error result parsed from a service response; the two-string constructor
 * logs both values as it is built.
 */
package com.sec.android.fota.osp.http;

import android.util.Log;

public class ErrorResultException extends Exception{

	private static final long serialVersionUID = -3897564384716357442L;

	private String faultCode;
	
	public ErrorResultException(){
		super();
	}
	
    public ErrorResultException(String message, Throwable cause) {
        super(message, cause);
    }

	/**
	 * The first argument becomes getMessage() and the second is stored as faultCode.
	 * ErrorResultHandler passes the parsed message first and the parsed code second.
	 */
	public ErrorResultException(String message, String faultCode){
        super(message);
        setFaultCode(faultCode);

        Log.e("ErrorResult.code", message);
        Log.e("ErrorResult.message", faultCode);
	}
	
	public void setFaultCode(String faultCode){
		this.faultCode = faultCode;
	}
}
