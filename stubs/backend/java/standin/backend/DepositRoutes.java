// Stand-in for the platform's server (which can't be had): routes of the app's deposit area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.Json.doubleOf;
import static standin.backend.Json.page;
import static standin.backend.Json.pageResult;
import static standin.backend.Json.str;

/**
 * Deposit area: paying the deposit by bank transfer ("我已汇款"), the deposit records and totals,
 * and the return of the deposit (leader SMS check, then the company's account).
 *
 * The company keeps: depositAmount (the deposit the platform asks for; 0 = platform guarantee),
 * paidPositAmount (what the platform holds), depositFlag (c/n not paid or short, w a payment being
 * verified, y paid in full) and returnDepositFlag ("" none, w return asked, y returned, n refused).
 *
 * Table "deposit", one row per record (DepositListResultBean.DepositDetailInfo): id, companyID,
 * accountID, depositType (p pay, d deduction, r return, t adjustment of the asked deposit), amount
 * (positive), depositAmount (the asked deposit before), curDepositAmount (after), flag (w being
 * verified, y done, n refused / cancelled), cause, complaintID, kpFlag, adminName, createDate and
 * updateDate (epoch ms as text), and for a return bankOwner, bankName, bankNo.
 * Table "depositLeaderCheck": {companyID} once the leader's SMS code was checked for a return.
 *
 * Control paths (the platform's side, for tests): standin/deposit/adjust (ask a deposit),
 * standin/deposit/confirm (verify a payment or handle a return), standin/deposit/deduct (deduct,
 * e.g. for an upheld complaint).
 */
final class DepositRoutes {
    private static final String API = "api/company/front/depositDetail/";

    private DepositRoutes() {
    }

    static void register(Backend b) {
        b.route(API + "apply/depositapply", DepositRoutes::depositApply);
        b.route(API + "list", DepositRoutes::list);
        b.route(API + "detail", DepositRoutes::detail);
        b.route(API + "apply/getreturndepositapplystatus", DepositRoutes::returnStatus);
        b.route(API + "apply/returndeposit/verifycompanyleader", DepositRoutes::verifyLeader);
        b.route(API + "apply/returndepositapply", DepositRoutes::returnApply);

        // phone, amount: the platform asks the company for a deposit of amount (a "t" row).
        b.route("standin/deposit/adjust", DepositRoutes::controlAdjust);
        // phone, type (p payment, default; r return), result (pass | fail), reason: the platform
        // handles the company's newest pending payment or return.
        b.route("standin/deposit/confirm", DepositRoutes::controlConfirm);
        // phone, amount, complaintID (optional), cause (optional): the platform deducts from the
        // deposit it holds (a "d" row).
        b.route("standin/deposit/deduct", DepositRoutes::controlDeduct);
    }

    // ---- app routes ---------------------------------------------------------------------

    /**
     * DepositApplyBean {companyID, amount} (or {id} from the older screen): the company says it
     * has transferred the deposit; a pending "p" row, depositFlag "w". No data.
     */
    private static Object depositApply(Request r) {
        JsonObject account = r.needAccount();
        JsonObject c = r.needCompany();
        r.checkId(c, "companyID");
        r.checkId(c, "id");
        if ("w".equals(str(c, "depositFlag"))) {
            throw Reply.bad("保证金正在核验中，请耐心等待");
        }
        double owed = owed(c);
        if (owed <= 0) {
            throw Reply.bad("当前无需缴纳保证金");
        }
        double amount = Json.num(r.param("amount"));
        JsonObject row = newRow(c, account, "p", amount > 0 ? amount : owed, "w");
        State.insert("deposit", row);
        c.addProperty("depositFlag", "w");
        return null;
    }

    /** DepositListBean {id, pageNum, pageSize}: DepositListResultBean {total, rows, extend}. */
    private static Object list(Request r) {
        JsonObject c = r.needCompany();
        r.checkId(c, "id");
        List<JsonObject> rows = rows(c);
        JsonObject out = pageResult(rows, r, 10, JsonObject::deepCopy);
        out.add("extend", totals(c, rows));
        return out;
    }

    /** The paging bean {id, pageNum, pageSize}: DepositDetailResultBean, the totals and depositList. */
    private static Object detail(Request r) {
        JsonObject c = r.needCompany();
        r.checkId(c, "id");
        List<JsonObject> rows = rows(c);
        JsonObject out = totals(c, rows);
        out.add("depositList", page(rows, r, 10, JsonObject::deepCopy));
        return out;
    }

