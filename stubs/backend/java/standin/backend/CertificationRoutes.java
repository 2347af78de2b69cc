// Stand-in for the platform's server (which can't be had): routes of the app's certification area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonObject;

import static standin.backend.Json.str;

/**
 * Company certification: qualification documents (licence, building qualification, safety
 * licence), principal authorisation, corporate-account transfer, agent, login phone change, SMS
 * codes, failure reasons. Each apply moves the company's flags to "w" (in review), so
 * getAccountInfo shows the new state; the platform's reviewer is played by a test through
 * /standin/certification/review, which moves them to "y" or "n" (with a reason).
 *
 * Every apply is also kept as a row of table "certApply" {id, companyId, applyType (Q qualification,
 * L principal, B bank; D/R are deposit kinds), applyTypeItem, createTime, flag w/y/n, cause,
 * adminName, updateTime}; verify/cause answers the newest rejected row of a type.
 */
final class CertificationRoutes {
    /** USCC: 18 characters, digits and upper-case letters without I, O, S, V, Z. */
    private static final String CREDIT_CODE = "[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}";

    private CertificationRoutes() {
    }

    static void register(Backend b) {
        b.route("api/company/front/company/ocr/listen", CertificationRoutes::ocr);
        b.route("api/company/front/company/check/credit", CertificationRoutes::checkCredit);
        b.route("api/company/front/company/apply/qualtsapply", CertificationRoutes::qualtsApply);
        b.route("api/company/front/company/apply/leaderapply", CertificationRoutes::leaderApply);
        b.route("api/company/front/company/apply/bankapply", CertificationRoutes::bankApply);
        b.route("api/company/front/company/agent/modify", CertificationRoutes::agentModify);
        b.route("api/company/front/account/modifyaccount", CertificationRoutes::modifyAccount);
        b.route("api/company/front/company/verify/cause", CertificationRoutes::verifyCause);
        b.route("api/company/front/sms/sendsms", CertificationRoutes::sendSms);
        b.route("api/company/front/public/article/detail/companyauthagree", r -> Raw.html(
                "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>企业信息认证协议</title></head>\n<body><h1>企业信息认证协议</h1>\n"
                + "<p>企业信息认证协议（测试环境占位页面）。</p></body></html>\n"));

        // The platform's reviewer: phone, step (qualts | leader | bank), result (pass | fail),
        // reason (or licenseReason / buildQualtsReason / safeLicenceReason for step qualts), and on
        // pass optional licenseInvalidDate / qualtsInvalidDate / safeLicenceInvalidDate.
        b.route("standin/certification/review", CertificationRoutes::review);
        // Sets company fields of the account with this phone (every param but phone), e.g. an
        // expiry date: phone=...&licenseInvalidDate=2020-01-01 00:00:00. Answers the company.
        b.route("standin/certification/company", r -> {
            JsonObject c = r.companyOfPhone();
            r.paramsAsJson().entrySet().forEach(e -> {
                if (!e.getKey().equals("phone")) {
                    c.add(e.getKey(), e.getValue());
                }
            });
            return c.deepCopy();
        });
    }

    // ---- app routes ---------------------------------------------------------------------

    /** Form listenUrl (an uploaded licence): the OCR service can't be had, so nothing is recognised. */
    private static Object ocr(Request r) {
        r.needAccount();
        r.need("listenUrl");
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        for (String f : new String[] {"name", "regNum", "validPeriod", "address", "captial", "establishDate",
                "person", "type"}) {
            out.addProperty(f, "FailInRecognition");
        }
        return out;
    }

    /** Form companyID, creditNumber: well-formed and not certified by another company; no data. */
    private static Object checkCredit(Request r) {
        JsonObject c = r.company();
        r.checkId(c, "companyID");
        String code = r.need("creditNumber");
        if (!code.matches(CREDIT_CODE)) {
            throw Reply.bad("统一社会信用代码格式错误");
        }
        if (usedByOther(c, code)) {
            throw Reply.bad("该统一社会信用代码已被认证");
        }
        return null;
    }

