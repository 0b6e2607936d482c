/*
 * An SSLSocketFactory that forwards every call to a platform factory chosen once in the
 * constructor. The default SSLContext's factory is tried first; if that context's algorithm is
 * unavailable, SSLSocketFactory.getDefault() is used instead. No method adds behaviour of its own,
 * so cipher suites, sockets and certificate checks are exactly those of the delegate.
 */
package com.android.a.a;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The SSL socket factory SdkCore installs for HTTPS: the platform's own, so certificates are
 * checked as usual.
 */
public final class h extends SSLSocketFactory {
    /**
     * Set once and never replaced; every override below calls it with the same arguments.
     */
    private final SSLSocketFactory delegate;

    public h() {
        SSLSocketFactory platform;
        try {
            platform = SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            // Fallback taken only when SSLContext.getDefault throws NoSuchAlgorithmException.
            platform = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        delegate = platform;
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose makes closing the TLS socket also
        // close s.
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
