/*
 * Sorts files by last-modified time; compare casts both arguments to File, so any other element
 * type throws ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first.
 */
class FileModifiedComparator implements Comparator {

    final MessageFileStore fileManager;

    FileModifiedComparator(MessageFileStore fileManager) {

        this.fileManager = fileManager;

    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareModified((File) o1, (File) o2);

    }

    public int compareModified(File o1, File o2) {

        // Long.compare avoids the overflow an int subtraction could give; File.lastModified
        // returns 0 for a missing file, so such files sort first.
        return Long.compare(o1.lastModified(), o2.lastModified());

    }

}
