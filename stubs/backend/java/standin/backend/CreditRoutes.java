// Stand-in for the platform's server (which can't be had): routes of the app's credit area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static standin.backend.Json.pageResult;
import static standin.backend.Json.str;

/**
 * Credit area: complaints (filed by the company and filed against it), their replies, complaint
 * types, violations ("against"), the company's rate lists, and the credit figures kept on the
 * company row (againstNum, complaintNum, rate) and the account (complaintWaitNum).
 *
 * Tables:
 * - complaintType (seed): id, name, descript, status, sort.
 * - complaint: id, companyID, accountType ("0" filed by the company, "1" filed against it by a
 *   team leader), programID, programName, workerID, workerName, workerAvatar, typeID,
 *   complaintTypeName, content, result, status (created, treated, success, fail), statusString,
 *   createDate. Replies (table complaintReply: id, complaintID, content, accountType, createDate)
 *   are answered inside each complaint as replyList, newest first (left out when none).
 * - against: id, companyID, cause, level ("h" serious, else normal), result, status ("success"
 *   established, "cancel" cancelled), programName, createDate, cancelDate.
 * - rate: id, companyID, companyAccountID, accountID (the team leader), rateType ("w" given to the
 *   company by a team leader, "c" given by the company), programID, programName, programIntoDate,
 *   programFinishDate, rate, leaderValue, executValue, cooperateValue, serviceValue,
 *   construcValue, safeValue, payValue, content, createDate.
 * Seed rows of against and rate without a companyID are templates: each company gets its own copy
 * of them the first time it meets this area ({@link #prepare}).
 *
 * Control paths (tests): standin/credit/complaint (a team leader files a complaint against the
 * company), standin/credit/complaint/handle (the platform decides a complaint),
 * standin/credit/against (a violation), standin/credit/rate (a rating).
 */
final class CreditRoutes {
    private static final String API = "api/company/front/";

    private CreditRoutes() {
    }

    static void register(Backend b) {
        b.route(API + "complaint/list", CreditRoutes::complaintList);
        b.routePrefix(API + "complaint/detail/", CreditRoutes::complaintDetail);
        b.route(API + "complaint/add", CreditRoutes::complaintAdd);
        b.route(API + "complaint/cancel", CreditRoutes::complaintCancel);
        b.route(API + "complaint/reply/add", CreditRoutes::replyAdd);
        b.route(API + "complaintType/list", r -> complaintTypes());
        b.route(API + "against/getlist", CreditRoutes::againstList);
        b.route(API + "against/gettotal", CreditRoutes::againstTotal);
        b.route(API + "rate/list", CreditRoutes::rateList);

        b.route("standin/credit/complaint", CreditRoutes::controlComplaint);
        b.route("standin/credit/complaint/handle", CreditRoutes::controlHandle);
        b.route("standin/credit/against", CreditRoutes::controlAgainst);
        b.route("standin/credit/rate", CreditRoutes::controlRate);
    }

    // ---- company and credit figures -----------------------------------------------------

    /**
     * Gives a company its copies of the seed templates (once) and brings its credit figures up
     * to date. Safe to call any number of times.
     */
    static void prepare(JsonObject company) {
        if (company == null) {
            return;
        }
        long companyID = company.get("id").getAsLong();
        if (!company.has("creditSeeded")) {
            company.addProperty("creditSeeded", true);
            for (String table : new String[] {"against", "rate"}) {
                for (JsonObject row : new ArrayList<>(State.table(table))) {
                    if (!row.has("companyID")) {
                        JsonObject copy = row.deepCopy();
                        copy.remove("id");
                        copy.addProperty("companyID", companyID);
                        if ("rate".equals(table) && company.has("accountID")) {
                            copy.add("companyAccountID", company.get("accountID"));
                        }
                        State.insert(table, copy);
                    }
                }
            }
        }
        refresh(company);
    }

    /** againstNum, complaintNum and rate on the company; complaintWaitNum on its account. */
    private static void refresh(JsonObject company) {
        long id = company.get("id").getAsLong();
        company.addProperty("againstNum",
                rows("against", id, o -> "success".equals(str(o, "status"))).size());
        List<JsonObject> against = rows("complaint", id, o -> "1".equals(str(o, "accountType")));
        company.addProperty("complaintNum", count(against, o -> !"fail".equals(str(o, "status"))));
        List<JsonObject> rates = rows("rate", id, o -> "w".equals(str(o, "rateType")));
        if (!rates.isEmpty()) {
            double sum = 0;
            for (JsonObject o : rates) {
                sum += o.get("rate").getAsDouble();
            }
            company.addProperty("rate", Math.round(sum / rates.size() * 10) / 10.0);
        }
        for (JsonObject account : State.where("account", "companyID", String.valueOf(id))) {
            account.addProperty("complaintWaitNum", count(against,
                    o -> "created".equals(str(o, "status")) || "treated".equals(str(o, "status"))));
        }
    }

