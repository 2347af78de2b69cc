// Stand-in for the platform's server (which can't be had): routes of the app's project area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static standin.backend.Json.doubleOf;
import static standin.backend.Json.longOf;
import static standin.backend.Json.pageResult;
import static standin.backend.Json.parseLong;
import static standin.backend.Json.phoneSeen;
import static standin.backend.Json.str;

/**
 * Projects area: the company's project list (status filter), project detail, the stage moves
 * the company makes (update/status, update/agree), the team leaders matched to a project, their
 * card, cancel reasons, inspection failures and the company's rating of the leader.
 *
 * Tables:
 * - program: the projects, rows with the fields of MyProjectListResultBean.ProjectInfoBean, added
 *   by the publish area (program/add, status "created"). This area moves status, keeps the
 *   leader fields (matchID, workerID, workerName, workerAvatar, workerTelphone, workerLocation,
 *   workerRate), agreeImgUrl, workerTeam, companyRateFlag and the log programLogList, newest first (id,
 *   programID, accountID, accountType "company"/"worker", adminName, status, cause,
 *   causeTypeID, causeTypeName, matchID, createDate).
 * - match: a team leader matched to a project: id (the matchID), programID, workerID (the team
 *   leader), matchDate, rightFlag ("y" its trades fit the project, "n"), inviteStatus ("a"
 *   matched, "b" invited, "ba" accepted, "c" cancelled by the company or dropped by a new match,
 *   "d" refused, "e" cancelled by the leader). The home area reads it too (the leader's phone).
 * - teamLeader (home area's seed): the team leaders (id, account, realName, avatar, rate,
 *   cardWorkerNum, workerLeaderCard {location, phone, workerNum, workerCatalogIDs, ...}).
 * - phoneView (home area): companyID, matchID: the company has paid to see that leader's phone
 *   (program/worker/telphone, served by the home area); the card's telViewFlag follows it.
 * - cancelAgreeType (seed): id, name, sort; the reasons for cancelling a matched leader.
 * - rate: ratings (shared with the credit area); the company's rating of a project's leader is
 *   a row with rateType "c".
 *
 * Status flow: created -> matched (standin match) -> inviting (company) -> beupload (leader
 * accepts; refuse) -> beconfirm (company uploads the contract) -> matchsuc (leader confirms; or
 * back to beupload when the leader rejects it) -> intoed -> building -> beinspect (leader) ->
 * inspected / noinspect (company) -> besettle (company) -> settleconfirm -> finish (leader).
 * The company can also cancel the leader (logged as cancelagree, then back to matching), match
 * again (created; after the leader cancelled, cancelagree) and close (cancel).
 *
 * Control paths (tests, the team leader's side): standin/project/match, standin/project/invite,
 * standin/project/leader, standin/project/status, standin/project/lock.
 */
final class ProjectRoutes {
    private static final String API = "api/company/front/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** proStatus of program/list (MyProjectListBean): the statuses each filter value shows. */
    private static final String[][] GROUPS = {
            {"1", "created", "matching", "matched", "refuse"},
            {"2", "inviting", "agree", "beupload", "cancelagree", "beconfirm"},
            {"3", "matchsuc"},
            {"4", "intoed", "building", "noinspect"},
            {"5", "beinspect"},
            {"6", "inspected", "besettle", "settleconfirm"},
            {"7", "finish"},
            {"8", "cancel", "close"},
    };

    private static final String[] TEXT_FIELDS = {"name", "status", "workerName", "area", "buildDate",
            "descript", "lng", "lat", "createDate", "sdate", "edate", "locked", "address", "construction",
            "workerTelphone", "workerLocation", "workerAvatar", "companyName", "companyRateFlag",
            "workerRateFlag", "companyAvatar", "matchSuceDate", "finishDate", "intoDate", "agreeImgUrl",
            "workerNum", "proType", "workerCatalogNames", "city", "province", "remark", "urgentFlag",
            "recruitType"};
    private static final String[] NUMBER_FIELDS = {"id", "workerID", "accountID", "companyID", "matchID",
            "complaintNum", "workerRate", "stepNum", "cityCode", "provinceCode", "matchTotal"};
    private static final String[] LIST_FIELDS = {"programLogList", "logList", "programWorkerList"};

