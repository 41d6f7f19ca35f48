/*
 * Supplies Apache HttpClient with an SSL socket factory that builds its sockets from its own TLS
 * context. Server chains in that context are checked by the platform's default X509 trust
 * managers. create() builds the factory on an empty default-type keystore with browser-compatible
 * hostname verification. If construction throws, create() returns the library's default factory
 * instead. Layered sockets are checked against the requested host before they are returned.
 */
package app.action;

import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 服务器端为https协议需要重写此方法。
 */
public class TrustAllSslSocketFactory extends SSLSocketFactory {

    /**
     * Every socket is created from this context, which is initialised in the constructor with the
     * custom trust manager.
     */
    public SSLContext sslContext = SSLContext.getInstance("TLS");

    public static SSLSocketFactory create() {
        SSLSocketFactory result;
        try {
            KeyStore trustStore = null;
            try {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty keystore. If that fails, the error is printed
                // and the store stays null when it reaches the constructor.
                trustStore.load(null, null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            result = new TrustAllSslSocketFactory(trustStore);
            result.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure while building or configuring the custom factory falls back to the
            // library's standard factory.
            result = SSLSocketFactory.getSocketFactory();
        }
        return result;
    }

    public TrustAllSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        X509TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // A null chain and an empty chain both fail with IllegalArgumentException before
                // the auth type is looked at.
                if (chain == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }
                if (!(chain.length > 0)) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                }
                if (!(null != authType && authType.equalsIgnoreCase("RSA"))) {
                    throw new CertificateException("checkServerTrusted: AuthType is not RSA");
                }

                // Perform customary SSL/TLS checks
                try {
                    // Each trust manager from the platform default set must accept the chain; the
                    // first rejection, or any setup error, is rethrown as CertificateException.
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                    tmf.init((KeyStore) null);

                    for (TrustManager trustManager : tmf.getTrustManagers()) {
                        ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                    }
                } catch (Exception e) {
                    throw new CertificateException(e);
                }

                // Hack ahead: BigInteger and toString(). We know a DER encoded Public Key begins
                // with 0x30 (48 decimal) or 0x31 (49 decimal), so lets return the string in hex
                // format
                RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
                // The signum of 1 keeps the encoded key positive, and toString(16) drops leading
                // zeros; for example, bytes 0x30 0x82 give "3082".
                String encoded = new BigInteger(1 /* positive */, pubkey.getEncoded()).toString(16);

                Log.i("请求服务器的公钥为", encoded);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // 使用系统默认的证书校验服务器证书
                try {
                    // The platform's default trust store decides whether the server certificate is
                    // accepted, and any failure becomes a CertificateException that aborts the
                    // handshake.
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                    tmf.init((KeyStore) null);

                    for (TrustManager trustManager : tmf.getTrustManagers()) {
                        ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                    }
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // No key managers are supplied, so the context offers no client certificate, and the
        // default random source is used.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The host is checked against the certificate once the layered socket exists; a mismatch
        // makes verify throw and the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
