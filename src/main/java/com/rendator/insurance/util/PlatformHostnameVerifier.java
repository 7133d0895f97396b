/*
 * Forwards every hostname check, unchanged, to the default HTTPS hostname verifier installed when
 * this instance was created, so it accepts exactly what that verifier accepts.
 */
package com.rendator.insurance.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 包内可见
class PlatformHostnameVerifier implements HostnameVerifier {
  // 安装前的系统默认校验器，实际校验交给它处理
  private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

  @Override
  public boolean verify(String hostname, SSLSession session) {
  
       return defaultVerifier.verify(hostname, session);
  }
}
