package ru.torteza.pay.update.postproc;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Finds the files under a folder that the file filter accepts, looking into the folders that the
 * folder filter accepts.
 */
public class SearchTypesWalker extends DirectoryWalker<File> {

    public SearchTypesWalker(IOFileFilter dirFilter, IOFileFilter fileFilter) {
        super(dirFilter, fileFilter, -1);
    }

    public LinkedList<File> getFiles(File root) throws IOException {
        LinkedList<File> files = new LinkedList<>();
        walk(root, files);
        return files;
    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results) {
        results.add(file);
    }
}
