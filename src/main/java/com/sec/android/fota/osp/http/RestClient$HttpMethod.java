/*
 * The HTTP verbs that RestClient.execute maps to Apache request classes.
 */
package com.sec.android.fota.osp.http;

public enum RestClient$HttpMethod{
	POST, GET, PUT, DELETE,
}
