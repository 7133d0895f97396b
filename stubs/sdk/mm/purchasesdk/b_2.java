/*
 * Stand-in for the carrier-billing (phone-bill payment) SDK, obfuscated name kept. There is no
 * carrier billing here: init answers that the service is unavailable and every order answers
 * unpaid (ORDER_UNAVAILABLE). Only a test's own call to setResultForTest may choose another
 * result, such as a paid one. It keeps the last pay code for tests.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class b_2 {
    /** Order done. */
    public static final int ORDER_OK = 102;
    /** Already ordered. */
    public static final int ORDER_OK_ALREADY = 104;
    /** Cancelled by the user. */
    public static final int ORDER_CANCELLED = 401;
    /** Init answer here: no carrier billing service. */
    public static final int INIT_UNAVAILABLE = 110;
    /** Order answer here: no carrier billing service, nothing paid. */
    public static final int ORDER_UNAVAILABLE = 111;

    private static b_2 instance;

    private static Integer testCode;
    @SuppressWarnings("rawtypes")
    private static HashMap testData;

    public static volatile String lastPayCode;

    private b_2() {
    }

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** Test-only: the result the next orders answer; null restores the unpaid answer. */
    @SuppressWarnings("rawtypes")
    public static synchronized void setResultForTest(Integer code, HashMap data) {
        testCode = code;
        testData = data;
    }

    public static String a(int code) {
        switch (code) {
        case ORDER_OK:
            return "订购成功";
        case ORDER_OK_ALREADY:
            return "已订购";
        case ORDER_CANCELLED:
            return "用户取消";
        case INIT_UNAVAILABLE:
            return "初始化失败：话费支付服务不可用";
        case ORDER_UNAVAILABLE:
            return "订购失败：话费支付服务不可用";
        default:
            return "未知结果(" + code + ")";
        }
    }

    /** Sets the app id and key; nothing uses them here. */
    public void a(String appId, String appKey) {
    }

    /** Init: answers the listener that the service is unavailable. */
    public void a(Context context, a_2 listener) {
        listener.a(INIT_UNAVAILABLE);
    }

    /** Prepares the next order; nothing to prepare here. */
    public void a(Context context) {
    }

    /** Places an order and answers the listener once. */
    @SuppressWarnings("rawtypes")
    public void a(Context context, String payCode, int count, a_2 listener) {
        lastPayCode = payCode;
        int code;
        HashMap data;
        synchronized (b_2.class) {
            code = testCode != null ? testCode : ORDER_UNAVAILABLE;
            data = testCode != null ? testData : null;
        }
        listener.a(code, data);
    }
}
