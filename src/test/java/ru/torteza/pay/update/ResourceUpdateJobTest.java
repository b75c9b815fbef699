/*
 * Checks the update folder after the update runs at the start and again after a settings change
 * restarts the background jobs. landed compares each expected file byte for byte with its copy in
 * the test server's update data, so a file changed locally counts as not landed until a run
 * restores it. The test keeps the scenario object read after the first run. It then waits for the
 * store to return a different object, which shows the scenarios were read again.
 */
package ru.torteza.pay.update;

import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.preferences.Preferences;
import ru.torteza.stub.server.PaymentServer;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The resource update from the stand-in's update store, run at the start and again when a
 * setting restarts the background jobs: the files land, an archive in the update folder is
 * unpacked, and the scenarios read before are read again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ResourceUpdateJobTest {

    private static final String[] FILES = {"forms/universal/forms.xml", "forms/advanced/20.xml", "res/templates/template.vm"};

    /**
     * Returns false at the first file that is missing or differs from its source. With an empty
     * FILES it would return true.
     */
    private static boolean landed(File dir) throws Exception {
        for (String name : FILES) {
            File file = new File(dir, name);
            if (!file.isFile() || !Arrays.equals(Files.readAllBytes(file.toPath()),
                    Files.readAllBytes(new File(PaymentServer.DEFAULT_DATA_DIR, "update/" + name).toPath()))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void filesLandArchivesUnpackAndScenariosAreReadAgain() throws Exception {
        EntryActivity entry = start();
        File dir = UpdateManager.getUpdateDirectory(app());
        // Waits for both the files and the end of updating, so a run still going cannot undo the
        // changes below or miss them.
        await(() -> landed(dir) && !updating()); // the start's runs are over
        Scenario scenario = app().getScenarioStore().getScenario(20, new Locale("ru"));
        // Reading the same scenario twice gives the same object, so a different object later means
        // the scenarios were reread.
        assertSame(scenario, app().getScenarioStore().getScenario(20, new Locale("ru"))); // kept

        // Spoiling this file makes landed false until the next run downloads it again.
        Files.write(new File(dir, "forms/advanced/20.xml").toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        // The gzip file must be unpacked into extra.xml beside it.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, "forms/universal/extra.xml.gz")))) {
            out.write("<forms/>".getBytes(StandardCharsets.UTF_8));
        }
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(new File(dir, "extra.tar")))) {
            // A tar entry with no data must still come out as an empty file rather than be
            // skipped.
            tar.putArchiveEntry(new TarArchiveEntry("empty.txt")); // an empty file stays a file
            tar.closeArchiveEntry();
        }
        click(entry, R.id.entry_settings); // a new period of the references restarts the background jobs
        ListPreference period = (ListPreference) ((PreferenceFragmentCompat) screen(next(entry))).findPreference("auto_update");
        // setValue does not call the change listener, so the listener is called first, as a user's
        // choice would call it, and the value is kept only if the listener accepts it.
        if (period.callChangeListener("5")) {
            period.setValue("5");
        }

        await(() -> landed(dir) && new File(dir, "forms/universal/extra.xml").isFile() && new File(dir, "empty.txt").isFile());
        // The new scenario object appears only after the reread, so the test waits for it instead
        // of checking at once.
        await(() -> app().getScenarioStore().getScenario(20, new Locale("ru")) != scenario);
        assertNotSame(scenario, app().getScenarioStore().getScenario(20, new Locale("ru")));
    }
}
