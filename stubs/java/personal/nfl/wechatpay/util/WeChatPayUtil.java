// Stand-in for the personal.nfl WeChat Pay util (billing): no payment is made; the pay call answers
// "not paid" (errCode -2) through the listener's onFailure, unless a test armed
// personal.nfl.standin.PayHook.
package personal.nfl.wechatpay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelriren.baselibrary.interfaces.PayListener;

import java.util.Map;

import personal.nfl.standin.PayHook;

public final class WeChatPayUtil {
    private WeChatPayUtil() {
    }

    public static void pay(Activity activity, Map<String, String> payInfo, final PayListener listener) {
        final boolean paid = PayHook.take("wxPay");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (paid) {
                    listener.onSuccess("0");
                } else {
                    listener.onFailure("-2");
                }
            }
        });
    }
}
