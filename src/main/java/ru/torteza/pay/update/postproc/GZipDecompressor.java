/*
 * Unpacks one gzip file beside itself: the output path is the input path without its last three
 * characters, and the original archive is kept. The input passes through a buffered stream and the
 * Commons Compress gzip reader, then is copied in chunks of up to 5000 bytes into a
 * FileOutputStream. Any IOException is rethrown with the file name added, and every opened stream
 * is closed in the finally block.
 */
package ru.torteza.pay.update.postproc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

import ru.torteza.pay.app.Logger;

public class GZipDecompressor implements FileProcessor {

    /**
     * Reused by every call on this instance, so the instance must not serve two files at once.
     */
    private final byte[] buffer = new byte[5000];

    public GZipDecompressor() {
    }

    @Override
    public void process(File f) throws IOException {
        //todo multistream tests
        FileInputStream fin = null;
        BufferedInputStream in = null;
        FileOutputStream out = null;
        GzipCompressorInputStream gzIn = null;
        boolean allOK = false;
        try {
            final String srcFilename = f.getAbsolutePath();
            fin = new FileInputStream(srcFilename);
            in = new BufferedInputStream(fin);

            // Strips three characters on the assumption of a ".gz" suffix; e.g. /app/icons.tar.gz
            // becomes /app/icons.tar, which Decompressor's tar phase then extracts. An existing
            // target is overwritten.
            final String dstFilenameName = srcFilename.substring(0, srcFilename.length() - ".gz".length());
            Logger.i("Decompressor    " + f + "->" + dstFilenameName);
            out = new FileOutputStream(dstFilenameName);
            gzIn = new GzipCompressorInputStream(in);
            int n;
            // Loops until the gzip stream reports -1; only the n bytes read in each pass are
            // written.
            while (-1 != (n = gzIn.read(buffer))) {
                out.write(buffer, 0, n);
            }
            Logger.i("Decompressor        Uncompress successfully finished");
            allOK = true;
        } catch (IOException e) {
            throw new IOException("An error occurred while uncompressing file: " + f, e);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ignore) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            if (gzIn != null) {
                try {
                    gzIn.close();
                } catch (IOException ignore) {
                }
            }
        }
        if (allOK) {
            Logger.i("Decompressor        GZip archive decompress success");
        }
    }
}
