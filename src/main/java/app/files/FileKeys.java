/*
 * Returns the file key from given basic file attributes, which may be null when the file system
 * provides none.
 */
package app.files;

import java.nio.file.attribute.BasicFileAttributes;

public abstract class FileKeys {
    public static Object fileKeyOf(BasicFileAttributes attributes) {
        return attributes.fileKey();
    }
}