    /** DepositStatusBean {id}: no data when a return may be asked now, else the reason. */
    private static Object returnStatus(Request r) {
        JsonObject c = r.needCompany();
        r.checkId(c, "id");
        checkReturnable(c);
        return null;
    }

    /**
     * CheckSms2Bean {companyID, leader, leaderPhone, vCode}: the company's leader and the code
     * last sent to the leader's phone. No data.
     */
    private static Object verifyLeader(Request r) {
        JsonObject c = r.needCompany();
        r.checkId(c, "companyID");
        String leader = r.need("leader");
        String phone = r.need("leaderPhone");
        if (!leader.equals(str(c, "leader"))) {
            throw Reply.bad("负责人姓名与认证信息不一致");
        }
        if (!phone.equals(str(c, "leaderPhone"))) {
            throw Reply.bad("负责人手机号与认证信息不一致");
        }
        if (!State.takeSmsCode(phone, r.need("vCode"))) {
            throw Reply.bad("验证码错误");
        }
        if (State.first("depositLeaderCheck", "companyID", str(c, "id")) == null) {
            JsonObject check = new JsonObject();
            check.add("companyID", c.get("id"));
            State.insert("depositLeaderCheck", check);
        }
        return null;
    }

    /**
     * MarginHandBackApplyBean {id, bankOwner, bankName, bankNo}, after the leader check: a pending
     * "r" row of the whole held deposit, returnDepositFlag "w", the account kept on the company. No data.
     */
    private static Object returnApply(Request r) {
        JsonObject account = r.needAccount();
        JsonObject c = r.needCompany();
        r.checkId(c, "id");
        String bankOwner = r.need("bankOwner");
        String bankName = r.need("bankName");
        String bankNo = r.need("bankNo");
        JsonObject check = State.first("depositLeaderCheck", "companyID", str(c, "id"));
        if (check == null) {
            throw Reply.bad("请先验证企业负责人");
        }
        checkReturnable(c);
        State.table("depositLeaderCheck").remove(check);
        JsonObject row = newRow(c, account, "r", doubleOf(c, "paidPositAmount"), "w");
        row.addProperty("bankOwner", bankOwner);
        row.addProperty("bankName", bankName);
        row.addProperty("bankNo", bankNo);
        State.insert("deposit", row);
        // The return voucher reads the account from the company.
        c.addProperty("bankOwner", bankOwner);
        c.addProperty("bankName", bankName);
        c.addProperty("bankNo", bankNo);
        c.addProperty("returnDepositFlag", "w");
        return null;
    }

    // ---- control paths ------------------------------------------------------------------

    private static Object controlAdjust(Request r) {
        JsonObject c = r.companyOfPhone();
        double amount = Json.num(r.need("amount"));
        if (amount < 0) {
            throw Reply.bad("amount 不能为负数");
        }
        double before = doubleOf(c, "depositAmount");
        JsonObject row = newRow(c, null, "t", Math.abs(amount - before), "y");
        row.addProperty("depositAmount", before);
        row.addProperty("curDepositAmount", amount);
        row.addProperty("adminName", "平台");
        State.insert("deposit", row);
        c.addProperty("depositAmount", amount);
        settleFlag(c);
        return summary(c);
    }

    private static Object controlConfirm(Request r) {
        JsonObject c = r.companyOfPhone();
        String type = r.param("type") == null ? "p" : r.param("type");
        if (!type.equals("p") && !type.equals("r")) {
            throw Reply.bad("type 只能是 p 或 r");
        }
        String result = r.need("result");
        if (!result.equals("pass") && !result.equals("fail")) {
            throw Reply.bad("result 只能是 pass 或 fail");
        }
        JsonObject row = null;
        for (JsonObject o : State.where("deposit", "companyID", str(c, "id"))) {
            if (type.equals(str(o, "depositType")) && "w".equals(str(o, "flag"))) {
                row = o;
            }
        }
        if (row == null) {
            throw Reply.bad("没有待处理的" + (type.equals("p") ? "缴纳" : "退还") + "申请");
        }
        boolean pass = result.equals("pass");
        row.addProperty("flag", pass ? "y" : "n");
        row.addProperty("adminName", "平台");
        row.addProperty("updateDate", String.valueOf(System.currentTimeMillis()));
        if (r.param("reason") != null) {
            row.addProperty("cause", r.param("reason"));
        }
        if (type.equals("p")) {
            if (pass) {
                c.addProperty("paidPositAmount", doubleOf(c, "paidPositAmount") + doubleOf(row, "amount"));
                if ("y".equals(str(c, "returnDepositFlag"))) {
                    c.addProperty("returnDepositFlag", "");
                }
            }
            c.addProperty("depositFlag", "n");
            settleFlag(c);
        } else if (pass) {
            c.addProperty("paidPositAmount", 0.0);
            c.addProperty("returnDepositFlag", "y");
            settleFlag(c);
        } else {
            c.addProperty("returnDepositFlag", "n");
        }
        return summary(c);
    }

