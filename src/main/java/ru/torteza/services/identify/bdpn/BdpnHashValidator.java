/*
 * Identifies operators from a text file by grouping numbers per operator and five-digit prefix
 * into short arrays of four-digit suffixes. load must run before getOperator. It creates the map,
 * then buildTree counts lines per operator and prefix, then fill stores the suffixes. getOperator
 * sorts each array on first use and binary-searches it.
 */
package ru.torteza.services.identify.bdpn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.utils.FileUtil;
import ru.torteza.services.identify.MobileIdentifier;

class BdpnHashValidator implements MobileIdentifier {

    private final File file;
    /**
     * Maps operator id to a map from five-digit prefix to an array; slot 0 of the array holds a
     * count, then a cursor, then -1.
     */
    private Map<Short, Map<Integer, short[]>> data;

    public BdpnHashValidator(File file) {
        this.file = file;
    }

    @Override
    public short getOperator(String number) {
        // Characters 1-5 form the key and characters 6-9 the suffix, so number needs at least 10
        // characters. Operators are tried in HashMap order.
        int key = Integer.parseInt(number.substring(1, 6));
        short val = Short.parseShort(number.substring(6, 10));
        for (Map.Entry<Short, Map<Integer, short[]>> entry : data.entrySet()) {
            Map<Integer, short[]> m = entry.getValue();
            short[] ns = m.get(key);
            if (ns == null) {
                continue;
            }

            // slot 0 holds -1 once the array has been sorted
            if (ns[0] != -1) {
                ns[0] = -1;
                Arrays.sort(ns);
            }

            // Searching from index 1 skips the marker, so any hit has an index above 0.
            if (Arrays.binarySearch(ns, 1, ns.length, val) > 0) {
                return entry.getKey();
            }
        }

        return -1;
    }

    @Override
    public void load() throws IOException {

        data = new HashMap<Short, Map<Integer, short[]>>();
        buildTree(file);
        fill(file);
    }

    private void buildTree(File file) throws IOException {

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // The number sits in characters 1-9, and its first five form the key. A one-digit
                // operator id sits at character 11.
                int key = Integer.parseInt(line.substring(1, 10).substring(0, 5));
                short idProv = Short.parseShort(line.substring(11, 12));

                Map<Integer, short[]> prvMap = data.get(idProv);
                if (prvMap == null) {
                    prvMap = new HashMap<Integer, short[]>();
                    data.put(idProv, prvMap);
                }

                short[] ns = prvMap.get(key);
                if (ns == null) {
                    ns = new short[1];
                    prvMap.put(key, ns);
                }

                ns[0]++;
            }
        } finally {
            FileUtil.close(br);
        }
    }

    private void fill(File file) throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                String num = line.substring(1, 10);
                int key = Integer.parseInt(num.substring(0, 5));
                short val = Short.parseShort(num.substring(5, 9));
                short idProv = Short.parseShort(line.substring(11, 12));

                Map<Integer, short[]> set = data.get(idProv);

                short[] ns = set.get(key);
                // A one-slot array still holds the count. A count of 3 becomes a 4-slot array with
                // cursor 1, filled at slots 1-3, which leaves the cursor at 4.
                if (ns.length == 1) {
                    ns = new short[ns[0] + 1];
                    ns[0] = 1;
                    set.put(key, ns);
                }
                ns[ns[0]++] = val;
            }
        } finally {
            FileUtil.close(br);
        }
    }
}
