package ru.torteza.pay.update.updater;

import java.io.File;

import ru.torteza.pay.update.filter.Filter;

/**
 * One update: which files of the store to take, the folder they go to, and the maintenance rules
 * to apply after it (a file of "action path" lines, see Maintenance; null for none).
 */
public class UpdateRequest {
    private final Filter filter;
    private final File updateDir;
    private final File rulesFile;

    public UpdateRequest(Filter filter, File updateDir, File rulesFile) {
        this.filter = filter;
        this.updateDir = updateDir;
        this.rulesFile = rulesFile;
    }

    public Filter getFilter() {
        return filter;
    }

    public File getUpdateDir() {
        return updateDir;
    }

    public File getRulesFile() {
        return rulesFile;
    }
}
