/*
 * Sends blocking HTTP GET and form-encoded POST requests through Apache HttpClient and returns the
 * body as a String or an InputStream, or null on failure. Every request builds its own client with
 * a 5 s connect timeout and a 6 s socket timeout. Each one also asks the ProxyManager singleton
 * whether the mobile APN needs a proxy. getText builds on openStream plus CommonUtil.readStream,
 * and the two postForm overloads share one body.
 */
package com.rendator.insurance.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil  {
  private final String charset = "UTF-8";
  private int connectTimeout = 20000;
  private int readTimeout = 20000;
  private Proxy proxy = null;
  private Context context ;

  /**
   * The context goes to ProxyManager.getInstance on every request, but that singleton keeps only
   * the first context it ever receives.
   */
  public HttpUtil(Context context) {
	  this.context = context ;
    installHostnameVerifier();
  }

 
  
  /**
   * Used only for logging. It joins entries as key=value with '&' in map iteration order and does
   * no URL encoding, so {a=1, b=2} gives "a=1&b=2" or "b=2&a=1". Keys or values that are not
   * Strings throw.
   */
  private String buildQueryString(Map params) {
    if ((params == null) || (params.size() == 0)) {
      return "";
    }

    StringBuilder query = new StringBuilder();
      Set entries = params.entrySet();

      for (Iterator iter = entries.iterator(); iter.hasNext(); ){
        Map.Entry entry = (Map.Entry)iter.next();

        query.append((String)entry.getKey() + "=" +
        		 ((String)entry.getValue()) + "&");
      }

    String strquery = query.toString();
    return strquery.substring(0, strquery.length() - 1);
  }

  private void installHostnameVerifier() {
    // Replaces the default verifier for every HttpsURLConnection in the process. Each construction
    // wraps whatever default is installed at that moment, so several instances nest wrappers that
    // end at the first verifier.
    HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
  }

  public String getText(String urlString)
  {
    String text = null;
    try {
      // Any exception thrown here is logged together with the URL, and text stays null.
      InputStream input = openStream(urlString);
      text = CommonUtil.readStream(input);
    }
    catch (Exception e)
    {
      CommonUtil.logException("Insurance", e);
      CommonUtil.logWarning("Insurance",urlString);
    }
    return text;
  }

  public String postForm(String urlString, Map params) {
    return postForm(urlString, params, "UTF-8");
  }

  public String postForm(String strUrl, Map params, String encoding)
  {
	CommonUtil.logWarning("Insurance",strUrl);
    String value = null;

    List pairs = new ArrayList();

    if (params != null) {
      for (Iterator it = params.keySet().iterator(); it.hasNext(); ) { Object key = it.next();
        // This loop runs outside the try block, so a non-String key or value throws
        // ClassCastException straight to the caller.
        NameValuePair pair = new BasicNameValuePair((String)key, (String)params.get(key));
        pairs.add(pair);
      }

      CommonUtil.logWarning("Insurance",buildQueryString(params));
    }
    // The empty-URL check runs only after the parameters have been collected and logged.
    if (StringUtils.isEmpty(strUrl)) {
      CommonUtil.logWarning("Insurance","请求地址为空");
      return null;
    }

    try
    {
      strUrl = strUrl.trim();
      HttpPost httpPost = new HttpPost(strUrl);
      // An unsupported encoding name throws UnsupportedEncodingException, which is an IOException,
      // so the call returns null.
      httpPost.setEntity(new UrlEncodedFormEntity(pairs, encoding));
      HttpParams httpParameters = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
      HttpConnectionParams.setSoTimeout(httpParameters, 6000);
      HttpClient httpclient = new DefaultHttpClient(httpParameters);
      if (ProxyManager.getInstance(context,ProxyManager.apnNames).isWapConnection())
      {
        HttpHost proxy = ProxyManager.getInstance(context,ProxyManager.apnNames).getProxy();
        httpclient.getParams().setParameter("http.route.default-proxy",proxy);
      }
      httpclient.getConnectionManager().closeExpiredConnections();

      HttpResponse response = httpclient.execute(httpPost);
      // Only 200 and 206 count as success. Any other code is logged and returns null.
      if ((response.getStatusLine().getStatusCode() != 200) && (response.getStatusLine().getStatusCode() != 206))
      {
        CommonUtil.logWarning("Insurance","resp code=" + response.getStatusLine().getStatusCode());
        return null;
      }

      // A charset named in the response Content-Type takes precedence here; encoding is only the
      // fallback.
      value = EntityUtils.toString(response.getEntity(), encoding);
    }
    catch (MalformedURLException e)
    {
      CommonUtil.logException("Insurance", e);
      return null;
    } catch (IOException e) {
      CommonUtil.logException("Insurance", e);
      return null;
    } catch (Exception e) {
      CommonUtil.logException("Insurance", e);
      return null;
    }

    if (!StringUtils.isEmpty(value))
    {
      // Every "<?xml" in the body becomes "<? xml" before the text reaches the caller.
      value = value.replace("<?xml", "<? xml");
    }

    return value;
  }

  public InputStream openStream(String urlString) {
    InputStream input = null;
    if (StringUtils.isEmpty(urlString)) {
      CommonUtil.logWarning("Insurance","请求地址为空");
      return null;
    }

    CommonUtil.logWarning("Insurance",urlString);

    try {
      urlString = urlString.trim();
      HttpGet httpRequest = new HttpGet(urlString);
      HttpParams httpParameters = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
      HttpConnectionParams.setSoTimeout(httpParameters, 6000);
      HttpClient httpclient = new DefaultHttpClient(httpParameters);
      if (ProxyManager.getInstance(context,ProxyManager.apnNames).isWapConnection())
      {
        HttpHost proxy = ProxyManager.getInstance(context,ProxyManager.apnNames).getProxy();
        httpclient.getParams().setParameter("http.route.default-proxy",proxy);
      }
      httpclient.getConnectionManager().closeExpiredConnections();

      HttpResponse httpResponse = httpclient.execute(httpRequest);
      if ((httpResponse.getStatusLine().getStatusCode() != 200) && (httpResponse.getStatusLine().getStatusCode() != 206))
      {
        CommonUtil.logWarning("Insurance","resp code=" + httpResponse.getStatusLine().getStatusCode());
        return null;
      }

      // The caller owns this stream. HttpClient releases the connection only once the stream is
      // read to the end or closed.
      input = httpResponse.getEntity().getContent();
    }
    catch (IOException e) {
      CommonUtil.logException("Insurance", e);
      CommonUtil.logWarning("Insurance",urlString);
    }
    catch (Exception e)
    {
      CommonUtil.logException("Insurance", e);
    }

    return input;
  }

  
}
