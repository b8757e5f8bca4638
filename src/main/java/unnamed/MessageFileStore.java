/*
 * Stores each message as its own file, and reads or deletes them on demand. Every file access
 * locks the shared INSTANCE, so calls from different threads don't touch files at the same time.
 * saveMessage writes one string to a new file and refuses to overwrite one that exists.
 * loadMessages reads every regular file in a directory, in the order FileModifiedComparator gives.
 * Files that can't be decoded are deleted along the way.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageFileStore {
    static public MessageFileStore INSTANCE = new MessageFileStore();

    public boolean exists(String fileName) {
        synchronized(this) {
            return new File(fileName).exists();
        }
    }

    public synchronized boolean saveMessage(Context context, final String fileName, final String message) {
        boolean ret = false;
        // An existing file is never overwritten: the call logs and returns false.
        if(exists(fileName)) {
            AppLog.logger.fatal("Already has duplicated message: " + fileName);
        } else {
            synchronized(this) {
                DataOutputStream out = null;
                try {
                    out = new DataOutputStream(new FileOutputStream(fileName));
                } catch (FileNotFoundException e) {
                    AppLog.logException(e);
                    // Returns false without writing when the file can't be opened for output.
                    return ret;
                }
                try {
                    // writeUTF writes a two-byte length and then modified UTF-8, so an encoded
                    // message over 65535 bytes throws and the method returns false.
                    out.writeUTF(message);
                    ret = true;
                } catch(IOException e) {
                    AppLog.logException(e);
                } finally {
                    try {
                        if(out != null) {
                            out.close();
                        }
                    } catch(IOException e) {
                        // A failed close only prints the trace; ret keeps the value set by the
                        // write.
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    public boolean deleteMessage(Context context, String fileName) {
        boolean ret;

        // Deleting a missing file logs and returns false rather than throwing.
        if(!exists(fileName)) {
            AppLog.logger.fatal("Does not exist message: " + fileName);
            ret = false;
        } else {
            synchronized(this) {
                ret = new File(fileName).delete();
            }
        }

        return ret;
    }

    public String[] loadMessages(final Context context, final String directoryName) {
        synchronized(this) {
            File dir = new File(directoryName + File.separator);

            if(!dir.exists()) {
                AppLog.logger.fatal("Directory does not exist");
                // Returns null, not an empty array, when the directory is missing or holds no
                // files.
                return null;
            }

            File[] fileList = listMessageFiles(dir);
            if(fileList == null || fileList.length == 0) {
                AppLog.logger.fatal("No file exists in Directory");
                return null;
            }

            // Sorted before reading, so the returned messages follow the comparator's order.
            Arrays.sort(fileList, new FileModifiedComparator(this));
            List messages = new ArrayList();

            for(File file : fileList) {
                DataInputStream in = null;
                try {
                    in = new DataInputStream(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    AppLog.logger.warn("loadMessage: failed to read file: " + e.toString());
                    AppLog.logException(e);
                    // A file that can't be opened stops the whole loop; messages read so far are
                    // still returned.
                    break;
                }
                try {
                    final String message = in.readUTF();
                    messages.add(message);
                } catch(IOException e) {
                    AppLog.logger.warn("loadMessage: failed to read file: " + e.toString());
                    AppLog.logException(e);
                    // Unreadable content causes the file to be deleted. deleteMessage locks the
                    // same object again, which Java allows because the lock is reentrant.
                    deleteMessage(context, file.getPath());
                } finally {
                    try {
                        // in is non-null here because an open failure breaks out before this try.
                        in.close();
                    } catch (IOException e) {
                        AppLog.logException(e);
                    }
                }
            }
            // Can be an empty array when every file failed to decode, unlike the null returned
            // above.
            return (String[])messages.toArray(new String[0]);
        }
    }

    private File[] listMessageFiles(File dir) {
        // FileOnlyFilter limits the listing to plain files, so subdirectories are never read as
        // messages.
        return dir.listFiles(new FileOnlyFilter(this));
    }
}