    private ProjectRoutes() {
    }

    static void register(Backend b) {
        b.route(API + "program/list", ProjectRoutes::list);
        b.route(API + "program/detail", ProjectRoutes::detail);
        b.route(API + "program/update/status", ProjectRoutes::updateStatus);
        b.route(API + "program/update/agree", ProjectRoutes::updateAgree);
        b.route(API + "program/cancelagreetype/list", r -> cancelTypes());
        b.route(API + "program/cancelagree/cause/list", ProjectRoutes::cancelCauses);
        b.route(API + "program/inspectfail/list", ProjectRoutes::inspectFailList);
        b.route(API + "program/workermatch/list", ProjectRoutes::matchList);
        // Also registered by HomeRoutes; this one (registered later) answers the card of a project
        // without a leader (0-0) too, which the project list opens the detail through.
        b.routePrefix(API + "program/workercard/", ProjectRoutes::workerCard);
        b.route(API + "rate/add", ProjectRoutes::rateAdd);
        b.route(API + "rate/program/list", ProjectRoutes::rateList);

        b.route("standin/project/match", ProjectRoutes::controlMatch);
        b.route("standin/project/invite", ProjectRoutes::controlInvite);
        b.route("standin/project/leader", ProjectRoutes::controlLeader);
        b.route("standin/project/status", ProjectRoutes::controlStatus);
        b.route("standin/project/lock", ProjectRoutes::controlLock);
    }

    // ---- list and detail ----------------------------------------------------------------

