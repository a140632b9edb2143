/*
 * Supplies an Apache HttpClient SSL socket factory whose sockets come from a TLS SSLContext set up
 * with the platform's default trust managers. The truststore passed to the constructor reaches
 * only the superclass; both createSocket overrides delegate to sslContext instead.
 */
package com.meltavex.stage.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {
	/**
	 * Created before the constructor body runs; sslContext.init in the constructor must finish
	 * before either createSocket call can use it.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
							   boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	public SSLSocketFactoryEx(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// 使用系统默认的证书校验
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);

		// No key managers are passed, so no client certificate is offered. A null SecureRandom
		// selects the default source.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}
}
