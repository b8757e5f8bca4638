/*
 * File filter that accepts only regular files, so directories are left out of listings.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {

    final MessageFileStore owner;

    FileOnlyFilter(MessageFileStore owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile();
    }
}
