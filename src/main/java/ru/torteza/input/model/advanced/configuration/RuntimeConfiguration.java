package ru.torteza.input.model.advanced.configuration;

import java.io.File;

/**
 * Process-wide settings of the scenario engine: the terminal's home folder (resources, data
 * files), the folder of scripts, the folder of autocomplete data sources, the folder of encode
 * maps, the password of encrypted (.enc) forms and the kind of client that runs.
 */
public final class RuntimeConfiguration {

    private static final RuntimeConfiguration INSTANCE = new RuntimeConfiguration();

    private volatile String homePath;
    private volatile File binPath;
    private volatile File dsPath;
    private volatile File encodePath;
    private volatile String password;
    private volatile SoftwareType softwareType = SoftwareType.Any;

    private RuntimeConfiguration() {
    }

    public static RuntimeConfiguration getInstance() {
        return INSTANCE;
    }

    public String getHomePath() {
        return homePath;
    }

    public void setHomePath(String homePath) {
        this.homePath = homePath;
    }

    public File getBinPath() {
        return binPath;
    }

    public void setBinPath(File binPath) {
        this.binPath = binPath;
    }

    public File getDsPath() {
        return dsPath;
    }

    public void setDsPath(File dsPath) {
        this.dsPath = dsPath;
    }

    public File getEncodePath() {
        return encodePath;
    }

    public void setEncodePath(File encodePath) {
        this.encodePath = encodePath;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SoftwareType getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(SoftwareType softwareType) {
        this.softwareType = softwareType;
    }
}
