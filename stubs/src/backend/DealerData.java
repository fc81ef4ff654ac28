/*
 * Stands in for the dealer's DMS database and its ST_* stored procedures behind LYAPPServer
 * (server 2001, function 20015001). Seeded from stubs/data.json; every change stays in memory.
 * Request grammar, reply columns and status codes: ../shared/spec/protocol.md.
 */
package backend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class DealerData {
	static final String STARTFIX = "\u0012";
	static final String ENDFIX = "\u0013";
	static final String FINISHFIX = "\u0015";
	static final String ROWFIX = "\u000E";
	static final String COLFIX = "\u000F";
	static final String NONE = "无";
	static final String NULL = "NULL";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] STATUS_NAMES = {"", "待分配", "已分配", "已开工", "中断-配件中", "中断-待定中",
			"中断-保险暂停", "已打回", "已通过", "已完成"};
	private static final String[] BREAK_TYPES = {"下班", "加班"};
	private static final List<String> CHECK_BUSINESS_TYPES = Arrays.asList("30702", "30705", "30706");

	// ---- the stored data, bound from data.json ----

	@JsonIgnoreProperties({"_comment"})
	public static class Data {
		public Dealer dealer;
		public List<Account> accounts;
		public List<Group> groups;
		public List<Employee> employees;
		public List<Workstation> workstations;
		public List<Vehicle> vehicles;
		public List<Order> orders;
		public List<MaintenanceItem> maintenanceItems;
		public List<MaintenanceResult> maintenanceResults;
		public List<WearPart> wearParts;
		public List<WearRecord> wearRecords;
		public FileTransfer fileTransfer;
		public List<App> apps;
	}

	public static class Dealer {
		public String dlrId, dlrCode, name, repairProperty;
	}

	/** A system account of the login screen; groups = the workshop groups it may act for, null = all. */
	public static class Account {
		public String loginName, password, userid, nickname, empId;
		public List<String> groups;
	}

	public static class Group {
		public String groupId, groupCode, groupName;
		public int type;
	}

	public static class Employee {
		public String userId, name, groupId, systemUserId;
		public int canLogin;
	}

	public static class Workstation {
		public String id, code, name;
	}

	public static class Vehicle {
		public String plate, vin, carTypeCode, carSerialCode;
	}

	public static class Order {
		public String id, code, assignWorkId, plate, enterTime, deliveryTime, planStart, planEnd, journey, csDesc,
				serviceAdvisor, maxBusinessType, workStationId, recommendItem, washedBy, washTime;
		public int isWait, needClean;
		public boolean closed;
		public List<Task> tasks = new ArrayList<>();
		public List<Part> parts = new ArrayList<>();
	}

	public static class Task {
		public String id, wiid, name, employeeId, groupId, standard, saleQty, workStationId, planBegin, planEnd,
				beginTime, endTime, qcId, reason;
		public Integer seq;
		public int type, status;
		public List<Break> breaks = new ArrayList<>();
	}

	public static class Break {
		public int breakType, reasonCode;
		public String start, end, by;
	}

	public static class Part {
		public String name, no, qty, unit;
	}

	public static class MaintenanceItem {
		public String itemId, itemName, bigName, smallName, maintainType, itemType;
	}

	public static class MaintenanceResult {
		public String checkId, orderId, itemId, itemName, result, operator, time;
	}

	/** Wear-part base data; an empty car type or series code applies to every car. */
	public static class WearPart {
		public String itemType, name, limit, init, warn, carTypeCode, carSerialCode;
	}

	public static class WearRecord {
		public String recordId, orderId, itemType, name, value, init, limit, warn, operator, time;
	}

	public static class FileTransfer {
		public String downloadUrl, uploadUrl;
	}

	public static class App {
		public String appName, version, fileId, packageBase64;
	}

	/** A malformed call or an unknown procedure: the envelope answers businessErrorCode 20010003. */
	static class BadCall extends Exception {
		private static final long serialVersionUID = 1L;

		BadCall(String message) {
			super(message);
		}
	}

	final Data d;
	/** procedure name -> how many records its last call carried */
	final Map<String, Integer> records = new HashMap<>();
	private int nextId = 100;

	private DealerData(Data d) {
		this.d = d;
	}

	static DealerData load(ObjectMapper mapper, File file) throws IOException {
		return new DealerData(mapper.readValue(file, Data.class));
	}

	// ---- lookups ----

	Account account(String loginName) {
		return first(d.accounts, a -> a.loginName.equals(loginName));
	}

	private Employee employee(String userId) {
		return first(d.employees, e -> e.userId.equals(userId));
	}

	private Group group(String groupId) {
		return first(d.groups, g -> g.groupId.equals(groupId));
	}

	private int typeOf(Employee e) {
		Group g = group(e.groupId);
		return g == null ? 0 : g.type;
	}

	private Workstation workstation(String id) {
		return first(d.workstations, w -> w.id.equals(id));
	}

	private Vehicle vehicle(String plate) {
		return first(d.vehicles, v -> v.plate.equals(plate));
	}

	private Order order(String id) {
		return first(d.orders, o -> o.id.equals(id));
	}

	private Order orderByAssignWork(String assignWorkId) {
		return first(d.orders, o -> o.assignWorkId.equals(assignWorkId));
	}

	private Order orderOf(Task t) {
		return first(d.orders, o -> o.tasks.contains(t));
	}

	Task task(String id) {
		for (Order o : d.orders) {
			for (Task t : o.tasks) {
				if (t.id.equals(id)) {
					return t;
				}
			}
		}
		return null;
	}

	private boolean isDealer(String dlrId) {
		return d.dealer.dlrId.equals(dlrId);
	}

	private static <T> T first(List<T> list, Predicate<T> p) {
		for (T t : list) {
			if (p.test(t)) {
				return t;
			}
		}
		return null;
	}

	private boolean canLogin(Account a, Employee e) {
		return e.canLogin == 1 && (a.groups == null || a.groups.contains(e.groupId));
	}

	private String newId(String prefix) {
		return prefix + (nextId++);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ---- payloads: status FINISHFIX data ----

	private static String clean(Object value) {
		return value == null ? "" : value.toString().replaceAll("[\\u000E\\u000F\\u0011-\\u0015]", " ");
	}

	private static String ok(String value) {
		return "1" + FINISHFIX + clean(value);
	}

	private static String empty() {
		return "0" + FINISHFIX + NONE;
	}

	/** Refused: the task's state or the user's permission does not allow it. */
	private static String refuse(String why) {
		return "-1" + FINISHFIX + clean(why);
	}

	/** Any other failure: unknown ids, wrong dealer. */
	private static String fail(String why) {
		return "2" + FINISHFIX + clean(why);
	}

	private static String rows(List<Object[]> rows) {
		if (rows.isEmpty()) {
			return empty();
		}
		StringBuilder sb = new StringBuilder("1").append(FINISHFIX);
		for (int i = 0; i < rows.size(); i++) {
			if (i > 0) {
				sb.append(ROWFIX);
			}
			Object[] row = rows.get(i);
			for (int c = 0; c < row.length; c++) {
				if (c > 0) {
					sb.append(COLFIX);
				}
				sb.append(clean(row[c]));
			}
		}
		return sb.toString();
	}

	private static String orNone(String s) {
		return s == null || s.isEmpty() ? NONE : s;
	}

	// ---- the procedure call ----

	/** Runs METHODINVOKEDATA for the account that holds the dynamic key; returns the payload. */
	synchronized String call(String invoke, Account session) throws BadCall {
		int start = invoke.indexOf(STARTFIX);
		if (start < 0) {
			throw new BadCall("METHODINVOKEDATA without STARTFIX");
		}
		String name = invoke.substring(0, start);
		String rest = invoke.substring(start + 1);
		List<String[]> recs = new ArrayList<>();
		if (!rest.isEmpty()) {
			for (String r : rest.split(COLFIX, -1)) {
				recs.add(r.split(ENDFIX, -1));
			}
		}
		records.put(name, recs.size());
		switch (name) {
		case "ST_Login": return login(one(recs, 1), session);
		case "ST_GetUserIDByEmpID": return systemUserId(one(recs, 1));
		case "ST_GetRepairGroupAndEmpByUserID2": return groupsAndEmployees(one(recs, 2));
		case "ST_GetOrderConfig": return orderConfig(one(recs, 1));
		case "ST_GetWorkOrderInfo": return orders(one(recs, 5), false);
		case "ST_GetWorkOrderInfo2": return orders(one(recs, 5), true);
		case "ST_WashCar": return wash(one(recs, 6));
		case "ST_GetWorkOrderDetailInfo": return tasks(one(recs, 2));
		case "ST_NeedCheck": return needCheck(one(recs, 2));
		case "ST_GetWorkStation": return workstations(one(recs, 1));
		case "ST_GetDamage_Part": return wearPartsDone(one(recs, 1));
		case "ST_StartWork": return startWork(batch(recs, 8, false));
		case "ST_BreakWork": return breakWork(batch(recs, 9, false));
		case "ST_RecoverWork": return recoverWork(batch(recs, 7, false));
		case "ST_CompleteWork": return completeWork(batch(recs, 8, false));
		case "ST_GetBreakInfo": return breaks(one(recs, 1));
		case "ST_PassWork": return passWork(batch(recs, 10, false));
		case "ST_ReturnWork": return returnWork(batch(recs, 8, false));
		case "ST_GetCheckItem": return checkItems(one(recs, 2));
		case "ST_SaveMaintainCheckItem": return saveCheckItems(batch(recs, 11, true));
		case "ST_GetRepairRecodeOrBasedata": return wearItems(one(recs, 4));
		case "ST_SaveMaintainCheck": return saveWearItems(batch(recs, 10, true));
		case "ST_GetRecommandItem": return recommendation(one(recs, 2));
		case "ST_SaveRecommendItem": return saveRecommendation(one(recs, 4));
		case "ST_GetWorkOrderPartInfo": return parts(one(recs, 1));
		case "ST_GetWorkOrderHistoryInfo": return historyOfOrder(one(recs, 1));
		case "ST_GetWorkOrderHistoryInfoByCarLicense": return historyOfPlate(one(recs, 2));
		case "ST_QueryRepairWI": return workItems(one(recs, 1));
		default: throw new BadCall("unknown procedure " + name);
		}
	}

	private static String[] one(List<String[]> recs, int fields) throws BadCall {
		if (recs.size() != 1 || recs.get(0).length != fields) {
			throw new BadCall("expected one record of " + fields + " fields");
		}
		return recs.get(0);
	}

	private static List<String[]> batch(List<String[]> recs, int fields, boolean mayBeEmpty) throws BadCall {
		if (recs.isEmpty() && !mayBeEmpty) {
			throw new BadCall("no records");
		}
		for (String[] r : recs) {
			if (r.length != fields) {
				throw new BadCall("expected records of " + fields + " fields");
			}
		}
		return recs;
	}

	// ---- A. login and user choice ----

	private String login(String[] f, Account session) {
		Employee e = employee(f[0]);
		if (e == null || !canLogin(session, e)) {
			return "0" + FINISHFIX + "用户不存在或无权登录";
		}
		Group g = group(e.groupId);
		return rows(List.<Object[]>of(new Object[] {g.type, g.groupCode, g.groupName, e.userId, e.name,
				d.dealer.dlrId}));
	}

	private String systemUserId(String[] f) {
		Employee e = employee(f[0]);
		if (e == null || e.systemUserId == null || e.systemUserId.isEmpty()) {
			return "0" + FINISHFIX + "未关联系统用户";
		}
		return ok(e.systemUserId);
	}

	private String groupsAndEmployees(String[] f) {
		if (!d.dealer.dlrCode.equals(f[0])) {
			return empty();
		}
		Account a = first(d.accounts, x -> x.empId.equals(f[1]));
		if (a == null) {
			return fail("unknown account employee " + f[1]);
		}
		List<Employee> list = new ArrayList<>(d.employees);
		list.sort(Comparator.comparingInt((Employee e) -> group(e.groupId).type)
				.thenComparing(e -> group(e.groupId).groupCode).thenComparing(e -> e.userId));
		List<Object[]> out = new ArrayList<>();
		for (Employee e : list) {
			Group g = group(e.groupId);
			out.add(new Object[] {g.type, g.groupCode, g.groupName, e.userId, e.name, g.groupId,
					canLogin(a, e) ? 1 : 0});
		}
		return rows(out);
	}

	private String orderConfig(String[] f) {
		if (!isDealer(f[0])) {
			return fail("unknown dealer " + f[0]);
		}
		String value = d.dealer.repairProperty;
		return value == null || value.isEmpty() ? empty() : ok(value);
	}

	// ---- B. order list and wash ----

	private static boolean workable(int status) {
		return status >= 2 && status <= 7 || status == 9;
	}

	private boolean visible(Order o, int userType, String userId, String groupId) {
		switch (userType) {
		case 1:
		case 2:
			return o.tasks.stream().anyMatch(t -> workable(t.status) && (t.employeeId.equals(userId)
					|| NONE.equals(t.employeeId) && t.groupId.equals(groupId)));
		case 3:
			return o.tasks.stream().anyMatch(t -> t.status == 9);
		case 4:
			return o.needClean == 1 && !o.tasks.isEmpty() && o.tasks.stream().allMatch(t -> t.status == 8);
		default:
			return false;
		}
	}

	/** RepairStatus and its name, from the tasks. */
	private static Object[] orderStatus(Order o) {
		if (!o.tasks.isEmpty() && o.tasks.stream().allMatch(t -> t.status == 8)) {
			return new Object[] {3, "维修完毕"};
		}
		if (o.tasks.stream().anyMatch(t -> t.status >= 3 && t.status != 8)) {
			return new Object[] {2, "维修中"};
		}
		return new Object[] {1, "待维修"};
	}

	private boolean firstRepair(Order o) {
		return d.orders.stream().noneMatch(x -> x != o && x.plate.equals(o.plate)
				&& x.enterTime.compareTo(o.enterTime) < 0);
	}

	private String orders(String[] f, boolean search) {
		int userType;
		try {
			userType = Integer.parseInt(f[1]);
		} catch (NumberFormatException e) {
			return fail("bad user type " + f[1]);
		}
		if (!isDealer(f[0])) {
			return empty();
		}
		String filter = f[4];
		List<Object[]> out = new ArrayList<>();
		for (Order o : d.orders) {
			if (o.closed || !visible(o, userType, f[2], f[3])) {
				continue;
			}
			if (search) {
				String s = filter.toLowerCase();
				if (!(o.code.toLowerCase().contains(s) || o.plate.toLowerCase().contains(s) || o.id.equals(filter))) {
					continue;
				}
			} else if (!NULL.equals(filter) && !o.id.equals(filter)) {
				continue;
			}
			Vehicle v = vehicle(o.plate);
			Object[] st = orderStatus(o);
			Workstation ws = o.workStationId == null ? null : workstation(o.workStationId);
			out.add(new Object[] {o.code, st[1], o.plate, "", o.deliveryTime, o.serviceAdvisor, o.csDesc, o.planStart,
					o.planEnd, o.journey, o.assignWorkId, o.id, o.needClean, "", st[0], v.carTypeCode,
					o.maxBusinessType, o.recommendItem, v.carSerialCode, o.isWait, o.serviceAdvisor,
					firstRepair(o) ? 1 : 0, o.workStationId, ws == null ? "" : ws.code});
		}
		return rows(out);
	}

	private String wash(String[] f) {
		Order o = order(f[0]);
		if (o == null || !isDealer(f[1])) {
			return fail("unknown order " + f[0]);
		}
		Employee e = employee(f[3]);
		if (e == null || typeOf(e) != 4) {
			return refuse("只有洗车组可以完成洗车");
		}
		if (o.needClean != 1 || !visible(o, 4, f[3], e.groupId)) {
			return refuse("该车无需洗车或尚未检验完毕");
		}
		o.needClean = 0;
		o.washedBy = f[3];
		o.washTime = now();
		return ok("OK");
	}

	// ---- C. tasks of an order ----

	private String tasks(String[] f) {
		Order o = orderByAssignWork(f[1]);
		if (o == null || !isDealer(f[0])) {
			return fail("unknown assign work " + f[1]);
		}
		List<Task> list = new ArrayList<>(o.tasks);
		list.sort(Comparator.comparingInt((Task t) -> t.type)
				.thenComparingInt(t -> t.seq == null ? Integer.MAX_VALUE : t.seq).thenComparing(t -> t.id));
		String now = now();
		List<Object[]> out = new ArrayList<>();
		for (Task t : list) {
			Employee e = employee(t.employeeId);
			Workstation ws = t.workStationId == null ? null : workstation(t.workStationId);
			boolean timeout = t.status != 8 && t.status != 9 && t.planEnd != null && t.planEnd.compareTo(now) < 0;
			out.add(new Object[] {t.name, t.seq == null ? NONE : t.seq, STATUS_NAMES[t.status], t.standard,
					t.saleQty, t.type == 2 ? "钣喷" : "机修", "", e == null ? NONE : e.name,
					ws == null ? NONE : ws.name, t.status, t.id, t.wiid, orNone(t.qcId), o.id, "", t.employeeId,
					t.type, t.groupId, o.plate, "", "", "", "", "", "", "", o.code, timeout ? 1 : 0,
					t.beginTime != null ? t.beginTime : orNone(t.planBegin),
					t.endTime != null ? t.endTime : orNone(t.planEnd), orNone(t.reason)});
		}
		return rows(out);
	}

	private String needCheck(String[] f) {
		Order o = order(f[0]);
		if (o == null || !isDealer(f[1])) {
			return fail("unknown order " + f[0]);
		}
		return ok(CHECK_BUSINESS_TYPES.contains(o.maxBusinessType) ? "1" : "0");
	}

	private String workstations(String[] f) {
		if (!isDealer(f[0])) {
			return empty();
		}
		List<Object[]> out = new ArrayList<>();
		for (Workstation w : d.workstations) {
			out.add(new Object[] {w.id, w.code, w.name});
		}
		return rows(out);
	}

	private List<WearPart> wearPartsFor(String carTypeCode, String carSerialCode) {
		List<WearPart> out = new ArrayList<>();
		for (WearPart p : d.wearParts) {
			if ((p.carTypeCode == null || p.carTypeCode.isEmpty() || p.carTypeCode.equals(carTypeCode))
					&& (p.carSerialCode == null || p.carSerialCode.isEmpty() || p.carSerialCode.equals(carSerialCode))) {
				out.add(p);
			}
		}
		return out;
	}

	private WearRecord wearRecord(String orderId, String itemType, String name) {
		return first(d.wearRecords, r -> r.orderId.equals(orderId) && r.itemType.equals(itemType)
				&& r.name.equals(name));
	}

	/** 1 = every wear-part item of the order has a measured value, 0 = some are missing. */
	private String wearPartsDone(String[] f) {
		Order o = order(f[0]);
		if (o == null) {
			return fail("unknown order " + f[0]);
		}
		Vehicle v = vehicle(o.plate);
		for (WearPart p : wearPartsFor(v.carTypeCode, v.carSerialCode)) {
			WearRecord r = wearRecord(o.id, p.itemType, p.name);
			if (r == null || r.value == null || r.value.isEmpty() || NONE.equals(r.value)) {
				return ok("0");
			}
		}
		return ok("1");
	}

	/** Checks a task action record: the task, its item and order ids, the dealer. Null when fine. */
	private String badTask(Task t, String itemId, String orderId, String dlrId) {
		if (t == null || !t.wiid.equals(itemId) || !orderOf(t).id.equals(orderId) || !isDealer(dlrId)) {
			return "unknown task or wrong ids";
		}
		return null;
	}

	private String badWorkstation(String shift) {
		return NULL.equals(shift) || workstation(shift) != null ? null : "unknown workstation " + shift;
	}

	/** A type-2 task waits for every type-2 task of its order with a lower sequence (unless config is "0"). */
	private boolean waitsForEarlier(Task t) {
		if (t.type != 2 || "0".equals(d.dealer.repairProperty) || t.seq == null) {
			return false;
		}
		return orderOf(t).tasks.stream().anyMatch(x -> x != t && x.type == 2 && x.seq != null && x.seq < t.seq
				&& x.status != 8 && x.status != 9);
	}

	// Batch actions: every record is checked first, then all are applied, or none.

	private String startWork(List<String[]> recs) {
		for (String[] f : recs) {
			Task t = task(f[0]);
			Employee e = employee(f[3]);
			String bad = badTask(t, f[1], f[6], f[5]);
			if (bad == null && e == null) {
				bad = "unknown employee " + f[3];
			}
			if (bad == null) {
				bad = badWorkstation(f[7]);
			}
			if (bad != null) {
				return fail(bad);
			}
			if (t.status != 2 && t.status != 7) {
				return refuse(t.id + " 状态不允许开工");
			}
			if (!(t.employeeId.equals(e.userId) || NONE.equals(t.employeeId) && t.groupId.equals(e.groupId))) {
				return refuse(t.id + " 未分配给您");
			}
			if (waitsForEarlier(t)) {
				return refuse(t.id + " 前序钣喷任务未完成");
			}
		}
		String now = now();
		for (String[] f : recs) {
			Task t = task(f[0]);
			t.status = 3;
			if (NONE.equals(t.employeeId)) {
				t.employeeId = f[3];
			}
			if (!NULL.equals(f[7])) {
				t.workStationId = f[7];
				orderOf(t).workStationId = f[7];
			}
			if (t.beginTime == null) {
				t.beginTime = now;
			}
		}
		return ok("OK");
	}

	private String breakWork(List<String[]> recs) {
		for (String[] f : recs) {
			Task t = task(f[3]);
			String bad = badTask(t, f[2], f[6], f[5]);
			if (bad == null && !(f[0].equals("4") || f[0].equals("5") || f[0].equals("6"))) {
				bad = "bad break reason " + f[0];
			}
			if (bad == null && !(f[1].equals("0") || f[1].equals("1"))) {
				bad = "bad break type " + f[1];
			}
			if (bad != null) {
				return fail(bad);
			}
			if (t.status != 3 || !t.employeeId.equals(f[7])) {
				return refuse(t.id + " 不能中断");
			}
		}
		String now = now();
		for (String[] f : recs) {
			Task t = task(f[3]);
			Break b = new Break();
			b.reasonCode = Integer.parseInt(f[0]);
			b.breakType = Integer.parseInt(f[1]);
			b.start = now;
			b.by = f[7];
			t.breaks.add(b);
			t.status = b.reasonCode;
		}
		return ok("OK");
	}

	private String recoverWork(List<String[]> recs) {
		for (String[] f : recs) {
			Task t = task(f[1]);
			String bad = badTask(t, f[0], f[3], f[4]);
			if (bad == null) {
				bad = badWorkstation(f[6]);
			}
			if (bad != null) {
				return fail(bad);
			}
			if (t.status < 4 || t.status > 6 || !t.employeeId.equals(f[5])) {
				return refuse(t.id + " 不能恢复");
			}
		}
		String now = now();
		for (String[] f : recs) {
			Task t = task(f[1]);
			for (Break b : t.breaks) {
				if (b.end == null || b.end.isEmpty()) {
					b.end = now;
				}
			}
			t.status = 3;
			if (!NULL.equals(f[6])) {
				t.workStationId = f[6];
				orderOf(t).workStationId = f[6];
			}
		}
		return ok("OK");
	}

	private String completeWork(List<String[]> recs) {
		for (String[] f : recs) {
			Task t = task(f[1]);
			String bad = badTask(t, f[0], f[3], f[4]);
			if (bad != null) {
				return fail(bad);
			}
			if (t.status != 3 || !t.employeeId.equals(f[5])) {
				return refuse(t.id + " 不能完工");
			}
		}
		String now = now();
		for (String[] f : recs) {
			Task t = task(f[1]);
			t.status = 9;
			t.endTime = now;
		}
		return ok("OK");
	}

	private String breaks(String[] f) {
		Task t = task(f[0]);
		if (t == null) {
			return fail("unknown task " + f[0]);
		}
		List<Object[]> out = new ArrayList<>();
		for (Break b : t.breaks) {
			out.add(new Object[] {b.breakType, BREAK_TYPES[b.breakType], b.reasonCode,
					STATUS_NAMES[b.reasonCode].substring(3), b.start, b.end});
		}
		return rows(out);
	}

	// ---- D. quality check: records of tasks not in status 9 are skipped ----

	private String passWork(List<String[]> recs) {
		return qualityCheck(recs, 0, 1, 3, 4, 5, true, null);
	}

	private String returnWork(List<String[]> recs) {
		return qualityCheck(recs, 0, 1, 4, 3, 5, false, 7);
	}

	private String qualityCheck(List<String[]> recs, int task, int item, int order, int dlr, int qa, boolean pass,
			Integer reason) {
		int eligible = 0;
		for (String[] f : recs) {
			Task t = task(f[task]);
			String bad = badTask(t, f[item], f[order], f[dlr]);
			Employee e = employee(f[qa]);
			if (bad != null || e == null) {
				return fail(bad != null ? bad : "unknown employee " + f[qa]);
			}
			if (typeOf(e) != 3) {
				return refuse("只有质检组可以检验");
			}
			if (t.status == 9) {
				eligible++;
			}
		}
		if (eligible == 0) {
			return refuse("没有待检验的任务");
		}
		for (String[] f : recs) {
			Task t = task(f[task]);
			if (t.status != 9) {
				continue;
			}
			t.status = pass ? 8 : 7;
			t.qcId = f[qa];
			t.reason = pass ? null : f[reason];
		}
		return ok("OK");
	}

	// ---- E. maintenance check ----

	private String checkItems(String[] f) {
		Order o = order(f[0]);
		if (o == null || !isDealer(f[1])) {
			return fail("unknown order " + f[0]);
		}
		List<Object[]> out = new ArrayList<>();
		for (MaintenanceItem m : d.maintenanceItems) {
			MaintenanceResult r = first(d.maintenanceResults, x -> x.orderId.equals(o.id) && x.itemId.equals(m.itemId));
			out.add(new Object[] {r == null ? NONE : r.checkId, m.bigName, m.smallName, r == null ? NONE : r.result,
					m.maintainType, m.itemId, m.itemName, m.itemType});
		}
		return rows(out);
	}

	private String saveCheckItems(List<String[]> recs) {
		for (String[] f : recs) {
			if (order(f[1]) == null || !isDealer(f[10]) || !(f[8].equals("OK") || f[8].equals("NG"))) {
				return fail("unknown order or bad result");
			}
			if (!f[0].isEmpty() && first(d.maintenanceResults, x -> x.checkId.equals(f[0])
					&& x.orderId.equals(f[1])) == null) {
				return fail("unknown check id " + f[0]);
			}
		}
		String now = now();
		for (String[] f : recs) {
			MaintenanceResult r = f[0].isEmpty()
					? first(d.maintenanceResults, x -> x.orderId.equals(f[1]) && x.itemId.equals(f[2]))
					: first(d.maintenanceResults, x -> x.checkId.equals(f[0]));
			if (r == null) {
				r = new MaintenanceResult();
				r.checkId = newId("MC");
				r.orderId = f[1];
				r.itemId = f[2];
				d.maintenanceResults.add(r);
			}
			r.itemName = f[3];
			r.result = f[8];
			r.operator = f[9];
			r.time = now;
		}
		return ok("OK");
	}

	private String wearItems(String[] f) {
		Order o = order(f[0]);
		if (o == null || !isDealer(f[1])) {
			return fail("unknown order " + f[0]);
		}
		List<Object[]> out = new ArrayList<>();
		List<WearRecord> shown = new ArrayList<>();
		for (WearPart p : wearPartsFor(f[2], f[3])) {
			WearRecord r = wearRecord(o.id, p.itemType, p.name);
			if (r == null) {
				out.add(new Object[] {"basedata", "", "", p.itemType, p.name, "", p.limit, p.init, "", orNone(p.warn)});
			} else {
				out.add(recordRow(r));
				shown.add(r);
			}
		}
		// saved records whose base item no longer applies
		for (WearRecord r : d.wearRecords) {
			if (r.orderId.equals(o.id) && !shown.contains(r)) {
				out.add(recordRow(r));
			}
		}
		return rows(out);
	}

	private static Object[] recordRow(WearRecord r) {
		return new Object[] {"record", r.recordId, r.orderId, r.itemType, r.name, "", "", r.value, r.limit, r.init,
				orNone(r.warn)};
	}

	private String saveWearItems(List<String[]> recs) {
		for (String[] f : recs) {
			if (order(f[0]) == null || !isDealer(f[6])) {
				return fail("unknown order " + f[0]);
			}
			if (!f[9].isEmpty() && first(d.wearRecords, r -> r.recordId.equals(f[9]) && r.orderId.equals(f[0])) == null) {
				return fail("unknown record " + f[9]);
			}
		}
		String now = now();
		for (String[] f : recs) {
			WearRecord r = f[9].isEmpty() ? wearRecord(f[0], f[1], f[2])
					: first(d.wearRecords, x -> x.recordId.equals(f[9]));
			if (r == null) {
				r = new WearRecord();
				r.recordId = newId("WR");
				r.orderId = f[0];
				r.itemType = f[1];
				r.name = f[2];
				d.wearRecords.add(r);
			}
			r.value = f[3];
			r.init = f[4];
			r.limit = f[5];
			r.warn = f[8];
			r.operator = f[7];
			r.time = now;
		}
		return ok("OK");
	}

	private String recommendation(String[] f) {
		Order o = order(f[0]);
		if (o == null || !isDealer(f[1])) {
			return fail("unknown order " + f[0]);
		}
		String text = clean(o.recommendItem);
		return text.isEmpty() ? empty() : ok(text);
	}

	private String saveRecommendation(String[] f) {
		Order o = order(f[0]);
		if (o == null) {
			return fail("unknown order " + f[0]);
		}
		o.recommendItem = f[1];
		return ok("OK");
	}

	// ---- F. parts and history ----

	private String parts(String[] f) {
		Order o = orderByAssignWork(f[0]);
		if (o == null) {
			return fail("unknown assign work " + f[0]);
		}
		List<Object[]> out = new ArrayList<>();
		for (Part p : o.parts) {
			out.add(new Object[] {p.name, p.no, p.qty, p.unit});
		}
		return rows(out);
	}

	private static List<Object[]> historyRows(List<Order> orders, boolean plateLast) {
		orders.sort(Comparator.comparing((Order o) -> o.enterTime).reversed());
		List<Object[]> out = new ArrayList<>();
		for (Order o : orders) {
			out.add(new Object[] {o.code, o.enterTime, o.csDesc, o.id, o.assignWorkId, plateLast ? o.plate : o.journey});
		}
		return out;
	}

	private String historyOfOrder(String[] f) {
		Order current = orderByAssignWork(f[0]);
		if (current == null) {
			return fail("unknown assign work " + f[0]);
		}
		List<Order> list = new ArrayList<>();
		for (Order o : d.orders) {
			if (o != current && o.plate.equals(current.plate)) {
				list.add(o);
			}
		}
		return rows(historyRows(list, false));
	}

	private static String plateKey(String plate) {
		return plate.replaceAll("\\s", "").toUpperCase();
	}

	private String historyOfPlate(String[] f) {
		String key = plateKey(f[0]);
		if (!isDealer(f[1]) || key.isEmpty()) {
			return empty();
		}
		List<Order> list = new ArrayList<>();
		for (Order o : d.orders) {
			if (plateKey(o.plate).equals(key)) {
				list.add(o);
			}
		}
		return rows(historyRows(list, true));
	}

	private String workItems(String[] f) {
		Order o = order(f[0]);
		if (o == null) {
			return fail("unknown order " + f[0]);
		}
		List<Object[]> out = new ArrayList<>();
		for (Task t : o.tasks) {
			out.add(new Object[] {t.wiid, t.name, orNone(t.saleQty)});
		}
		return rows(out);
	}
}
