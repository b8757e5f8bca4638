/*
 * Tests FotaContentProvider through a ContentResolver on its polling URI, both directly and
 * through PollingInfoStore, which reads and writes the same row. The first test goes through the
 * store: with no row it returns defaults, saveUrl inserts a row, and saveInfo and saveUrl then
 * update it. After that, the test reads the raw row to confirm that no column holds the plain
 * value, and counts change notifications. The second test checks which URIs and operations the
 * provider serves, the row counts its writes return, and that a delete empties the store.
 */
package com.sec.android.fotaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.fotaclient.db.PollingInfoStore;

import java.util.concurrent.Callable;

import org.junit.Test;

import unnamed.FotaUrlInfo;

/** FotaContentProvider: the polling row, kept encrypted, read and written through PollingInfoStore. */
public class ProviderTest extends AppTestBase {
    /**
     * The trailing slash lets a path be appended directly to form a URI.
     */
    private static final String AUTHORITY = "content://com.sec.android.fotaclient.provider.contentprovider/";
    private static final Uri POLLING = Uri.parse(AUTHORITY + "polling");

    private static ContentResolver resolver() {
        return Host.app().getContentResolver();
    }

    /**
     * Joins the five fields with '|' so that a single string comparison checks all of them.
     */
    private static String fields(FotaUrlInfo info) {
        return info.getUrl() + "|" + info.getPeriodUnit() + "|" + info.getPeriod() + "|" + info.getTime() + "|" + info.getRange();
    }

    /** The one stored row, as another app reading the provider sees it. */
    private static ContentValues row() {
        // Reads the columns as the provider returns them, without going through the store's
        // decoding.
        try (Cursor c = resolver().query(POLLING, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            ContentValues v = new ContentValues();
            for (String col : new String[] {"url", "periodUnit", "period", "time", "range"}) {
                v.put(col, c.getString(c.getColumnIndexOrThrow(col)));
            }
            return v;
        }
    }

    /** Job: defaults with no row; saveUrl inserts a full row; saveInfo updates it; every column is ciphertext. */
    @Test
    public void pollingRowIsInsertedUpdatedAndReadBackEncrypted() {
        // An array, so the anonymous observer can increment a local that is effectively final.
        int[] changes = {0};
        resolver().registerContentObserver(POLLING, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        PollingInfoStore store = PollingInfoStore.instance;
        assertFalse(store.hasEntries(Host.app()));
        // With no row yet, the store returns its default values.
        assertEquals("http://update-server.example/firmware/|day|7|15|3", fields(store.getPollingInfo(Host.app())));

        // On an empty table, saveUrl inserts a row that has the new URL and the default values for
        // the other four fields.
        store.saveUrl(Host.app(), "http://poll.example/fw/");
        assertEquals("http://poll.example/fw/|day|7|15|3", fields(store.getPollingInfo(Host.app())));

        store.saveInfo(Host.app(), new FotaUrlInfo("http://poll2.example/", "hour", "12", "30", "5"));
        assertEquals("http://poll2.example/|hour|12|30|5", fields(store.getPollingInfo(Host.app())));
        // With a row present, saveUrl changes only the URL, so hour|12|30|5 stays.
        store.saveUrl(Host.app(), "http://poll3.example/");
        assertEquals("http://poll3.example/|hour|12|30|5", fields(store.getPollingInfo(Host.app())));

        ContentValues raw = row();
        for (String col : raw.keySet()) {
            String value = raw.getAsString(col);
            assertFalse(col + " stored", value == null || value.isEmpty());
            // A column that held plain text would contain "poll3" or equal one of the saved
            // values.
            assertFalse(col + " is ciphertext: " + value, value.contains("poll3") || value.equals("hour")
                    || value.equals("12") || value.equals("30") || value.equals("5"));
        }
        // Three writes raise three notifications: the insert from the first saveUrl, then the
        // updates from saveInfo and the second saveUrl.
        assertEquals(3, changes[0]);
    }

    /** Only content://…/polling is served: another path, a row URI or an unknown type throws; writes report their rows. */
    @Test
    public void otherUrisThrowAndWritesReportTheirRows() {
        ContentValues url = new ContentValues();
        url.put("url", "x");
        Uri row = resolver().insert(POLLING, url);
        // The provider returns the inserted row as the polling URI with id 1 appended.
        assertEquals(POLLING.buildUpon().appendPath("1").build(), row);
        assertEquals(POLLING.toString(), resolver().getType(POLLING));
        assertEquals(1, resolver().update(POLLING, url, null, null));

        Uri other = Uri.parse(AUTHORITY + "heartbeat");
        // A row URI such as /polling/1 is not served for a query, and the same holds for a delete.
        expectThrow(() -> resolver().query(row, null, null, null, null));
        expectThrow(() -> resolver().insert(other, url));
        expectThrow(() -> resolver().update(other, url, null, null));
        expectThrow(() -> resolver().delete(row, null, null));
        expectThrow(() -> resolver().getType(other));

        // Deleting the polling URI removes the single row, after which the store reports no
        // entries.
        assertEquals(1, resolver().delete(POLLING, null, null));
        assertFalse(PollingInfoStore.instance.hasEntries(Host.app()));
    }

    /**
     * Passes on any RuntimeException. fail throws AssertionError, which is an Error and not an
     * Exception, so it escapes the catch and fails the test when nothing was thrown.
     */
    private static void expectThrow(Callable<?> call) {
        try {
            call.call();
            fail("no exception");
        } catch (Exception e) {
            assertTrue(e instanceof RuntimeException);
        }
    }
}
