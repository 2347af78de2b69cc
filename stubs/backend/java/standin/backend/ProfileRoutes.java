// Stand-in for the platform's server (which can't be had): routes of the app's profile area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.Json.num;
import static standin.backend.Json.pageResult;
import static standin.backend.Json.str;

/**
 * Profile ("my" page) area: invoices, the message centre and the SMS code check of the phone
 * change. (The settings are AccountRoutes'; the SMS sending and the phone change itself,
 * sms/sendsms and account/modifyaccount, are CertificationRoutes'.)
 *
 * Tables:
 * - invoice: one row per invoice the platform has issued: id, companyID, invoiceType (deposit |
 *   buy), amount, createDate ("yyyy-MM-dd HH:mm:ss").
 * - message: id, accountID (0 = every account), title, content, createDate (epoch ms as text).
 *   Read marks are the app's own (its local table), so the server keeps none.
 *
 * Invoiceable amounts: the deposit the platform has confirmed and not returned (deposit rows "p"
 * less rows "r", flag "y") and the paid publish orders (publishorder, status "paid"), less what
 * was invoiced of each.
 *
 * Control paths (tests): standin/profile/message (the platform sends a message),
 * standin/profile/invoice (the platform issues an invoice).
 */
final class ProfileRoutes {
    private static final String API = "api/company/front/";

    private ProfileRoutes() {
    }

    static void register(Backend b) {
        b.route(API + "orderinvoice/total", ProfileRoutes::invoiceTotal);
        b.route(API + "orderinvoice/list", ProfileRoutes::invoiceList);
        b.route(API + "message/list", ProfileRoutes::messageList);
        b.route(API + "sms/checksms", ProfileRoutes::checkSms);

        // phone (optional; without it every account gets it), title, content: a new message.
        b.route("standin/profile/message", ProfileRoutes::controlMessage);
        // phone, amount, type (deposit | buy, default buy): an issued invoice.
        b.route("standin/profile/invoice", ProfileRoutes::controlInvoice);
    }

    // ---- app routes ---------------------------------------------------------------------

    /** InvoiceDetailResultBean {depositAmount, buyAmount}: what may still be invoiced. */
    private static Object invoiceTotal(Request r) {
        JsonObject c = r.needCompany();
        JsonObject out = new JsonObject();
        out.addProperty("depositAmount", available(c, "deposit"));
        out.addProperty("buyAmount", available(c, "buy"));
        return out;
    }

    /** InvoiceRecordBean {pageNum, pageSize}: InvoiceRecordResultBean {total, rows}, newest first. */
    private static Object invoiceList(Request r) {
        JsonObject c = r.needCompany();
        List<JsonObject> rows = newestFirst(State.where("invoice", "companyID", str(c, "id")));
        return pageResult(rows, r, 10, JsonObject::deepCopy);
    }

    /** {pageNum, pageSize}: MessageListResultBean {total, rows} of the account, newest first. */
    private static Object messageList(Request r) {
        JsonObject account = r.needAccount();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : State.table("message")) {
            long to = o.get("accountID").getAsLong();
            if (to == 0 || to == account.get("id").getAsLong()) {
                rows.add(o);
            }
        }
        return pageResult(newestFirst(rows), r, 10, o -> {
            JsonObject m = new JsonObject();
            for (String f : new String[] {"id", "title", "content", "createDate"}) {
                m.add(f, o.get(f));
            }
            return m;
        });
    }

    /**
     * CheckSmsBean {phone, sendType, vCode}: the code last sent to phone (used up). For sendType
     * "verify" the phone must be the account's own login phone. No data.
     */
    private static Object checkSms(Request r) {
        JsonObject account = r.needAccount();
        String phone = r.need("phone");
        if ("verify".equals(r.param("sendType")) && !phone.equals(str(account, "account"))) {
            throw Reply.bad("请使用当前登录的手机号");
        }
        if (!State.takeSmsCode(phone, r.need("vCode"))) {
            throw Reply.bad("验证码错误");
        }
        return null;
    }

    // ---- control paths ------------------------------------------------------------------

    private static Object controlMessage(Request r) {
        long accountID = 0;
        if (r.param("phone") != null) {
            JsonObject account = State.account(r.param("phone"));
            if (account == null) {
                throw Reply.notFound("没有该手机号的账户");
            }
            accountID = account.get("id").getAsLong();
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", State.nextId());
        m.addProperty("accountID", accountID);
        m.addProperty("title", r.need("title"));
        m.addProperty("content", r.param("content") == null ? r.need("title") : r.param("content"));
        m.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
        return State.insert("message", m).deepCopy();
    }

    private static Object controlInvoice(Request r) {
        JsonObject c = r.companyOfPhone();
        String type = r.param("type") == null ? "buy" : r.param("type");
        if (!type.equals("deposit") && !type.equals("buy")) {
            throw Reply.bad("type 只能是 deposit 或 buy");
        }
        double amount = num(r.need("amount"));
        if (amount <= 0 || amount > available(c, type) + 1e-6) {
            throw Reply.bad("开票金额超出可开票金额 " + available(c, type));
        }
        JsonObject row = new JsonObject();
        row.add("companyID", c.get("id"));
        row.addProperty("invoiceType", type);
        row.addProperty("amount", amount);
        row.addProperty("createDate", State.now());
        return State.insert("invoice", row).deepCopy();
    }

    // ---- helpers ------------------------------------------------------------------------
    /** What may still be invoiced of a type (deposit | buy). */
    private static double available(JsonObject c, String type) {
        double total = 0;
        if (type.equals("deposit")) {
            total = DepositRoutes.doneTotal(c, "p") - DepositRoutes.doneTotal(c, "r");
        } else {
            for (JsonObject o : State.where("publishorder", "companyID", str(c, "id"))) {
                if ("paid".equals(str(o, "status"))) {
                    total += num(str(o, "amount"));
                }
            }
        }
        for (JsonObject o : State.where("invoice", "companyID", str(c, "id"))) {
            if (type.equals(str(o, "invoiceType"))) {
                total -= num(str(o, "amount"));
            }
        }
        return Math.max(Math.round(total * 100) / 100.0, 0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return out;
    }

}
