/*
 * Exposes one SQLite table, "polling", through a content provider whose single URI path maps to
 * match code 0. Every query, insert, update and delete locks on the shared helper, opens the
 * database, runs the matching table operation and, on writes, notifies resolver observers; any
 * other URI throws a RuntimeException. SQL errors are logged and turned into a null cursor, a null
 * URI or a zero count instead of being thrown, so callers must read those results as failure.
 */
package com.sec.android.fotaclient.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.AppLog;

public class FotaContentProvider extends ContentProvider {
	/**
	 * Set in onCreate and used as the lock by all four data methods, so it must exist before any
	 * call arrives; the platform calls onCreate before routing requests.
	 */
	private PollingDbHelper dbHelper = null;

	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only the exact path "polling" under this authority matches; a URI with a row id
		// appended, such as the one insert returns, gives NO_MATCH and makes every method throw.
		uriMatcher.addURI("com.sec.android.fotaclient.provider.contentprovider", "polling", 0);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new PollingDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			switch (uriMatcher.match(uri)) {
				// Get polling data.
				case 0: {
					try {
						cursor = db.query("polling", projection,
								selection, selectionArgs, null, null,
								sortOrder);
						if(cursor == null)
							return null;

						// Registering this URI lets the cursor's observers hear the notifyChange
						// calls made by insert, update and delete on the same URI.
						cursor.setNotificationUri(getContext().getContentResolver(), uri);
					}
					catch(SQLException e) {
						AppLog.w("Failed to query. : " + uri);
						AppLog.e(e);
						cursor = null;
					}

					break;
				}
				default: {
					throw new RuntimeException("Not implemented yet:" + uri.getPath());
				}
			}

			return cursor;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUri = null;

		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			switch (uriMatcher.match(uri)) {
				// Insert polling data.
				case 0: {
					try {
						// Null values skip the insert entirely, so the method returns null without
						// touching the table.
						if(values == null)
							break;

						long id = db.insert("polling", null, values);
						// SQLiteDatabase.insert returns -1 on failure, so only a real row id
						// builds a URI; id 1 gives ".../polling/1" and triggers a notification.
						if (id > 0) {
							newUri = ContentUris.withAppendedId(uri, id);
							getContext().getContentResolver().notifyChange(newUri, null);
						}
					}
					catch(SQLException e) {
						AppLog.w("Failed to insert. : " + uri);
						AppLog.e(e);
					}

					break;
				}
				default: {
					throw new RuntimeException("Not implemented yet:" + uri.getPath());
				}
			}

			return newUri;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rowsUpdated = 0;

		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			switch (uriMatcher.match(uri)) {
				// Update polling data.
				case 0: {
					try {
						rowsUpdated = db.update("polling", values, selection, selectionArgs);
						// Observers are notified after every update that does not throw, even when
						// rowsUpdated is 0.
						getContext().getContentResolver().notifyChange(uri, null);
					}
					catch(SQLException e) {
						AppLog.e("Failed to update. : " + uri);
						AppLog.e(e);
					}

					break;
				}
				default: {
					throw new RuntimeException("Not implemented yet:" + uri.getPath());
				}
			}

			return rowsUpdated;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsDeleted = 0;

		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			switch (uriMatcher.match(uri)) {
				// Delete polling data.
				case 0: {
					try {
						rowsDeleted = db.delete("polling", selection, selectionArgs);
						// As with update, the notification goes out even when no rows were
						// deleted.
						getContext().getContentResolver().notifyChange(uri, null);
					}
					catch(SQLException e) {
						AppLog.e("Failed to delete row. : " + uri);
						AppLog.e(e);
					}

					break;
				}
				default: {
					throw new RuntimeException("Not implemented yet:" + uri.getPath());
				}
			}

			return rowsDeleted;
		}
	}

	@Override
	public String getType(Uri uri) {
		String type = null;

		switch (uriMatcher.match(uri)) {
			// Get polling data.
			case 0: {
				// The case has no break, but nothing follows it, so control goes on to the null
				// check; the URI string itself is returned as the type.
				type = uri.toString();
			}
		}

		if (type == null) {
			throw new RuntimeException("Not implemented yet:" + uri.getPath());
		}

		return type;
	}
}
