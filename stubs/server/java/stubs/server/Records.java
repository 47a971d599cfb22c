/*
 * Serves the app's customer, loan, after-loan visit and hunt, alarm, driver e-key, feedback,
 * upload and partner-order requests from the same in-memory Store that Monitor uses through st().
 * Many handlers limit what they return to the clients given by st().mine() or st().subtree.
 * Customers, loans and after-loan records are kept as Gson objects copied from request bodies,
 * while devices, alarms, drivers and binds are typed Store records. Device commands pass through
 * instruct, which fixes an Instr's result when it is created from whether the device is offline,
 * and appends the command text to st().commands. /gps/ukey/result answers "executing" on the first
 * poll and the stored result after that.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.Store.Alarm;
import stubs.server.Store.Bind;
import stubs.server.Store.Client;
import stubs.server.Store.Dev;
import stubs.server.Store.Driver;
import stubs.server.Store.Instr;
import stubs.server.Store.Order;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.i;
import static stubs.server.Store.s;
import static stubs.server.StubServer.match;
import static stubs.server.StubServer.o;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.res;
import static stubs.server.StubServer.st;

/** Customers, loans, after-loan records, alarms, drivers and e-keys, feedback, uploads, partner orders. */
class Records {
    /** Image prefixes of the hunt and visit editors, which strip 33 characters off img1..3. */
    static final String HUNT_IMG = "http://carimages.example:1742/img", VISIT_IMG = "http://www.loans.example:1742/img";
    /** Image prefix the customer editors strip from their photo lists. */
    static final String PHOTO_IMG = "http://www.photohost.example:1742/img";

