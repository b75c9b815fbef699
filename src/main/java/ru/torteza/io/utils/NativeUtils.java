/*
 * Copies a native library out of the JAR onto disk and loads it. The file name is built from the
 * library name, an "arm-" marker on ARM, the JVM word size, and the extension for the OS. The
 * resource is copied into a temp file that is deleted when the JVM exits, and that file's absolute
 * path is passed to System.load.
 */
package ru.torteza.io.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeUtils {
	private static final String WORD_SIZE = System.getProperty("sun.arch.data.model");
	private static final String ARCH = System.getProperty("os.arch");
	private static final String EXT = System.getProperty("os.name").toLowerCase().contains("win")? ".dll":".so";
	
	private NativeUtils(){}
	
	public static void loadLibraryFromJar(String path, String name) {
		System.load(uploadLibrary(path, name));
	}

	
	public static String uploadLibrary(String path, String name) {
		// Class resources need an absolute path, so the path has to start with "/".
		if ((path == null) || path.isEmpty() || (!path.startsWith("/"))){
			throw new IllegalArgumentException("Path is wrong");
		}
		if ((name == null) || name.isEmpty()){
			throw new IllegalArgumentException("Library name is wrong");
		}

		try {
			// Example: name "comm" on arm with a word size of 32 and no Windows in the OS name
			// gives "comm-arm-32.so". The arch has to equal "arm", ignoring case.
			String fullName = name+"-"+("arm".equalsIgnoreCase(ARCH)? "arm-": "")+WORD_SIZE+EXT;
			
			File temp = File.createTempFile(fullName, EXT+".sl");
			temp.deleteOnExit();
			return uploadLibrary(temp, path, fullName);
		} catch (IOException ex) {
			// The checked IOException is wrapped, so callers only see a RuntimeException.
			throw new RuntimeException(ex);
		}
	}

	private static String uploadLibrary(File tempFile, String path, String name) throws IOException {		
		byte[] buffer = new byte[1024];
		int readBytes;

		// look the library up among the JAR resources
		String fpath = (path + "/" + name).replaceAll("/{2,}", "/");
		InputStream is = NativeUtils.class.getResourceAsStream(fpath);
		if (is == null) {
			throw new FileNotFoundException("File " + fpath + " was not found inside JAR.");
		}
		OutputStream os = new FileOutputStream(tempFile);
		try {
			while ((readBytes = is.read(buffer)) != -1) {
				os.write(buffer, 0, readBytes);
			}
		} finally {
			// Both streams are closed even when copying fails, and errors during closing are
			// ignored.
			close(os);
			close(is);
		}
		return tempFile.getAbsolutePath();
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// NOP
			}
		}
	}
}
