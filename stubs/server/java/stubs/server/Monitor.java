/*
 * Answers the app's login, organisation-tree, group, device-position, track-playback, fence and
 * device-setting requests from the in-memory Store reached through st(), so every handler reads
 * and changes the same lists of users, clients, groups, devices and customers. Each handler is a
 * lambda registered by path in the map given to routes. It reads request parameters through r.s
 * and r.i and returns a Gson tree built with o or res. Login keeps the matched user in
 * st().current. Device commands are only appended as text to st().commands, while the device
 * fields they concern change at once.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.Store.Bind;
import stubs.server.Store.Client;
import stubs.server.Store.Dev;
import stubs.server.Store.Group;
import stubs.server.Store.Pt;
import stubs.server.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.i;
import static stubs.server.Store.s;
import static stubs.server.StubServer.match;
import static stubs.server.StubServer.o;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.res;
import static stubs.server.StubServer.st;

/** Login, organisation trees, groups, devices (positions, tracks, fences, settings, binding). */
class Monitor {
    static final String[] STATUS = {"行驶", "停车", "报警", "离线", "参考", "基站", "休眠", "异常", "WIFI"};

    static void routes(Map<String, StubServer.H> m) {
        m.put("/login/new_check", r -> {
            User u = st().user(r.s("loginName"));
            if (u == null || !u.password.equals(r.s("password"))) return o("success", false, "msg", "用户名或密码错误", "data", 0);
            st().current = u;
            if (!r.s("token").isEmpty()) st().pushIds.put(r.s("token"), u.loginName);
            return o("success", true, "msg", u.sections, "data", u.installOrder);
        });
        m.put("/login/logOut", r -> {
            st().pushIds.remove(r.s("token"));
            return res(true, "退出成功");
        });
        m.put("/login/register", r -> {
            String name = r.s("account").trim(), pwd = r.s("pwd");
            if (name.isEmpty() || pwd.isEmpty()) return res(false, "账号和密码不能为空");
            if (st().user(name) != null) return res(false, "该账号已注册");
            User u = new User(), root = st().users.get(0);
            u.loginName = name;
            u.password = pwd;
            u.clientId = root.clientId;
            u.clientName = root.clientName;
            u.roleName = "普通用户";
            u.sections = "1,1,1,1,0";
            st().users.add(u);
            return res(true, "注册成功");
        });
        m.put("/login/userAccountInfo", r -> {
            User u = st().me();
            return o("loginName", u.loginName, "clientName", u.clientName, "roleName", u.roleName);
        });
        StubServer.H tree = r -> node(st().client(st().me().clientId));
        m.put("/monitor/getClientList", tree);
        m.put("/monitor/getCusClientList", tree);
        m.put("/monitor/getAlarmClientList", tree);

        // groups
        m.put("/monitor/getClientGroup", r -> {
            JsonArray a = new JsonArray();
            // Before a client is picked the map sends 0: the user's own client is meant.
            int clientId = r.i("clientId") > 0 ? r.i("clientId") : st().me().clientId;
            for (Group g : st().groups)
                if (g.clientId == clientId) a.add(o("id", g.id, "name", g.name, "gpsNum", inGroup(g.id, r.i("type")).size()));
            return a;
        });
        m.put("/monitor/getGroupGpsList", r -> trees(inGroup(r.i("groupId"), r.i("type"))));
        m.put("/monitor/getClientGroupGps", r -> {
            JsonArray a = new JsonArray();
            for (Group g : st().groups)
                if (g.clientId == r.i("clientId")) a.add(o("id", g.id, "name", g.name, "gpsList", trees(inGroup(g.id, r.i("type")))));
            return a;
        });
        m.put("/monitor/addGroup", r -> {
            String name = r.s("groupName").trim();
            if (st().client(r.i("clientId")) == null) return res(false, "客户不存在");
            if (name.isEmpty()) return res(false, "分组名称不能为空");
            if (Store.find(st().groups, g -> g.clientId == r.i("clientId") && g.name.equals(name)) != null)
                return res(false, "分组名称已存在");
            Group g = new Group();
            g.id = st().next();
            g.clientId = r.i("clientId");
            g.name = name;
            st().groups.add(g);
            return res(true, "添加成功");
        });
        m.put("/monitor/updateGroup", r -> {
            Group g = st().group(r.i("groupId"));
            if (g == null) return res(false, "分组不存在");
            if ("默认分组".equals(g.name)) return res(false, "默认分组不能修改");
            if (r.s("groupName").trim().isEmpty()) return res(false, "分组名称不能为空");
            g.name = r.s("groupName").trim();
            return res(true, "修改成功");
        });
        m.put("/monitor/delGroup", r -> {
            Group g = st().group(r.i("groupId"));
            if (g == null) return res(false, "分组不存在");
            if ("默认分组".equals(g.name)) return res(false, "默认分组不能删除");
            Group def = Store.find(st().groups, x -> x.clientId == g.clientId && "默认分组".equals(x.name));
            for (Dev d : st().devices) if (d.groupId == g.id) d.groupId = def.id;
            st().groups.remove(g);
            return res(true, "删除成功");
        });
        m.put("/monitor/setGpsGroup", r -> {
            Group g = st().group(r.i("groupId"));
            Dev d = st().dev(r.i("gpsId"));
            if (g == null || d == null || g.clientId != d.clientId) return res(false, "设备或分组不存在");
            d.groupId = g.id;
            return res(true, "修改成功");
        });
        m.put("/monitor/setGpsKeyPoint", r -> {
            Dev d = st().dev(r.i("gpsId"));
            if (d == null) return res(false, "设备不存在");
            d.iskeyPoint = r.i("paramv");
            return res(true, "设置成功");
        });

        // devices and positions
        m.put("/monitor/getClientUnBindGps", r -> {
            List<Dev> l = new ArrayList<>();
            for (Dev d : st().devices)
                if (d.clientId == r.i("clientId") && d.customerId == 0 && match(r.s("content"), d.gprsCode, d.name)) l.add(d);
            return trees(page(l, r.i("page"), 20));
        });
        m.put("/monitor/getGpsBasePosList", r -> {
            JsonArray a = new JsonArray();
            for (Dev d : devs(r.s("gpss"))) {
                JsonObject c = st().customer(d.customerId);
                a.add(o("gpsId", d.id, "gprsCode", d.gprsCode, "gpsName", d.name, "customerName", s(c, "name"),
                        "vehicleType", s(c, "vehicleType"), "lat", d.lat, "lng", d.lng, "direct", d.direct,
                        "status", d.status, "ts", i(c, "traceStatus"), "type", d.type));
            }
            return a;
        });
        m.put("/monitor/getGpsPositionList", r -> {
            JsonArray a = new JsonArray();
            for (Dev d : devs(r.s("gpss"))) a.add(position(d));
            return a;
        });
        m.put("/monitor/searchGps", r -> {
            JsonArray a = new JsonArray();
            // The map sends no client (-1): the current user's clients are searched.
            List<Integer> cs = r.i("clientId") > 0 ? st().subtree(r.i("clientId")) : st().mine();
            for (Dev d : st().devices) {
                JsonObject c = st().customer(d.customerId);
                if (cs.contains(d.clientId) && match(r.s("querContent"), d.gprsCode, d.name, s(c, "name"), s(c, "vehicleNum")))
                    a.add(position(d));
            }
            return a;
        });
        m.put("/monitor/getSimilarGps", r -> {
            Dev d = st().dev(r.i("gpsId"));
            if (d == null) return new JsonArray();
            List<Dev> l = d.customerId == 0 ? new ArrayList<>() : st().devsOf(d.customerId);
            if (l.isEmpty()) l.add(d);
            return vgpsList(l);
        });
        m.put("/monitor/getGpsTrack", r -> {
            Dev d = st().devByCode(r.s("gprsCode"));
            if (d == null) return new JsonObject();
            return o("gprsCode", d.gprsCode, "lastgpstime", d.lastgpstime, "lat", d.lat, "lng", d.lng,
                    "statusDes", STATUS[d.status - 1], "speed", d.speed);
        });
        m.put("/monitor/getGpsPlayBack", r -> {
            Dev d = st().devByCode(r.s("gprsCode"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long from = f.parse(r.s("startTime")).getTime(), to = f.parse(r.s("endTime")).getTime();
            JsonArray back = new JsonArray(), stops = new JsonArray();
            Pt stop = null;
            for (Pt p : d == null ? new ArrayList<Pt>() : d.track) {
                if (p.t < from || p.t > to) continue;
                back.add(o("lat", p.lat, "lng", p.lng, "direct", p.direct, "status", p.speed > 0 ? 1 : 2));
                if (p.speed == 0 && stop == null) stop = p;
                if (p.speed > 0 && stop != null) {
                    stops.add(stop(stop, p.t));
                    stop = null;
                }
            }
            if (stop != null) stops.add(stop(stop, Math.min(to, System.currentTimeMillis())));
            return o("backList", back, "stopList", stops);
        });
        m.put("/monitor/updateRemark", r -> {
            Dev d = st().dev(r.i("id"));
            if (d == null) return res(false, "设备不存在");
            d.installPosition = r.i("positionId");
            d.reMark = r.s("reMark");
            return res(true, "修改成功");
        });
        m.put("/monitor/updateMoveMsg", r -> {
            Dev d = st().dev(r.i("gpsId"));
            // The app reads the switch back from bit 19 of alarmType.
            if (d != null) d.alarmType = r.i("type") == 1 ? d.alarmType | 1 << 19 : d.alarmType & ~(1 << 19);
            return new JsonObject();
        });

        // fence
        m.put("/monitor/saveFence", r -> {
            Dev d = st().dev(r.i("gpsId"));
            if (d == null) return res(false, "设备不存在");
            d.fence = o("point", r.s("point"), "bdpoint", r.s("bdpoint"), "radius", r.i("radius"));
            return res(true, "保存成功");
        });
        m.put("/monitor/getFence", r -> {
            Dev d = st().dev(r.i("gpsId"));
            return d == null || d.fence == null ? new JsonObject() : vgps(d);
        });
        m.put("/monitor/delFence", r -> {
            Dev d = st().dev(r.i("gpsId"));
            if (d == null || d.fence == null) return res(false, "没有围栏");
            d.fence = null;
            return res(true, "删除成功");
        });

        // vehicleGps: settings, binding, commands
        m.put("/vehicleGps/findById", r -> {
            Dev d = st().dev(r.i("gpsId"));
            return d == null ? null : vgps(d);
        });
        m.put("/vehicleGps/getGpsInstructInfo", r -> {
            Dev d = st().dev(r.i("gpsId"));
            return d == null ? null : o("alarmType", d.alarmType, "gpsId", d.id, "gpsType", d.type,
                    "btInterval", d.btInterval, "workPattern", d.workPattern, "patternSetting", d.patternSetting);
        });
        m.put("/vehicleGps/setGpsAlarmType", r -> {
            Dev d = st().dev(r.i("gpsId"));
            if (d == null) return res(false, "设备不存在");
            d.alarmType = r.i("alarmType");
            if (r.p.containsKey("btInterval")) d.btInterval = r.i("btInterval");
            if (r.i("workPattern") == 1901) d.vin = r.s("patternSetting");
            else if (r.p.containsKey("workPattern")) {
                d.workPattern = r.i("workPattern");
                d.patternSetting = r.s("patternSetting");
            }
            st().commands.add("setGpsAlarmType " + d.id + " alarmType=" + d.alarmType);
            return res(true, "设置成功");
        });
        m.put("/vehicleGps/bindGps", r -> {
            Dev d = st().dev(r.i("gpsId"));
            JsonObject c = st().customer(r.i("customerId"));
            if (d == null || c == null) return res(false, "设备或客户不存在");
            if (d.customerId != 0 && d.customerId != i(c, "id")) return res(false, "该设备已绑定其他车辆");
            if (d.customerId == 0) d.bindTimes++;
            d.customerId = i(c, "id");
            d.lastVehicleNo = s(c, "vehicleNum");
            return res(true, "绑定成功");
        });
        m.put("/vehicleGps/unBindGps", r -> {
            Dev d = st().dev(r.i("gpsId"));
            if (d == null || d.customerId == 0) return res(false, "设备未绑定");
            d.customerId = 0;
            return res(true, "解绑成功");
        });
        m.put("/vehicleGps/getVehicleGpsList", r -> vgpsList(st().devsOf(r.i("vehicleId"))));
        m.put("/vehicleGps/gpsList", r -> {
            List<Dev> l = new ArrayList<>();
            for (Dev d : st().devices)
                if (d.clientId == r.i("clientId") && d.customerId == 0 && (r.i("type") == 0 || r.i("type") == d.type)
                        && match(r.s("searchContent"), d.gprsCode, d.name, d.simCode)) l.add(d);
            return o("gpsList", vgpsList(page(l, r.i("page"), 10)));
        });
        m.put("/vehicleGps/deblock", r -> {
            Dev d = st().dev(r.i("id"));
            if (d == null) return res(false, "设备不存在");
            if (!st().me().password.equals(r.s("pwd"))) return res(false, "密码错误");
            if (d.offline()) return res(false, "设备离线，指令下发失败");
            d.lockStatus = r.i("type") == 1 ? 1 : 0;
            st().commands.add("deblock " + d.id + " type=" + r.i("type"));
            return res(true, "指令下发成功");
        });
    }

    /** ClientNode: gpsNum = the client's own devices, subGpsNum = its descendants'. */
    static JsonObject node(Client c) {
        JsonArray sub = new JsonArray();
        int own = 0, all = 0;
        for (Client k : st().clients) if (k.parentId == c.id) sub.add(node(k));
        for (Dev d : st().devices) if (d.clientId == c.id) own++;
        for (int id : st().subtree(c.id)) for (Dev d : st().devices) if (d.clientId == id) all++;
        return o("id", c.id, "name", c.name, "gpsNum", own, "subGpsNum", all - own, "subClient", sub);
    }

    /** The devices of a group; type 10 = offline ones only. */
    static List<Dev> inGroup(int groupId, int type) {
        List<Dev> l = new ArrayList<>();
        for (Dev d : st().devices) if (d.groupId == groupId && (type != 10 || d.offline())) l.add(d);
        return l;
    }

    static List<Dev> devs(String ids) {
        List<Dev> l = new ArrayList<>();
        for (String id : ids.split(","))
            if (id.trim().matches("\\d+") && st().dev(Integer.parseInt(id.trim())) != null) l.add(st().dev(Integer.parseInt(id.trim())));
        return l;
    }

    /** GpsInTreeDto / ClientGpsItem rows. */
    static JsonArray trees(List<Dev> l) {
        JsonArray a = new JsonArray();
        for (Dev d : l) {
            JsonObject c = st().customer(d.customerId);
            a.add(o("id", d.id, "name", d.name, "gpsName", d.name, "customerId", d.customerId, "customerName", s(c, "name"),
                    "gprsCode", d.gprsCode, "status", d.status, "traceStatus", i(c, "traceStatus"), "simCode", d.simCode,
                    "groupId", d.groupId, "iskeyPoint", d.iskeyPoint, "model", d.model, "btInterval", d.btInterval,
                    "workPattern", d.workPattern, "patternSetting", d.patternSetting, "speed", d.speed, "type", d.type,
                    "offline", d.offline() ? 1 : 0));
        }
        return a;
    }

    /** GpsPositionItem, the car popup: device state, customer, loan and e-key driver. */
    static JsonObject position(Dev d) {
        JsonObject c = st().customer(d.customerId), loan = st().loan(d.customerId), vo = null;
        Bind b = st().bindOf(d.customerId);
        if (b != null && st().driver(b.userId) != null)
            vo = o("bindId", b.bindId, "bindStatus", b.bindStatus, "userName", st().driver(b.userId).userName,
                    "userCode", st().driver(b.userId).userCode, "plateNumber", s(c, "vehicleNum"));
        String alarmDes = null;
        long last = 0;
        for (Store.Alarm a : st().alarms)
            if (a.gpsId == d.id && a.type == 1 && a.gpstime > last) {
                last = a.gpstime;
                alarmDes = a.alarmInfo;
            }
        JsonObject p = o("gpsId", d.id, "gprsCode", d.gprsCode, "gpsName", d.name, "customerId", d.customerId,
                "customerName", s(c, "name"), "customerTel", s(c, "tel"), "clientId", d.clientId,
                "vehicleNo", s(c, "vehicleNum"), "vehicleType", s(c, "vehicleType"), "model", d.model, "gpsType", d.type,
                "simCode", d.simCode, "lat", d.lat, "lng", d.lng, "direct", d.direct, "speed", d.speed, "status", d.status,
                "traceStatus", i(c, "traceStatus"), "acc", d.acc, "power", d.power, "lastgpstime", d.lastgpstime,
                "updatetime", d.updatetime, "statusName", STATUS[d.status - 1], "statusPlus", d.statusPlus,
                "statusDes", "", "alarmDes", alarmDes, "alarmType", d.alarmType, "addr", d.addr,
                "installPosition", d.installPosition, "reMark", d.reMark, "vin", d.vin, "todayMileage", d.todayMileage,
                "gpsSignalLevel", d.offline() ? 0 : d.signal, "bluetoothStatus", d.bluetoothStatus,
                "lockStatus", d.lockStatus, "deviceCarInfo", d.carInfo != null ? d.carInfo : new JsonObject(),
                "uKeyCarDriverVO", vo, "hardwareHasBle", false, "tip1", false, "tip2", false, "payStatus", 0);
        if (loan != null)
            for (String[] k : new String[][]{{"loanType", "loantype"}, {"loanDate", "loandate"}, {"loanAmount", "loanamount"},
                    {"repayTimes", "repaytimes"}, {"repayStartDate", "repaystartdate"}, {"repayEndDate", "repayenddate"},
                    {"busManager", "busmanager"}, {"bphone", "bphone"}, {"analyst", "analyst"}, {"aphone", "aphone"}})
                if (loan.has(k[1])) p.add(k[0], loan.get(k[1]));
        return p;
    }

    static JsonArray vgpsList(List<Dev> l) {
        JsonArray a = new JsonArray();
        for (Dev d : l) a.add(vgps(d));
        return a;
    }

    /** VehicleGps / FindByIdRes / GetFenceRes. */
    static JsonObject vgps(Dev d) {
        JsonObject f = d.fence;
        return o("id", d.id, "vehicleid", d.customerId, "model", d.model, "simcode", d.simCode, "name", d.name,
                "gprscode", d.gprsCode, "type", d.type, "activatetime", "" + d.activatetime, "endtime", "" + d.endtime,
                "clientid", d.clientId, "alarmtype", d.alarmType, "btinterval", d.btInterval, "protocol", d.protocol,
                "workpattern", "" + d.workPattern, "patternsetting", d.patternSetting, "groupid", d.groupId,
                "iskeypoint", "" + d.iskeyPoint, "gdPoint", s(f, "bdpoint"), "wPoint", s(f, "point"),
                "wRadius", f == null ? null : "" + i(f, "radius"), "lastVehicleNo", d.lastVehicleNo,
                "bindTimes", d.bindTimes);
    }

    static JsonObject stop(Pt p, long end) {
        return o("lat", p.lat, "lng", p.lng, "stopStartTime", p.t, "stopEndTime", end,
                "stopTimesStr", (end - p.t) / 60000 + "分钟", "posinfo", p.posinfo == null ? "" : p.posinfo);
    }
}