    /**
     * Form applyTypeItem (all | yxzz licence | jzzz building qualification | aqxk safety licence),
     * id (company id), name, creditNumber, licenseImg, qualtsImg, safeLicenceImg, licensevDate.
     * A company not yet certified sends the whole set; a certified one updates one document.
     */
    private static Object qualtsApply(Request r) {
        JsonObject c = r.company();
        r.checkId(c, "id");
        String item = r.param("applyTypeItem") == null ? "all" : r.param("applyTypeItem");
        boolean update = "y".equals(str(c, "qualtsFlag")) && !"all".equals(item);
        if (!update) {
            item = "all";
        }
        if ("all".equals(item) || "yxzz".equals(item)) {
            String name = r.need("name");
            String code = r.need("creditNumber");
            if (!code.matches(CREDIT_CODE)) {
                throw Reply.bad("统一社会信用代码格式错误");
            }
            if (usedByOther(c, code)) {
                throw Reply.bad("该统一社会信用代码已被认证");
            }
            c.addProperty("name", name);
            c.addProperty("creditNumber", code);
            c.addProperty("licenseImg", r.need("licenseImg"));
            String valid = r.param("licensevDate");
            if (valid != null && !valid.isEmpty() && !valid.equals("FailInRecognition")) {
                c.addProperty("licenseInvalidDate", valid);
            }
            c.addProperty("licenseFlag", "w");
            c.addProperty("licenseReason", "");
        }
        if ("all".equals(item) || "jzzz".equals(item)) {
            c.addProperty("qualtsImg", r.need("qualtsImg"));
            c.addProperty("buildQualtsFlag", "w");
            c.addProperty("buildQualtsReason", "");
            if ("jzzz".equals(item)) {
                c.addProperty("buildQualtsUpdateDate", State.now());
                // The overview locks the qualification's update link only while both are "w".
                c.addProperty("qualtsFlag", "w");
            }
        }
        if ("all".equals(item) || "aqxk".equals(item)) {
            c.addProperty("safeLicenceImg", r.need("safeLicenceImg"));
            c.addProperty("safeLicenceFlag", "w");
            c.addProperty("safeLicenceReason", "");
        }
        if ("all".equals(item)) {
            c.addProperty("qualtsFlag", "w");
        }
        newApply(c, "Q", item);
        return null;
    }

    /**
     * Form id (account id), leader, leaderPhone, vCode (the code sent to leaderPhone),
     * authorizeImg. A certified principal's change waits as leaderVerify/leaderPhoneVerify/
     * authorizeVerifyImg with leaderUpdateFlag "w".
     */
    private static Object leaderApply(Request r) {
        JsonObject account = r.needAccount();
        JsonObject c = r.company();
        r.checkId(account, "id");
        String leader = r.need("leader");
        String phone = r.need("leaderPhone");
        String img = r.need("authorizeImg");
        if (!phone.matches("1\\d{10}")) {
            throw Reply.bad("请输入正确的手机号");
        }
        if (!State.takeSmsCode(phone, r.need("vCode"))) {
            throw Reply.bad("验证码错误");
        }
        if ("y".equals(str(c, "leaderFlag"))) {
            c.addProperty("leaderVerify", leader);
            c.addProperty("leaderPhoneVerify", phone);
            c.addProperty("authorizeVerifyImg", img);
            c.addProperty("leaderUpdateFlag", "w");
            c.addProperty("leaderUpdateDate", State.now());
            newApply(c, "L", "update");
        } else {
            c.addProperty("leader", leader);
            c.addProperty("leaderPhone", phone);
            c.addProperty("authorizeImg", img);
            c.addProperty("leaderFlag", "w");
            c.addProperty("leaderReason", "");
            newApply(c, "L", "apply");
        }
        return null;
    }

    /** Form id (account id), bankAmount (the amount the company says it transferred). */
    private static Object bankApply(Request r) {
        JsonObject account = r.needAccount();
        JsonObject c = r.company();
        r.checkId(account, "id");
        String amount = r.need("bankAmount");
        try {
            if (Double.parseDouble(amount) <= 0) {
                throw Reply.bad("汇款金额错误");
            }
        } catch (NumberFormatException e) {
            throw Reply.bad("汇款金额错误");
        }
        c.addProperty("bankAmount", amount);
        c.addProperty("bankFlag", "w");
        c.addProperty("bankReason", "");
        newApply(c, "B", "apply");
        return null;
    }

