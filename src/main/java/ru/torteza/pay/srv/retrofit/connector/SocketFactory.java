/*
 * Creates an SSLSocketFactory whose trust managers are built only from a BKS keystore bundled as a
 * raw resource. TLS connections made with it accept server chains that lead to those certificates
 * rather than to the system's CA store. A private helper logs each alias and issuer found in such
 * a keystore.
 */
package ru.torteza.pay.srv.retrofit.connector;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;

public class SocketFactory {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private SocketFactory() {
    }

    public static SSLSocketFactory newSslSocketFactory(Context context) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException {
        // BKS is the Bouncy Castle keystore format, which Android's security providers can read.
        KeyStore ksTrust = KeyStore.getInstance("BKS");
        InputStream instream = context.getResources().openRawResource(R.raw.torteza);

        ksTrust.load(instream, "123456".toCharArray());
        instream.close();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ksTrust);

        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the platform pick its default source.
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();

    }

    /**
     * Logs one line per alias with the issuer name, and casts each entry to X509Certificate, so
     * any other certificate type would throw ClassCastException.
     */
    private static void showCertificates(KeyStore ksTrust) throws KeyStoreException {
        Enumeration<String> aliases = ksTrust.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            X509Certificate cert = (X509Certificate) ksTrust.getCertificate(alias);
            Logger.i("Alias = " + alias + "; cer = " + cert.getIssuerDN().getName());
        }
    }
}
