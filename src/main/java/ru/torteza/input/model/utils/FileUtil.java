/*
 * Static helpers that make sure a directory or file exists and is usable, creating it when
 * missing. They also read a file into a string (UTF-8 by default), write strings or streams to
 * files, and close resources quietly. checkFile relies on checkDir for the parent directory, and
 * both writeFile variants call checkFile first, so the target and its parents exist before the
 * output stream opens. Every stream is released in a finally block through close, which swallows
 * close errors.
 */
package ru.torteza.input.model.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Simplify work with files.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Provide directory check before it will be use. Provide that directory is valid for use in application.
     */
    public static File checkDir(String path) throws IOException {
        // Unlike checkFile, an empty string is rejected here too.
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Path not set or empty");
        }
        File file = new File(path);
        if (file.exists()) {
            if (!file.isDirectory()) {
                throw new IOException("Specified path is not a directory");
            }
            // On a directory, execute permission is what allows its entries to be accessed.
            if (!file.canExecute()) {
                throw new IOException("No permission for execution");
            }
            if (!file.canRead()) {
                throw new IOException("No permission for reading");
            }
            if (!file.canWrite()) {
                throw new IOException("No permission for writing");
            }
        } else if (!file.mkdirs()) {
            throw new IOException("Directory has not been created");
        }
        return file;
    }

    /**
     * Provide file check before it will be use. Provide that file is valid for use in application.
     */
    public static File checkFile(String path) throws IOException {
        if  (path == null) {
            throw new IllegalArgumentException("Path not set or empty");
        }
        File file = new File(path);
        if (file.exists()) {
            if (!file.isFile()) {
                throw new IOException("The specified path is not a directory");
            }
            if (!file.canRead()) {
                throw new IOException("No permission for reading");
            }
            if (!file.canWrite()) {
                throw new IOException("No permission for writing");
            }
        } else {
            // A bare file name has no parent, so no directory check runs and the file is created
            // relative to the working directory.
            if (file.getParent() != null) {
                checkDir(file.getParent());
            }
            // createNewFile returns false if the file appeared after the exists check, which
            // becomes an IOException.
            createFile(file);
        }
        return file;
    }

    private static void createFile(File file) throws IOException {
        if (!file.createNewFile()) {
            throw new IOException("File has not been created");
        }
    }

    /**
     * Read file into string.
     * UTF-8 used as default encoding.
     */
    public static String readFile(File file) throws IOException {
        return readFile(file, "UTF-8");
    }

    /**
     * Read file into string.
     */
    public static String readFile(File file, String encoding) throws IOException {
        BufferedReader br = null;
        try {
            // An unknown encoding name fails here with UnsupportedEncodingException, a subclass of
            // IOException, before any reading starts.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int len;
            // Reads up to 1024 chars per call until read returns -1 at end of input.
            while ((len = br.read(buf)) > -1) {
                sb.append(buf, 0, len);
            }
            return sb.toString();
        } finally {
            close(br);
        }
    }

    /**
     * Write a given string data into a file
     */
    public static void writeFile(File file, String content) throws IOException {
        // Creates the file and its missing parent directories if needed. Opening the
        // FileOutputStream then truncates any existing content.
        checkFile(file.getAbsolutePath());
        BufferedWriter br = null;
        try {
            br = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            // A null content throws NullPointerException here, after the file has already been
            // created.
            br.write(content, 0, content.length());
            br.flush();
        } finally {
            close(br);
        }
    }

    /**
     * Write a given data into file
     */
    public static void writeFile(File file, InputStream from) throws IOException {
        // Same pre-check as the string variant. The stream is copied raw in 1024-byte chunks, with
        // no encoding step.
        checkFile(file.getAbsolutePath());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = from.read(buf)) > -1) {
                fos.write(buf, 0, len);
            }
        } finally {
            close(fos);
            // The caller's input stream is closed too, so it cannot be reused after this call.
            close(from);
        }
    }

    /**
     * Creates missing ancestors top-down by recursing to the first existing (or absent) parent.
     * Example: for a/b/c.txt with nothing existing, the recursion reaches a, whose parent is null
     * (result true); it makes a, then returns and makes a/b. The returned value is the outcome of
     * creating the immediate parent, and it is true when that parent already existed.
     */
    public static boolean mkParentDirs(File file) throws IOException{
        boolean result = true;
        File parentFile = file.getParentFile();
        // a relative path runs out of parents without reaching an existing one
        if (parentFile != null && !parentFile.exists()) {
            if (!mkParentDirs(parentFile)) {
                throw new IOException(String.format("Directory %s has not been created", parentFile.getAbsolutePath()));
            } else {
                // A failed mkdir at this level is returned as false; only the recursive levels
                // throw.
                result = parentFile.mkdir();
            }
        }
        return result;
    }

    /**
     * Null arrays and null elements are skipped. A failure closing one resource does not stop the
     * others from being closed.
     */
    public static void close(Closeable... closes) {
        if (closes != null) {
            for (Closeable c : closes) {
                if (c != null) {
                    try {
                        c.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * The caller owns the returned reader and must close it, which also closes the file stream.
     */
    public static final BufferedReader createReader(String path, String encoding) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            return new BufferedReader(new InputStreamReader(fis, encoding));
        } catch (IOException e) {
            // If wrapping fails, for example on a bad encoding name, the already opened stream is
            // closed before rethrowing.
            close(fis);
            throw e;
        }
    }
}
