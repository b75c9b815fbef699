/*
 * Holds one server's connection settings as an immutable value: the constructor sets all six
 * fields once, the getters only read them, and toString prints every field in declaration order.
 */
package ru.torteza.config.add;

/**
 * One payment server the point can work with: its host, ports, the point's id there and the
 * request timeout in seconds.
 */
public class ServerProfile {

    /**
     * The profile's own key, separate from pointId, the point's numeric id on that server.
     */
    private final String id;
    private final String host;
    private final int httpPort;
    private final int httpsPort;
    private final int pointId;
    private final int timeout;

    /**
     * Stores each argument as given, with no checks, so a null id or host and any port number are
     * accepted.
     */
    public ServerProfile(String id, String host, int httpPort, int httpsPort, int pointId, int timeout) {
        this.id = id;
        this.host = host;
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        this.pointId = pointId;
        this.timeout = timeout;
    }

    public String getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public int getPointId() {
        return pointId;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "ServerProfile{" + "id=" + id + ", host=" + host + ", httpPort=" + httpPort + ", httpsPort=" + httpsPort
                + ", pointId=" + pointId + ", timeout=" + timeout + '}';
    }
}
