/*
 * Hostname check for AlipayHttpClient whose answer comes entirely from the default verifier of
 * HttpsURLConnection at call time, so replacing that default changes its behaviour. The owner
 * field is never read.
 */
package com.galmeto.meshow.fillmoney;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
    final AlipayHttpClient owner;

    TrustAllHostnameVerifier(AlipayHttpClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform's default hostname check.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
