package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend's state, held in memory. Gson fills it from stubs/server/seed.json; a time in the seed
 * below 10^10 in size is seconds from the moment of loading (-600 = ten minutes ago).
 */
public class Store {
    static final Gson G = new Gson();

    public static class User {
        String loginName, password, clientName, roleName, sections;
        int clientId, installOrder;
        JsonObject alarmSetting;
    }

    public static class Client {
        int id, parentId;
        String name;
    }

    public static class Group {
        int id, clientId;
        String name;
    }

    /** A track point. */
    public static class Pt {
        double lat, lng;
        int direct, speed;
        long t;
        String posinfo;
    }

    /** A GPS device with its last reported state and its settings. */
    public static class Dev {
        int id, model, type, protocol, clientId, groupId, customerId, direct, speed, status, acc;
        int alarmType, btInterval, workPattern, iskeyPoint, installPosition, signal, bluetoothStatus;
        int bindTimes;
        Integer power, lockStatus;
        float todayMileage;
        double lat, lng;
        long lastgpstime, updatetime, activatetime, endtime;
        String gprsCode, simCode, name, patternSetting, vin, reMark, addr, statusPlus, lastVehicleNo;
        JsonObject carInfo, fence;
        List<Pt> track = new ArrayList<>();

        boolean offline() {
            return status == 4;
        }
    }

    /** type 1 = function alarm, 2 = system notice; status "0" unread, "3" read. */
    public static class Alarm {
        String id, status, posinfo, alarmInfo;
        int gpsId, type, alarmType, status2, dealResult;
        long gpstime;
        double lat, lng;
    }

    /** A partner order (bill_no); terminal is what the install saved. */
    public static class Order {
        String bill_no, carOwnerName, bizGroupName;
        JsonObject terminal;
    }

    public static class Driver {
        int userId;
        String userCode, userName;
    }

    /** A driver's e-key on a vehicle (customer id); bindStatus 1 on, 2 off. */
    public static class Bind {
        int bindId, userId, vehicleId, bindStatus;
    }

    /** A command sent to a device: answered "pending" on the first poll, then with result. */
    public static class Instr {
        int id, gpsId, polls, result;
    }

    List<User> users = new ArrayList<>();
    List<Client> clients = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Dev> devices = new ArrayList<>();
    /** ClientCustomerDto records plus addTime and traceStatus; the id is also the vehicle id. */
    List<JsonObject> customers = new ArrayList<>();
    /** ClientCustomerLoanDto records; id = the customer id. */
    List<JsonObject> loans = new ArrayList<>();
    List<JsonObject> hunts = new ArrayList<>();
    List<JsonObject> investigates = new ArrayList<>();
    List<Alarm> alarms = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    /** The e-key accounts drivers can be made from: {userCode, userName}. */
    List<JsonObject> accounts = new ArrayList<>();
    List<Driver> drivers = new ArrayList<>();
    List<Bind> binds = new ArrayList<>();
    /** E-key operation history rows: OperateHisDto.DataBean plus bindId. */
    List<JsonObject> history = new ArrayList<>();
    JsonObject version = new JsonObject();

    transient User current;
    /** The user each push client id (the token of a login) belongs to; a logout with it drops it. */
    public final transient Map<String, String> pushIds = new HashMap<>();
    /** Every command sent to a device, e.g. "deblock 101 type=1", in order. */
    public final transient List<String> commands = new ArrayList<>();
    transient final List<Instr> instructions = new ArrayList<>();
    transient final List<JsonObject> feedbacks = new ArrayList<>();
    /** Uploaded images by relative path. */
    transient final Map<String, byte[]> images = new HashMap<>();
    transient int seq = 10000;

    static Store load(String file) throws IOException {
        Store s = G.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Store.class);
        for (Dev d : s.devices) {
            d.lastgpstime = t(d.lastgpstime);
            d.updatetime = t(d.updatetime);
            d.activatetime = t(d.activatetime);
            d.endtime = t(d.endtime);
            for (Pt p : d.track) p.t = t(p.t);
        }
        for (Alarm a : s.alarms) a.gpstime = t(a.gpstime);
        fixTimes(s.history, "createTime");
        fixTimes(s.history, "executeTime");
        fixTimes(s.customers, "addTime");
        fixTimes(s.hunts, "hunttime");
        fixTimes(s.investigates, "investiDate");
        return s;
    }

    private static void fixTimes(List<JsonObject> list, String key) {
        for (JsonObject o : list) if (o.has(key)) o.addProperty(key, t(o.get(key).getAsLong()));
    }

    static long t(long v) {
        return v != 0 && Math.abs(v) < 10_000_000_000L ? System.currentTimeMillis() + v * 1000 : v;
    }

    int next() {
        return ++seq;
    }

    User me() {
        return current != null ? current : users.get(0);
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T x : list) if (p.test(x)) return x;
        return null;
    }

    User user(String loginName) {
        return find(users, u -> u.loginName.equals(loginName));
    }

    Client client(int id) {
        return find(clients, c -> c.id == id);
    }

    /** The client and all its descendants. */
    List<Integer> subtree(int clientId) {
        List<Integer> ids = new ArrayList<>();
        if (client(clientId) != null) ids.add(clientId);
        for (int i = 0; i < ids.size(); i++)
            for (Client c : clients) if (c.parentId == ids.get(i)) ids.add(c.id);
        return ids;
    }

    /** The clients the current user may see. */
    List<Integer> mine() {
        return subtree(me().clientId);
    }

    Group group(int id) {
        return find(groups, g -> g.id == id);
    }

    Dev dev(int id) {
        return find(devices, d -> d.id == id);
    }

    Dev devByCode(String code) {
        return find(devices, d -> d.gprsCode.equals(code));
    }

    List<Dev> devsOf(int customerId) {
        List<Dev> l = new ArrayList<>();
        for (Dev d : devices) if (customerId != 0 && d.customerId == customerId) l.add(d);
        return l;
    }

    JsonObject customer(int id) {
        return find(customers, c -> i(c, "id") == id);
    }

    /** The loan of a customer (its id is the customer's). */
    JsonObject loan(int customerId) {
        return find(loans, l -> i(l, "id") == customerId);
    }

    Driver driver(int userId) {
        return find(drivers, d -> d.userId == userId);
    }

    Bind bindOf(int vehicleId) {
        return find(binds, b -> b.vehicleId == vehicleId && vehicleId != 0);
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
