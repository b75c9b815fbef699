/*
 * Fetches list.xml and the files it lists from one HTTP(S) folder through OkHttp. The constructor
 * fixes three things: the base URL, an optional basic-auth header and a client with 30-second
 * timeouts. getListInfo and download both go through get, which resolves a name against the base,
 * sends the request and turns a failed status into an exception. On success get hands back an open
 * response, so each caller must close its body.
 */
package ru.torteza.pay.update.updater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.update.exception.CreateStoreException;
import ru.torteza.pay.update.exception.RemoteFileNotFoundException;

/**
 * The update store: a folder on an HTTP(S) server holding list.xml and the files it lists, read
 * with basic authentication when a login is given.
 */
public class UpdateStore {
    private static final String LIST = "list.xml";
    /**
     * In milliseconds; used for both the connect timeout and the read timeout, so each is 30
     * seconds.
     */
    private static final int TIMEOUT = 30 * 1000;
    private static final int SC_NOT_FOUND = 404;

    private final HttpUrl base;
    private final String credentials;
    private final OkHttpClient client;

    public UpdateStore(String url, String login, String password) throws CreateStoreException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url.endsWith("/") ? url : url + "/");
        if (parsed == null) {
            throw new CreateStoreException("Wrong update store url: " + url);
        }
        base = parsed;
        // The header is built once and sent with every request. A null or empty login means no
        // authentication, and a null password is sent as empty.
        credentials = (login == null || login.isEmpty()) ? null : Credentials.basic(login, password == null ? "" : password);
        client = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Reads list.xml to tell its CRC32 and size; its time is the server's Last-Modified, 0 if none.
     */
    public ListInfo getListInfo() throws IOException, RemoteFileNotFoundException {
        Response response = get(LIST);
        try {
            // The whole list is read into memory because both its CRC32 and its length are needed.
            byte[] list = response.body().bytes();
            CRC32 crc = new CRC32();
            crc.update(list);
            Date modified = response.headers().getDate("Last-Modified");
            return new ListInfo(crc.getValue(), list.length, modified != null ? modified.getTime() : 0);
        } finally {
            response.body().close();
        }
    }

    /**
     * Writes the item's file to dest, replacing what is there.
     */
    public void download(UpdateItem item, File dest, String progressTitle) throws IOException, RemoteFileNotFoundException {
        Logger.i("Download " + (progressTitle != null ? progressTitle + " " : "") + item.getFilename());
        Response response = get(item.getFilename());
        InputStream in = response.body().byteStream();
        OutputStream out;
        try {
            out = new FileOutputStream(dest);
        } catch (IOException e) {
            // The response is closed when the local file can't be opened, so the connection isn't
            // left open.
            response.body().close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            response.body().close();
        }
    }

    private Response get(String filename) throws IOException, RemoteFileNotFoundException {
        // resolve yields null when the name can't form a valid URL.
        HttpUrl url = base.resolve(filename);
        if (url == null) {
            throw new RemoteFileNotFoundException("Wrong file name: " + filename);
        }
        Request.Builder request = new Request.Builder().url(url);
        if (credentials != null) {
            request.header("Authorization", credentials);
        }
        Response response = client.newCall(request.build()).execute();
        // Any status outside 200-299 ends the call and the body is closed first. A 404 becomes
        // RemoteFileNotFoundException, so callers can tell a missing file from other server
        // errors.
        if (!response.isSuccessful()) {
            response.body().close();
            if (response.code() == SC_NOT_FOUND) {
                throw new RemoteFileNotFoundException(url + " is not found");
            }
            throw new IOException("Update store error " + response.code() + " on " + url);
        }
        return response;
    }
}
