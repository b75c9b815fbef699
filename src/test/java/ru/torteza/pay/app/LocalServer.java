package ru.torteza.pay.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ru.torteza.demo.DemoApplication;
import ru.torteza.pay.srv.Connector;

import slat.io.JsonUtils;
import slat.model.Response;

/**
 * The tests' payment server on 127.0.0.1: each method gets the reply a test set, and each method's
 * last request (its query and headers) is kept.
 */
public final class LocalServer {

    private static ServerSocket server;
    private static final Map<String, String[]> replies = new ConcurrentHashMap<>();
    private static final Map<String, String> queries = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();

    /** The app of this build, pointed at this server by the setting the README names. */
    public static class App extends DemoApplication {
        @Override
        public void onCreate() {
            System.setProperty(SERVER_PROPERTY, url());
            super.onCreate();
        }
    }

    private LocalServer() {
    }

    static synchronized String url() {
        if (server == null) {
            try {
                server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Thread thread = new Thread(LocalServer::serve, "LocalServer");
            thread.setDaemon(true);
            thread.start();
        }
        return "http://127.0.0.1:" + server.getLocalPort() + "/mobile/json";
    }

    /** Answers method with this status and body, and the given header names and values. */
    static void reply(String method, int status, String body, String... headerPairs) {
        String[] reply = new String[2 + headerPairs.length];
        reply[0] = Integer.toString(status);
        reply[1] = body;
        System.arraycopy(headerPairs, 0, reply, 2, headerPairs.length);
        replies.put(method, reply);
    }

    /** The reply envelope with result r and payload d, as the server writes it. */
    static String envelope(int r, Object d) {
        return JsonUtils.createGson().toJson(new Response<>(r, null, d));
    }

    /** The decoded query of method's last request. */
    static String query(String method) {
        return queries.get(method);
    }

    static Map<String, String> params(String method) {
        return parse(queries.get(method));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }

    static Map<String, String> headers(String method) {
        return headers.get(method);
    }

    /** The Connector of the app's graph, as its queue hands it to a task. */
    static Connector connectorOf(BaseApplication app) throws Exception {
        final CompletableFuture<Connector> connector = new CompletableFuture<>();
        app.queueAgent.executeTask((c, store) -> connector.complete(c));
        return connector.get(20, TimeUnit.SECONDS);
    }

    private static void serve() {
        while (true) {
            try (Socket socket = server.accept()) {
                handle(socket);
            } catch (IOException e) {
                // the client went away: serve the next one
            }
        }
    }

    /** One request a connection; the request line is read as is, as servers take the JSON braces. */
    private static void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String target = in.readLine().split(" ")[1];
        Map<String, String> requestHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            requestHeaders.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1).trim());
        }
        String query = URLDecoder.decode(target.substring(target.indexOf('?') + 1).replace("+", "%2B"), "UTF-8");
        String method = parse(query).get("method");
        queries.put(method, query);
        headers.put(method, requestHeaders);
        String[] reply = replies.getOrDefault(method, new String[] {"404", ""});
        byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply[0]).append(" Status\r\nConnection: close\r\n")
                .append("Content-Length: ").append(body.length).append("\r\n");
        for (int i = 2; i + 1 < reply.length; i += 2) {
            head.append(reply[i]).append(": ").append(reply[i + 1]).append("\r\n");
        }
        OutputStream out = socket.getOutputStream();
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