    /** The company of the token's account, prepared; a 401 when not logged in. */
    private static JsonObject company(Request r) {
        JsonObject c = r.needCompany();
        prepare(c);
        return c;
    }

    /** The company a request names by companyID, prepared; 400 when that id names none. */
    private static JsonObject namedCompany(Request r) {
        company(r);
        JsonObject named = State.companyById(r.paramLong("companyID", 0));
        if (named == null) {
            throw Reply.bad("企业不存在");
        }
        prepare(named);
        return named;
    }

    // ---- complaints ---------------------------------------------------------------------

    private static final String[][] STATUS_TEXT = {
            {"created", "待处理"}, {"treated", "处理中"}, {"success", "投诉成立"}, {"fail", "已撤销"}};

    private static String statusString(String status) {
        for (String[] s : STATUS_TEXT) {
            if (s[0].equals(status)) {
                return s[1];
            }
        }
        throw Reply.bad("投诉状态错误 " + status);
    }

    /** Form ctype ("s" filed by the company, "d" filed against it), pageNum, pageSize. */
    private static Object complaintList(Request r) {
        JsonObject c = company(r);
        String ctype = r.param("ctype") == null ? "" : r.param("ctype");
        String accountType;
        if ("s".equals(ctype)) {
            accountType = "0";
        } else if ("d".equals(ctype)) {
            accountType = "1";
        } else {
            throw Reply.bad("参数错误 ctype");
        }
        List<JsonObject> list = rows("complaint", c.get("id").getAsLong(), o -> accountType.equals(str(o, "accountType")));
        return pageResult(list, r, 10, CreditRoutes::complaintItem);
    }

    /** Path id: one complaint of the company, with its replies. */
    private static Object complaintDetail(Request r) {
        return complaintItem(ownComplaint(company(r), parseId(r.tail())));
    }

    /** Form programID, typeID, content: a complaint by the company against the project's team leader. */
    private static Object complaintAdd(Request r) {
        JsonObject c = company(r);
        String content = r.need("content");
        JsonObject type = complaintType(r.paramInt("typeID", 0));
        long programID = r.paramLong("programID", 0);
        JsonObject row = newComplaint(c, "0", type, content);
        fromProgram(row, programID);
        State.insert("complaint", row);
        JsonObject program = findAnywhere(programID);
        if (program != null && program.has("complaintNum") && program.get("complaintNum").isJsonPrimitive()) {
            program.addProperty("complaintNum", program.get("complaintNum").getAsInt() + 1);
        }
        refresh(c);
        return null;
    }

    /** Form id: the company withdraws a complaint it filed that is still open. */
    private static Object complaintCancel(Request r) {
        JsonObject c = company(r);
        JsonObject row = ownComplaint(c, r.paramLong("id", 0));
        if (!"0".equals(str(row, "accountType"))) {
            throw Reply.bad("只能撤销本企业发起的投诉");
        }
        String status = str(row, "status");
        if (!"created".equals(status) && !"treated".equals(status)) {
            throw Reply.bad("该投诉当前为“" + statusString(status) + "”，不能撤销");
        }
        row.addProperty("status", "fail");
        row.addProperty("statusString", statusString("fail"));
        row.addProperty("result", "企业已撤销投诉");
        refresh(c);
        return null;
    }

    /** Form complaintID, content: the company's reply to one of its complaints. */
    private static Object replyAdd(Request r) {
        JsonObject c = company(r);
        JsonObject row = ownComplaint(c, r.paramLong("complaintID", 0));
        String content = r.need("content");
        JsonObject reply = new JsonObject();
        reply.add("complaintID", row.get("id"));
        reply.addProperty("content", content);
        reply.addProperty("accountType", "0");
        reply.addProperty("createDate", State.now());
        State.insert("complaintReply", reply);
        return null;
    }

    /** The complaint types in use, in their sort order. */
    private static Object complaintTypes() {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject o : State.table("complaintType")) {
            if (!"n".equals(str(o, "status"))) {
                types.add(o);
            }
        }
        types.sort(Comparator.comparingInt(o -> o.has("sort") ? o.get("sort").getAsInt() : 0));
        JsonArray out = new JsonArray();
        types.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    private static JsonObject complaintType(int id) {
        JsonObject type = State.find("complaintType", id);
        if (type == null) {
            throw Reply.bad("请选择投诉类型");
        }
        return type;
    }

