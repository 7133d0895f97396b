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
        Date now =new Date(System.currentTimeMillis());
        String timeStamp=sdf.format(now);
        params.put("TimeStamp", sdf.format(now));
        params.put("SIGN", CryptoUtil.md5(uid+"&"+passWord+"&"+timeStamp));
        params.put("ChannelId", "0005");
        params.put("ApplicationPlatformId", "4");
        return params;
    }
}
