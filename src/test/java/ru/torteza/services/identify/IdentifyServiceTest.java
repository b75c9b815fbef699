/*
 * Writes a numbering plan into a temporary folder, points IdentifyService at it and asks for the
 * operator of several numbers. The root params file names 250 as the default code. That folder
 * sets ten-digit numbers starting with 9 and lists the lookup chain. The service is configured
 * through static calls, so the filter is reset to null both before the checks and at the end.
 */
package ru.torteza.services.identify;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A phone number's operator from the ported-number list, then the number ranges.
 */
public class IdentifyServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the parent folders first, so names with a subfolder such as 250/capacity.csv can be
     * written.
     */
    void write(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void findsOperatorByPortingAndRanges() throws Exception {
        write("params.properties", "default=250\n");
        write("250/params.properties", "number.length=10\nnumber.prefix=9\nchain=bdpn,range\n");
        write("250/capacity.csv", "2\n160000000:169999999:1\n260000000:269999999:2\n");
        write("250/defectors.csv", "2\n161234567:3\n100\n");
        IdentifyService.configure(tmp.getRoot());
        IdentifyService.update();
        IdentifyService.setFilter(null);

        // 161234567 is listed as ported to operator 3, which wins over range 1 that also covers
        // it.
        assertEquals(3, IdentifyService.getOperator("9161234567"));
        assertEquals(3, IdentifyService.getOperator("9161234667"));
        // A number in the first range and absent from the ported list gets that range's operator.
        assertEquals(1, IdentifyService.getOperator("9165550000"));
        assertEquals(1, IdentifyService.getOperator("9169999999")); // the last number of a range before another
        assertEquals(2, IdentifyService.getOperator(IdentifyService.MCC_RU, "9265550000"));
        // These are unknown: a number in no range, one with a wrong first digit, one a digit short
        // and one containing a letter.
        for (String unknown : new String[]{"9365550000", "8165550000", "916555000", "91655500x0"}) {
            assertEquals(unknown, IdentifyService.UNKNOWN, IdentifyService.getOperator(unknown));
        }
        // No plan was written for MCC_KZ, so even a number that falls in a range here is unknown
        // there.
        assertEquals(IdentifyService.UNKNOWN, IdentifyService.getOperator(IdentifyService.MCC_KZ, "9165550000"));

        IdentifyService.setFilter(new HashSet<>(Arrays.asList((short) 1, (short) 2)));
        // The filter allows only operators 1 and 2, so the ported answer 3 becomes unknown instead
        // of falling back to the range's 1.
        assertEquals(IdentifyService.UNKNOWN, IdentifyService.getOperator("9161234567"));
        assertEquals(1, IdentifyService.getOperator("9165550000"));
        IdentifyService.setFilter(null);
    }
}
