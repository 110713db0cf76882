/*
 * An Apache HttpClient SSLSocketFactory whose sockets come from a TLS SSLContext that trusts only
 * the certificates in the given KeyStore.
 */
package kr.co.zenvenix.vguard2;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory
  extends SSLSocketFactory
{
  /**
   * Created at field initialization; the constructor must init it before any socket is made.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");
  
  public TlsSocketFactory(KeyStore trustStore)
    throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
  {
    super(trustStore);
    TrustManagerFactory tm = TrustManagerFactory.getInstance("X509");
    tm.init(trustStore);
    // Without key managers no client certificate is offered.
    this.sslContext.init(null, tm.getTrustManagers(), null);
  }
  
  public Socket createSocket()
    throws IOException
  {
    return this.sslContext.getSocketFactory().createSocket();
  }
  
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException, UnknownHostException
  {
    // Layers TLS over an already connected socket, e.g. one opened through a proxy.
    return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }
}
