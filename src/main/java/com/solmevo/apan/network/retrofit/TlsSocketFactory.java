/*
 * Wraps the platform's default TLS socket factory so that every socket it produces has only
 * TLSv1.1 and TLSv1.2 enabled. It also exposes the single default X509 trust manager, so an HTTP
 * client can pair that trust manager with this factory. The constructor loads the trust managers
 * first, because SSLContext.init needs them. Every createSocket overload delegates to the wrapped
 * factory and then passes the result through enableTlsProtocols.
 */
package com.solmevo.apan.network.retrofit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * this class is just to apply TLS 1.1 and TLS 1.2 to android client
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Built in the constructor from an SSLContext set up with the default trust managers; all
     * socket creation and cipher-suite queries go to it.
     */
    private SSLSocketFactory delegate;
    private TrustManager[] trustManagers;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException,
            KeyStoreException {
        initTrustManagers();
        final SSLContext sc = SSLContext.getInstance("TLS");
        // A null key manager array means no client certificate is offered, and a null SecureRandom
        // lets the provider pick its default.
        sc.init(null, trustManagers, null);
        delegate = sc.getSocketFactory();
    }

    private Socket enableTlsProtocols(Socket socket) {
        // Null or non-SSL sockets are returned unchanged; setEnabledProtocols throws
        // IllegalArgumentException if the platform does not support a named protocol.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }


    private void initTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the system's default trust store.
        trustManagerFactory.init((KeyStore) null);
        final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // getTrustManager casts element 0, so construction fails early unless exactly one
        // X509TrustManager is returned.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException(
                    "Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        this.trustManagers = trustManagers;
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTlsProtocols(delegate.createSocket());
    }
    @Override public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }
    @Override public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
    @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
    }
    /**
     * Returns the same trust manager that the SSLContext was initialised with, which keeps the
     * client's certificate checks consistent with this factory.
     */
    public X509TrustManager getTrustManager() {
        return (X509TrustManager) trustManagers[0];
    }
    @Override public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }
    @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }
    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }
    @Override public Socket createSocket(InetAddress address, int port,
                                         InetAddress localAddress, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
