// Stand-in for the JPush Android SDK (cn.jpush.android): a custom (in-app, not shown) message push.
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    /** JSON object text of the push's extra fields. */
    public String extra;

    public CustomMessage() {
    }

    public CustomMessage(String messageId, String title, String message, String extra) {
        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
