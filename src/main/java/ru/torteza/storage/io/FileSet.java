package ru.torteza.storage.io;

import java.text.MessageFormat;

/**
 *
 * Набор файлов данных сериализатора. Файлы формируются из шаблона. Шаблон должен быть
 * вида {@code ["some_{0}"]}. Там где {@code "{0}"} поставлены метки которые
 * позволяют различать главный, резервный файл и файл блокировки. Результат подстановки
 * колеблется так: <ul><li>{@code "_main"}</li> <li>{@code "_backup"}</li>
 * <li><пусто></li>
 * </ul>
 */
public class FileSet {

    private final String baseDir;
    private final String nameTemplate;

    public FileSet(String baseDir, String nameTemplate) {
        if (baseDir == null || baseDir.isEmpty()) {
            throw new IllegalArgumentException("Base dir must be specify");
        }
        if (nameTemplate == null || nameTemplate.isEmpty()) {
            throw new IllegalArgumentException("File name template must be specify");
        }
        if (!nameTemplate.contains("{0}")) {
            throw new IllegalArgumentException("File name template must be contain {0}");
        }
        // Separators are rejected so every derived file stays directly inside baseDir.
        if (nameTemplate.contains("/") || nameTemplate.contains("\\")) {
            throw new IllegalArgumentException("Template must be contain only name");
        }
        this.baseDir = normalize(baseDir);
        this.nameTemplate = nameTemplate;
    }

    private String normalize(String path) {
        // Example: "data\\x" becomes "data/x/", and "/var/data/" stays "/var/data/". The directory
        // always ends in exactly one "/".
        return (path + "/").replace("\\", "/").replaceAll("/{2,}", "/");
    }

    public String getDir() {
        return baseDir;
    }

    public String getMainFile() {
        // Example: template "state{0}" gives "state_main.storage". MessageFormat treats quotes and
        // braces as syntax, so they do not come through literally.
        return MessageFormat.format(nameTemplate, "_main") + ".storage";
    }

    public String getBackupFile() {
        return MessageFormat.format(nameTemplate, "_backup") + ".storage";
    }

    public String getLockFile() {
        // Example: "state{0}" gives "state.lock".
        return MessageFormat.format(nameTemplate, "") + ".lock";
    }
}
