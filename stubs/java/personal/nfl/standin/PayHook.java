// Stand-in for the personal.nfl pay utils: the test hook. The app never calls it, so every pay
// the app starts answers "not paid"; a test may arm one paid answer for the next pay call.
package personal.nfl.standin;

public final class PayHook {
    private static boolean payNext;
    private static String lastChannel;
    private static Object lastOrder;

    private PayHook() {
    }

    /** Test only: the next pay call (Alipay or WeChat) answers paid. */
    public static synchronized void payNextOrder() {
        payNext = true;
    }

    /** "aliPay" or "wxPay" for the last pay call, null before any. */
    public static synchronized String lastChannel() {
        return lastChannel;
    }

    /** The order the last pay call carried (Alipay order string or WeChat parameter map). */
    public static synchronized Object lastOrder() {
        return lastOrder;
    }

    /** Records a pay call and tells whether it is paid (consumes the armed answer). */
    public static synchronized boolean take(String channel, Object order) {
        lastChannel = channel;
        lastOrder = order;
        boolean paid = payNext;
        payNext = false;
        return paid;
    }
}
