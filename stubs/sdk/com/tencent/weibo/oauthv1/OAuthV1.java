/*
 * Stand-in for the Tencent Weibo OAuth v1 client. There is no Tencent sign-in service here:
 * requestToken() issues a request token and the 6-digit verifier the authorize page would hand
 * back, and getAuthorizedCallbackUrl() is the callback address that page would redirect to, so
 * the app's WebView client can follow it. TAPI accepts a post only with that verifier set.
 */
package com.tencent.weibo.oauthv1;

import java.io.Serializable;
import java.security.SecureRandom;

public class OAuthV1 implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final SecureRandom random = new SecureRandom();

    private final String oauthCallback;
    private String oauthToken;
    private String oauthVerifier;
    private String issuedVerifier;

    public OAuthV1(String oauthCallback) {
        this.oauthCallback = oauthCallback;
    }

    /** Gets a new request token (and the verifier that signs it in); returns the token. */
    public String requestToken() {
        oauthToken = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        issuedVerifier = String.format("%06d", random.nextInt(1000000));
        oauthVerifier = null;
        return oauthToken;
    }

    /** The address the authorize page redirects to once the user has signed in. */
    public String getAuthorizedCallbackUrl() {
        return oauthCallback + (oauthCallback.indexOf('?') == -1 ? "?" : "&")
                + "checkType=verifycode&v=" + issuedVerifier;
    }

    /** True once the verifier issued for the request token has been set. */
    public boolean isAuthorized() {
        return oauthToken != null && issuedVerifier != null && issuedVerifier.equals(oauthVerifier);
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthVerifier(String oauthVerifier) {
        this.oauthVerifier = oauthVerifier;
    }
}
