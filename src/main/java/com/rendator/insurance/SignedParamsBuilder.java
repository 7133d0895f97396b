package com.rendator.insurance;

import com.rendator.insurance.util.CryptoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SignedParamsBuilder {
    protected Map buildParams()
    {
         Map params = new HashMap();
        String uid="YOUR_UID";
        params.put("UID", uid);
        String passWord="YOUR_SECRET";
        SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMddHHmmss");
        Date d1 =new Date(System.currentTimeMillis());
        String t1=sdf.format(d1);
        params.put("TimeStamp", sdf.format(d1));
        params.put("SIGN", CryptoUtil.md5(uid+"&"+passWord+"&"+t1));
        params.put("ChannelId", "0005");
        params.put("ApplicationPlatformId", "4");
        return params;
    }
}