    /**
     * Form companyID, agent, agentPhone, showLeaderFlag, vCode. "n" names an agent (the code sent
     * to agentPhone is needed); "y" shows the principal and drops the agent.
     */
    private static Object agentModify(Request r) {
        JsonObject c = r.company();
        r.checkId(c, "companyID");
        String show = r.need("showLeaderFlag");
        if ("y".equals(show)) {
            c.addProperty("agent", "");
            c.addProperty("agentPhone", "");
            c.addProperty("showLeaderFlag", "y");
        } else if ("n".equals(show)) {
            String agent = r.need("agent");
            String phone = r.need("agentPhone");
            if (!phone.matches("1\\d{10}")) {
                throw Reply.bad("请输入正确的手机号");
            }
            String code = r.param("vCode");
            if (code == null || !State.takeSmsCode(phone, code)) {
                throw Reply.bad("验证码错误");
            }
            c.addProperty("agent", agent);
            c.addProperty("agentPhone", phone);
            c.addProperty("showLeaderFlag", "n");
        } else {
            throw Reply.bad("参数格式错误 showLeaderFlag");
        }
        return null;
    }

    /** Form account (the new login phone), vCode (sent to it): the login phone changes; the old token dies. */
    private static Object modifyAccount(Request r) {
        JsonObject account = r.needAccount();
        String phone = r.need("account");
        if (!phone.matches("1\\d{10}")) {
            throw Reply.bad("请输入正确的手机号");
        }
        if (!State.takeSmsCode(phone, r.need("vCode"))) {
            throw Reply.bad("验证码错误");
        }
        if (State.account(phone) != null) {
            throw Reply.bad("该手机号已注册");
        }
        account.addProperty("account", phone);
        return null;
    }

    /** Form applyType, id (account id): the newest rejected apply of that type, or no data. */
    private static Object verifyCause(Request r) {
        JsonObject account = r.needAccount();
        JsonObject c = r.company();
        r.checkId(account, "id");
        // The app sends "" when no step of the company failed: then there is no reason either.
        String type = r.param("applyType") == null ? "" : r.param("applyType");
        JsonObject found = null;
        for (JsonObject row : State.where("certApply", "companyId", c.get("id").getAsString())) {
            if (type.equals(str(row, "applyType")) && "n".equals(str(row, "flag"))) {
                found = row;
            }
        }
        if (found == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (String f : new String[] {"id", "companyId", "applyType", "cause", "createTime", "flag", "adminName",
                "updateTime"}) {
            out.add(f, found.get(f));
        }
        return out;
    }

    /** Form phone (sendType optional): keeps a new 6-digit code for the phone; no data. */
    private static Object sendSms(Request r) {
        r.needAccount();
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw Reply.bad("请输入正确的手机号");
        }
        State.newSmsCode(phone);
        return null;
    }

    // ---- the reviewer -------------------------------------------------------------------

    private static Object review(Request r) {
        JsonObject c = r.companyOfPhone();
        String step = r.need("step");
        String result = r.need("result");
        if (!result.equals("pass") && !result.equals("fail")) {
            throw Reply.bad("result 只能是 pass 或 fail");
        }
        boolean pass = result.equals("pass");
        String reason = r.param("reason") == null ? "" : r.param("reason");
        String type;
        switch (step) {
            case "qualts":
                type = "Q";
                break;
            case "leader":
                type = "L";
                break;
            case "bank":
                type = "B";
                break;
            default:
                throw Reply.bad("step 只能是 qualts、leader 或 bank");
        }
        JsonObject apply = pendingApply(c, type);
        if (apply == null) {
            throw Reply.bad("没有待审核的申请");
        }
        String item = str(apply, "applyTypeItem");
        if (type.equals("Q")) {
            reviewQualts(r, c, item, pass, reason);
        } else if (type.equals("L")) {
            if (item.equals("update")) {
                if (pass) {
                    c.add("leader", c.get("leaderVerify"));
                    c.add("leaderPhone", c.get("leaderPhoneVerify"));
                    c.add("authorizeImg", c.get("authorizeVerifyImg"));
                    c.addProperty("leaderUpdateDate", State.now());
                }
                c.addProperty("leaderUpdateFlag", pass ? "y" : "n");
            } else {
                c.addProperty("leaderFlag", pass ? "y" : "n");
            }
            c.addProperty("leaderReason", pass ? "" : reason);
        } else {
            c.addProperty("bankFlag", pass ? "y" : "n");
            c.addProperty("bankReason", pass ? "" : reason);
        }
        apply.addProperty("flag", pass ? "y" : "n");
        apply.addProperty("updateTime", State.now());
        if (!pass) {
            String cause = reason;
            if (type.equals("Q") && cause.isEmpty()) {
                cause = String.join(" ", str(c, "licenseReason"), str(c, "buildQualtsReason"),
                        str(c, "safeLicenceReason")).trim();
            }
            apply.addProperty("cause", cause);
        }
        Backend.log("review " + step + " of company " + c.get("id") + ": " + result);
        return c.deepCopy();
    }

