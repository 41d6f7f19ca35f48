package app.network;

import app.helper.AccountValidator;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} implementation that uses the system default X.509 trust manager if it can successfully
 * establish a trusted chain from the server for the requested authentication type, and otherwise uses the fallback
 * X.509 trust manager provided to the constructor.
 */
public class SystemFallbackTrustManager implements X509TrustManager {
    /** The system default trust manager. */
    public X509TrustManager systemTrustManager;
    /** The fallback trust manager. */
    public X509TrustManager fallbackTrustManager;

    /**
     * Creates the trust manager, storing the fallback trust manager to use if the server cannot be authenticated with
     * the system default trust manager.
     * 
     * @param fallbackTrustManager
     *            fallback X.509 trust manager to use when the system trust manager cannot achieve a trusted session with
     *            the server
     * @throws NoSuchAlgorithmException
     *             if the system default trust manager provider factory cannot be instantiated, or the algorithm it
     *             supports doesn't exist
     * @throws KeyStoreException
     *             if the system default trust manager factory cannot be initialised with the default key store
     */
    public SystemFallbackTrustManager(X509TrustManager fallbackTrustManager)
            throws NoSuchAlgorithmException, KeyStoreException {
        // The factory uses the platform's default algorithm, so the first check follows whatever
        // trust policy the runtime is configured with. Any failure here is thrown from the
        // constructor, so no instance is ever built without it.
        TrustManagerFactory t = TrustManagerFactory
                .getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());

        // Initialising with a null keystore instance causes the factory to use the platform default certificate trust
        // store, which holds the system CAs.
        t.init((KeyStore) null);
        // The factory can hand back several trust managers; the X.509 one picked here is the one
        // every check tries first.
        systemTrustManager = AccountValidator.selectX509TrustManager(t
                .getTrustManagers());

        // Stored as given; it decides alone whenever the system manager rejects a chain, so its
        // policy bounds what is finally accepted.
        this.fallbackTrustManager = fallbackTrustManager;
    }

    @Override
    public void checkClientTrusted(
            X509Certificate[] x509Certificates,
            String authType) throws CertificateException {
        // Only a CertificateException hands the chain to the fallback. Any other exception from
        // the system manager propagates unchanged.
        try {
            systemTrustManager.checkClientTrusted(x509Certificates, authType);
        }
        catch (CertificateException e) {
            fallbackTrustManager.checkClientTrusted(x509Certificates, authType);
        }
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] chain,
            String authType) throws CertificateException {
        // If the fallback also rejects, its exception is the one the caller sees, not the system
        // manager's.
        try {
            // Attempt the session establishment using the system default trust manager.
            systemTrustManager.checkServerTrusted(chain, authType);
        }
        catch (CertificateException e) {
            // The handshake with the server failed for one reason or another, so use the fallback trust manager.
            fallbackTrustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
