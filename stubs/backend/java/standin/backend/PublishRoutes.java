// Stand-in for the platform's server (which can't be had): routes of the app's publish area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.longOf;
import static standin.backend.Json.parseLong;
import static standin.backend.Json.str;

/**
 * Publish area: the plan option lists, the trade catalog, publishing a project and updating its
 * content, the company's publish count (company.publishNum), its history and orders for counts.
 *
 * Tables:
 * - programoption (seed): id, type (areaUnit, device, dinner, material, setime, secycle, stay,
 *   recruitType), name, sort. Answered as SelectOptionCollectionResultBean (areaUnitList, ...).
 * - workercatalog (seed): id, name, parentID (0 for a root trade), sort. Answered as a tree of
 *   WorkerCatalogListResultBean (childCatalog).
 * - product (seed): id, name, descript, discount, price, nowPrice, publishNum, sort, status.
 * - program: one row per published project, with the fields of
 *   MyProjectListResultBean.ProjectInfoBean (id, name, status, companyID, ...), its programPlan
 *   (ProgramPlanBean), programWorkerList (ProgramWorkerListBean) and programLogList. The home and
 *   projects areas read this table too.
 * - publishcardlog: id, companyID, accountID, ctype (free, pay, consume, giveback, invild,
 *   against), num, curNum (the count after it), programID, programName, orderID, invaridDate,
 *   createDate.
 * - publishorder: id, orderNo, companyID, accountID, pid, payType, amount, publishNum, status
 *   (unpaid, paid), createDate.
 *
 * Control paths (tests): standin/publish/grant (the platform gives a company publish counts),
 * standin/publish/paid (the payment platform reports an order paid).
 */
final class PublishRoutes {
    private static final String API = "api/company/front/";

    /** Option types in the order of SelectOptionCollectionResultBean's lists. */
    private static final String[] OPTION_TYPES = {"areaUnit", "device", "dinner", "material", "setime",
            "secycle", "stay", "recruitType"};

    /** Plan fields kept in program.programPlan (ProgramPlanBean) and sent on updateType 2. */
    private static final String[] PLAN_TEXT = {"area", "areaUnit", "budget", "buildDate", "device", "dinner",
            "finishDate", "intoDate", "material", "recruitType", "secycle", "setime", "stay", "technique"};
    private static final String[] PLAN_IDS = {"areaUnitID", "deviceID", "dinnerID", "materialID",
            "recruitTypeID", "secycleID", "setimeID", "stayID"};

    /** Description fields kept on the program row and sent on updateType 1. */
    private static final String[] INFO_TEXT = {"name", "construction", "address", "descript", "remark",
            "province", "city", "areaName", "lat", "lng"};
    private static final String[] INFO_CODES = {"provinceCode", "cityCode", "areaCode"};

    private PublishRoutes() {
    }

    static void register(Backend b) {
        b.route(API + "programoptions/list", r -> options());
        b.route(API + "programoptions/workercatalog/list", r -> catalogTree());
        b.route(API + "program/add", PublishRoutes::programAdd);
        b.route(API + "program/update/content", PublishRoutes::programUpdate);
        b.route(API + "publishcard/gettotal", PublishRoutes::publishTotal);
        b.route(API + "publishcardlog/list", PublishRoutes::publishLogList);
        b.route(API + "product/list", r -> products());
        b.route(API + "order/add", PublishRoutes::orderAdd);

        b.route("standin/publish/grant", PublishRoutes::controlGrant);
        b.route("standin/publish/paid", PublishRoutes::controlPaid);
    }

    // ---- options and trades -------------------------------------------------------------

