/*
 * Opens a named resource in a directory as a character reader, preferring a gzip-compressed
 * name.gz over the plain file.
 */
package ru.torteza.services.identify;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class IdentifyUtil {

  private IdentifyUtil() {
  }

  /**
   * Reads with the platform default charset. If the gzip header cannot be read, the file stream is
   * closed before rethrowing. When neither file exists, the IOException names the plain path.
   */
  public static InputStreamReader getStreamReader(File dir, String name) throws IOException {
    InputStreamReader reader;
    File f = new File(dir, name + ".gz");
    if (f.exists()) {
      FileInputStream in = new FileInputStream(f);
      try {
        reader = new InputStreamReader(new GZIPInputStream(in));
      } catch (IOException e) {
        in.close();
        throw e;
      }
    } else {
      File f1 = new File(dir, name);
      if (f1.exists()) {
        reader = new InputStreamReader(new FileInputStream(f1));
      } else {
        throw new IOException(f1.getAbsolutePath() + " is not found");
      }
    }
    return reader;
  }

  public static BufferedReader getBufferedReader(File dir, String name) throws IOException {
    InputStreamReader reader = getStreamReader(dir, name);
    return new BufferedReader(reader);
  }
}
