/*
 * Identifies operators from a sorted list of full numbers read from defectors.csv or its gzip
 * form. Each number maps through a compact byte index to an operator id. load must run before
 * getOperator.
 */
package ru.torteza.services.identify.bdpn;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.utils.FileUtil;
import ru.torteza.services.identify.IdentifyUtil;
import ru.torteza.services.identify.MobileIdentifier;

class BdpnPlainValidator implements MobileIdentifier {

  private int[] num;
  private byte[] prov;
  private Map<Byte, Short> map;
  private Map<Short, Byte> map2;
  private final File dir;

  public BdpnPlainValidator(File dir) {
    this.dir = dir;
  }

  @Override
  public short getOperator(String number) {
    // The whole number is parsed as an int and binary-searched; a miss returns -1.
    int pos = Arrays.binarySearch(num, Integer.parseInt(number));
    return pos < 0 ? (short) -1 : map.get(Byte.valueOf(prov[pos])).shortValue();
  }

  @Override
  public void load() throws IOException {
    BufferedReader br = null;
    try {
      br = IdentifyUtil.getBufferedReader(dir, "defectors.csv");
      // The header line gives the record count, which must equal the number of rows because the
      // arrays are sized from it.
      String line = br.readLine();
      if (line == null
          || !line.matches("\\d+")) {
        throw new IOException("Wrong header, record count must be numeric");
      }

      int count = Integer.parseInt(line);
      num = new int[count];
      prov = new byte[count];

      map = new HashMap<Byte, Short>();
      map2 = new HashMap<Short, Byte>();
      int i = 0;
      short oper = 0;
      int base = 0;
      while ((line = br.readLine()) != null) {
        // numbers are stored as deltas from the previous one
        String[] params = line.split(":");
        base += Integer.parseInt(params[0]);
        num[i] = base;

        if (params.length > 1) {
          // A row without ":operator" keeps the previous row's operator; e.g. rows 9001:1, 5, 3:2
          // give numbers 9001, 9006, 9009 with operators 1, 1, 2.
          oper = Short.parseShort(params[1]);
        }

        Byte b = map2.get(oper);
        if (b == null) {
          // Each new operator gets the next byte index in first-seen order, stored in both
          // directions in map and map2.
          b = (byte) map2.size();
          map.put(b, oper);
          map2.put(oper, b);
        }

        prov[i] = b;
        i++;
      }
    } finally {
      FileUtil.close(br);
    }
  }
}