    /** SelectOptionCollectionResultBean: one list of {id, name} per option type. */
    private static JsonObject options() {
        JsonObject out = new JsonObject();
        for (String type : OPTION_TYPES) {
            out.add(type + "List", new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>(State.table("programoption"));
        rows.sort(Comparator.comparingInt(o -> intOf(o, "sort")));
        for (JsonObject o : rows) {
            JsonElement list = out.get(str(o, "type") + "List");
            if (list != null) {
                JsonObject item = new JsonObject();
                item.add("id", o.get("id"));
                item.add("name", o.get("name"));
                list.getAsJsonArray().add(item);
            }
        }
        return out;
    }

    /** The trade catalog as root trades, each with its childCatalog (none on a leaf). */
    private static JsonArray catalogTree() {
        return children(0);
    }

    private static JsonArray children(long parentID) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : State.table("workercatalog")) {
            if (longOf(o, "parentID") == parentID) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingInt(o -> intOf(o, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject node = new JsonObject();
            for (String f : new String[] {"id", "name", "parentID", "sort"}) {
                node.add(f, o.get(f));
            }
            JsonArray kids = children(o.get("id").getAsLong());
            if (kids.size() > 0) {
                node.add("childCatalog", kids);
            }
            out.add(node);
        }
        return out;
    }

    private static JsonObject catalog(long id) {
        return State.find("workercatalog", id);
    }

    // ---- publish and update -------------------------------------------------------------

    /**
     * PublishProjectBean: keeps a new project (status "created") of the token's company, uses up
     * one publish count and logs it ("consume"). No data.
     */
    private static Object programAdd(Request r) {
        JsonObject account = r.needAccount();
        JsonObject company = r.needCompany();
        if (isBlank(r.param("name"))) {
            throw Reply.bad("请填写项目名称");
        }
        if (isBlank(r.param("address"))) {
            throw Reply.bad("请选择项目地点");
        }
        long id = State.nextId();
        JsonArray workers = workers(r, id);
        if (workers.size() == 0) {
            throw Reply.bad("您还没有选择工人类型");
        }
        int left = intOf(company, "publishNum");
        if (left <= 0) {
            throw Reply.bad("发布次数不足，请先购买发布次数");
        }

        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("status", "created");
        p.add("companyID", company.get("id"));
        p.addProperty("companyName", str(company, "name"));
        p.addProperty("companyAvatar", str(company, "avatar"));
        p.add("accountID", account.get("id"));
        p.addProperty("createDate", State.now());
        p.addProperty("locked", "n");
        p.addProperty("urgentFlag", "n");
        p.addProperty("agreeImgUrl", "");
        p.addProperty("stepNum", 1);
        p.addProperty("matchTotal", 0);
        p.addProperty("complaintNum", 0);
        p.addProperty("matchID", 0);
        p.addProperty("workerID", 0);
        p.addProperty("workerRate", 0);
        p.addProperty("proType", "");
        setInfo(p, r);
        JsonObject plan = new JsonObject();
        plan.addProperty("id", State.nextId());
        plan.addProperty("programID", id);
        plan.addProperty("budgetID", 0);
        p.add("programPlan", plan);
        setPlan(p, r);
        if (isBlank(str(plan, "budget"))) {
            plan.addProperty("budget", "0");
        }
        p.add("programWorkerList", workers);
        setWorkerSummary(p);
        p.add("logList", new JsonArray());
        JsonArray logs = new JsonArray();
        logs.add(programLog(id, account, "created"));
        p.add("programLogList", logs);
        State.insert("program", p);

        company.addProperty("publishNum", left - 1);
        JsonObject log = cardLog(company, account, "consume", 1);
        log.addProperty("programID", id);
        log.addProperty("programName", str(p, "name"));
        Backend.log("project " + id + " published by company " + company.get("id") + ", counts left " + (left - 1));
        return null;
    }

    /**
     * PublishProjectBean with programID and updateType: 1 the description, 2 the plan (answers
     * UpdateProjectResultBean), 0 the trades. The project goes back to matching ("created").
     */
    private static Object programUpdate(Request r) {
        JsonObject account = r.needAccount();
        JsonObject company = r.needCompany();
        long id = r.paramLong("programID", 0);
        JsonObject p = State.find("program", id);
        if (p == null || longOf(p, "companyID") != company.get("id").getAsLong()) {
            throw Reply.bad("项目不存在");
        }
        int type = r.paramInt("updateType", -1);
        if (type == 1) {
            setInfo(p, r);
        } else if (type == 2) {
            setPlan(p, r);
        } else if (type == 0) {
            JsonArray workers = workers(r, id);
            if (workers.size() == 0) {
                throw Reply.bad("您还没有选择工人类型");
            }
            p.add("programWorkerList", workers);
            setWorkerSummary(p);
        } else {
            throw Reply.bad("参数格式错误 updateType");
        }
        if (!"created".equals(str(p, "status"))) {
            p.addProperty("status", "created");
            p.getAsJsonArray("programLogList").asList().add(0, programLog(id, account, "created"));
        }
        if (type != 2) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("programID", id);
        out.addProperty("updateType", type);
        return out;
    }

    /** The description fields of the form onto the program row (those the form carries). */
    private static void setInfo(JsonObject p, Request r) {
        for (String f : INFO_TEXT) {
            if (r.param(f) != null) {
                p.addProperty(f, r.param(f));
            }
        }
        for (String f : INFO_CODES) {
            if (r.param(f) != null) {
                p.addProperty(f, r.paramInt(f, 0));
            }
        }
    }

    /** The plan fields of the form onto programPlan; dates, area and recruitType also on the row. */
    private static void setPlan(JsonObject p, Request r) {
        JsonObject plan = p.getAsJsonObject("programPlan");
        for (String f : PLAN_TEXT) {
            if (r.param(f) != null) {
                plan.addProperty(f, r.param(f));
            }
        }
        for (String f : PLAN_IDS) {
            if (r.param(f) != null) {
                plan.addProperty(f, r.paramInt(f, 0));
            }
        }
        for (String f : new String[] {"area", "intoDate", "buildDate", "finishDate", "recruitType"}) {
            if (plan.has(f)) {
                p.add(f, plan.get(f));
            }
        }
    }

    /**
     * ProgramWorkerListBean rows from the form's programWorkerString (or programWorker): JSON
     * {rootIDs, rootNames, data: [{nodeTree, rootID, workerCatalogID, workerCatalogName,
     * workerNum, salary}]}.
     */
    private static JsonArray workers(Request r, long programID) {
        JsonElement pw = r.paramJson("programWorkerString");
        if (pw == null || !pw.isJsonObject()) {
            pw = r.paramJson("programWorker");
        }
        JsonArray out = new JsonArray();
        if (pw == null || !pw.isJsonObject() || !pw.getAsJsonObject().has("data")) {
            return out;
        }
        JsonObject worker = pw.getAsJsonObject();
        Map<String, String> rootNames = new LinkedHashMap<>();
        String[] ids = str(worker, "rootIDs").split(",");
        String[] names = str(worker, "rootNames").split(",");
        for (int i = 0; i < ids.length && i < names.length; i++) {
            rootNames.put(ids[i].trim(), names[i].trim());
        }
        for (JsonElement e : worker.getAsJsonArray("data")) {
            JsonObject d = e.getAsJsonObject();
            long catalogID = parseLong(str(d, "workerCatalogID"));
            JsonObject c = catalog(catalogID);
            if (c == null) {
                throw Reply.bad("工种不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", State.nextId());
            row.addProperty("programID", programID);
            row.addProperty("workerCatalogID", catalogID);
            row.addProperty("workerCatalogName", isBlank(str(d, "workerCatalogName")) ? str(c, "name") : str(d, "workerCatalogName"));
            row.addProperty("workerNum", (int) parseLong(str(d, "workerNum")));
            row.addProperty("salary", str(d, "salary"));
            row.addProperty("nodeTree", str(d, "nodeTree"));
            String rootID = str(d, "rootID");
            row.addProperty("rootID", (int) parseLong(rootID));
            JsonObject root = catalog(parseLong(rootID));
            row.addProperty("rootCatalogName", rootNames.containsKey(rootID) ? rootNames.get(rootID)
                    : root == null ? "" : str(root, "name"));
            out.add(row);
        }
        return out;
    }

    /** workerNum (total, as text) and workerCatalogNames of the row from its programWorkerList. */
    private static void setWorkerSummary(JsonObject p) {
        int total = 0;
        List<String> names = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("programWorkerList")) {
            JsonObject w = e.getAsJsonObject();
            total += intOf(w, "workerNum");
            names.add(str(w, "workerCatalogName"));
        }
        p.addProperty("workerNum", String.valueOf(total));
        p.addProperty("workerCatalogNames", String.join(",", names));
    }

    private static JsonObject programLog(long programID, JsonObject account, String status) {
        JsonObject log = new JsonObject();
        log.addProperty("id", State.nextId());
        log.addProperty("programID", programID);
        log.add("accountID", account.get("id"));
        log.addProperty("accountType", "company");
        log.addProperty("adminName", "");
        log.addProperty("cause", "");
        log.addProperty("status", status);
        log.addProperty("createDate", State.now());
        return log;
    }

    // ---- publish counts -----------------------------------------------------------------

    /** PublishTimesBean {id}: PublishTimesResultBean {total} of the token's company. */
    private static Object publishTotal(Request r) {
        JsonObject company = r.needCompany();
        long id = r.paramLong("id", company.get("id").getAsLong());
        if (id != company.get("id").getAsLong()) {
            throw Reply.bad("企业不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", intOf(company, "publishNum"));
        return out;
    }

    /**
     * PublishLogListBean {companyID, ctype, sDate, eDate, pageNum, pageSize}: the company's count
     * records, newest first, of that type ("" all) within the dates (yyyy-MM-dd, inclusive).
     */
    private static Object publishLogList(Request r) {
        JsonObject company = r.needCompany();
        long companyID = company.get("id").getAsLong();
        String ctype = r.param("ctype");
        String sDate = r.param("sDate");
        String eDate = r.param("eDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : State.table("publishcardlog")) {
            String date = str(o, "createDate");
            if (longOf(o, "companyID") != companyID
                    || (!isBlank(ctype) && !ctype.equals(str(o, "ctype")))
                    || (!isBlank(sDate) && date.compareTo(sDate) < 0)
                    || (!isBlank(eDate) && date.compareTo(eDate + " 23:59:59") > 0)) {
                continue;
            }
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate"))
                .thenComparingLong(o -> longOf(o, "id")).reversed());
        int pageNum = Math.max(1, r.paramInt("pageNum", 1));
        int pageSize = Math.max(1, r.paramInt("pageSize", 30));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) {
            page.add(rows.get(i).deepCopy());
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("rows", page);
        return out;
    }

    /** Adds a count record for the company (its publishNum already changed); returns it. */
    private static JsonObject cardLog(JsonObject company, JsonObject account, String ctype, int num) {
        JsonObject log = new JsonObject();
        log.add("companyID", company.get("id"));
        log.add("accountID", account == null ? company.get("accountID") : account.get("id"));
        log.addProperty("ctype", ctype);
        log.addProperty("num", num);
        log.addProperty("curNum", intOf(company, "publishNum"));
        log.addProperty("programID", 0);
        log.addProperty("programName", "");
        log.addProperty("programStatus", "");
        log.addProperty("orderID", 0);
        log.addProperty("publishID", 0);
        log.addProperty("invaridDate", "");
        log.addProperty("adminName", "");
        log.addProperty("sdate", "");
        log.addProperty("edate", "");
        log.addProperty("createDate", State.now());
        return State.insert("publishcardlog", log);
    }

    // ---- products and orders ------------------------------------------------------------

    /** The products on sale (status "y"), by sort. */
    private static JsonArray products() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : State.table("product")) {
            if ("y".equals(str(o, "status"))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingInt(o -> intOf(o, "sort")));
        JsonArray out = new JsonArray();
        rows.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    /**
     * PayBean {id, pid, payType}: an unpaid order for the product (the same order again when id
     * names this company's unpaid order of that product), answered as PayResultBean with the
     * pay parameters for the chosen pay type. The order stays unpaid until the payment platform
     * reports it paid (standin/publish/paid).
     */
    private static Object orderAdd(Request r) {
        JsonObject account = r.needAccount();
        JsonObject company = r.needCompany();
        String payType = r.param("payType");
        if (!"aliPay".equals(payType) && !"wxPay".equals(payType)) {
            throw Reply.bad("请选择支付方式");
        }
        JsonObject product = State.find("product", r.paramLong("pid", 0));
        if (product == null || !"y".equals(str(product, "status"))) {
            throw Reply.bad("产品不存在");
        }
        JsonObject order = State.find("publishorder", r.paramLong("id", 0));
        if (order == null || longOf(order, "companyID") != company.get("id").getAsLong()
                || longOf(order, "pid") != product.get("id").getAsLong() || !"unpaid".equals(str(order, "status"))) {
            order = new JsonObject();
            order.addProperty("id", State.nextId());
            order.addProperty("orderNo", "P" + System.currentTimeMillis() + order.get("id").getAsLong());
            order.add("companyID", company.get("id"));
            order.add("accountID", account.get("id"));
            order.add("pid", product.get("id"));
            order.add("amount", product.get("nowPrice"));
            order.add("publishNum", product.get("publishNum"));
            order.addProperty("status", "unpaid");
            order.addProperty("createDate", State.now());
            State.insert("publishorder", order);
        }
        order.addProperty("payType", payType);

        JsonObject out = new JsonObject();
        out.add("id", order.get("id"));
        out.add("amount", order.get("amount"));
        out.add("orderNo", order.get("orderNo"));
        String orderNo = str(order, "orderNo");
        if ("aliPay".equals(payType)) {
            out.addProperty("aliPayInfo", "app_id=standin&biz_content=" + orderNo + "&total_amount="
                    + order.get("amount").getAsString() + "&subject=" + str(product, "name"));
        } else {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject wx = new JsonObject();
            for (String[] f : new String[][] {{"appId", "appid", "standin"}, {"partnerId", "partnerid", "standin"},
                    {"prepayId", "prepayid", "wx" + orderNo}, {"nonceStr", "noncestr", nonce},
                    {"timeStamp", "timestamp", time}}) {
                wx.addProperty(f[0], f[2]);
                wx.addProperty(f[1], f[2]);
            }
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("sign", Integer.toHexString((orderNo + nonce + time).hashCode()));
            wx.addProperty("signType", "MD5");
            out.add("wxPayInfo", wx);
        }
        return out;
    }

    // ---- control paths ------------------------------------------------------------------

    /**
     * phone, num (default 1), invaridDate (optional): the platform gives the phone's company num
     * publish counts ("free"). Data: {publishNum}.
     */
    private static Object controlGrant(Request r) {
        JsonObject company = r.companyOfPhone();
        int num = r.paramInt("num", 1);
        company.addProperty("publishNum", intOf(company, "publishNum") + num);
        JsonObject log = cardLog(company, null, "free", num);
        if (r.param("invaridDate") != null) {
            log.addProperty("invaridDate", r.param("invaridDate"));
        }
        JsonObject out = new JsonObject();
        out.add("publishNum", company.get("publishNum"));
        return out;
    }

    /**
     * id (an order id): the payment platform reports the order paid; the company gets the
     * product's counts ("pay"). Data: {publishNum}.
     */
    private static Object controlPaid(Request r) {
        JsonObject order = State.find("publishorder", r.paramLong("id", 0));
        if (order == null) {
            throw Reply.notFound("订单不存在");
        }
        JsonObject company = State.companyById(longOf(order, "companyID"));
        if ("unpaid".equals(str(order, "status"))) {
            order.addProperty("status", "paid");
            order.addProperty("payDate", State.now());
            company.addProperty("publishNum", intOf(company, "publishNum") + intOf(order, "publishNum"));
            JsonObject log = cardLog(company, State.find("account", longOf(order, "accountID")), "pay",
                    intOf(order, "publishNum"));
            log.add("orderID", order.get("id"));
        }
        JsonObject out = new JsonObject();
        out.add("publishNum", company.get("publishNum"));
        return out;
    }

    // ---- helpers ------------------------------------------------------------------------
    private static int intOf(JsonObject o, String f) {
        return (int) longOf(o, f);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
