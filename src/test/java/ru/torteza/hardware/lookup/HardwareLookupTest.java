/*
 * Builds throwaway jars in a temporary folder and checks that HardwareLookup gathers device
 * descriptions from three sources: the hardware.lookup.devices system property, jars named in an
 * application jar's manifest Class-Path, and jars on java.class.path. A jar is found by its
 * category/type/driver/Driver.class entry, and an optional desc entry beside it supplies the name,
 * description and hidden flag. The test changes global system properties and puts them back in a
 * finally block.
 */
package ru.torteza.hardware.lookup;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HardwareLookupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Entries come in pairs, path then content, written as UTF-8; an odd count indexes past the
     * end of the array.
     */
    private File jar(String name, Manifest manifest, String... entries) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // With no manifest, the plain constructor is used, so the jar gets no manifest entry.
        try (JarOutputStream out = manifest != null ? new JarOutputStream(new FileOutputStream(file), manifest)
                : new JarOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new JarEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        return file;
    }

    /**
     * Drivers named by the system property, by the Class-Path of a jar's manifest and by the jars on
     * the class path; a desc file gives the name.
     */
    @Test
    public void listsDriversFromThePropertyTheManifestAndTheClassPath() throws Exception {
        // The only jar with a desc entry; its name, description and hidden flag come from that
        // text.
        File onClassPath = jar("device-bdm-driver.jar", null,
                "ru/torteza/hardware/bdm/sim/driver/Driver.class", "",
                "ru/torteza/hardware/bdm/sim/desc", "name=Sim dispenser\ndescription=In memory\nhidden=true\n");
        // Named only by the app jar's manifest and without a desc, so its name is made from its
        // type: "w1" becomes "W1".
        File named = jar("torteza-hardware-wdt.jar", null, "ru/torteza/hardware/wdt/w1/driver/Driver.class", "");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, named.getAbsolutePath());
        // The app jar holds nothing but the manifest; it matters only for the Class-Path it points
        // at.
        File app = jar("app.jar", manifest);

        String classPath = System.getProperty("java.class.path");
        System.setProperty("java.class.path", classPath + File.pathSeparator + onClassPath.getAbsolutePath());
        // Entries are category/type separated by ';'. The result holds cvd Cv2 named "CV2", with
        // no trace of ",bad".
        System.setProperty("hardware.lookup.devices", "epp/pp1;cvd/Cv2,bad");
        // a loader of its own: its HardwareLookup has not scanned yet, and it sees the app jar's manifest
        URL classes = HardwareLookup.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent keeps the loader from delegating to the test's class loader, so
        // HardwareLookup is loaded afresh from these two URLs.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{classes, app.toURI().toURL()}, null)) {
            Class<?> lookup = loader.loadClass(HardwareLookup.class.getName());
            Set<String> found = new TreeSet<>();
            // The loaded class is distinct from the test's HardwareLookup, so it is called by
            // reflection and its results are compared as strings, sorted by the TreeSet.
            for (Object dd : (Set<?>) lookup.getMethod("lookup").invoke(null)) {
                found.add(dd.toString());
            }
            // Each source leaves its own mark: property entries have a null description, the
            // manifest jar an empty one, and only the desc jar sets hidden.
            assertEquals("[" + new DeviceDescription("bdm", "sim", "Sim dispenser", "In memory", true) + ", "
                    + new DeviceDescription("cvd", "Cv2", "CV2", null) + ", "
                    + new DeviceDescription("epp", "pp1", "PP1", null) + ", "
                    + new DeviceDescription("wdt", "w1", "W1", "") + "]", found.toString());
            // The category argument filters the result down to the single epp entry.
            assertEquals(1, ((Set<?>) lookup.getMethod("lookup", String.class).invoke(null, "epp")).size());
        } finally {
            System.setProperty("java.class.path", classPath);
            System.clearProperty("hardware.lookup.devices");
        }
    }
}
