// Stand-in for the personal.nfl Alipay util (billing): no payment is made; the pay call answers
// "not paid" (result status 6001) through the listener's onFailure, unless a test armed
// personal.nfl.standin.PayHook.
package personal.nfl.pay.alipay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelriren.baselibrary.interfaces.PayListener;

import personal.nfl.standin.PayHook;

public final class AliPayUtil {
    private AliPayUtil() {
    }

    public static void pay(Activity activity, String orderInfo, final PayListener listener) {
        final boolean paid = PayHook.take("aliPay");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (paid) {
                    listener.onSuccess("9000");
                } else {
                    listener.onFailure("6001");
                }
            }
        });
    }
}
