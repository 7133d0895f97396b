package com.rendator.insurance.alipay;

/**
 * The HTTPS connector that PlatformHostnameVerifier refers back to. Nothing creates either:
 * util.HttpUtil makes the app's HTTPS connections, so only the type is needed.
 */
class SecureConnector {
}
