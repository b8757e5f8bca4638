/*
 * Reads and writes the polling settings row through the provider URI and keeps every column
 * encrypted at rest. getPollingInfo decrypts the first row into a FotaUrlInfo and falls back to
 * built-in defaults when the query returns null, the table is empty or a column is missing.
 * saveInfo and saveUrl call hasEntries first, so they either update the existing rows or insert
 * the first one.
 */
package com.sec.android.fotaclient.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.AppLog;
import unnamed.CryptoUtils;
import unnamed.FotaUrlInfo;

public class PollingInfoStore {
    public static PollingInfoStore instance = new PollingInfoStore();
    private static final Uri pollingUri = Uri.parse("content://com.sec.android.fotaclient.provider.contentprovider/polling");

    public boolean hasEntries(Context context) {
        boolean result = false;
        // A null cursor counts as no entries, so the save methods will insert.
        Cursor cursor = context.getContentResolver().query(pollingUri, null, null, null, null);
        if(cursor != null) {
            try {
                result = cursor.getCount() > 0;
            }
            finally {
                cursor.close();
            }
        }
        return result;
    }

    public FotaUrlInfo getPollingInfo(Context context) {
        Cursor cursor = context.getContentResolver().query(pollingUri, null, null, null, null);
        if(cursor == null)
            return new FotaUrlInfo("http://update-server.example/firmware/", "day", "7", "15", "3");
        try {
            if(cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; the
                // catch below logs it and the defaults are returned.
                String encUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String encPeriod = cursor.getString(cursor.getColumnIndexOrThrow("period"));
                String encTime = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String encRange = cursor.getString(cursor.getColumnIndexOrThrow("range"));
                String encPeriodType = cursor.getString(cursor.getColumnIndexOrThrow("periodUnit"));
                // The decrypted period unit goes in as the second argument and the period as the
                // third, the same order as the fallback values "day" and "7".
                return new FotaUrlInfo(CryptoUtils.decrypt(encUrl), CryptoUtils.decrypt(encPeriodType), CryptoUtils.decrypt(encPeriod), CryptoUtils.decrypt(encTime), CryptoUtils.decrypt(encRange));
            }
        }
        catch (IllegalArgumentException e) {
            AppLog.e(e);
        }
        catch (IndexOutOfBoundsException e) {
            AppLog.e(e);
        }
        finally {
            cursor.close();
        }
        // Reached when the cursor has no rows or reading a column failed; these are the same
        // defaults returned for a null cursor.
        return new FotaUrlInfo("http://update-server.example/firmware/", "day", "7", "15", "3");
    }

    public void saveInfo(Context context, FotaUrlInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", CryptoUtils.encryptSafe(info.getUrl()));
        values.put("periodUnit", CryptoUtils.encryptSafe(info.getPeriodUnit()));
        values.put("period", CryptoUtils.encryptSafe(info.getPeriod()));
        values.put("time", CryptoUtils.encryptSafe(info.getTime()));
        values.put("range", CryptoUtils.encryptSafe(info.getRange()));
        // The update passes a null selection, so it rewrites every row in the table.
        if(hasEntries(context))
            context.getContentResolver().update(pollingUri, values, null, null);
        else
            context.getContentResolver().insert(pollingUri, values);
    }

    /**
     * Writes only the URL when a row exists; on the first save it also fills the other columns
     * with the defaults getPollingInfo uses, so the new row reads back complete.
     */
    public void saveUrl(Context context, String url) {
        ContentValues values = new ContentValues();
        values.put("url", CryptoUtils.encryptSafe(url));
        if(hasEntries(context)) {
            context.getContentResolver().update(pollingUri, values, null, null);
        }
        else {
            values.put("periodUnit", CryptoUtils.encryptSafe("day"));
            values.put("period", CryptoUtils.encryptSafe("7"));
            values.put("time", CryptoUtils.encryptSafe("15"));
            values.put("range", CryptoUtils.encryptSafe("3"));
            context.getContentResolver().insert(pollingUri, values);
        }
    }
}
