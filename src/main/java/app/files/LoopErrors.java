/*
 * Creates and returns, without throwing, a FileSystemLoopException carrying the given file string.
 */
package app.files;

import java.nio.file.FileSystemLoopException;

public abstract class LoopErrors {
    public static FileSystemLoopException newLoopException(String file) {
        return new FileSystemLoopException(file);
    }
}
