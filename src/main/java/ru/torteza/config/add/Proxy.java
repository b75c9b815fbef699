/*
 * Immutable proxy settings; hasOptions and hasAuth decide what ConSection writes.
 */
package ru.torteza.config.add;

public class Proxy{
    private final boolean use;
    private final String host;
    private final int port;
    private final boolean auth;
    private final String username;
    private final String password;

    public Proxy(boolean use, String host, int port, boolean auth, String username, String password) {
        this.use = use;
        this.host = host;
        this.port = port;
        this.auth = auth;
        this.username = username;
        this.password = password;
    }

    public boolean isUse() {
        return use;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
    
    public boolean hasAuth(){
        // && binds tighter than ||, so auth counts only when the flag is set and a username or
        // password is non-empty. For example, auth true, username "" and password "x" gives true.
        return auth&&(username != null && !username.isEmpty()||password != null && !password.isEmpty());
    }

    public boolean hasOptions() {
        // A disabled proxy with a host but no auth gives false, so nothing is written for it.
        return use && (host != null && !host.isEmpty() || port > 0) || hasAuth();
    }

    @Override
    public String toString() {
        return "Proxy{" + "use=" + use + ", host=" + host + ", port=" + port + ", auth=" + auth + ", username=" + username + ", password=" + password + '}';
    }
}
