/*
 * Keeps a fixed list of numbered log file paths in an app-private directory and always writes to
 * the first one. The constructor builds the paths once; openOutputStream appends to slot 0,
 * getFileSize reports slot 0's size in bytes, and rotate moves each file up one slot so that
 * slot 0 is free for a new file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RotatingLogFile extends FileOutputWriter {

    private List filePaths;

    public RotatingLogFile(Context context, String directoryName, String fileFormat, int backupCount) {
        setFilePaths(createFilePaths(context, directoryName, fileFormat, backupCount));
    }

    /**
     * Formats fileFormat with each index from 0 to backupCount-1. For example, "log%d" with a
     * count of 3 gives log0, log1 and log2. A count of zero or less gives an empty list, and
     * getCurrentFilePath then throws IndexOutOfBoundsException.
     */
    public static List createFilePaths(Context context, String directoryName, String fileFormat, int backupCount) {
        List paths = new ArrayList();
        File directory = context.getDir(directoryName, Context.MODE_PRIVATE);
        int i = 0;
        while (i < backupCount) {
            paths.add(new File(directory, String.format(Locale.US, fileFormat, new Object[] {Integer.valueOf(i)})).getAbsolutePath());
            i++;
        }
        return paths;
    }

    @Override
    protected long getFileSize() {
        // Returns the file's length in bytes, not a time; it is 0 when the file does not exist
        // yet.
        return new File(getCurrentFilePath()).length();
    }

    @Override
    public void rotate() {
        // Shift every file one slot back; the oldest one is overwritten
        for (int i = getFilePaths().size() - 1; i > 0; i--) {
            renameFile((String) getFilePaths().get(i - 1), (String) getFilePaths().get(i));
        }
    }

    @Override
    public OutputStream openOutputStream() throws FileNotFoundException {
        // Opens in append mode, so output is added to any existing data in slot 0.
        return new FileOutputStream(getCurrentFilePath(), true);
    }

    private String getCurrentFilePath() {
        return (String) getFilePaths().get(0);
    }

    protected List getFilePaths() {
        return this.filePaths;
    }

    protected void setFilePaths(List filePaths) {
        this.filePaths = filePaths;
    }

    private void renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        try {
            newFile.delete();
        } catch (SecurityException e) {
            AppLog.logger.logError(e);
        }
        try {
            // A failed rename is only logged; rotation goes on with the remaining slots.
            if (!oldFile.renameTo(newFile)) {
                AppLog.logger.warn("Logger: failed to rename");
            }
        } catch (SecurityException e2) {
            AppLog.logger.logError(e2);
        }
    }
}
