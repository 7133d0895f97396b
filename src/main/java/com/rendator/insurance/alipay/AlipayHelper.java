/*
 * Builds the quoted key=value order string sent to Alipay and interprets the string Alipay
 * returns. isPaySuccess first extracts the success field through parseSuccess, and only when it
 * equals "true" checks the RSA signature through verifySignStatus, which must return 2. getMessage
 * turns a status code into a user-facing message from a fixed table.
 */
package com.rendator.insurance.alipay;

import android.app.Activity;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AlipayHelper {

    private Activity activity;
    /**
     * Raw map from status code strings to messages; getMessage returns null for any code not in
     * the table.
     */
    private HashMap messages = null;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
        this.messages = new HashMap();
        initMessages();
    }

    private void initMessages() {
        messages.put("9000", "操作成功。");
        messages.put("4000", "您已经取消支付宝支付操作。");
        messages.put("4001", "数据格式不正确。");
        messages.put("4003", "您的支付宝账号被冻结或不允许该用户绑定的支付。");
        messages.put("4004", "您的支付宝账号已解除绑定。");
        messages.put("4005", "您的支付宝账号绑定失败或没有绑定。");
        messages.put("4006", "您的支付宝账号支付失败。");
        messages.put("4010", "重新绑定支付宝账户。");
        messages.put("6000", "支付宝服务正在进行升级操作。");
        messages.put("6001", "您已经取消支付宝支付操作。");
        messages.put("6002", "网络连接异常。 ");
    }

    /**
     * Returns "" when data, the result field or its inner pairs are empty, null when parsing
     * throws, and otherwise the success value with its double quotes removed.
     */
    private String parseSuccess(String data) {
        String success;

        if (StringUtils.isEmpty(data)) {
            success = "";
        } else {
            // Null marks a parse failure; isPaySuccess treats it like any other value that is not
            // "true".
            success = null;

            try {
                JSONObject tempJson = CommonUtil.parseKeyValues(data, ";");
                String result = tempJson.getString("result");

                // A one-character result would make substring(1, 0) throw, so results shorter than
                // two characters count as empty.
                if (StringUtils.isEmpty(result) || result.length() < 2) {
                    success = "";
                } else {
                    // Drops the first and last characters, for example "{x}" becomes "x", then
                    // removes every closing brace before splitting the pairs on "&".
                    String temp = result.substring(1, result.length() - 1);
                    temp = temp.replace("}", "");
                    JSONObject json = CommonUtil.parseKeyValues(temp, "&");
                    if (json == null || json.length() == 0) {
                        success = "";
                    } else {
                        success = json.getString("success");
                        success = success.replace("\"", "");
                    }
                }
            } catch (Exception e) {
                CommonUtil.logException("Insurance_Alipay", e);
            }
        }


        return success;
    }

    /**
     * Returns 0 for empty data or any exception, 1 when parsing succeeds but the type is not RSA
     * or the signature fails, and 2 only for a verified RSA signature.
     */
    private int verifySignStatus(String data) {
        int result = 1;

        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject json = CommonUtil.parseKeyValues(data, ";");
                String strResult = json.getString("result");
                strResult = strResult.trim();
                strResult = strResult.substring(1, strResult.length() - 1);
                strResult = strResult.replace("}", "");
                // If "&sign_type=" is missing, indexOf gives -1, substring throws and the method
                // returns 0.
                int beginPos = strResult.indexOf("&sign_type=");
                // The signed text is everything before the sign_type pair, so sign_type and sign
                // themselves are not covered by the signature.
                String strSign = strResult.substring(0, beginPos);
                json = CommonUtil.parseKeyValues(strResult, "&");
                String signType = json.getString("sign_type");
                signType = signType.replace("\"", "");
                String sign = json.getString("sign");
                // Quotes and braces are stripped so that only the Base64 signature text reaches
                // RsaSigner.verify.
                sign = sign.replace("\"", "").replace("}", "");

                // 仅RSA签名且验签成功才视为通过
                if (signType.equalsIgnoreCase("RSA")
                        && RsaSigner.verify(strSign, sign,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDa+09QV4X61r4Loaxczs+YXh4gHnHOTnTZmKLO1tt7lsfGqYKke04aFq0V4Nj/yBlpVbYaA79xNkVtIIJMjNuPBvuFrLEDqDPXCEk+dqMALmWr0WE6f6N3f9mYXFRXSKFab+rhJ6Gbh99sNwnhjSJ/ATTV6QEboUti2BAGKTugtwIDAQAB")) {
                    result = 2;
                }
            } catch (Exception e) {
                CommonUtil.logException("Insurance_Alipay", e);
                result = 0;
            }
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * 生成报文
     */
    public String buildOrderInfo(String transAmt, String tradeNo, String title) {
        // Each value is wrapped in double quotes and pairs are joined with "&"; transAmt and
        // tradeNo go in unchanged.
        String strOrderInfo = "";
        // 商户签约拿到的pid
        strOrderInfo += "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
        strOrderInfo += "&";
        // 收款支付宝帐号
        strOrderInfo += "seller=" + "\"" + "seller@shop.example" + "\"";
        // 商户网站唯一订单号
        strOrderInfo += "&";
        strOrderInfo += "out_trade_no=" + "\"" + tradeNo + "\"";
        // 商品名称
        strOrderInfo += "&";
        strOrderInfo += "subject=" + "\"" + title + "\"";
        // 商品详情
        strOrderInfo += "&";
        // Reads a string resource, so the helper must be built with a non-null activity.
        strOrderInfo += "body=" + "\"" + title + activity.getString(R.string.company_name) + "\"";
        // 商品金额
        strOrderInfo += "&";
        strOrderInfo += "total_fee=" + "\"" + transAmt + "\"";
        // 服务器异步通知页面路径
        strOrderInfo += "&";
        strOrderInfo += "notify_url=" + "\""
                + "http://payment.shop.example:8083/Alipay/ClientNotify.aspx" + "\"";

        return strOrderInfo;
    }

    /**
     * 验证是否支付成功
     *
     * @param result 支付宝返回的信息；
     */
    public boolean isPaySuccess(String result) {
        boolean isSuccess = false;

        if (!StringUtils.isEmpty(result)) {
            String strSuccess = parseSuccess(result);

            // Comparing from the literal means a null from parseSuccess yields false instead of
            // throwing.
            if ("true".equalsIgnoreCase(strSuccess)) {
                int res = verifySignStatus(result);

                isSuccess = (res == 2);
            }
        }
        return isSuccess;
    }

    /**
     * 根据code获取相应的报错信息；
     */
    public String getMessage(String code) {
        // Refills the table if it was found empty, so lookups never use an empty map.
        if (messages == null || messages.size() == 0) {
            messages = new HashMap();
            initMessages();
        }
        return (String) messages.get(code);
    }
}