    private static JsonObject newComplaint(JsonObject company, String accountType, JsonObject type, String content) {
        JsonObject row = new JsonObject();
        row.add("companyID", company.get("id"));
        row.addProperty("accountType", accountType);
        row.add("typeID", type.get("id"));
        row.add("complaintTypeName", type.get("name"));
        row.addProperty("content", content);
        row.addProperty("result", "");
        row.addProperty("status", "created");
        row.addProperty("statusString", statusString("created"));
        row.addProperty("createDate", State.now());
        row.addProperty("programID", 0);
        row.addProperty("programName", "");
        row.addProperty("workerID", 0);
        row.addProperty("workerName", "");
        row.addProperty("workerAvatar", "");
        return row;
    }

    /** Project name and team leader of the project with this id, wherever the project is kept. */
    private static void fromProgram(JsonObject row, long programID) {
        row.addProperty("programID", programID);
        JsonObject program = findAnywhere(programID);
        if (program == null) {
            return;
        }
        copyText(program, row, program.has("name") ? "name" : "programName", "programName");
        copyText(program, row, "workerName", "workerName");
        copyText(program, row, "workerAvatar", "workerAvatar");
        if (program.has("workerID") && program.get("workerID").isJsonPrimitive()) {
            row.add("workerID", program.get("workerID"));
        }
    }

    /** A complaint of this company; 404 otherwise. */
    private static JsonObject ownComplaint(JsonObject company, long id) {
        JsonObject row = State.find("complaint", id);
        if (row == null || row.get("companyID").getAsLong() != company.get("id").getAsLong()) {
            throw Reply.notFound("投诉不存在");
        }
        return row;
    }

    /** A complaint as ComplaintListResultBean.ComplaintInfoItem, with replyList newest first (if any). */
    private static JsonObject complaintItem(JsonObject row) {
        JsonObject o = row.deepCopy();
        List<JsonObject> replies = new ArrayList<>(State.where("complaintReply", "complaintID", row.get("id").getAsString()));
        replies.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        replies.forEach(x -> list.add(x.deepCopy()));
        // No replies: no replyList (the app's rows check it for null and read its first reply).
        if (list.size() > 0) {
            o.add("replyList", list);
        }
        return o;
    }

    // ---- violations ---------------------------------------------------------------------

    /** Form companyID, status ("success", "cancel"; empty = all), pageNum, pageSize. */
    private static Object againstList(Request r) {
        JsonObject c = namedCompany(r);
        String status = r.param("status") == null ? "" : r.param("status");
        List<JsonObject> list = rows("against", c.get("id").getAsLong(),
                o -> status.isEmpty() || status.equals(str(o, "status")));
        return pageResult(list, r, 30, JsonObject::deepCopy);
    }

    /** Form companyID: the number of established violations. */
    private static Object againstTotal(Request r) {
        JsonObject c = namedCompany(r);
        JsonObject out = new JsonObject();
        out.addProperty("total", rows("against", c.get("id").getAsLong(), o -> "success".equals(str(o, "status"))).size());
        return out;
    }

    // ---- ratings ------------------------------------------------------------------------

    /**
     * Form rateType ("w" ratings the company got, "c" ratings it gave), companyID, pageNum,
     * pageSize (the app sends vpageSize).
     */
    private static Object rateList(Request r) {
        JsonObject c = namedCompany(r);
        String rateType = r.need("rateType");
        List<JsonObject> list = rows("rate", c.get("id").getAsLong(), o -> rateType.equals(str(o, "rateType")));
        return pageResult(list, r, r.paramInt("vpageSize", 10), JsonObject::deepCopy);
    }

    // ---- control paths (tests) ----------------------------------------------------------

    /**
     * Form phone (the company's login phone), content, and optional typeID (default: the first
     * type), programID (fills project and team leader), workerName, workerAvatar, status: a
     * complaint filed against the company, as a team leader would. Data: the complaint.
     */
    private static Object controlComplaint(Request r) {
        JsonObject c = r.companyOfPhone();
        prepare(c);
        int typeID = r.paramInt("typeID", 0);
        JsonObject type;
        if (typeID == 0) {
            List<JsonObject> types = State.table("complaintType");
            if (types.isEmpty()) {
                throw Reply.bad("没有投诉类型");
            }
            type = types.get(0);
        } else {
            type = complaintType(typeID);
        }
        JsonObject row = newComplaint(c, "1", type, r.need("content"));
        fromProgram(row, r.paramLong("programID", 0));
        for (String f : new String[] {"workerName", "workerAvatar", "programName"}) {
            if (r.param(f) != null) {
                row.addProperty(f, r.param(f));
            }
        }
        if (r.param("status") != null) {
            row.addProperty("statusString", statusString(r.param("status")));
            row.addProperty("status", r.param("status"));
        }
        State.insert("complaint", row);
        refresh(c);
        return complaintItem(row);
    }