    private static Object controlDeduct(Request r) {
        JsonObject c = r.companyOfPhone();
        double amount = Json.num(r.need("amount"));
        if (amount <= 0) {
            throw Reply.bad("amount 必须大于 0");
        }
        amount = Math.min(amount, doubleOf(c, "paidPositAmount"));
        JsonObject row = newRow(c, null, "d", amount, "y");
        row.addProperty("complaintID", r.paramLong("complaintID", 0));
        row.addProperty("cause", r.param("cause") == null ? "" : r.param("cause"));
        row.addProperty("adminName", "平台");
        State.insert("deposit", row);
        c.addProperty("paidPositAmount", doubleOf(c, "paidPositAmount") - amount);
        settleFlag(c);
        return summary(c);
    }

    // ---- helpers ------------------------------------------------------------------------
    /** A return may be asked: none pending, no payment being verified, something held. */
    private static void checkReturnable(JsonObject c) {
        if ("w".equals(str(c, "returnDepositFlag"))) {
            throw Reply.bad("您已提交保证金退还申请，请等待平台处理");
        }
        if ("w".equals(str(c, "depositFlag"))) {
            throw Reply.bad("保证金正在核验中，暂不能申请退还");
        }
        if (doubleOf(c, "paidPositAmount") <= 0) {
            throw Reply.bad("暂无可退还的保证金");
        }
    }

    /** depositFlag from what is held against what is asked (a payment being verified stays "w"). */
    private static void settleFlag(JsonObject c) {
        if ("w".equals(str(c, "depositFlag"))) {
            return;
        }
        double asked = doubleOf(c, "depositAmount");
        if (asked <= 0) {
            return;
        }
        c.addProperty("depositFlag", doubleOf(c, "paidPositAmount") >= asked ? "y" : "n");
    }

    /** What the company still has to pay. */
    static double owed(JsonObject c) {
        return Math.max(doubleOf(c, "depositAmount") - doubleOf(c, "paidPositAmount"), 0);
    }

    /** The sum of the company's done rows of a type. */
    static double doneTotal(JsonObject c, String type) {
        double sum = 0;
        for (JsonObject o : State.where("deposit", "companyID", str(c, "id"))) {
            if (type.equals(str(o, "depositType")) && "y".equals(str(o, "flag"))) {
                sum += doubleOf(o, "amount");
            }
        }
        return sum;
    }

    /** DepositDetailResultBean's totals (depositList empty). */
    private static JsonObject totals(JsonObject c, List<JsonObject> rows) {
        JsonObject out = new JsonObject();
        out.addProperty("depositAmount", doubleOf(c, "depositAmount"));
        out.addProperty("paidDepositAmount", owed(c));
        out.addProperty("paidDepositAmountTotal", doneTotal(c, "p"));
        out.addProperty("depositAmountDiffTotal", 0 - doneTotal(c, "d"));
        out.addProperty("depositAmountReturnTotal", doneTotal(c, "r"));
        out.add("depositList", new JsonArray());
        return out;
    }

    private static JsonObject summary(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String f : new String[] {"id", "depositAmount", "paidPositAmount", "depositFlag", "returnDepositFlag"}) {
            out.add(f, c.get(f));
        }
        return out;
    }

    private static JsonObject newRow(JsonObject c, JsonObject account, String type, double amount, String flag) {
        String now = String.valueOf(System.currentTimeMillis());
        JsonObject row = new JsonObject();
        row.addProperty("id", State.nextId());
        row.add("companyID", c.get("id"));
        row.addProperty("accountID", account == null ? 0 : account.get("id").getAsLong());
        row.addProperty("adminName", "");
        row.addProperty("depositType", type);
        row.addProperty("amount", amount);
        row.addProperty("depositAmount", doubleOf(c, "depositAmount"));
        row.addProperty("curDepositAmount", doubleOf(c, "depositAmount"));
        row.addProperty("flag", flag);
        row.addProperty("cause", "");
        row.addProperty("complaintID", 0);
        row.addProperty("kpFlag", "n");
        row.addProperty("createDate", now);
        row.addProperty("updateDate", now);
        return row;
    }

    /** The company's rows, newest first. */
    private static List<JsonObject> rows(JsonObject c) {
        List<JsonObject> rows = new ArrayList<>(State.where("deposit", "companyID", str(c, "id")));
        rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return rows;
    }

}
