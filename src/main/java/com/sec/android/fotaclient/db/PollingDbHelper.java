/*
 * Opens the app's SQLite database "fota.db" at schema version 1 and creates its single "polling"
 * table. Each row holds a URL plus period unit, period, time and range values as text, keyed by an
 * integer _id.
 */
package com.sec.android.fotaclient.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.AppLog;

class PollingDbHelper extends SQLiteOpenHelper {

    PollingDbHelper(Context context) {
        super(context, "fota.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        synchronized (db) {

            String createTableQuery = String.format("CREATE TABLE IF NOT EXISTS %s(%s)",
                    "polling",
                    "_id INTEGER PRIMARY KEY,url TEXT,periodUnit TEXT,period TEXT,time TEXT,range TEXT");

            // A failed CREATE is logged and swallowed, so the database still opens and later
            // queries on the polling table fail instead.
            try {
                db.execSQL(createTableQuery);
            } catch (SQLException e) {
                AppLog.logMessage("Failed to create the table. : polling");
                AppLog.logError(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        synchronized (db) {
            throw new RuntimeException("Not implemented yet:" + newVersion);
        }
    }
}
