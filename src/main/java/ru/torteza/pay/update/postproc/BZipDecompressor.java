/*
 * Unpacks one bzip2 file beside itself: the output goes to the same path minus its last four
 * characters, and the archive is left in place. Bytes flow from a FileInputStream through a
 * BufferedInputStream and the Commons Compress bzip2 reader into a FileOutputStream, in chunks of
 * up to 5000 bytes. Any IOException is rethrown with the file name added, and all four streams are
 * closed whatever the outcome.
 */
package ru.torteza.pay.update.postproc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import ru.torteza.pay.app.Logger;

public class BZipDecompressor implements FileProcessor {

    /**
     * Instance-level scratch buffer reused on every call, so one instance must not process two
     * files at the same time.
     */
    private final byte[] buffer = new byte[5000];

    @Override
    public void process(File f) throws IOException {
        //todo multistream test
        FileInputStream fin = null;
        BufferedInputStream in = null;
        FileOutputStream out = null;
        BZip2CompressorInputStream bzIn = null;
        boolean allOK = false;
        try {
            final String srcFilename = f.getAbsolutePath();
            fin = new FileInputStream(srcFilename);
            in = new BufferedInputStream(fin);

            // Removes exactly four characters on the assumption of a ".bz2" suffix, which is not
            // checked here; e.g. /app/data.xml.bz2 becomes /app/data.xml. An existing destination
            // file is truncated and overwritten.
            final String dstFilenameName = srcFilename.substring(0, srcFilename.length() - ".bz2".length());
            Logger.i("Decompressor    " + f + "->" + dstFilenameName);
            out = new FileOutputStream(dstFilenameName);
            bzIn = new BZip2CompressorInputStream(in);
            int n;
            // read returns -1 only at the end of the compressed data; n can be smaller than the
            // buffer, so only n bytes are written.
            while (-1 != (n = bzIn.read(buffer))) {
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
            if (bzIn != null) {
                try {
                    bzIn.close();
                } catch (IOException ignore) {
                }
            }
        }
        if (allOK) {
            Logger.i("Decompressor        BZip archive decompress success");
        }
    }
}
