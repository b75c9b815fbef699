/*
 * Applies a plain-text rules file, one rule per line, to files under the application and update
 * directories. Each line is trimmed and split into exactly an action and a relative path: rm
 * deletes the path under appDir, while rmu deletes it under appDir and then under updateDir.
 * Malformed lines and unknown actions are logged and skipped, so one bad rule never stops the
 * rest. A delete that fails falls back to deleteOnExit.
 */
package ru.torteza.pay.update.postproc;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import ru.torteza.pay.app.Logger;

/**
 * Class serves maintenance file list
 */

public class Maintenance {

    /**
     * Delete file from store
     */
    public static final String ACTION_REMOVE = "rm";

    /**
     * Delete file from store and update cache
     */
    public static final String ACTION_REMOVE_UPDATE = "rmu";

    public static final String ACTION_MOVE = "mv";

    private Maintenance() {
        // Throwing here means that even reflective instantiation of this static-only class fails.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Both directories must be non-null and are checked first; an IOException while reading the
     * rules is logged as missing rules instead of being propagated.
     */
    public static void serve(File appDir, File updateDir, File rulesFile) {
        if (appDir == null) {
            throw new NullPointerException("appDir");
        }

        if (updateDir == null) {
            throw new NullPointerException("updateDir");
        }

        Logger.i("Start software maintenance");
        try {
            // This one-argument overload reads with the platform default charset.
            final List<String> lines = FileUtils.readLines(rulesFile);
            if (lines.isEmpty()) {
                Logger.i("Noting to do");
            } else {
                for (final String line : lines) {
                    Logger.i("Process rule: " + line);
                    // Splits on single spaces, so "rm gui/old.jar" gives [rm, gui/old.jar], while
                    // a double space, a path with spaces or an empty line changes the token count
                    // and the rule is rejected.
                    final String[] rule = line.trim().split(" ");
                    if (rule.length != 2) {
                        Logger.i("Rule not correct");
                        continue;
                    }
                    // Matching is exact and case-sensitive, so "RM" falls through to the
                    // unknown-action branch.
                    switch (rule[0]) {
                        case ACTION_REMOVE:
                            deleteFile(new File(appDir, rule[1]));
                            break;
                        case ACTION_REMOVE_UPDATE:
                            deleteFile(new File(appDir, rule[1]));
                            deleteFile(new File(updateDir, rule[1]));
                            break;
                        default:
                            Logger.e("Unknown action: " + rule[0] + ", skip");
                    }
                }
            }
        } catch (IOException e) {
            Logger.i("Maintenance rules not found");
        }
    }

    /**
     * File.delete removes a file or an empty directory; if it returns false, the path is only
     * registered for removal at normal JVM shutdown.
     */
    private static void deleteFile(File file) {
        Logger.i("    Try to remove file: " + file.getAbsolutePath());
        if (file.exists()) {
            if (file.delete()) {
                Logger.i("    File deleted");
            } else {
                Logger.i("Error on delete file, set flag 'delete on exit'");
                file.deleteOnExit();
            }
        } else {
            Logger.i("    File not exist: " + file.getAbsolutePath());
        }
    }
}
