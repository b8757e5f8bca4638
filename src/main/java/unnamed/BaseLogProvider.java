/*
 * Base of the log provider that the DiagMon agent and the app's error reports ask through call:
 *   get agreed       -> {agreed: log collection allowed}
 *   get registered   -> {registered: the stored flag}
 *   set registered   -> stores extras' registered flag, answers it back
 *   get defaultMO    -> the DiagMon bundle a failure report starts from
 *   get deviceInfo   -> the device info bundle
 *   get logInfo      -> title, version, main and other log packages, and the log files
 * Subclasses say which packages and files make up the logs. The provider holds no table, so the
 * query/insert/update/delete operations answer nothing.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLogProvider extends ContentProvider {
    private SharedPreferences store;

    protected abstract String getMainLogPackage();

    protected abstract List getLogPackages();

    protected abstract List getLogFilePaths();

    protected abstract List getExtraLogFiles();

    protected abstract String getTitle();

    protected abstract String getVersionInfo();

    protected abstract Bundle getDeviceInfoBundle();

    protected abstract Bundle getDiagMonBundle();

    protected abstract boolean isLogCollectionAllowed();

    @Override
    public boolean onCreate() {
        return true;
    }

    protected synchronized void ensureInitialized() {
        if (store == null) {
            store = getContext().getSharedPreferences(getMainLogPackage(), Context.MODE_PRIVATE);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ensureInitialized();
        Bundle res = new Bundle();
        if ("get".equals(method)) {
            if ("agreed".equals(arg)) {
                res.putBoolean("agreed", isLogCollectionAllowed());
            } else if ("registered".equals(arg)) {
                res.putBoolean("registered", store.getBoolean("registered", false));
            } else if ("defaultMO".equals(arg)) {
                res = getDiagMonBundle();
            } else if ("deviceInfo".equals(arg)) {
                res = getDeviceInfoBundle();
            } else if ("logInfo".equals(arg)) {
                res.putString("title", getTitle());
                res.putString("version", getVersionInfo());
                res.putString("mainLogPackage", getMainLogPackage());
                res.putStringArrayList("logPackages", new ArrayList<String>(getLogPackages()));
                ArrayList<String> files = new ArrayList<String>(getLogFilePaths());
                files.addAll(getExtraLogFiles());
                res.putStringArrayList("logFiles", files);
            } else {
                return null;
            }
        } else if ("set".equals(method) && "registered".equals(arg) && extras != null) {
            boolean registered = extras.getBoolean("registered");
            store.edit().putBoolean("registered", registered).commit();
            res.putBoolean("registered", registered);
        } else {
            return null;
        }
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
