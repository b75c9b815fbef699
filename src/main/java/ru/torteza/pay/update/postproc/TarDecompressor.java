/*
 * Extracts every entry of a .tar archive into the directory that holds the archive, leaving the
 * archive itself in place. Entries are read in order from a TarArchiveInputStream: directory
 * entries are created with mkdirs, and each file entry is copied through a 5000-byte buffer into a
 * file, overwriting any existing one. A file entry's parent directory must already exist, which in
 * practice means an earlier directory entry created it. Each entry path goes through resolveEntry,
 * and any IOException, including a rejected path, aborts the rest of the archive with the file
 * name added.
 */
package ru.torteza.pay.update.postproc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import ru.torteza.pay.app.Logger;

public class TarDecompressor implements FileProcessor {


    /**
     * Reused for every entry and every call, so one instance must not extract two archives at
     * once.
     */
    private final byte[] buffer = new byte[5000];

    @Override
    public void process(File f) throws IOException {
        Logger.i("Decompressor     " + f);
        // Null for a bare relative file name; resolveEntry then resolves both the base and the
        // entries against the current working directory.
        final String parentDir = f.getParent();

        FileInputStream fin = null;
        BufferedInputStream in = null;
        TarArchiveInputStream tarIn = null;
        boolean allOK = false;
        try {
            fin = new FileInputStream(f);
            in = new BufferedInputStream(fin);
            tarIn = new TarArchiveInputStream(in);

            TarArchiveEntry entry;
            // getNextTarEntry returns null once the archive has no more entries.
            while ((entry = tarIn.getNextTarEntry()) != null) {
                Logger.i("Decompressor        ->" + entry.getName() + ", size=" + entry.getSize());
                // Directory entries are created along with any missing parents.
                if (entry.isDirectory()) {
                    File dir = resolveEntry(parentDir, entry.getName());
                    dir.mkdirs();
                    continue;
                }

                File tarFile = resolveEntry(parentDir, entry.getName());
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tarFile);
                    int n;
                    // Within an entry, read returns -1 at the end of that entry, not of the
                    // archive, so exactly this entry's bytes are copied.
                    while (-1 != (n = tarIn.read(buffer))) {
                        fos.write(buffer, 0, n);
                    }
                } finally {
                    // Each entry's output is closed before the next entry is read, so open handles
                    // do not pile up in large archives.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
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
            if (tarIn != null) {
                try {
                    tarIn.close();
                } catch (IOException ignore) {
                }
            }
        }
        if (allOK) {
            Logger.i("Decompressor        Tar archive decompress success");
        }
    }

    /**
     * Confirms that an entry name stays inside the archive's directory, returning the
     * non-canonical File for the caller to open.
     */
    private static File resolveEntry(String parentDir, String name) throws IOException {
        // Canonical forms resolve ".." and symbolic links; e.g. with parent /app/data,
        // "../../etc/x" becomes /etc/x and is rejected.
        final File base = new File(parentDir == null ? "" : parentDir).getCanonicalFile();
        final File target = new File(parentDir, name);
        // Path.startsWith compares whole name elements, so /app/database does not count as lying
        // inside /app/data.
        if (!target.getCanonicalFile().toPath().startsWith(base.toPath())) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return target;
    }
}
