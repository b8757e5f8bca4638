/*
 * Checked exception carrying every RestClient failure. The optional faultCode, set through the
 * three-argument constructor or setFaultCode, marks the category, e.g. "NET_0000" for I/O errors.
 */
package com.sec.android.fota.osp.http;

public class RestClientException extends Exception{

	private static final long serialVersionUID = -3897564384716357442L;

	protected String faultCode;
	
	public RestClientException(){
		super();
	}
	
	public RestClientException(String message){
		super(message);
	}
	
    public RestClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public RestClientException(String message, Throwable cause, String faultCode) {
        super(message, cause);
        setFaultCode(faultCode);
    }

	public void setFaultCode(String faultCode){
		this.faultCode = faultCode;
	}
}
