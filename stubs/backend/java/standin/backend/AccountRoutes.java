// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Start area: login SMS, login, account info, settings, adverts, article pages.
 *
 * Control paths (tests): standin/advert/end (the platform changes an advert's end date),
 * standin/advert/video (the platform adds a video to an advert).
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Backend b) {
        b.route("api/company/front/public/sendloginsms", AccountRoutes::sendLoginSms);
        b.route("api/company/front/public/login", AccountRoutes::login);
        b.route("api/company/front/account/getAccountInfo", r -> accountInfo(r.needAccount(), r.token()));
        b.route("api/company/front/commonsettings/setting/getinfo", r -> State.settings());
        b.route("api/company/front/advert/public/getInfo", AccountRoutes::advert);
        b.routePrefix("api/company/front/public/article/detail/", AccountRoutes::article);
        // Control path (tests): the platform sets when an advert ends (form code, endDate).
        b.route("standin/advert/end", r -> {
            JsonObject period = new JsonObject();
            period.addProperty("code", r.need("code"));
            period.addProperty("endDate", r.need("endDate"));
            return State.insert("advertEnd", period);
        });
        // Control path (tests): the platform adds a video after an advert's pictures (form code,
        // videoUrl); the advert then mixes both ("o").
        b.route("standin/advert/video", r -> {
            JsonObject video = new JsonObject();
            video.addProperty("code", r.need("code"));
            video.addProperty("videoUrl", r.need("videoUrl"));
            return State.insert("advertVideo", video);
        });
    }

    /** Form account (phone): keeps a new 6-digit code for the phone; no data. */
    private static Object sendLoginSms(Request r) {
        String phone = r.need("account");
        if (!phone.matches("1\\d{10}")) {
            throw Reply.bad("请输入正确的手机号");
        }
        State.newSmsCode(phone);
        return null;
    }

    /** Form account, vCode, device: checks the code, creates the account on first login. */
    private static Object login(Request r) {
        String phone = r.param("account");
        String code = r.param("vCode");
        if (phone == null || code == null || !State.takeSmsCode(phone, code)) {
            throw Reply.bad("验证码错误");
        }
        String device = r.param("device") == null ? "ANDROID" : r.param("device");
        JsonObject account = State.account(phone);
        if (account == null) {
            account = createAccount(phone, device);
        }
        account.addProperty("device", device);
        String token = State.newToken(phone);

        JsonObject out = new JsonObject();
        out.addProperty("accessToken", token);
        out.addProperty("account", phone);
        out.addProperty("countryCode", "86");
        out.addProperty("device", device);
        out.add("id", account.get("id"));
        out.add("nickName", account.get("nickName"));
        out.add("registerDate", account.get("registerDate"));
        out.addProperty("vCode", code);
        out.add("companyList", companyList(phone));
        return out;
    }

    /** AccountInfoResultBean of an account (with its one company). */
    static JsonObject accountInfo(JsonObject account, String token) {
        String phone = account.get("account").getAsString();
        JsonObject out = new JsonObject();
        for (String f : new String[] {"id", "account", "countryCode", "device", "nickName", "registerDate",
                "avatar", "complaintWaitNum"}) {
            out.add(f, account.get(f));
        }
        out.addProperty("accessToken", token);
        JsonElement lead = State.seed("qualtsInvalidDay");
        out.addProperty("qualtsInvalidDay", lead.isJsonPrimitive() ? lead.getAsLong() : 30);
        out.add("companyList", companyList(phone));
        return out;
    }

    private static JsonArray companyList(String phone) {
        JsonArray list = new JsonArray();
        JsonObject c = State.company(phone);
        if (c != null) {
            list.add(c.deepCopy());
        }
        return list;
    }

    /** A new account and its new, uncertified company (every certification flag "c"). */
    private static JsonObject createAccount(String phone, String device) {
        JsonObject company = new JsonObject();
        for (String f : new String[] {"address", "agent", "agentPhone", "area", "authorizeImg", "avatar",
                "bankAmount", "city", "creditNumber", "leader", "leaderPhone", "licenseImg", "name",
                "province", "qualtsImg", "qualtsInvalidDate", "qualtsInvalidFlag", "licenseInvalidDate",
                "licenseInvalidFlag", "safeLicenceImg", "safeLicenceInvalidDate", "safeLicenceInvalidFlag",
                "returnDepositFlag", "licenseReason", "buildQualtsReason", "safeLicenceReason", "leaderReason",
                "bankReason"}) {
            company.addProperty(f, "");
        }
        // "c" = not submitted yet (the app shows "未上传" / "待认证").
        for (String f : new String[] {"licenseFlag", "qualtsFlag", "buildQualtsFlag", "safeLicenceFlag",
                "leaderFlag", "bankFlag", "depositFlag"}) {
            company.addProperty(f, "c");
        }
        company.addProperty("showLeaderFlag", "y");
        for (String f : new String[] {"againstNum", "complaintNum", "publishNum"}) {
            company.addProperty(f, 0);
        }
        for (String f : new String[] {"depositAmount", "paidPositAmount", "rate"}) {
            company.addProperty(f, 0.0);
        }
        company.addProperty("createTime", State.now());
        State.insert("company", company);

        JsonObject account = new JsonObject();
        account.addProperty("account", phone);
        account.addProperty("countryCode", "86");
        account.addProperty("device", device);
        account.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        account.addProperty("registerDate", State.now());
        account.addProperty("avatar", "");
        account.addProperty("complaintWaitNum", 0);
        account.add("companyID", company.get("id"));
        State.insert("account", account);
        company.add("accountID", account.get("id"));
        CreditRoutes.prepare(company);
        return account;
    }

    /** Form code ("launch", "home"...): the seed advert with that code, as one object. */
    private static Object advert(Request r) {
        String code = r.param("code") == null ? "launch" : r.param("code");
        for (JsonElement e : State.adverts()) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.has("code") && code.equals(ad.get("code").getAsString())) {
                for (JsonObject end : State.where("advertEnd", "code", code)) {
                    for (JsonElement img : ad.getAsJsonArray("advertImgList")) {
                        img.getAsJsonObject().add("endDate", end.get("endDate"));
                    }
                }
                for (JsonObject video : State.where("advertVideo", "code", code)) {
                    JsonObject img = ad.getAsJsonArray("advertImgList").get(0).getAsJsonObject().deepCopy();
                    img.addProperty("advType", "v");
                    img.addProperty("imgUrl", "");
                    img.addProperty("videoUrl", video.get("videoUrl").getAsString());
                    ad.getAsJsonArray("advertImgList").add(img);
                    ad.addProperty("advType", "o");
                }
                return ad;
            }
        }
        return null;
    }

    /** A small HTML page for an article name (user agreement, privacy policy, ...). */
    private static Object article(Request r) {
        String name = r.tail();
        String title;
        if (name.equalsIgnoreCase("useragreement")) {
            title = "用户使用协议";
        } else if (name.equalsIgnoreCase("PrivacyPolicy")) {
            title = "隐私政策";
        } else {
            title = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
        return Raw.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n"
                + "<p>" + title + "（测试环境占位页面）。</p></body></html>\n");
    }
}
