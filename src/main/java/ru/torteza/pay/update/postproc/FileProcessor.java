/*
 * Contract for one operation on a single file on disk, implemented by the gzip, bzip2 and tar
 * decompressors.
 */
package ru.torteza.pay.update.postproc;

import java.io.File;
import java.io.IOException;

public interface FileProcessor {
    void process(File f) throws IOException;
}
