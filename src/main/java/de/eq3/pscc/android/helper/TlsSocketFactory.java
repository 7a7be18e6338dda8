/*
 * Wraps the socket factory of a TLSv1.2 SSLContext and passes every created socket through
 * enableTls12, which appends TLSv1.2 to the socket's enabled protocols. Both constructors first
 * try to update the security provider. They then initialize the context with default key managers
 * and either default or supplied trust managers. Cipher-suite queries go straight to the delegate,
 * and getSslContext exposes the context itself.
 */
package de.eq3.pscc.android.helper;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * A {@link SSLSocketFactory} that enables TLSv1.2 on the sockets it creates.
 * The security provider is installed before the {@link SSLContext} is created.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;
    private final String[] protocols = new String[]{"TLSv1.2"};
    private final SSLContext sslContext;

    public TlsSocketFactory(Context ctx) throws NoSuchAlgorithmException, KeyManagementException {
        // The install result is ignored, so construction continues with the existing provider if
        // the update fails.
        SecurityProviderInstaller.installProviderIfNeeded(ctx);
        this.sslContext = SSLContext.getInstance("TLSv1.2");
        // Null key and trust managers make init fall back to the installed providers' defaults.
        this.sslContext.init(null, null, new SecureRandom());
        this.delegate = this.sslContext.getSocketFactory();
    }

    public TlsSocketFactory(Context ctx, TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
        SecurityProviderInstaller.installProviderIfNeeded(ctx);
        this.sslContext = SSLContext.getInstance("TLSv1.2");
        // A null trustManagers array behaves like the first constructor; a non-null array replaces
        // the default certificate checking.
        this.sslContext.init(null, trustManagers, new SecureRandom());
        this.delegate = this.sslContext.getSocketFactory();
    }

    /**
     * Helper method to enable TLS1.2.
     */
    private Socket enableTls12(Socket socket) {
        // Non-SSL sockets are returned unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = ((SSLSocket) socket);
            String[] enabledProtocols = sslSocket.getEnabledProtocols();
            // Copies the current list with room at the end, e.g. [TLSv1, TLSv1.1] becomes [TLSv1,
            // TLSv1.1, TLSv1.2].
            String[] newProtocols = Arrays.copyOf(enabledProtocols, enabledProtocols.length + this.protocols.length);
            System.arraycopy(this.protocols, 0, newProtocols, enabledProtocols.length, this.protocols.length);
            // enable the new protocols
            sslSocket.setEnabledProtocols(newProtocols);
        }
        return socket;
    }

    public SSLContext getSslContext(){
        return sslContext;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Creates a layered socket over the existing connection s; autoClose decides whether
        // closing the TLS socket also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket whose protocols are set before connect, so the handshake
        // can use them.
        return enableTls12(delegate.createSocket());
    }
}
