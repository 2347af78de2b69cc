// Stand-in for the platform's server (which can't be had): routes of the app's home area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.backend.Json.doubleOf;
import static standin.backend.Json.longOf;
import static standin.backend.Json.pageResult;
import static standin.backend.Json.phoneSeen;
import static standin.backend.Json.str;

/**
 * Home area: the home counters, the hot trades, team leaders by trade, a team leader's profile,
 * phone number, past projects and ratings, and the company logo. (The card
 * program/workercard/{id}-{matchID} is served by the projects area from table teamLeader.)
 *
 * Tables:
 * - teamLeader (seed): id, account (phone), realName, avatar, rate, coveredArea, introduce,
 *   againstNum, complaintNum, cancelMatchNum, cardWorkerNum, registerDate, depositFlag,
 *   verifyStatus, and workerLeaderCard {id, workerID, workerNum, workerCatalogIDs,
 *   workerCatalogNames, rootCatalogIDs, location, introduce, accpetRemark, phone, imgUrls,
 *   nodeTrees, provinceCode, cityCode} (the ids are those of table workercatalog).
 * - hotCatalog (seed): catalogID (a workercatalog id), name (used when the catalog is missing), sort.
 * - leaderProgram (seed): id, accountID (the team leader), name, startDate, endDate, workerNum.
 * - leaderRate (seed): ratings of team leaders, with the fields of table rate (accountID = the team
 *   leader); table rate rows with rateType "c" (given by a company) count as well.
 * - phoneView: companyID, matchID, workerID, createDate: a company has paid (one publish count)
 *   to see the phone of the team leader of that match.
 * Read from other areas: workercatalog (trades, publish), program (projects of a company,
 *   publish/projects), company (publishNum, avatar), match rows (table match, else program.matchID).
 *
 * Control path (tests): standin/home/leader (a new team leader signs up with a trade).
 */
final class HomeRoutes {
    private static final String API = "api/company/front/";

    private HomeRoutes() {
    }

    static void register(Backend b) {
        b.route(API + "program/gettotal", HomeRoutes::programTotal);
        b.route(API + "home/worker/catalog/list", r -> hotCatalogs());
        b.route(API + "home/worker/list", HomeRoutes::leaderList);
        b.routePrefix(API + "home/worker/workercard/", HomeRoutes::leaderInfo);
        b.routePrefix(API + "program/worker/telphone/", HomeRoutes::leaderPhone);
        b.route(API + "workerLeaderProgram/page/list", HomeRoutes::leaderPrograms);
        b.route(API + "rate/workerleader/list", HomeRoutes::leaderRates);
        b.route(API + "company/logo/update", HomeRoutes::logoUpdate);

        b.route("standin/home/leader", HomeRoutes::controlLeader);
    }

    // ---- home counters ------------------------------------------------------------------

