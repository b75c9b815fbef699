/*
 * Loads phone-number ranges from capacity.csv in a given directory and passes them to subclass
 * hooks in a fixed order. onHeader runs once with the record count, then onRecord runs for each
 * later line, then onSuccess; if an IOException occurs, onError runs instead of onSuccess.
 * Subclasses store the records and answer lookups through MobileIdentifier.
 */
package ru.torteza.services.identify.range;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import ru.torteza.input.model.utils.FileUtil;
import ru.torteza.services.identify.IdentifyUtil;
import ru.torteza.services.identify.MobileIdentifier;

abstract class BaseRangeIdentifier implements MobileIdentifier {
    /**
     * Directory that holds capacity.csv, fixed at construction.
     */
    private final File dir;

    public BaseRangeIdentifier(File dir) {
        this.dir = dir;
    }

    @Override
    public void load() throws IOException {
        BufferedReader br = null;
        try {
            br = IdentifyUtil.getBufferedReader(dir, "capacity.csv");
            String line = br.readLine();
            // The first line must contain digits only, such as "3"; an empty file or a line like "
            // 3" is rejected before any hook runs.
            if (line == null || !line.matches("\\d+")) {
                throw new IOException("Wrong header, record count must be numeric");
            }
            onHeader(Integer.parseInt(line));
            // A line "100:199:5" becomes onRecord(i, "100", "199", 5), with i counting from zero.
            // Subclasses size their arrays from the header, so the header count must be at least
            // the number of record lines.
            for (int i = 0; (line = br.readLine()) != null; i++) {
                String[] params = line.split(":");
                onRecord(i, params[0], params[1], Short.parseShort(params[2]));
            }
            onSuccess();
        } catch (IOException ex) {
            onError();
            throw ex;
        } finally {
            // Runs on every path, so the reader is closed after a failure as well as after
            // success.
            FileUtil.close(br);
        }
    }

    protected abstract void onHeader(int count);

    protected abstract void onRecord(int index, String begin, String end, short operator);

    protected void onFinish() {
    }

    protected abstract void onError();

    protected abstract void onSuccess();
}
