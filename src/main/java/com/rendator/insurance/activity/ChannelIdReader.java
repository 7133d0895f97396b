/*
 * Reads the stored "MMChannelId" preference. Only when that is null or empty does it load the
 * bundled mmiap.xml as text, hand it to the activity's parseChannelFromXml, and save a non-empty
 * result back to the preference. Each path that finds an id then sets the StatService channel:
 * debug builds use one fixed name, and other builds append the channel id to it after a hyphen.
 */
package com.rendator.insurance.activity;

import com.baidu.mobstat.StatService;
import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Resolves the channel id and passes it to StatService.setAppChannel, preferring the stored value
 * over the bundled mmiap.xml.
 */
class ChannelIdReader implements Runnable {
    final BaseActivity activity;

    ChannelIdReader(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String channelId = PreferencesUtil.getString(this.activity, "MMChannelId");
        if (channelId == null || channelId.equals("")) {
            // no stored channel yet: read it from the bundled mmiap.xml
            try {
                // The leading slash resolves the file from the root of the class path.
                InputStream inputStream = StartUpActivity.class.getResourceAsStream("/mmiap.xml");
                if (inputStream != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // Copies the stream in 1024-byte chunks until read returns -1, then decodes
                    // all the bytes as UTF-8 at once.
                    while (true) {
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read == -1)
                            break;
                        outputStream.write(buffer, 0, read);
                    }
                    inputStream.close();
                    channelId = this.activity.parseChannelFromXml(new String(outputStream.toByteArray(), "utf-8"));
                    CommonUtil.logWarning("Insurance_startUp", "channelId=" + channelId);
                    // An empty parse sets no channel and saves nothing, so the file is read again
                    // on the next run.
                    if ((channelId != null) && (!channelId.equals(""))) {
                        if (GlobalConfig.debug) {
                            StatService.setAppChannel("DingYi");
                        } else {
                            StatService.setAppChannel("DingYi-" + channelId);
                        }
                        PreferencesUtil.putString(this.activity, "MMChannelId", channelId);
                    }
                }
            } catch (Exception e) {
                // Any read or parse error leaves the channel unset.
                e.printStackTrace();
            }
        } else {
            if (GlobalConfig.debug) {
                StatService.setAppChannel("DingYi");
            } else {
                StatService.setAppChannel("DingYi-" + channelId);
            }
        }
    }
}
