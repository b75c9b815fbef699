/*
 * Builds the OkHttp clients for the connector layer. createOkHttpClient trusts only the
 * certificates loaded by SocketFactory and checks host names with OkHttp's standard verifier. It
 * also passes every request through the caller's AddHeaderRequestListener before sending it.
 * createOkHttpClientNoCertificate returns a plain client with the same timeouts and the platform's
 * default TLS setup.
 */
package ru.torteza.pay.srv.retrofit.connector;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Platform;
import okhttp3.internal.tls.OkHostnameVerifier;

import ru.torteza.pay.app.BaseApplication;

class OkHttpClientCreator {
    /**
     * The interceptor proceeds with exactly the Request this returns, so an implementation must
     * return chain.request() or a rebuilt copy of it with headers added.
     */
    interface AddHeaderRequestListener {
        Request addHeader(Interceptor.Chain chain);
    }

    /**
     * Read and connect timeout in milliseconds: 30 * 1000 = 30 000 ms, so 30 seconds for each.
     */
    private static final int TIMEOUT = 30 * 1000;


    public static OkHttpClient createOkHttpClient(BaseApplication context, final AddHeaderRequestListener listener) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException {
        OkHttpClient okHttpClient;
        // If the keystore cannot be read or TLS cannot be set up, the checked exception propagates
        // and no client is built.
        SSLSocketFactory sslSocketFactory = SocketFactory.newSslSocketFactory(context);
        // Platform.get().trustManager(...) recovers the X509TrustManager behind the factory, which
        // OkHttp needs together with the factory to check certificate chains.
        okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, Platform.get().trustManager(sslSocketFactory))
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs on every call made through this client, so header logic in the
                        // listener applies to all requests.
                        Request request = listener.addHeader(chain);
                        return chain.proceed(request);
                    }
                })
                .build();

        return okHttpClient;
    }

    public static OkHttpClient createOkHttpClientNoCertificate() {
        OkHttpClient okHttpClient;
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        return okHttpClient;
    }
}
