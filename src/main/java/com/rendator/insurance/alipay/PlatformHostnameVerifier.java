/*
 * Hostname check that defers to the platform's default HttpsURLConnection verifier and returns
 * whatever it decides.
 */
package com.rendator.insurance.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {
    final SecureConnector connector;

    PlatformHostnameVerifier(SecureConnector connector) {
        this.connector = connector;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