    /**
     * MyProjectListBean {companyID, proStatus, pageNum, pageSize}: MyProjectListResultBean
     * {total, rows} of the token's company, newest first. proStatus 1-8 picks a group of statuses
     * (see GROUPS); any other value (22) all.
     */
    private static Object list(Request r) {
        long companyID = r.needCompany().get("id").getAsLong();
        Set<String> statuses = group(r.paramInt("proStatus", 22));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : State.table("program")) {
            if (longOf(p, "companyID") == companyID && (statuses == null || statuses.contains(str(p, "status")))) {
                rows.add(p);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject p) -> longOf(p, "id")).reversed());
        return pageResult(rows, r, 10, ProjectRoutes::info);
    }

    private static Set<String> group(int proStatus) {
        for (String[] g : GROUPS) {
            if (g[0].equals(String.valueOf(proStatus))) {
                return new HashSet<>(Arrays.asList(g).subList(1, g.length));
            }
        }
        return null;
    }

    /** ProjectDetailBean {companyID, id}: the project as ProjectInfoBean. */
    private static Object detail(Request r) {
        return info(own(r, r.paramLong("id", 0)));
    }

    /** A copy of a program row as ProjectInfoBean: every text field present ("" when unset). */
    private static JsonObject info(JsonObject p) {
        JsonObject out = p.deepCopy();
        for (String f : TEXT_FIELDS) {
            if (!out.has(f) || out.get(f).isJsonNull()) {
                out.addProperty(f, "companyRateFlag".equals(f) || "workerRateFlag".equals(f)
                        || "locked".equals(f) ? "n" : "");
            }
        }
        for (String f : NUMBER_FIELDS) {
            if (!out.has(f) || out.get(f).isJsonNull()) {
                out.addProperty(f, 0);
            }
        }
        for (String f : LIST_FIELDS) {
            if (!out.has(f) || !out.get(f).isJsonArray()) {
                out.add(f, new JsonArray());
            }
        }
        out.addProperty("matchTotal", matchTotal(p));
        return out;
    }

    // ---- the company's stage moves ------------------------------------------------------

    /**
     * UpdateProjectStatusBean {status, programID, companyID, matchID, cause, causeTypeID,
     * causeTypeName}: moves the project as the company asks. No data.
     * created: match again (the leader and its contract are dropped, the matches too);
     * inviting: invite the matched leader matchID; cancelinvite: withdraw that invitation;
     * cancelagree: cancel the leader, with a reason (logged; the project goes back to matching,
     * as the app tells the user: "将为您重新匹配"); noinspect (with cause) / inspected: the
     * inspection result; besettle: the company confirms the settlement; cancel: close the project.
     */
    private static Object updateStatus(Request r) {
        JsonObject account = r.needAccount();
        JsonObject p = own(r, r.paramLong("programID", 0));
        String status = r.need("status");
        String now = str(p, "status");
        String cause = r.param("cause") == null ? "" : r.param("cause").trim();
        JsonObject log;
        switch (status) {
            case "created":
                need(p, "created", "matching", "matched", "refuse", "inviting", "agree", "beupload", "cancelagree");
                for (JsonObject m : State.where("match", "programID", str(p, "id"))) {
                    if (!"d".equals(str(m, "inviteStatus")) && !"e".equals(str(m, "inviteStatus"))) {
                        m.addProperty("inviteStatus", "c");
                    }
                }
                dropLeader(p);
                log = move(p, "created", account, "company");
                break;
            case "inviting": {
                need(p, "created", "matching", "matched", "refuse");
                JsonObject m = State.find("match", r.paramLong("matchID", 0));
                if (m == null || longOf(m, "programID") != longOf(p, "id") || !"a".equals(str(m, "inviteStatus"))) {
                    throw Reply.bad("该班组长不在匹配列表中");
                }
                invite(p, m, account);
                return null;
            }
            case "cancelinvite":
                need(p, "inviting", "agree", "beupload");
                setMatchStatus(p, "c");
                dropLeader(p);
                log = move(p, "cancelinvite", account, "company");
                p.addProperty("status", activeMatches(longOf(p, "id")).isEmpty() ? "created" : "matched");
                break;
            case "cancelagree":
                need(p, "inviting", "agree", "beupload", "beconfirm", "matchsuc", "intoed", "building");
                if (cause.isEmpty()) {
                    throw Reply.bad("填写原因后才能提交");
                }
                setMatchStatus(p, "c");
                log = move(p, "cancelagree", account, "company");
                String typeName = r.param("causeTypeName") == null ? "" : r.param("causeTypeName");
                log.addProperty("causeTypeID", r.paramInt("causeTypeID", 0));
                log.addProperty("causeTypeName", typeName);
                log.addProperty("cause", "[" + typeName + "]" + cause);
                // The company's own cancel: the platform matches the project again.
                dropLeader(p);
                p.addProperty("status", activeMatches(longOf(p, "id")).isEmpty() ? "created" : "matched");
                break;
            case "noinspect":
                need(p, "beinspect");
                if (cause.isEmpty()) {
                    throw Reply.bad("请填写验工不通过的原因");
                }
                log = move(p, "noinspect", account, "company");
                log.addProperty("cause", cause);
                break;
            case "inspected":
                need(p, "beinspect");
                move(p, "inspected", account, "company");
                break;
            case "besettle":
                need(p, "inspected");
                move(p, "besettle", account, "company");
                break;
            case "cancel":
                if ("cancel".equals(now) || "close".equals(now)) {
                    throw Reply.bad("项目已关闭");
                }
                setMatchStatus(p, "c");
                move(p, "cancel", account, "company");
                break;
            default:
                throw Reply.bad("不支持的项目状态 " + status);
        }
        Backend.log("project " + str(p, "id") + ": " + now + " -> " + str(p, "status"));
        return null;
    }

    /** ContractBean {id, companyID, agreeImgUrl}: the contract photos; the leader is to confirm. */
    private static Object updateAgree(Request r) {
        JsonObject account = r.needAccount();
        JsonObject p = own(r, r.paramLong("id", 0));
        need(p, "agree", "beupload");
        String urls = r.param("agreeImgUrl") == null ? "" : r.param("agreeImgUrl").trim();
        if (urls.isEmpty()) {
            throw Reply.bad("请先上传合同");
        }
        for (String u : urls.split(",")) {
            if (!u.trim().toLowerCase().startsWith("http")) {
                throw Reply.bad("请先上传合同");
            }
        }
        p.addProperty("agreeImgUrl", urls);
        move(p, "beconfirm", account, "company");
        Backend.log("project " + str(p, "id") + ": contract uploaded " + urls);
        return null;
    }

    // ---- reasons, inspection failures ---------------------------------------------------

    /** RefuseReasonResultBean list {id, name} by sort. */
    private static JsonArray cancelTypes() {
        List<JsonObject> rows = new ArrayList<>(State.table("cancelAgreeType"));
        rows.sort(Comparator.comparingLong((JsonObject o) -> longOf(o, "sort")).thenComparingLong(o -> longOf(o, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject item = new JsonObject();
            item.add("id", o.get("id"));
            item.add("name", o.get("name"));
            out.add(item);
        }
        return out;
    }

    /** RefuseReasonBean {programID}: the project's cancel reasons (its cancelagree log), newest first. */
    private static Object cancelCauses(Request r) {
        JsonObject p = own(r, r.paramLong("programID", 0));
        JsonArray out = new JsonArray();
        for (JsonObject log : logs(p, "cancelagree")) {
            out.add(log.deepCopy());
        }
        return out;
    }

    /** InspectFailBean {programID, pageNum, pageSize}: InspectFailResultBean, newest first. */
    private static Object inspectFailList(Request r) {
        JsonObject p = own(r, r.paramLong("programID", 0));
        return pageResult(logs(p, "noinspect"), r, 10, log -> {
            JsonObject row = log.deepCopy();
            row.addProperty("programStatus", "noinspect");
            row.addProperty("stepNum", (int) longOf(p, "stepNum"));
            return row;
        });
    }

    /** The log entries of a status, newest first (as the log is kept). */
    private static List<JsonObject> logs(JsonObject p, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : logList(p)) {
            JsonObject log = e.getAsJsonObject();
            if (status.equals(str(log, "status"))) {
                out.add(log);
            }
        }
        return out;
    }

    // ---- matched team leaders -----------------------------------------------------------

    /** RightWorkerBean {programID, pageNum, pageSize}: RightWorkersResultBean of the matches. */
    private static Object matchList(Request r) {
        JsonObject p = own(r, r.paramLong("programID", 0));
        List<JsonObject> rows = State.where("match", "programID", str(p, "id"));
        rows.sort(Comparator.comparingLong((JsonObject m) -> longOf(m, "id")));
        return pageResult(rows, r, 10, m -> {
            JsonObject leader = leader(longOf(m, "workerID"));
            JsonObject row = leader == null ? new JsonObject() : leader.deepCopy();
            row.add("id", m.get("workerID"));
            row.add("matchID", m.get("id"));
            row.addProperty("matchDate", str(m, "matchDate"));
            row.addProperty("inviteStatus", str(m, "inviteStatus"));
            row.addProperty("rightFlag", str(m, "rightFlag"));
            row.addProperty("realName", str(leader, "realName"));
            row.addProperty("avatar", str(leader, "avatar"));
            row.addProperty("rate", doubleOf(leader, "rate"));
            row.addProperty("cardWorkerNum", (int) longOf(leader, "cardWorkerNum"));
            row.remove("workerCard");
            return row;
        });
    }

    /** GET workercard/{workerID}-{matchID}: CardInfoResultBean (empty when no leader is named). */
    private static Object workerCard(Request r) {
        JsonObject company = r.needCompany();
        String[] ids = r.tail().split("-");
        long leaderID = ids.length > 0 ? parseLong(ids[0]) : 0;
        long matchID = ids.length > 1 ? parseLong(ids[1]) : 0;
        JsonObject leader = leader(leaderID);
        JsonObject m = State.find("match", matchID);
        JsonObject out = new JsonObject();
        out.addProperty("id", leader == null ? 0 : leaderID);
        out.addProperty("matchID", m == null ? 0 : matchID);
        out.addProperty("realName", str(leader, "realName"));
        out.addProperty("avatar", str(leader, "avatar"));
        out.addProperty("birthday", str(leader, "birthday"));
        out.addProperty("depositFlag", str(leader, "depositFlag"));
        out.addProperty("verifyStatus", str(leader, "verifyStatus"));
        out.addProperty("registerDate", str(leader, "registerDate"));
        out.addProperty("telViewFlag", m != null && phoneSeen(company, matchID) ? "y" : "n");
        out.addProperty("inviteStatus", m == null ? "" : str(m, "inviteStatus"));
        out.addProperty("rate", doubleOf(leader, "rate"));
        for (String f : new String[] {"cancelMatchNum", "teamID", "complaintNum", "againstNum", "cardWorkerNum"}) {
            out.addProperty(f, (int) longOf(leader, f));
        }
        JsonObject card = new JsonObject();
        JsonObject lc = leader == null ? null : obj(leader, "workerLeaderCard");
        for (String f : new String[] {"id", "provinceCode", "cityCode", "workerNum"}) {
            card.addProperty(f, (int) longOf(lc, f));
        }
        card.addProperty("workerID", (int) (leader == null ? 0 : leaderID));
        for (String f : new String[] {"workerCatalogIDs", "workerCatalogNames", "rootCatalogIDs", "location",
                "introduce", "accpetRemark", "phone", "nodeTrees"}) {
            card.addProperty(f, str(lc, f));
        }
        out.add("workerLeaderCard", card);
        return out;
    }

    // ---- rating -------------------------------------------------------------------------

    /** EvaluateMonitorBean: the company rates the project's team leader (once). No data. */
    private static Object rateAdd(Request r) {
        JsonObject account = r.needAccount();
        JsonObject p = own(r, r.paramLong("programID", 0));
        need(p, "settleconfirm", "finish", "cancel", "close");
        if ("y".equals(str(p, "companyRateFlag"))) {
            throw Reply.bad("您已评价过该项目");
        }
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty()) {
            throw Reply.bad("请填写评价内容");
        }
        JsonObject row = new JsonObject();
        row.add("companyID", p.get("companyID"));
        row.add("companyAccountID", account.get("id"));
        row.addProperty("accountID", longOf(p, "workerID"));
        row.addProperty("rateType", "c");
        row.add("programID", p.get("id"));
        row.addProperty("programName", str(p, "name"));
        row.addProperty("programIntoDate", str(p, "intoDate"));
        row.addProperty("programFinishDate", str(p, "finishDate"));
        int sum = 0;
        for (String f : new String[] {"leaderValue", "executValue", "cooperateValue", "serviceValue", "construcValue"}) {
            int v = Math.max(0, Math.min(5, r.paramInt(f, 5)));
            row.addProperty(f, v);
            sum += v;
        }
        row.addProperty("rate", sum / 5.0);
        row.addProperty("content", content);
        row.addProperty("createDate", State.now());
        State.insert("rate", row);
        p.addProperty("companyRateFlag", "y");
        JsonObject leader = leader(longOf(p, "workerID"));
        if (leader != null) {
            double total = 0;
            int n = 0;
            for (JsonObject o : State.where("rate", "accountID", str(p, "workerID"))) {
                if ("c".equals(str(o, "rateType"))) {
                    total += doubleOf(o, "rate");
                    n++;
                }
            }
            leader.addProperty("rate", Math.round(total / n * 10) / 10.0);
        }
        return null;
    }

    /** MonitorRateBean {programID}: the project's ratings as MonitorRateResultBean (createDate in ms). */
    private static Object rateList(Request r) {
        JsonObject p = own(r, r.paramLong("programID", 0));
        JsonArray out = new JsonArray();
        for (JsonObject o : State.where("rate", "programID", str(p, "id"))) {
            JsonObject row = new JsonObject();
            for (String f : new String[] {"id", "accountID", "companyAccountID", "companyID", "programID",
                    "leaderValue", "executValue", "cooperateValue", "serviceValue", "construcValue"}) {
                row.addProperty(f, longOf(o, f));
            }
            row.addProperty("rate", doubleOf(o, "rate"));
            row.addProperty("rateType", str(o, "rateType"));
            row.addProperty("content", str(o, "content"));
            row.addProperty("createDate", millis(str(o, "createDate")));
            out.add(row);
        }
        return out;
    }

    // ---- control paths (the team leader's side) -----------------------------------------

    /**
     * programID, leaderIDs (optional, comma separated): the platform matches team leaders to a
     * project in created / matching / matched / refuse; it becomes "matched". Without leaderIDs:
     * the team leaders whose trades fit the project's (rightFlag "y"), or when none fits, every
     * team leader (rightFlag "n"). Data: the project.
     */
    private static Object controlMatch(Request r) {
        JsonObject p = program(r);
        need(p, "created", "matching", "matched", "refuse");
        List<JsonObject> leaders = new ArrayList<>();
        String rightFlag = "y";
        if (r.param("leaderIDs") == null || r.param("leaderIDs").trim().isEmpty()) {
            Set<String> trades = trades(p);
            for (JsonObject l : State.table("teamLeader")) {
                if (fits(l, trades)) {
                    leaders.add(l);
                }
            }
            if (leaders.isEmpty()) {
                leaders.addAll(State.table("teamLeader"));
                rightFlag = "n";
            }
        } else {
            for (String id : r.param("leaderIDs").split(",")) {
                JsonObject l = leader(parseLong(id));
                if (l == null) {
                    throw Reply.notFound("班组长不存在: " + id.trim());
                }
                leaders.add(l);
            }
        }
        Set<Long> matched = new HashSet<>();
        for (JsonObject m : State.where("match", "programID", str(p, "id"))) {
            if (!"c".equals(str(m, "inviteStatus"))) {
                matched.add(longOf(m, "workerID"));
            }
        }
        for (JsonObject l : leaders) {
            long id = longOf(l, "id");
            if (matched.add(id)) {
                JsonObject m = new JsonObject();
                m.add("programID", p.get("id"));
                m.addProperty("workerID", id);
                m.addProperty("matchDate", State.now());
                m.addProperty("rightFlag", r.param("rightFlag") == null ? rightFlag : r.param("rightFlag"));
                m.addProperty("inviteStatus", "a");
                State.insert("match", m);
            }
        }
        if (activeMatches(longOf(p, "id")).isEmpty()) {
            throw Reply.notFound("没有可匹配的班组长");
        }
        if (!"matched".equals(str(p, "status"))) {
            move(p, "matched", null, "admin");
        }
        p.addProperty("matchTotal", matchTotal(p));
        return info(p);
    }

    /**
     * programID, workerID (a team leader) or matchID: the company's invitation of a matched
     * leader, as the leader card screen sends it (update/status "inviting"). Data: the project.
     */
    private static Object controlInvite(Request r) {
        JsonObject p = program(r);
        need(p, "created", "matching", "matched", "refuse");
        JsonObject m = State.find("match", r.paramLong("matchID", 0));
        if (m == null) {
            for (JsonObject o : activeMatches(longOf(p, "id"))) {
                if (longOf(o, "workerID") == r.paramLong("workerID", -1) || r.param("workerID") == null) {
                    m = o;
                    break;
                }
            }
        }
        if (m == null || longOf(m, "programID") != longOf(p, "id") || !"a".equals(str(m, "inviteStatus"))) {
            throw Reply.bad("该班组长不在匹配列表中");
        }
        invite(p, m, State.find("account", longOf(p, "accountID")));
        return info(p);
    }

    /**
     * programID, action, cause (optional): the project's team leader acts. accept (inviting ->
     * beupload), refuse (inviting -> refuse), confirm the contract (beconfirm -> matchsuc),
     * reject it (beconfirm -> beupload, the photos stay), into the site (matchsuc -> intoed),
     * build (intoed -> building), submit for inspection (intoed / building / noinspect ->
     * beinspect), settle (besettle -> settleconfirm), finish (settleconfirm -> finish), cancel
     * the cooperation (agree ... building -> cancelagree). Data: the project.
     */
    private static Object controlLeader(Request r) {
        JsonObject p = program(r);
        String action = r.need("action");
        String cause = r.param("cause") == null ? "" : r.param("cause");
        JsonObject log;
        switch (action) {
            case "accept":
                need(p, "inviting");
                setMatchStatus(p, "ba");
                move(p, "agree", null, "worker");
                move(p, "beupload", null, "worker");
                break;
            case "refuse":
                need(p, "inviting");
                setMatchStatus(p, "d");
                log = move(p, "refuse", null, "worker");
                log.addProperty("cause", cause);
                break;
            case "confirm":
                need(p, "beconfirm");
                move(p, "matchsuc", null, "worker");
                p.addProperty("matchSuceDate", State.now());
                break;
            case "reject":
                need(p, "beconfirm");
                log = move(p, "beupload", null, "worker");
                log.addProperty("cause", cause.isEmpty() ? "合同信息有误" : cause);
                break;
            case "into": {
                need(p, "matchsuc");
                move(p, "intoed", null, "worker");
                JsonObject lc = obj(leader(longOf(p, "workerID")), "workerLeaderCard");
                JsonObject team = new JsonObject();
                team.addProperty("id", State.nextId());
                team.addProperty("programID", longOf(p, "id"));
                team.addProperty("workerID", longOf(p, "workerID"));
                team.addProperty("workerName", str(p, "workerName"));
                team.addProperty("name", str(p, "workerName") + "班组");
                team.addProperty("teamMemberTotal", lc == null ? 1 : Math.max(1, (int) longOf(lc, "workerNum")));
                team.addProperty("createDate", State.now());
                team.addProperty("rateFlag", "n");
                for (String f : new String[] {"dinner", "secycle", "setime", "stay"}) {
                    team.addProperty(f, str(obj(p, "programPlan"), f));
                }
                p.add("workerTeam", team);
                break;
            }
            case "build":
                need(p, "intoed");
                move(p, "building", null, "worker");
                break;
            case "submit":
                need(p, "intoed", "building", "noinspect");
                move(p, "beinspect", null, "worker");
                break;
            case "settle":
                need(p, "besettle");
                move(p, "settleconfirm", null, "worker");
                break;
            case "finish":
                need(p, "settleconfirm");
                move(p, "finish", null, "worker");
                break;
            case "cancel":
                need(p, "agree", "beupload", "beconfirm", "matchsuc", "intoed", "building");
                setMatchStatus(p, "e");
                log = move(p, "cancelagree", null, "worker");
                log.addProperty("cause", cause.isEmpty() ? "[其他原因]班组长取消了本次合作" : cause);
                break;
            default:
                throw Reply.bad("不支持的操作 " + action);
        }
        return info(p);
    }

    /** programID, status, cause (optional): sets any status with a log entry. Data: the project. */
    private static Object controlStatus(Request r) {
        JsonObject p = program(r);
        JsonObject log = move(p, r.need("status"), null, "admin");
        log.addProperty("cause", r.param("cause") == null ? "" : r.param("cause"));
        return info(p);
    }

    /** programID, locked ("y" paused by a complaint, "n"): Data: the project. */
    private static Object controlLock(Request r) {
        JsonObject p = program(r);
        p.addProperty("locked", "y".equals(r.param("locked")) ? "y" : "n");
        return info(p);
    }

    // ---- helpers ------------------------------------------------------------------------
    /** The project with this id of the token's company; 400 otherwise. */
    private static JsonObject own(Request r, long id) {
        JsonObject c = r.needCompany();
        JsonObject p = State.find("program", id);
        if (p == null || longOf(p, "companyID") != c.get("id").getAsLong()) {
            throw Reply.bad("项目不存在");
        }
        return p;
    }

    /** The project named by the param programID (control paths); 404 otherwise. */
    private static JsonObject program(Request r) {
        JsonObject p = State.find("program", r.paramLong("programID", 0));
        if (p == null) {
            throw Reply.notFound("项目不存在");
        }
        return p;
    }

    /** 400 unless the project's status is one of these. */
    private static void need(JsonObject p, String... statuses) {
        if (!Arrays.asList(statuses).contains(str(p, "status"))) {
            throw Reply.bad("当前项目状态不能进行此操作");
        }
    }

    /** Sets the status and adds a log entry first, the log being newest first (returned, to add a cause). */
    private static JsonObject move(JsonObject p, String status, JsonObject account, String accountType) {
        p.addProperty("status", status);
        p.addProperty("matchTotal", matchTotal(p));
        JsonObject log = new JsonObject();
        log.addProperty("id", State.nextId());
        log.addProperty("programID", longOf(p, "id"));
        log.addProperty("accountID", account == null ? 0 : longOf(account, "id"));
        log.addProperty("accountType", accountType);
        log.addProperty("adminName", "");
        log.addProperty("status", status);
        log.addProperty("cause", "");
        log.addProperty("causeTypeID", 0);
        log.addProperty("causeTypeName", "");
        log.addProperty("matchID", longOf(p, "matchID"));
        log.addProperty("createDate", State.now());
        logList(p).asList().add(0, log);
        if ("finish".equals(status)) {
            p.addProperty("finishDate", State.now());
        } else if ("intoed".equals(status)) {
            p.addProperty("intoDate", State.now());
        }
        return log;
    }

    private static JsonArray logList(JsonObject p) {
        if (!p.has("programLogList") || !p.get("programLogList").isJsonArray()) {
            p.add("programLogList", new JsonArray());
        }
        return p.getAsJsonArray("programLogList");
    }

    /** The company invites a matched leader: the project takes the leader and waits for an answer. */
    private static void invite(JsonObject p, JsonObject m, JsonObject account) {
        JsonObject leader = leader(longOf(m, "workerID"));
        m.addProperty("inviteStatus", "b");
        p.add("matchID", m.get("id"));
        p.addProperty("workerID", longOf(m, "workerID"));
        p.addProperty("workerName", str(leader, "realName"));
        p.addProperty("workerAvatar", str(leader, "avatar"));
        p.addProperty("workerTelphone", phone(leader));
        p.addProperty("workerLocation", str(obj(leader, "workerLeaderCard"), "location"));
        p.addProperty("workerRate", doubleOf(leader, "rate"));
        p.addProperty("agreeImgUrl", "");
        move(p, "inviting", account, "company");
    }

    /** The project's leader, its contract and team are dropped (match again, withdrawn invitation). */
    private static void dropLeader(JsonObject p) {
        p.addProperty("matchID", 0);
        p.addProperty("workerID", 0);
        for (String f : new String[] {"workerName", "workerAvatar", "workerTelphone", "workerLocation", "agreeImgUrl",
                "matchSuceDate"}) {
            p.addProperty(f, "");
        }
        p.addProperty("workerRate", 0);
        p.remove("workerTeam");
    }

    /** Sets inviteStatus of the project's current match. */
    private static void setMatchStatus(JsonObject p, String inviteStatus) {
        JsonObject m = State.find("match", longOf(p, "matchID"));
        if (m != null) {
            m.addProperty("inviteStatus", inviteStatus);
        }
    }

    /** The leaders shown as matched to a project (every match not cancelled, "c"). */
    private static int matchTotal(JsonObject p) {
        int n = 0;
        for (JsonObject m : State.where("match", "programID", str(p, "id"))) {
            if (!"c".equals(str(m, "inviteStatus"))) {
                n++;
            }
        }
        return n;
    }

    /** Matches of a project still open to an invitation (inviteStatus "a"). */
    private static List<JsonObject> activeMatches(long programID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : State.where("match", "programID", String.valueOf(programID))) {
            if ("a".equals(str(m, "inviteStatus"))) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject leader(long id) {
        return id <= 0 ? null : State.find("teamLeader", id);
    }

    private static String phone(JsonObject leader) {
        String tel = str(obj(leader, "workerLeaderCard"), "phone");
        return tel.isEmpty() ? str(leader, "account") : tel;
    }

    /** Trade ids (workercatalog) of a project's worker list, with their root trades. */
    private static Set<String> trades(JsonObject p) {
        Set<String> out = new HashSet<>();
        JsonElement list = p.get("programWorkerList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.add(String.valueOf(longOf(e.getAsJsonObject(), "workerCatalogID")));
                out.add(String.valueOf(longOf(e.getAsJsonObject(), "rootID")));
            }
        }
        out.remove("0");
        return out;
    }

    /** True when a leader's trades (workerLeaderCard workerCatalogIDs, rootCatalogIDs) meet these. */
    private static boolean fits(JsonObject leader, Set<String> trades) {
        JsonObject card = obj(leader, "workerLeaderCard");
        for (String id : (str(card, "workerCatalogIDs") + "," + str(card, "rootCatalogIDs")).split(",")) {
            if (trades.contains(id.trim())) {
                return true;
            }
        }
        return false;
    }

    private static long millis(String time) {
        try {
            return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject obj(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

}
