package com.rendator.insurance;

import android.content.Context;

import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.PayType;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.Base64;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.CryptoUtil;
import com.rendator.insurance.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class YeePayManager {

	private static YeePayManager instance;
	private static Object lock = new Object();

	private HttpUtil httpHelper;
	private Context context;

	private YeePayManager(Context context) {
		this.context = context;
		this.httpHelper = new HttpUtil(context);
	}

	public static YeePayManager getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new YeePayManager(context);
				}
			}
		} else if (instance.context.hashCode() != context.hashCode()) {
			instance.context = context;
			instance.httpHelper = new HttpUtil(context);
		}
		return instance;
	}

	public ResponseResult createYeePayRequest(String account,
			String mobile, String idType, InsuranceOrder order, PayType payType)
  {
    Map params = new HashMap();
    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
      .currentTimeMillis()));
    String sing = CryptoUtil.md5("YOUR_UID&YOUR_SECRET&" + timeStamp);

    String productPrice = "0.1";
    if (order.getProductPrice() >= 10) {
      productPrice = AppUtil.fenToYuanText(order.getProductPrice());
    }

    String infoObj = String.format("p2_Order=%s&p3_Amt=%s&p4_verifyAmt=%s&p5_Pid=%s&p6_Pcat=%s&p7_Pdesc=%s&p8_Url=%s&pa8_cardNo=%s&pa9_cardPwd=%s&pa_MP=%s&pa7_cardAmt=%s&pd_FrpId=%s&pr_NeedResponse=%s&pz_userId=%s&pz1_userRegTime=%s&Type=%s&UID=%s&TimeStamp=%s&SIGN=%s", new Object[] {
      order.getOrderId(), productPrice, Boolean.valueOf(true), 
      order.getProductExtName(), "", "", 
      "http://pay.service.example:8083/YeePay/callback.aspx", 
      account, 
      mobile, 
      "http://www.partner.example/service.aspx|0005|" + payType.getPlatformId(), 

      idType, 
      payType.getPayValue(), 
      Integer.valueOf(1), "", "", 
      Integer.valueOf(1), "YOUR_UID", timeStamp, sing });
    try
    {
      infoObj = Base64.encode(CryptoUtil.desEncrypt("DES_KEY_PLACEHOLDER_0000"
        .getBytes(), infoObj.getBytes("UTF-8")));
      // card number and password are part of the payload, so it is not logged
      CommonUtil.logWarning("Insurance", "payInfo");
    } catch (Exception e) {
      e.printStackTrace();
      CommonUtil.logWarning("Insurance", "payInfo:error");
    }
    params.put("desinfo", infoObj);
    String result = this.httpHelper.postForm("http://pay.service.example:8083/YeePay/req.aspx", params);

    return ResponseResult.parse(result);
  }

	public ResponseResult createAngellPayRequest(String account,
			String mobile, String idType, InsuranceOrder order, PayType payType)
  {
    Map params = new HashMap();
    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
      .currentTimeMillis()));
    String sing = CryptoUtil.md5("YOUR_UID&YOUR_SECRET&" + timeStamp);

    String infoObj = String.format("account=%s&mobile=%s&idcardno=%s&amt=%s&orderid=%s&type=%s&productdesc=%s&channelid=%s&payid=%s&UID=%s&TimeStamp=%s&SIGN=%s", new Object[] {
      account, mobile, idType, 
      AppUtil.fenToYuanText(order.getProductPrice()), 
      order.getOrderId(), Integer.valueOf(1), 
      order.getProductExtName(), "0005", 
      payType.getPlatformId(), 
      "YOUR_UID", timeStamp, sing });
    try
    {
      infoObj = Base64.encode(CryptoUtil.desEncrypt("DES_KEY_PLACEHOLDER_0000"
        .getBytes(), infoObj.getBytes("UTF-8")));
      CommonUtil.logWarning("Insurance", "payInfo:" + infoObj);
    } catch (Exception e) {
      e.printStackTrace();
      CommonUtil.logWarning("Insurance", "payInfo:error:" + infoObj);
    }
    params.put("desinfo", infoObj);
    String result = this.httpHelper.postForm(
      "http://pay.service.example:8083/AngellPay/PayTrans.aspx", params, "UTF-8");

    return ResponseResult.parse(result);
  }

}