    static void routes(Map<String, StubServer.H> m) {
        // customers (a customer is also the vehicle record)
        m.put("/vehicle/findVehicles", r -> o("vehicleList", rows(page(customers(r.i("clientId"), ""), r.i("page"), 10))));
        m.put("/vehicle/searchVehicle", r -> o("vehicleList", rows(customers(r.i("clientId"), r.s("querContent")))));
        m.put("/customer/findCustomer", r -> {
            JsonObject c = st().customer(r.i("customerId"));
            if (c == null || !st().mine().contains(i(c, "clientId"))) return null;
            // the photo lists are shown as they come, so each stored path gets the image host
            JsonObject out = c.deepCopy();
            for (String k : new String[]{"idPhotoPathDetail", "img2"})
                if (s(c, k) != null && !s(c, k).isEmpty()) out.addProperty(k, PHOTO_IMG + s(c, k).replace(",", "," + PHOTO_IMG));
            return out;
        });
        m.put("/customer/addCustomer", r -> {
            Client cl = st().client(r.i("clientId"));
            if (cl == null || !st().mine().contains(cl.id)) return null;
            JsonObject c = r.body.deepCopy();
            c.addProperty("id", st().next());
            c.addProperty("clientName", cl.name);
            c.addProperty("addTime", System.currentTimeMillis());
            c.addProperty("traceStatus", 1);
            st().customers.add(c);
            return res(true, "添加成功");
        });
        m.put("/customer/updateCustomer", r -> {
            JsonObject old = st().customer(r.i("id"));
            Client cl = st().client(r.i("clientId"));
            if (old == null || cl == null || !st().mine().contains(cl.id)) return res(false, "客户不存在");
            JsonObject c = r.body.deepCopy();
            c.addProperty("clientName", cl.name);
            c.add("addTime", old.get("addTime"));
            c.add("traceStatus", old.get("traceStatus"));
            st().customers.set(st().customers.indexOf(old), c);
            return res(true, "修改成功");
        });
        m.put("/customer/delete", r -> {
            JsonObject c = st().customer(r.i("id"));
            if (c == null) return res(false, "客户不存在");
            for (Dev d : st().devsOf(r.i("id"))) d.customerId = 0;
            st().customers.remove(c);
            st().loans.remove(st().loan(r.i("id")));
            st().binds.remove(st().bindOf(r.i("id")));
            return res(true, "删除成功");
        });
        m.put("/lcqc/addCustomer", r -> {
            Client cl = Store.find(st().clients, c -> c.name.equals(r.s("clientName")));
            Dev d = st().devByCode(r.s("gpscode"));
            if (order(r.s("orderid")) == null) return res(false, "订单不存在");
            if (cl == null) return res(false, "找不到客户单位" + r.s("clientName"));
            if (d == null || d.customerId != 0) return res(false, d == null ? "设备不存在" : "设备已绑定其他车辆");
            JsonObject c = o("id", st().next(), "name", r.s("customerName"), "vehicleNum", r.s("vehicleno"), "clientId", cl.id,
                    "clientName", cl.name, "addTime", System.currentTimeMillis(), "traceStatus", 1);
            st().customers.add(c);
            d.customerId = i(c, "id");
            d.bindTimes++;
            return res(true, "" + cl.id);
        });
        m.put("/customer/selCustomer", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : customers(st().me().clientId, r.s("content")))
                a.add(o("id", i(c, "id"), "name", s(c, "name"), "customerName", s(c, "name"),
                        "vehicleNo", s(c, "vehicleNum"), "clientName", s(c, "clientName")));
            return a;
        });
        m.put("/client/myClient", r -> {
            JsonArray a = new JsonArray();
            for (int id : st().mine()) a.add(o("id", id, "name", st().client(id).name));
            return a;
        });

        // loans (id = the customer id)
        m.put("/customerLoan/findCustomerLoan", r -> {
            JsonObject l = st().loan(r.i("customerId"));
            if (l == null) return new JsonObject();
            l = l.deepCopy();
            l.addProperty("customerid", i(l, "id"));
            return l;
        });
        m.put("/customerLoan/updateCustomerLoan", r -> {
            if (st().customer(r.i("id")) == null) return res(false, "客户不存在");
            st().loans.remove(st().loan(r.i("id")));
            st().loans.add(r.body.deepCopy());
            return res(true, "保存成功");
        });

        // after-loan visits (investigate) and car hunts
        m.put("/afterLoan/findInvestigateList", r -> afterLoanList(false, r));
        m.put("/afterLoan/findHuntList", r -> afterLoanList(true, r));
        m.put("/afterLoan/getInvestigateDetail", r -> detail(false, r.i("id")));
        m.put("/afterLoan/getHuntDetail", r -> detail(true, r.i("id")));
        m.put("/afterLoan/addInvestigate", r -> save(false, true, r));
        m.put("/afterLoan/updateInvestigate", r -> save(false, false, r));
        m.put("/afterLoan/addHunt", r -> save(true, true, r));
        m.put("/afterLoan/updateHunt", r -> save(true, false, r));
        m.put("/afterLoan/getVehicle", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : customers(r.i("clientId"), ""))
                if (match(r.s("vehicleNo"), s(c, "vehicleNum"))) a.add(o("id", i(c, "id"), "vehicleno", s(c, "vehicleNum")));
            return a;
        });

        // alarms and their settings
        m.put("/message/getAlarmInfoV3", r -> {
            List<Alarm> l = new ArrayList<>();
            List<Integer> cs = r.i("clientId") == 0 ? st().mine() : st().subtree(r.i("clientId"));
            for (Alarm a : st().alarms) {
                Dev d = st().dev(a.gpsId);
                if (d != null && cs.contains(d.clientId) && (r.s("type").isEmpty() || a.type == r.i("type"))
                        && (r.i("customerId") == 0 || d.customerId == r.i("customerId"))) l.add(a);
            }
            l.sort(Comparator.comparingLong((Alarm a) -> a.gpstime).reversed());
            JsonArray out = new JsonArray();
            for (Alarm a : page(l, r.i("page"), 10)) out.add(alarm(a));
            return out;
        });
        m.put("/message/updateAlarmStatus", r -> {
            Alarm a = Store.find(st().alarms, x -> x.id.equals(r.s("id")));
            if (a != null) a.status = r.s("status");
            return o("success", a != null, "msg", a != null ? "" : "报警不存在", "data", 0);
        });
        m.put("/message/getAlarmFilter2", r -> setting());
        m.put("/message/alarmFilterSetting", r -> {
            JsonArray f = setting().getAsJsonArray("filterArr");
            int k = r.i("index");
            if (k >= 0 && k < f.size()) f.set(k, new com.google.gson.JsonPrimitive(1 - f.get(k).getAsInt()));
            return new JsonObject();
        });
        m.put("/message/setUserAlarmIsReceive", r -> put("alarmReceive", r.i("receive")));
        m.put("/message/setUserAlarmReceiveTime", r -> put("alarmReceiveTime", r.s("receiveTime")));
        m.put("/message/setUserAlarmReceiveSound", r -> put("alarmSound", r.i("sound")));
        m.put("/message/keyDetection", r -> keyDetection(r.s("gprsCode"), true));
        m.put("/message/keyDetection2", r -> keyDetection(r.s("gprsCode"), false));

        // drivers and e-keys
        m.put("/driver/list", r -> {
            JsonArray a = new JsonArray();
            for (Driver dr : st().drivers) {
                JsonArray cars = new JsonArray();
                StringBuilder plates = new StringBuilder();
                for (Bind b : st().binds)
                    if (b.userId == dr.userId) {
                        String p = s(st().customer(b.vehicleId), "vehicleNum");
                        cars.add(o("plateNumber", p));
                        plates.append(p).append(' ');
                    }
                if (match(r.s("keyword"), dr.userName, dr.userCode, plates.toString()))
                    a.add(o("userId", dr.userId, "userCode", dr.userCode, "userName", dr.userName, "ukeyDriverCarList", cars));
            }
            return o("dataList", a, "queryDto", o("pageSize", a.size()));
        });
        m.put("/driver/ukey/account/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ac : st().accounts) if (match(r.s("keyword"), s(ac, "userName"), s(ac, "userCode"))) a.add(ac);
            return o("data", a);
        });
        m.put("/driver/add", r -> {
            if (r.s("userCode").isEmpty() || r.ints("carIds").isEmpty()) return res(false, "请选择司机和车辆");
            Driver dr = Store.find(st().drivers, x -> x.userCode.equals(r.s("userCode")));
            if (dr == null) {
                dr = new Driver();
                dr.userId = st().next();
                dr.userCode = r.s("userCode");
                dr.userName = r.s("userName");
                st().drivers.add(dr);
            }
            return bindCars(r.ints("carIds"), dr.userId, "添加成功");
        });
        m.put("/driver/bind", r -> st().driver(r.i("userId")) == null ? res(false, "司机不存在")
                : bindCars(r.ints("carIds"), r.i("userId"), "绑定成功"));
        m.put("/gps/ukey/door_open", r -> door(r, "door_open"));
        m.put("/gps/ukey/door_lock", r -> door(r, "door_lock"));
        m.put("/gps/ukey/result", r -> {
            Instr in = Store.find(st().instructions, x -> x.id == r.i("instructId"));
            if (in == null) return o("success", false, "msg", "指令不存在", "data", 0);
            if (++in.polls == 1) return o("success", true, "msg", "指令执行中", "data", 2);
            return o("success", in.result == 1, "msg", in.result == 1 ? "执行成功" : "设备离线，执行失败", "data", in.result);
        });
        m.put("/gps/ukey/update/status", r -> {
            JsonArray ids = new JsonArray();
            for (int bindId : r.ints("bindIds")) {
                Bind b = Store.find(st().binds, x -> x.bindId == bindId);
                List<Dev> ds = b == null ? new ArrayList<Dev>() : st().devsOf(b.vehicleId);
                if (ds.isEmpty()) return o("success", false, "msg", b == null ? "授权不存在" : "车辆未安装设备");
                Instr in = instruct(ds.get(0), "ukey_status bind=" + bindId + " status=" + r.i("status"));
                if (in.result == 1) b.bindStatus = r.i("status");
                long now = System.currentTimeMillis();
                st().history.add(o("bindId", bindId, "recordType", r.i("status"), "remark", r.s("remark"),
                        "createByName", st().me().loginName, "createTime", now, "executeTime", in.result == 1 ? now : 0));
                ids.add(in.id);
            }
            return o("success", true, "msg", "指令已下发", "data", ids);
        });
        m.put("/gps/ukey/operate/his", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> l = new ArrayList<>(st().history);
            l.sort(Comparator.comparingLong((JsonObject h) -> h.get("createTime").getAsLong()).reversed());
            for (JsonObject h : l) if (i(h, "bindId") == r.i("bindId")) a.add(h);
            return o("data", a);
        });

        // more tab, upload, partner
        m.put("/clientMore/feedBack/addNew", r -> {
            if (r.s("Content").trim().isEmpty()) return res(false, "请填写反馈内容");
            st().feedbacks.add(r.body.deepCopy());
            return res(true, "提交成功，感谢您的反馈");
        });
        m.put("/clientMore/aboutSunmu", r -> new JsonObject());
        m.put("/app/version/latest", r -> st().version);
        m.put("/fileUpload/uploadUserImg", r -> {
            if (r.s("photo").isEmpty()) return 400;
            String path = "/upload/" + st().next() + ".jpg";
            st().images.put(path, Base64.getMimeDecoder().decode(r.s("photo")));
            return path;
        });
        m.put("/callback/thirdparty/gpsCallBack.json", r -> {
            Order ord = order(r.s("bill_no"));
            if (ord == null) return o("code", "1", "msg", "订单不存在");
            JsonObject info = o("bizGroupName", ord.bizGroupName, "carOwnerName", ord.carOwnerName);
            if (!"1".equals(r.s("type"))) return o("code", "0", "msg", "", "data", info);
            if (!r.body.has("terminal")) return o("code", "1", "msg", "缺少安装信息");
            ord.terminal = r.body.getAsJsonObject("terminal");
            return o("code", "0", "msg", "安装成功", "data", info);
        });
    }

    static Order order(String billNo) {
        return Store.find(st().orders, x -> x.bill_no.equals(billNo));
    }

    /** Customers of the client and its descendants that match q, newest first. */
    static List<JsonObject> customers(int clientId, String q) {
        List<Integer> cs = st().subtree(clientId);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st().customers)
            if (cs.contains(i(c, "clientId")) && match(q, s(c, "name"), s(c, "vehicleNum"), s(c, "tel"))) l.add(c);
        l.sort(Comparator.comparingInt((JsonObject c) -> i(c, "id")).reversed());
        return l;
    }

    /** client.bean.BasVehicle rows. */
    static JsonArray rows(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject c : l)
            a.add(o("id", i(c, "id"), "clientId", i(c, "clientId"), "customerName", s(c, "name"), "customerPhone", s(c, "tel"),
                    "vehicleNo", s(c, "vehicleNum"), "vehicleType", s(c, "vehicleType"), "traceStatus", i(c, "traceStatus"),
                    "gpsCount", st().devsOf(i(c, "id")).size(), "addTime", c.get("addTime")));
        return a;
    }

    static JsonArray afterLoanList(boolean hunt, StubServer.Req r) {
        List<Integer> cs = r.i("clientId") == 0 ? st().mine() : st().subtree(r.i("clientId"));
        String date = hunt ? "hunttime" : "investiDate";
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : hunt ? st().hunts : st().investigates) {
            JsonObject c = st().customer(i(x, "vehicleid"));
            if (c != null && cs.contains(i(c, "clientId")) && match(r.s("customerName"), s(c, "name"))) l.add(x);
        }
        l.sort(Comparator.comparingLong((JsonObject x) -> x.get(date).getAsLong()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject x : page(l, r.i("page"), 10)) {
            JsonObject c = st().customer(i(x, "vehicleid"));
            a.add(o("id", i(x, "id"), "result", i(x, hunt ? "result" : "investiResult"), "customerName", s(c, "name"),
                    "vehicleNo", s(c, "vehicleNum"), "vehicleType", s(c, "vehicleType"), "chargeperson", s(x, "chargeperson"),
                    "investiPeople", s(x, "investiPeople"), "date", x.get(date)));
        }
        return a;
    }

    /** HuntDto / InvestigateDto: the record, its vehicle and customer, images as full URLs. */
    static JsonObject detail(boolean hunt, int id) {
        JsonObject x = Store.find(hunt ? st().hunts : st().investigates, o -> i(o, "id") == id);
        JsonObject c = x == null ? null : st().customer(i(x, "vehicleid"));
        if (c == null || !st().mine().contains(i(c, "clientId"))) return null;
        JsonObject d = o("vehicleNo", s(c, "vehicleNum"), "vehicleType", s(c, "vehicleType"), "clientName", s(c, "clientName"),
                "busManager", s(st().loan(i(c, "id")), "busmanager"), "customerName", s(c, "name"), "phone", s(c, "tel"),
                "description", "", "chargeperson", "", "otherperson", "", "fee", 0.0);
        for (Map.Entry<String, com.google.gson.JsonElement> e : x.entrySet()) d.add(e.getKey(), e.getValue());
        for (String k : new String[]{"img1", "img2", "img3"}) {
            String v = s(x, k);
            d.addProperty(k, v == null || v.isEmpty() ? "" : (hunt ? HUNT_IMG : VISIT_IMG) + v);
        }
        return d;
    }

    static JsonObject save(boolean hunt, boolean add, StubServer.Req r) {
        List<JsonObject> list = hunt ? st().hunts : st().investigates;
        JsonObject x = r.body.deepCopy();
        int vid = x.has("vehicleid") ? i(x, "vehicleid") : i(x, "vehicleId");
        x.remove("vehicleId");
        x.addProperty("vehicleid", vid);
        if (st().customer(vid) == null) return res(false, "车辆不存在");
        if (!st().mine().contains(i(st().customer(vid), "clientId"))) return null;
        if (add) {
            x.addProperty("id", st().next());
            list.add(x);
            return res(true, "添加成功");
        }
        JsonObject old = Store.find(list, o -> i(o, "id") == i(x, "id"));
        if (old == null) return res(false, "记录不存在");
        list.set(list.indexOf(old), x);
        return res(true, "修改成功");
    }

    /** GetAlarmInfoEty; gdLat/gdLng are the position in the map's (GCJ-02) coordinates. */
    static JsonObject alarm(Alarm a) {
        Dev d = st().dev(a.gpsId);
        JsonObject c = st().customer(d.customerId);
        double[] g = gcj(a.lat, a.lng);
        return o("id", a.id, "status", a.status, "status2", a.status2, "dealResult", a.dealResult, "alarmType", a.alarmType,
                "gpsName", d.name, "customerName", s(c, "name"), "gprsCode", d.gprsCode, "model", d.model,
                "gpstime", a.gpstime, "updatetime", "" + a.gpstime, "posinfo", a.posinfo, "lat", a.lat, "lng", a.lng,
                "gdLat", g[0], "gdLng", g[1], "alarmInfo", a.alarmInfo, "alarmDes", a.alarmInfo,
                "acc", "" + d.acc, "speed", "" + d.speed, "direct", "" + d.direct, "power", d.power == null ? null : "" + d.power);
    }

    /** The current user's alarm settings, made on first use. */
    static JsonObject setting() {
        Store.User u = st().me();
        if (u.alarmSetting == null) {
            JsonArray f = new JsonArray();
            for (int k = 0; k < 12; k++) f.add(1);
            u.alarmSetting = o("filterArr", f, "alarmReceive", 1, "alarmReceiveTime", "", "alarmSound", 0);
        }
        return u.alarmSetting;
    }

    static JsonObject put(String key, Object v) {
        setting().add(key, Store.G.toJsonTree(v));
        return new JsonObject();
    }

    /** One-step test: 1 online and located, 2 online without a fix, 3 offline, 4 power cut, 5 unknown.
     *  A device without a fix is answered "pending" first (result null), then by keyDetection2. */
    static JsonObject keyDetection(String code, boolean first) {
        Dev d = st().devByCode(code);
        if (d == null) return o("type", 1, "result", 5);
        st().commands.add((first ? "keyDetection " : "keyDetection2 ") + code);
        boolean noFix = d.status == 6 || d.status == 7;
        if (first && noFix && !d.offline()) return o("type", 1);
        int result = d.offline() ? 3 : d.power != null && d.power == 0 ? 4 : noFix ? 2 : 1;
        return o("type", 1, "result", result);
    }

    static JsonObject bindCars(List<Integer> cars, int userId, String msg) {
        for (int car : cars) if (st().customer(car) == null) return res(false, "车辆不存在");
        for (int car : cars) {
            Bind b = st().bindOf(car);
            if (b == null) {
                b = new Bind();
                b.bindId = st().next();
                b.vehicleId = car;
                st().binds.add(b);
            }
            b.userId = userId;
            b.bindStatus = 2;
        }
        return res(true, msg);
    }

    static JsonObject door(StubServer.Req r, String cmd) {
        Dev d = st().dev(r.i("gpsId"));
        if (d == null) return o("success", false, "msg", "设备不存在", "data", 0);
        return o("success", true, "msg", "指令已下发", "data", instruct(d, cmd + " " + d.id).id);
    }

    /** Records a device command; it succeeds when the device is online. */
    static Instr instruct(Dev d, String command) {
        Instr in = new Instr();
        in.id = st().next();
        in.gpsId = d.id;
        in.result = d.offline() ? 0 : 1;
        st().instructions.add(in);
        st().commands.add(command);
        return in;
    }

    /** WGS-84 to GCJ-02 (the AMap map's coordinates). */
    static double[] gcj(double lat, double lng) {
        double x = lng - 105.0, y = lat - 35.0, pi = Math.PI, a = 6378245.0, ee = 0.00669342162296594323;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        double rad = lat / 180.0 * pi, m = 1 - ee * Math.sin(rad) * Math.sin(rad), sq = Math.sqrt(m);
        return new double[]{lat + dLat * 180.0 / (a * (1 - ee) / (m * sq) * pi), lng + dLng * 180.0 / (a / sq * Math.cos(rad) * pi)};
    }
}
