package ru.torteza.pay.srv;

/**
 * A payment server: its name, its URL (with no port, ending in "/mobile/json") and the ports for
 * http and https.
 */
public class ServerId {

    private final String name;
    private final String url;
    private final int httpPort;
    private final int httpsPort;

    public ServerId(String name, String url, int httpPort, int httpsPort) {
        this.name = name;
        this.url = url;
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    @Override
    public String toString() {
        return "ServerId{" + "name=" + name + ", url=" + url + ", httpPort=" + httpPort + ", httpsPort=" + httpsPort + '}';
    }
}
