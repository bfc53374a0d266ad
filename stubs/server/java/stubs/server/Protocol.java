// Stand-in for the back-end server (stubs/server): answers one TCP request (a BaseRequestMsgVO as JSON)
// from the request, the seed data and the records that earlier requests stored.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Protocol {
    /** Rows of basic data per reply page. */
    static final int PAGE = 10;
    /** Records that check a container (its number in waybillNo): a repeat is accepted with 101. */
    private static final List<Integer> CONTAINER_CHECKS = Arrays.asList(110, 120, 130, 161, 170, 180, 190, 230, 235, 530, 570);
    /** Operation counts of the 0720 query: position i holds the opCode counted as statistic i + 1. */
    private static final int[] COUNTED_OPS = {131, 140, 710, 160, 177, 111};

    private final Store store;

    Protocol(Store store) {
        this.store = store;
    }

    JsonObject answer(JsonObject req) {
        String mty = str(req, "mty");
        JsonObject reply = new JsonObject();
        reply.addProperty("mty", mty.matches("\\d{4}") ? String.format("%04d", Integer.parseInt(mty) + 10) : mty);
        reply.addProperty("trace", str(req, "trace"));
        reply.addProperty("hasNextPage", false);
        if (!mty.matches("\\d{4}")) return fail(reply, "002", "报文类型错误");
        if (req.get("opRecords") instanceof JsonArray) return offlineBatch(reply, mty, req.getAsJsonArray("opRecords"));
        if (!(req.get("opRecord") instanceof JsonObject)) return fail(reply, "002", "报文缺少opRecord");
        JsonObject rec = req.getAsJsonObject("opRecord");
        if ("0800".equals(mty)) return rec.has("downType") ? basicData(reply, rec) : login(reply, rec);
        if ("DELETE".equals(str(rec, "auxOpCode"))) return delete(reply, mty, rec);
        switch (mty) {
            case "0700": return unloadDifference(reply, rec);
            case "0720": return operationCounts(reply, rec);
            case "0280":
            case "0333":
            case "0366": return waybillLookup(reply, mty, rec, "2".equals(str(req, "isFirstTransfer")));
            default: return operation(reply, mty, rec, "1".equals(str(req, "aviType")), "2".equals(str(req, "isFirstTransfer")));
        }
    }

    private JsonObject login(JsonObject reply, JsonObject rec) {
        JsonObject user = store.users.get(str(rec, "userName"));
        if (user == null) return fail(reply, "013", "用户名不存在");
        if (!str(user, "passWord").equals(str(rec, "passWord"))) return fail(reply, "015", "密码错误");
        JsonObject vo = user.deepCopy();
        vo.addProperty("serTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        reply.add("opRecord", vo);
        return ok(reply, "登录成功");
    }

    /** The rows of a download type newer than the version asked for, one page at a time. */
    private JsonObject basicData(JsonObject reply, JsonObject rec) {
        long version = str(rec, "version").isEmpty() ? -1 : num(rec, "version");
        JsonArray page = new JsonArray();
        int newer = 0;
        for (JsonObject row : store.basicData.getOrDefault(str(rec, "downType"), Collections.emptyList())) {
            if (row.get("version").getAsLong() > version && newer++ < PAGE) page.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("downType", str(rec, "downType"));
        out.addProperty("opCode", 10);
        out.addProperty("orgCode", str(rec, "orgCode"));
        out.addProperty("version", page.size() == 0 ? version : page.get(page.size() - 1).getAsJsonObject().get("version").getAsLong());
        out.add("downParam", page);
        reply.add("opRecord", out);
        reply.addProperty("hasNextPage", newer > PAGE);
        return ok(reply, "下载成功");
    }

    /** A new (or updated) operation record: stored, then answered with what the screens read back. */
    private JsonObject operation(JsonObject reply, String mty, JsonObject rec, boolean offline, boolean resend) {
        int op = num(rec, "opCode");
        String waybill = str(rec, "waybillNo");
        boolean update = "UPDATE".equals(str(rec, "auxOpCode"));
        boolean repaired = "1".equals(str(rec, "type")); // an unload resent with the operator's repair code
        if (op == 113 || op == 115 && !update) return packageQuery(reply, rec, op);
        if (op == 177 && !offline && !repaired && destination(waybill) == null) {
            return fail(reply, "400", "无法自动分拣,请补码");
        }
        List<Store.Rec> same = store.find(r -> kind(r.mty, r.body).equals(kind(mty, rec)) && key(r.body).equals(key(rec))
                && (update || str(r.body, "containerNo").equals(str(rec, "containerNo"))));
        JsonObject stored;
        if (update) {
            stored = same.isEmpty() ? new JsonObject() : same.get(same.size() - 1).body.deepCopy();
            for (Map.Entry<String, JsonElement> field : rec.entrySet()) stored.add(field.getKey(), field.getValue());
        } else if (!same.isEmpty() && !resend) {
            if (offline) return fail(reply, "100", "重复上传");
            String boundTo = str(same.get(0).body, "desOrgCode");
            if (op == 110 && !boundTo.isEmpty() && !boundTo.equals(str(rec, "desOrgCode"))) { // a package sent elsewhere
                JsonObject rebind = fail(reply, "100", "该包已发往" + store.orgNames.get(boundTo));
                rebind.addProperty("feedback", "COMFIRM");
                return rebind;
            }
            if (CONTAINER_CHECKS.contains(op)) {
                reply.add("opRecord", same.get(0).body);
                return fail(reply, "101", "该容器已扫描");
            }
            JsonObject repeated = fail(reply, "100", "重复扫描");
            repeated.addProperty("feedback", "COMFIRM");
            return repeated;
        } else {
            stored = rec;
        }
        store.remove(same);
        JsonObject out = store.add(mty, stored).deepCopy();
        if (offline) return ok(reply, "上传成功");
        if (op == 177 || op == 181) {
            String sort = repaired ? str(rec, "repairCode") : destination(waybill);
            if (op == 177 && !repaired) out.addProperty("nextOrgCode", sort);
            out.addProperty("destationNo", sort == null ? "" : sort);
            out.addProperty("deStationNo", sort == null ? "" : sort); // UnpackageVO may name it either way
        }
        if (op == 170 || op == 177) {
            String vehicle = op == 170 ? waybill : str(rec, "containerNo");
            int loaded = store.find(r -> num(r.body, "opCode") == 131 && vehicle.equals(str(r.body, "containerNo"))).size();
            reply.add("unpackageMap", unpackage(null, String.valueOf(loaded)));
        }
        reply.add("opRecord", out);
        return ok(reply, "操作成功");
    }

    /** 113 / 115: what the server knows of a package: its destination, chip and unpacking station. */
    private JsonObject packageQuery(JsonObject reply, JsonObject rec, int op) {
        String pkg = str(rec, "waybillNo");
        JsonObject bind = store.last(r -> num(r.body, "opCode") == 110 && pkg.equals(str(r.body, "waybillNo")));
        JsonObject chip = store.last(r -> (num(r.body, "opCode") == 110 || num(r.body, "opCode") == 115)
                && pkg.equals(str(r.body, "waybillNo")) && !str(r.body, "modifyUserName").isEmpty());
        JsonObject out = rec.deepCopy();
        if (bind != null) out.addProperty("queryFlag", str(bind, "desOrgCode"));
        if (chip != null) out.addProperty("modifyUserName", str(chip, "modifyUserName"));
        if (op == 115 && bind != null && !str(bind, "nextOrgCode").isEmpty()) {
            reply.add("unpackageMap", unpackage(str(bind, "nextOrgCode"), null));
        }
        reply.add("opRecord", out);
        return ok(reply, "查询成功");
    }

    private JsonArray unpackage(String orgCode, String untruckCount) {
        JsonObject item = new JsonObject();
        if (orgCode != null) {
            item.addProperty("orgCode", orgCode);
            item.addProperty("orgName", store.orgNames.get(orgCode));
        }
        if (untruckCount != null) item.addProperty("untruckCount", untruckCount);
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /**
     * Removes the record by waybill number (vehicleNo where it has none): the same opCode, else the same opCode
     * family (171 deletes a 177), else any record of the same message type. delPackageFlag "1" removes a whole package.
     */
    private JsonObject delete(JsonObject reply, String mty, JsonObject rec) {
        String key = key(rec);
        int op = num(rec, "opCode");
        List<Store.Rec> gone;
        if ("1".equals(str(rec, "delPackageFlag"))) {
            gone = store.find(r -> num(r.body, "opCode") / 10 == 11
                    && (key.equals(str(r.body, "containerNo")) || key.equals(str(r.body, "waybillNo"))));
        } else {
            List<Store.Rec> mine = store.find(r -> key.equals(key(r.body)));
            gone = filter(mine, r -> num(r.body, "opCode") == op);
            if (gone.isEmpty() && op > 0) gone = filter(mine, r -> num(r.body, "opCode") / 10 == op / 10);
            if (gone.isEmpty()) gone = filter(mine, r -> r.mty.equals(mty));
        }
        if (gone.isEmpty() || key.isEmpty()) return fail(reply, "002", "删除失败,没有该记录");
        store.remove(gone);
        return ok(reply, "删除成功");
    }

    /** 0700: what was loaded on the vehicle and not unloaded, and what was unloaded from it and not loaded. */
    private JsonObject unloadDifference(JsonObject reply, JsonObject rec) {
        String vehicle = str(rec, "containerNo");
        if (vehicle.isEmpty()) {
            reply.addProperty("response", "请先扫描车签");
            return fail(reply, "002", "请先扫描车签");
        }
        Set<String> loaded = waybills(131, vehicle);
        Set<String> unloaded = waybills(177, vehicle);
        JsonArray details = new JsonArray();
        int notArriving = 0;
        int notSent = 0;
        for (String w : loaded) {
            if (!unloaded.contains(w)) {
                details.add(detail(w, "notArriving", "少件"));
                notArriving++;
            }
        }
        for (String w : unloaded) {
            if (!loaded.contains(w)) {
                details.add(detail(w, "notSent", "多件"));
                notSent++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("notArrivingCount", notArriving);
        data.addProperty("notSentCount", notSent);
        data.add("expDetailsBean", details);
        JsonObject out = rec.deepCopy();
        out.add("untruckData", data);
        reply.add("opRecord", out);
        return ok(reply, "查询成功");
    }

    private Set<String> waybills(int op, String container) {
        Set<String> found = new LinkedHashSet<>();
        for (Store.Rec r : store.find(r -> num(r.body, "opCode") == op && container.equals(str(r.body, "containerNo")))) {
            found.add(str(r.body, "waybillNo"));
        }
        return found;
    }

    private static JsonObject detail(String waybill, String status, String text) {
        JsonObject d = new JsonObject();
        d.addProperty("waybillNo", waybill);
        d.addProperty("expStatus", status);
        d.addProperty("expStatusDesc", text);
        return d;
    }

    /** 0720: how many loads, departures, dispatches, arrivals, unloads and packings the user made at the org. */
    private JsonObject operationCounts(JsonObject reply, JsonObject rec) {
        String from = str(rec, "opStartTime");
        String to = str(rec, "opEndTime");
        JsonArray stats = new JsonArray();
        for (int i = 0; i < COUNTED_OPS.length; i++) {
            int op = COUNTED_OPS[i];
            int count = store.find(r -> num(r.body, "opCode") == op && str(r.body, "orgCode").equals(str(rec, "orgCode"))
                    && str(r.body, "createUserCode").equals(str(rec, "empCode"))
                    && str(r.body, "createTime").compareTo(from) >= 0 && str(r.body, "createTime").compareTo(to) <= 0).size();
            JsonObject stat = new JsonObject();
            stat.addProperty("opCode", i + 1);
            stat.addProperty("opCount", count);
            stats.add(stat);
        }
        JsonObject out = rec.deepCopy();
        out.add("opDataStatistics", stats);
        reply.add("opRecord", out);
        return ok(reply, "查询成功");
    }

    /**
     * 0333 / 0366 (addresses and match code) and 0280 (terminal sort) from the seeded waybill facts; the answered
     * record is stored in place of an earlier one; a repeated 0333 / 0366 look-up is answered only when it is resent
     * after COMFIRM. 0366 with printObyect "1" only reports the print time.
     */
    private JsonObject waybillLookup(JsonObject reply, String mty, JsonObject rec, boolean resend) {
        String waybill = str(rec, "waybillNo");
        Predicate<Store.Rec> earlier = r -> r.mty.equals(mty) && waybill.equals(str(r.body, "waybillNo"));
        if ("1".equals(str(rec, "printObyect"))) {
            JsonObject printed = store.last(earlier);
            if (printed == null) return fail(reply, "002", "该运单未查询过三段码");
            printed.addProperty("printTime", str(rec, "createTime"));
            return ok(reply, "操作成功");
        }
        if (!"0280".equals(mty) && !resend && store.last(earlier) != null) {
            JsonObject repeated = fail(reply, "100", "该运单已打印过三段码");
            repeated.addProperty("feedback", "COMFIRM");
            return repeated;
        }
        JsonObject facts = store.waybills.get(waybill);
        if (facts == null) return fail(reply, "002", "查无该运单信息");
        JsonObject out = rec.deepCopy();
        String branch = str(facts, "branchOrgCode");
        if ("0280".equals(mty)) {
            out.addProperty("snNo", str(facts, "snNo"));
            out.addProperty("orgCode", branch);
            out.addProperty("remark", store.orgNames.get(branch));
        } else {
            for (Map.Entry<String, JsonElement> f : facts.entrySet()) {
                if (!f.getKey().equals("snNo")) out.add(f.getKey(), f.getValue());
            }
            out.addProperty("distributeCenterName", store.orgNames.get(str(facts, "distributeCenterCode")));
            out.addProperty("branchOrgName", store.orgNames.get(branch));
        }
        store.remove(store.find(earlier));
        reply.add("opRecord", store.add(mty, out));
        return ok(reply, "查询成功");
    }

    /**
     * Offline air batches (aviType 1 to 5): each row is stored unless it breaks a rule; the rejected rows come back
     * as resMessages paired with opRecords {waybillNo}. The top-level resMessage stays empty.
     */
    private JsonObject offlineBatch(JsonObject reply, String mty, JsonArray rows) {
        JsonArray messages = new JsonArray();
        JsonArray rejected = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String why = offlineRule(mty, row);
            if (why == null) {
                store.add(mty, row);
            } else {
                JsonObject r = new JsonObject();
                r.addProperty("waybillNo", str(row, "waybillNo"));
                messages.add(why);
                rejected.add(r);
            }
        }
        reply.add("resMessages", messages);
        reply.add("opRecords", rejected);
        reply.addProperty("respcode", "000");
        return reply;
    }

    private String offlineRule(String mty, JsonObject row) {
        String key = key(row);
        int op = num(row, "opCode");
        if (!store.find(r -> kind(r.mty, r.body).equals(kind(mty, row)) && key.equals(key(r.body))).isEmpty()) return "重复上传";
        int other = op == 135 ? 137 : op == 137 ? 135 : 0;
        if (other > 0 && !store.find(r -> num(r.body, "opCode") == other && key.equals(key(r.body))).isEmpty()) {
            return op == 135 ? "该容器已做机场异常" : "该容器已装机";
        }
        return null;
    }

    /** Where a waybill goes: its seeded terminal station, else the destination of its latest stored record. */
    private String destination(String waybill) {
        JsonObject facts = store.waybills.get(waybill);
        if (facts != null) return str(facts, "branchOrgCode");
        JsonObject last = store.last(r -> waybill.equals(str(r.body, "waybillNo"))
                && !(str(r.body, "desOrgCode") + str(r.body, "nextOrgCode")).isEmpty());
        if (last == null) return null;
        return str(last, "desOrgCode").isEmpty() ? str(last, "nextOrgCode") : str(last, "desOrgCode");
    }

    private static List<Store.Rec> filter(List<Store.Rec> recs, Predicate<Store.Rec> p) {
        List<Store.Rec> out = new ArrayList<>();
        for (Store.Rec r : recs) if (p.test(r)) out.add(r);
        return out;
    }

    /** What kind of record: its opCode, or its message type where it has none (MainPackageVO, ReCheck). */
    private static String kind(String mty, JsonObject rec) {
        int op = num(rec, "opCode");
        return op > 0 ? "op" + op : "mty" + mty;
    }

    /** The number a record is about: waybillNo, or vehicleNo for the load binding. */
    private static String key(JsonObject rec) {
        String waybill = str(rec, "waybillNo");
        return waybill.isEmpty() ? str(rec, "vehicleNo") : waybill;
    }

    private static JsonObject ok(JsonObject reply, String message) {
        reply.addProperty("respcode", "000");
        reply.addProperty("resMessage", message);
        return reply;
    }

    private static JsonObject fail(JsonObject reply, String code, String message) {
        reply.addProperty("respcode", code);
        reply.addProperty("resMessage", message);
        reply.addProperty("feedback", "ALERT");
        return reply;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String name) {
        return toInt(str(o, name));
    }

    static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
