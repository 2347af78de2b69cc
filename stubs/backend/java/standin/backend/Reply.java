// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

/** Thrown by a handler to answer an error envelope {"status":code,"message":text}. */
public class Reply extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final int status;

    public Reply(int status, String message) {
        super(message);
        this.status = status;
    }

    /** 400 with a message for a bad input. */
    public static Reply bad(String message) {
        return new Reply(400, message);
    }

    /** 401 "请先登录": token missing or unknown. */
    public static Reply login() {
        return new Reply(401, "请先登录");
    }

    public static Reply notFound(String message) {
        return new Reply(404, message);
    }
}