    /** Form id, status (created, treated, success, fail), optional result: the platform's decision. */
    private static Object controlHandle(Request r) {
        JsonObject row = State.find("complaint", r.paramLong("id", 0));
        if (row == null) {
            throw Reply.notFound("投诉不存在");
        }
        String status = r.need("status");
        row.addProperty("statusString", statusString(status));
        row.addProperty("status", status);
        if (r.param("result") != null) {
            row.addProperty("result", r.param("result"));
        }
        JsonObject c = State.companyById(row.get("companyID").getAsLong());
        if (c != null) {
            refresh(c);
        }
        return complaintItem(row);
    }

    /**
     * Form phone, cause, and optional level ("h" serious, else "l"), result, status ("success",
     * "cancel"), programName: a violation of the company. Data: the row.
     */
    private static Object controlAgainst(Request r) {
        JsonObject c = r.companyOfPhone();
        prepare(c);
        String status = r.param("status") == null ? "success" : r.param("status");
        if (!"success".equals(status) && !"cancel".equals(status)) {
            throw Reply.bad("参数错误 status");
        }
        JsonObject row = new JsonObject();
        row.add("companyID", c.get("id"));
        row.addProperty("cause", r.need("cause"));
        row.addProperty("level", r.param("level") == null ? "l" : r.param("level"));
        row.addProperty("result", r.param("result") == null ? "" : r.param("result"));
        row.addProperty("status", status);
        row.addProperty("programName", r.param("programName") == null ? "" : r.param("programName"));
        row.addProperty("createDate", State.now());
        row.addProperty("cancelDate", "cancel".equals(status) ? State.now() : "");
        State.insert("against", row);
        refresh(c);
        return row.deepCopy();
    }

    /**
     * Form phone, rateType ("w" got, "c" gave), rate, and optional content, programName and the
     * values leaderValue, executValue, cooperateValue, serviceValue, construcValue, safeValue,
     * payValue (default: rate). Data: the row.
     */
    private static Object controlRate(Request r) {
        JsonObject c = r.companyOfPhone();
        prepare(c);
        String rateType = r.need("rateType");
        if (!"w".equals(rateType) && !"c".equals(rateType)) {
            throw Reply.bad("参数错误 rateType");
        }
        double rate = Double.parseDouble(r.need("rate"));
        JsonObject row = new JsonObject();
        row.add("companyID", c.get("id"));
        row.add("companyAccountID", c.get("accountID"));
        row.addProperty("accountID", r.paramLong("accountID", 0));
        row.addProperty("rateType", rateType);
        row.addProperty("programID", r.paramLong("programID", 0));
        row.addProperty("programName", r.param("programName") == null ? "" : r.param("programName"));
        row.addProperty("programIntoDate", r.param("programIntoDate") == null ? State.now() : r.param("programIntoDate"));
        row.addProperty("programFinishDate", r.param("programFinishDate") == null ? State.now() : r.param("programFinishDate"));
        row.addProperty("rate", rate);
        for (String f : new String[] {"leaderValue", "executValue", "cooperateValue", "serviceValue",
                "construcValue", "safeValue", "payValue"}) {
            row.addProperty(f, r.param(f) == null ? rate : Double.parseDouble(r.param(f)));
        }
        row.addProperty("content", r.param("content") == null ? "" : r.param("content"));
        row.addProperty("createDate", State.now());
        State.insert("rate", row);
        refresh(c);
        return row.deepCopy();
    }

    // ---- helpers ------------------------------------------------------------------------
    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject o) -> str(o, "createDate"))
            .thenComparingLong(o -> o.get("id").getAsLong())
            .reversed();

    /** Rows of a table belonging to a company and matching a test, newest first. */
    private static List<JsonObject> rows(String table, long companyID, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : State.table(table)) {
            JsonElement c = o.get("companyID");
            if (c != null && c.isJsonPrimitive() && c.getAsLong() == companyID && test.test(o)) {
                out.add(o);
            }
        }
        out.sort(NEWEST_FIRST);
        return out;
    }

    private static int count(List<JsonObject> list, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject o : list) {
            if (test.test(o)) {
                n++;
            }
        }
        return n;
    }

    /** The row with this id in any table (ids are unique across tables), or null. */
    private static JsonObject findAnywhere(long id) {
        if (id <= 0) {
            return null;
        }
        for (String table : State.tableNames()) {
            JsonObject o = State.find(table, id);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    private static void copyText(JsonObject from, JsonObject to, String fromField, String toField) {
        JsonElement e = from.get(fromField);
        if (e != null && e.isJsonPrimitive()) {
            to.addProperty(toField, e.getAsString());
        }
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text.trim().toLowerCase(Locale.ROOT));
        } catch (NumberFormatException e) {
            throw Reply.notFound("投诉不存在");
        }
    }
}
