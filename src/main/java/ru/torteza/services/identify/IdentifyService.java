/*
 * Maps phone numbers to operator ids using per-country resources from a configured directory.
 * configure must be called first; update then scans the directory, builds a CountryHandler per
 * country keyed by MCC, and adds a default entry under key 0. getOperator checks a number against
 * its country's length, digit and prefix rules, strips the prefix and asks the country's
 * identifiers in chain order. An optional operator filter set by setFilter is applied to the
 * result. All state is static and shared by every caller.
 */
package ru.torteza.services.identify;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.torteza.input.model.utils.FileUtil;

public class IdentifyService {

  public static final short MCC_RU = 250;
  public static final short MCC_KZ = 401;
  public static final short MCC_DEFAULT = 0;
  public static final short UNKNOWN = -1;
  public static final short ERROR_RESOURCES = -2;
  private static final Logger log = LoggerFactory.getLogger("pay");
  private static File dir;
  /**
   * update replaces this map as a whole. It is null until update first runs, so update must run
   * before any lookup.
   */
  private static Map<Short, CountryHandler> handlers;
  private static Set<Short> operators;

  private IdentifyService() {
  }

  public static void configure(File dir) throws IOException {
    if (dir == null) {
      throw new NullPointerException("Dir is null");
    }

    IdentifyService.dir = dir;
  }

  public static void update() {
    checkInit();
    log.info("Update mobile identity resources");
    short defMcc = getDefaultMcc();
    log.info("Default MCC: {}", defMcc);

    // The new map is built aside and assigned to handlers only at the end. A country whose loading
    // throws IOException is logged and left out.
    Map<Short, CountryHandler> nh = new TreeMap<Short, CountryHandler>();
    if (dir.isDirectory()) {
      for (File f : dir.listFiles(new LocalFileFilter())) {
        try {
          log.info("Process: {}", f.getPath());
          CountryHandler ch = loadCountry(f);
          // The three-digit directory name becomes the key, e.g. folder 250 is stored under
          // MCC_RU.
          nh.put(Short.parseShort(f.getName()), ch);
        } catch (IOException ex) {
          log.info("Error on loading", ex);
        }
      }
    }

    if (!nh.isEmpty()) {
      if (defMcc > 0
          && nh.get(defMcc) != null) {
        log.info("Set default MCC to: {}", defMcc);
        nh.put(MCC_DEFAULT, nh.get(defMcc));
      } else {
        // A TreeMap iterates its keys in ascending order, so without a usable default the lowest
        // MCC becomes the default; e.g. folders 250 and 401 with default 0 give 250.
        short dm = nh.keySet().iterator().next();
        log.info("Set default MCC to: {}", dm);
        nh.put(MCC_DEFAULT, nh.get(dm));
      }
    } else {
      log.error("Resources is not found");
    }

    handlers = nh;
    log.info("Done");
  }

  /**
   * A null set turns filtering off; otherwise an identified operator that is not in the set is
   * reported as UNKNOWN.
   */
  public static void setFilter(Set<Short> operators) {
    checkInit();
    log.info("New service filter: {}", operators);
    IdentifyService.operators = operators;
  }

  public static short getOperator(short mnc, String number) {
    checkInit();
    if (number == null) {
      throw new NullPointerException("Number is null");
    }

    // The key is an MCC from the loaded map, and 0 selects the default country.
    CountryHandler ch = handlers.get(mnc);
    if (ch != null) {
      if (number.length() != ch.getLength()) {
        log.info("Wrong length");
        return UNKNOWN;
      }

      if (!number.matches("\\d+")) {
        log.info("Wrong content, must be only digits");
        return UNKNOWN;
      }

      // With length 10 and prefix '9', "9161234567" passes every check and the identifiers receive
      // "161234567".
      if (number.charAt(0) == ch.getPrefix()) {
        number = number.substring(1);
      } else {
        log.info("Wrong prefix, must be {}", ch.getPrefix());
        return UNKNOWN;
      }

      // The first identifier that returns a non-negative id decides the result, even when the
      // filter then turns it into UNKNOWN.
      for (MobileIdentifier mi : ch.getIdentifiers()) {
        short prov = mi.getOperator(number);
        if (prov >= 0) {
          if (operators != null
              && !operators.contains(prov)) {
            prov = UNKNOWN;
          }

          return prov;
        }
      }
    } else {
      log.error("Country handler is not found");
    }

    return UNKNOWN;
  }

  public static short getOperator(String number) {
    return getOperator(MCC_DEFAULT, number);
  }

  // =========================== Private methods =========================== //

  private static CountryHandler loadCountry(File path) throws IOException {
    Properties prop = new Properties();
    InputStream br = null;
    try {
      br = new FileInputStream(new File(path, "params.properties"));
      prop.load(br);
    } finally {
      if (br != null) {
        br.close();
      }
    }

    // Missing keys fall back to a 10-digit number starting with '9'. Only the first character of
    // number.prefix is used.
    int len = Integer.parseInt(prop.getProperty("number.length", "10").trim());
    log.info("   number length: {}", len);

    char prefix = prop.getProperty("number.prefix", "9").charAt(0);
    log.info("   number prefix: {}", prefix);

    List<MobileIdentifier> mis = new LinkedList<MobileIdentifier>();
    // The chain keeps the order of the comma-separated names. An identifier that fails to be
    // created or loaded is logged and dropped, so the chain may end up shorter or empty.
    String[] ss = prop.getProperty("chain").split(",");
    for (String id : ss) {
      try {
        MobileIdentifier mi = MobileIdentifierFactory.create(id, path);
        log.info("      Try to load: {}", id);
        mi.load();
        log.info("      Done");
        mis.add(mi);
      } catch (Exception ex) {
        log.error("Error on create mobile identifier", ex);
      }
    }

    return new CountryHandler(len, prefix, mis);
  }

  /**
   * Reads the key default from the root params.properties. Any failure, such as a missing file or
   * a non-numeric value, yields 0, and update then picks the lowest MCC.
   */
  private static short getDefaultMcc() {

    Properties prop = new Properties();
    InputStream br = null;
    try {
      br = new FileInputStream(new File(dir, "params.properties"));
      prop.load(br);
      return Short.parseShort(prop.getProperty("default", "0").trim());
    } catch (Exception e) {
      return MCC_DEFAULT;
    } finally {
      FileUtil.close(br);
    }
  }

  private static void checkInit() {
    if (dir == null) {
      throw new IllegalStateException("Service is not inited");
    }
  }

  private static final class LocalFileFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
      // Only directories named with exactly three digits pass, which keeps Short.parseShort in
      // update from failing on the name.
      return pathname.isDirectory()
          && pathname.getName().matches("\\d{3}");
    }
  }
}