    /**
     * MatchProjectMountResultBean over the projects of the token's company: total projects,
     * matchTotal (team leaders matched to them, program.matchTotal), teamTotal (projects with a
     * team leader, program.workerID), workerTotal (workers they ask for, programWorkerList).
     */
    private static Object programTotal(Request r) {
        long companyID = r.company().get("id").getAsLong();
        long total = 0;
        long matchTotal = 0;
        long teamTotal = 0;
        long workerTotal = 0;
        for (JsonObject p : State.where("program", "companyID", String.valueOf(companyID))) {
            total++;
            matchTotal += longOf(p, "matchTotal");
            if (longOf(p, "workerID") > 0) {
                teamTotal++;
            }
            JsonElement workers = p.get("programWorkerList");
            if (workers != null && workers.isJsonArray()) {
                for (JsonElement w : workers.getAsJsonArray()) {
                    workerTotal += longOf(w.getAsJsonObject(), "workerNum");
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", total);
        out.addProperty("matchTotal", matchTotal);
        out.addProperty("teamTotal", teamTotal);
        out.addProperty("workerTotal", workerTotal);
        return out;
    }

    // ---- trades and team leaders --------------------------------------------------------

    /** The hot trades as MonitorHotBean (id, name, parentID, sort, hotFlag), by sort. */
    private static JsonArray hotCatalogs() {
        List<JsonObject> rows = new ArrayList<>(State.table("hotCatalog"));
        rows.sort(Comparator.comparingLong(o -> longOf(o, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            long id = longOf(o, "catalogID");
            JsonObject catalog = State.find("workercatalog", id);
            JsonObject hot = new JsonObject();
            hot.addProperty("id", id);
            hot.addProperty("name", catalog != null ? str(catalog, "name") : str(o, "name"));
            hot.addProperty("parentID", catalog != null ? longOf(catalog, "parentID") : 0);
            hot.addProperty("sort", longOf(o, "sort"));
            hot.addProperty("hotFlag", "y");
            out.add(hot);
        }
        return out;
    }

    /**
     * MonitorListBean {catalogID (none: every team leader), pageNum, pageSize}: the team leaders
     * with that trade or a trade under it, as MonitorListResultBean {total, rows of
     * MonitorSimpleInfo}.
     */
    private static Object leaderList(Request r) {
        r.needAccount();
        String catalog = r.param("catalogID");
        long catalogID = catalog == null || catalog.isEmpty() || "null".equals(catalog) ? 0 : r.paramLong("catalogID", 0);
        List<JsonObject> leaders = new ArrayList<>();
        for (JsonObject leader : State.table("teamLeader")) {
            if (catalogID == 0 || tradesOf(leader).contains(catalogID)) {
                leaders.add(leader);
            }
        }
        leaders.sort(Comparator.comparingDouble((JsonObject o) -> doubleOf(o, "rate")).reversed()
                .thenComparingLong(o -> longOf(o, "id")));
        return pageResult(leaders, r, 10, leader -> {
            JsonObject row = new JsonObject();
            for (String f : new String[] {"id", "realName", "avatar", "rate", "coveredArea", "cardWorkerNum"}) {
                row.add(f, leader.get(f));
            }
            row.addProperty("cardWorkerCatalogNames", str(card(leader), "workerCatalogNames"));
            return row;
        });
    }

    /** The trade ids of a team leader with every trade above them (so a root trade finds them). */
    private static Set<Long> tradesOf(JsonObject leader) {
        Set<Long> out = new LinkedHashSet<>();
        for (String id : str(card(leader), "workerCatalogIDs").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            long c = Long.parseLong(id.trim());
            int guard = 0;
            while (c > 0 && out.add(c) && guard++ < 10) {
                JsonObject catalog = State.find("workercatalog", c);
                c = catalog == null ? 0 : longOf(catalog, "parentID");
            }
        }
        return out;
    }

    /** GET home/worker/workercard/{id}: MonitorInfoResultBean of a team leader. */
    private static Object leaderInfo(Request r) {
        r.needAccount();
        JsonObject leader = leader(r.tail());
        JsonObject out = leader.deepCopy();
        out.remove("account");
        out.addProperty("matchID", 0);
        return out;
    }

    /**
     * GET program/worker/telphone/{matchID}: the phone of the match's team leader. The first look
     * of a company at a match uses up one publish count (none left: refused).
     */
    private static Object leaderPhone(Request r) {
        JsonObject company = r.company();
        long matchID = parseLong(r.tail());
        long workerID = workerOfMatch(matchID);
        JsonObject leader = workerID > 0 ? State.find("teamLeader", workerID) : null;
        if (leader == null) {
            throw Reply.notFound("匹配记录不存在");
        }
        if (!phoneSeen(company, matchID)) {
            long left = longOf(company, "publishNum");
            if (left <= 0) {
                throw Reply.bad("发布次数不足，请先购买发布次数");
            }
            company.addProperty("publishNum", left - 1);
            JsonObject seen = new JsonObject();
            seen.add("companyID", company.get("id"));
            seen.addProperty("matchID", matchID);
            seen.addProperty("workerID", workerID);
            seen.addProperty("createDate", State.now());
            State.insert("phoneView", seen);
            Backend.log("company " + company.get("id") + " saw the phone of team leader " + workerID
                    + ", counts left " + (left - 1));
        }
        JsonObject out = new JsonObject();
        out.addProperty("telphone", str(card(leader), "phone"));
        return out;
    }

    /** The team leader of a match: table match (id, workerID), else the project with that matchID. */
    private static long workerOfMatch(long matchID) {
        if (matchID <= 0) {
            return 0;
        }
        JsonObject match = State.find("match", matchID);
        if (match != null && longOf(match, "workerID") > 0) {
            return longOf(match, "workerID");
        }
        JsonObject program = State.first("program", "matchID", String.valueOf(matchID));
        return program == null ? 0 : longOf(program, "workerID");
    }

    /**
     * MonitorWorkerExperienceBean {accountID, pageNum, pageSize}: a team leader's past projects
     * (MonitorExperienceResultBean), newest first.
     */
    private static Object leaderPrograms(Request r) {
        r.needAccount();
        List<JsonObject> list = new ArrayList<>(State.where("leaderProgram", "accountID",
                String.valueOf(r.paramLong("accountID", 0))));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "startDate")).reversed());
        return pageResult(list, r, 10, JsonObject::deepCopy);
    }

    /**
     * MonitorEvaluateBean {accountID, pageNum, pageSize}: the ratings companies gave a team leader
     * (MonitorEvaluateResultBean), newest first.
     */
    private static Object leaderRates(Request r) {
        r.needAccount();
        long leaderID = r.paramLong("accountID", 0);
        String accountID = String.valueOf(leaderID);
        List<JsonObject> list = new ArrayList<>(State.where("leaderRate", "accountID", accountID));
        for (JsonObject o : State.where("rate", "accountID", accountID)) {
            if (leaderID > 0 && "c".equals(str(o, "rateType"))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        return pageResult(list, r, 10, JsonObject::deepCopy);
    }

    // ---- logo ---------------------------------------------------------------------------

    /** UpdateLogoBean {logo, id (the account)}: the company's logo (company.avatar). No data. */
    private static Object logoUpdate(Request r) {
        JsonObject account = r.needAccount();
        String logo = r.need("logo");
        long id = r.paramLong("id", 0);
        JsonObject company = r.company();
        if (id != 0 && id != account.get("id").getAsLong() && id != company.get("id").getAsLong()) {
            throw Reply.bad("账号信息不符");
        }
        company.addProperty("avatar", logo);
        Backend.log("company " + company.get("id") + " logo is now " + logo);
        return null;
    }

    // ---- control ------------------------------------------------------------------------

    /**
     * Form realName, phone, catalogIDs (comma list of workercatalog ids) and optional rate,
     * coveredArea, workerNum: a new team leader. Data: the row.
     */
    private static Object controlLeader(Request r) {
        String catalogIDs = r.need("catalogIDs");
        List<String> names = new ArrayList<>();
        for (String id : catalogIDs.split(",")) {
            JsonObject catalog = State.find("workercatalog", parseLong(id));
            if (catalog == null) {
                throw Reply.bad("工种不存在: " + id);
            }
            names.add(str(catalog, "name"));
        }
        long id = State.nextId();
        JsonObject card = new JsonObject();
        card.addProperty("id", State.nextId());
        card.addProperty("workerID", id);
        card.addProperty("workerNum", r.paramInt("workerNum", 10));
        card.addProperty("workerCatalogIDs", catalogIDs);
        card.addProperty("workerCatalogNames", String.join(",", names));
        card.addProperty("rootCatalogIDs", "");
        card.addProperty("nodeTrees", "");
        card.addProperty("location", r.param("coveredArea") == null ? "" : r.param("coveredArea"));
        card.addProperty("introduce", "");
        card.addProperty("accpetRemark", "");
        card.addProperty("phone", r.need("phone"));
        card.addProperty("imgUrls", "");
        card.addProperty("provinceCode", 0);
        card.addProperty("cityCode", 0);
        JsonObject leader = new JsonObject();
        leader.addProperty("id", id);
        leader.addProperty("account", r.need("phone"));
        leader.addProperty("realName", r.need("realName"));
        leader.addProperty("avatar", "");
        leader.addProperty("rate", r.param("rate") == null ? 5.0 : Double.parseDouble(r.param("rate")));
        leader.addProperty("coveredArea", r.param("coveredArea") == null ? "" : r.param("coveredArea"));
        leader.addProperty("introduce", "");
        for (String f : new String[] {"againstNum", "complaintNum", "cancelMatchNum"}) {
            leader.addProperty(f, 0);
        }
        leader.addProperty("cardWorkerNum", r.paramInt("workerNum", 10));
        leader.addProperty("registerDate", State.now());
        leader.addProperty("depositFlag", "y");
        leader.addProperty("verifyStatus", "y");
        leader.add("workerLeaderCard", card);
        State.insert("teamLeader", leader);
        return leader.deepCopy();
    }

    // ---- helpers ------------------------------------------------------------------------
    private static JsonObject leader(String idText) {
        JsonObject leader = State.find("teamLeader", parseLong(idText));
        if (leader == null) {
            throw Reply.notFound("班组长不存在");
        }
        return leader;
    }

    private static JsonObject card(JsonObject leader) {
        JsonElement e = leader.get("workerLeaderCard");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw Reply.notFound("参数错误: " + text);
        }
    }
}