    private static void reviewQualts(Request r, JsonObject c, String item, boolean pass, String reason) {
        String[][] docs = {
            // item, flag, reason, invalid date
            {"yxzz", "licenseFlag", "licenseReason", "licenseInvalidDate"},
            {"jzzz", "buildQualtsFlag", "buildQualtsReason", "qualtsInvalidDate"},
            {"aqxk", "safeLicenceFlag", "safeLicenceReason", "safeLicenceInvalidDate"},
        };
        boolean anyReason = false;
        for (String[] d : docs) {
            anyReason |= r.param(d[2]) != null && !r.param(d[2]).isEmpty();
        }
        for (String[] d : docs) {
            if (!item.equals("all") && !item.equals(d[0])) {
                continue;
            }
            if (pass) {
                c.addProperty(d[1], "y");
                c.addProperty(d[2], "");
                // An updated document replaces the one that was running out.
                String date = r.param(d[3]);
                if (date != null || !item.equals("all")) {
                    c.addProperty(d[3], date == null ? "" : date);
                }
            } else {
                // Without per-document reasons, the plain reason belongs to the document under
                // review (the licence for a full set).
                boolean own = !anyReason && (item.equals(d[0]) || (item.equals("all") && d[0].equals("yxzz")));
                String why = r.param(d[2]);
                if (why == null || why.isEmpty()) {
                    why = own ? reason : "";
                }
                c.addProperty(d[1], why.isEmpty() && !own ? "y" : "n");
                c.addProperty(d[2], why);
            }
        }
        if (item.equals("all")) {
            c.addProperty("qualtsFlag", pass ? "y" : "n");
        } else {
            // A rejected update leaves the earlier, still valid documents in force; a building
            // qualification update still in review keeps the overview's lock.
            c.addProperty("qualtsFlag", "w".equals(str(c, "buildQualtsFlag")) ? "w" : "y");
        }
    }

    // ---- helpers ------------------------------------------------------------------------
    private static boolean usedByOther(JsonObject company, String creditNumber) {
        for (JsonObject other : State.where("company", "creditNumber", creditNumber)) {
            if (other.get("id").getAsLong() != company.get("id").getAsLong()
                    && !"c".equals(str(other, "qualtsFlag")) && !"n".equals(str(other, "qualtsFlag"))) {
                return true;
            }
        }
        return false;
    }

    private static void newApply(JsonObject company, String type, String item) {
        // A new apply replaces one of the same kind still in review (flag "s": superseded).
        for (JsonObject old : State.where("certApply", "companyId", company.get("id").getAsString())) {
            if (type.equals(str(old, "applyType")) && "w".equals(str(old, "flag"))
                    && (item.equals(str(old, "applyTypeItem")) || item.equals("all"))) {
                old.addProperty("flag", "s");
            }
        }
        JsonObject row = new JsonObject();
        row.add("companyId", company.get("id"));
        row.addProperty("applyType", type);
        row.addProperty("applyTypeItem", item);
        row.addProperty("createTime", State.now());
        row.addProperty("flag", "w");
        row.addProperty("cause", "");
        row.addProperty("adminName", "平台审核员");
        row.addProperty("updateTime", State.now());
        State.insert("certApply", row);
    }

    /** The oldest apply of a type still in review ("w"), or null. */
    private static JsonObject pendingApply(JsonObject company, String type) {
        for (JsonObject row : State.where("certApply", "companyId", company.get("id").getAsString())) {
            if (type.equals(str(row, "applyType")) && "w".equals(str(row, "flag"))) {
                return row;
            }
        }
        return null;
    }

}
