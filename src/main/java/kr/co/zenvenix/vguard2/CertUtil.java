package kr.co.zenvenix.vguard2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;

class CertUtil {
    /**
     * Makes a trust store holding only the PEM certificate (the text of dexpub.zip) and sets the
     * default SSL socket factory of HttpsURLConnection to one that trusts it. Callers keep the old
     * factory and restore it.
     */
    public static void installCertificate(String pem) throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes("US-ASCII")));
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        trustStore.setCertificateEntry("update-server", cert);
        HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(trustStore).sslContext.getSocketFactory());
    }
}
