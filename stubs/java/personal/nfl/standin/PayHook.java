// Stand-in for the personal.nfl pay utils: the test hook. The app never calls it, so every pay
// the app starts answers "not paid"; a test may arm one paid answer for the next pay call.
package personal.nfl.standin;

public final class PayHook {
    private static boolean payNext;
    private static String lastChannel;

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

    /** Records a pay call and tells whether it is paid (consumes the armed answer). */
    public static synchronized boolean take(String channel) {
        lastChannel = channel;
        boolean paid = payNext;
        payNext = false;
        return paid;
    }
}
