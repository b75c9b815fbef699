/*
 * Unpacks archives found under the application directory in two phases: first each .gz and .bz2
 * file is decompressed beside itself, then each .tar file is extracted into its own directory.
 * Both phases search with SearchTypesWalker using the same directory filter and a per-phase file
 * filter. Because the compressed phase runs first, a .tar.gz produces a .tar that the second
 * search then finds. Errors are logged and never thrown: a failing file lets the loop go on to the
 * next one, and a failing search ends only its own phase.
 */
package ru.torteza.pay.update.postproc;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

import ru.torteza.pay.app.Logger;

public class Decompressor {
    private Decompressor() {
    }

    public static void process(File appDir) {
        Logger.i("Decompressor          Start decompress files");

        // makeFileOnly limits the suffix match to regular files, so a directory named like an
        // archive is never handed to a decompressor.
        final IOFileFilter arcFilter = FileFilterUtils.makeFileOnly(FileFilterUtils.or(
                FileFilterUtils.suffixFileFilter(".gz"),
                FileFilterUtils.suffixFileFilter(".bz2")
        ));

        final IOFileFilter tarFilter = FileFilterUtils.makeFileOnly(FileFilterUtils.suffixFileFilter(".tar"));

        // Accepts everything except directories named exactly gui, jre, update or log
        // (case-sensitive), which keeps those directories out of the search.
        final IOFileFilter df = FileFilterUtils.notFileFilter(
                FileFilterUtils.makeDirectoryOnly(FileFilterUtils.or(
                        FileFilterUtils.nameFileFilter("gui"),
                        FileFilterUtils.nameFileFilter("jre"),
                        FileFilterUtils.nameFileFilter("update"),
                        FileFilterUtils.nameFileFilter("log"
                ))));
        //Process ARC
        Logger.i("Decompressor          Search 'gz' and 'bz2' files");
        SearchTypesWalker searcher = new SearchTypesWalker(df, arcFilter);
        try {
            final LinkedList<File> files = searcher.getFiles(appDir);
            // A null result and an empty list are both treated as "nothing to do".
            if (files != null && !files.isEmpty()) {
                GZipDecompressor gzipDecompressor = new GZipDecompressor();
                BZipDecompressor bzipDecompressor = new BZipDecompressor();
                for (File f : files) {
                    try {
                        // Dispatch by suffix on the full path; each decompressor strips exactly
                        // the suffix length it was picked for.
                        if (f.getAbsolutePath().endsWith(".gz")) {
                            gzipDecompressor.process(f);
                        } else if (f.getAbsolutePath().endsWith(".bz2")) {
                            bzipDecompressor.process(f);
                        }
                    } catch (Exception e) {
                        Logger.e("Decompressor          Error while decompressing: " + e.getMessage());
                    }
                }
            } else {
                Logger.i("Decompressor          Nothing todo");
            }
        } catch (IOException e) {
            Logger.e("Decompressor          Error while serching: " + e.getMessage());
        }

        //Process Tar
        Logger.i("Decompressor          Search 'tar' files");
        SearchTypesWalker tarSearcher = new SearchTypesWalker(df, tarFilter);
        try {
            final LinkedList<File> files = tarSearcher.getFiles(appDir);
            // Unlike the first phase, an empty result is not logged.
            if (files != null && !files.isEmpty()) {
                TarDecompressor tarDecompressor = new TarDecompressor();
                for (File f : files) {
                    try {
                        tarDecompressor.process(f);
                    } catch (Exception e) {
                        Logger.e("Decompressor          Error while decompressing: " + e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("Decompressor          Error while serching: " + e.getMessage());
        }
    }
}
