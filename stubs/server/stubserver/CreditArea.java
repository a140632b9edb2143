package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The credit account and its bills: GoodsApi's credit/* URLs, each
 * computed from the user's orders and repayments in seed/credit.json; and the app's static pages (/spage/).
 *
 * orders (the checkout's order/add adds to it): id, business_no, uid, goods_id, goods_name, img_path
 * (full URL), goods_price, pay_first_price (the down payment), first_pay (1 none, 2 unpaid, 3 paid),
 * periods, monthly_price, create_time ("yyyy-MM-dd HH:mm:ss"), status.
 * repayments: uid, business_no, period, money, pay_time.
 *
 * An order runs once its down payment is paid (or it has none): its period k falls due on the
 * account's repayment_day of the k-th month after the month of create_time. A period without a
 * repayment is unpaid; after its day it is overdue and owes money x late_rate% for each day since.
 * "Today" is credit_settings.today (the real date when it is empty); new orders take it as their date.
 */
public class CreditArea implements Area {

	static final String CREDIT = "/mobile/credit/";

	/** One period of a running order. */
	static class Line {
		JSONObject order;
		int period;
		LocalDate due;
		double money;
		boolean paid;

		long overdueDays() {
			return paid || !due.isBefore(today()) ? 0 : ChronoUnit.DAYS.between(due, today());
		}

		double lateFee() {
			return round(money * Store.object("credit_settings").optDouble("late_rate", 0) / 100 * overdueDays());
		}
	}

	@Override
	public void register(StubServer s) {
		// C1 the credit tab: totals over all periods, this month's bill, unpaid down payments
		s.on(CREDIT + "account", Store.signed(r -> {
			String uid = r.get("uid");
			double unpaid = 0, late = 0, all = 0;
			for (Line l : lines(uid)) {
				all += l.money;
				unpaid += l.paid ? 0 : l.money;
				late += l.lateFee();
			}
			JSONArray first = new JSONArray();
			JSONArray orders = Store.findAll("orders", "uid", uid);
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				if (o.optInt("first_pay") == 2) {
					first.put(new JSONObject().put("business_no", o.optString("business_no")).put("first_price", o.optDouble("pay_first_price")));
				}
			}
			JSONObject month = bill(uid, YearMonth.from(today()), true);
			return Reply.ok(new JSONObject().put("credit", account(uid).optDouble("credit")).put("all", round(unpaid))
					.put("all_need", round(unpaid + late)).put("month_need", round(all + late)).put("first_list", first)
					.put("late_fee", month.get("late_fee")).put("need_pay", month.get("need_pay")).put("has_pay", month.get("has_pay"))
					.put("more_days", month.get("more_days")).put("status", month.get("status")));
		}));
		// C2 this month's bill, every line of it
		s.on(CREDIT + "month_bill", Store.signed(r -> Reply.ok(bill(r.get("uid"), YearMonth.from(today()), true))));
		// C5 one month: "pending" its unpaid lines, "repayment" all of them
		s.on(CREDIT + "month_detail", Store.signed(r -> {
			String type = r.get("type");
			if (!"pending".equals(type) && !"repayment".equals(type)) {
				return Reply.envelope(100, "账单类型有误", null);
			}
			YearMonth month;
			try {
				month = YearMonth.parse(r.get("year_month").substring(0, 7));
			} catch (RuntimeException e) {
				return Reply.envelope(100, "账单月份有误", null);
			}
			return Reply.ok(bill(r.get("uid"), month, "repayment".equals(type)));
		}));
		// C6 every month with a period, C7 the months still owing
		s.on(CREDIT + "repayment_bills", Store.signed(r -> Reply.ok(months(r.get("uid"), false))));
		s.on(CREDIT + "pending_bills", Store.signed(r -> Reply.ok(months(r.get("uid"), true))));
		// C3 the order behind a bill line; C9 its down payment (BillsGoDownPaymentActivity), bill number id x 100 (period 0)
		Area.Route bill = Store.signed(r -> {
			JSONObject o = order(r.get("uid"), r.get("business_no"));
			if (o == null) {
				return Reply.envelope(100, "没有该账单", null);
			}
			return Reply.ok(new JSONObject().put("business_no", o.optString("business_no")).put("img_path", o.optString("img_path"))
					.put("goods_name", o.optString("goods_name")).put("first_price", o.optDouble("pay_first_price"))
					.put("first_bill_no", String.valueOf(o.optInt("id") * 100)));
		});
		s.on(CREDIT + "bill_detail", bill);
		s.on(CREDIT + "first_bill", bill);
		// C4 what is overdue now
		s.on(CREDIT + "late_fee", Store.signed(r -> {
			double late = 0, money = 0;
			long days = 0;
			for (Line l : lines(r.get("uid"))) {
				if (l.overdueDays() > 0) {
					late += l.lateFee();
					money += l.money;
					days = Math.max(days, l.overdueDays());
				}
			}
			return Reply.ok(new JSONObject().put("late_fee", round(late)).put("repayment_money", round(money)).put("more_days", days)
					.put("rate", Store.object("credit_settings").optString("late_rate")).put("status_msg", days > 0 ? "已逾期" : "未逾期"));
		}));
		// C8 the contract of the latest running order
		s.on(CREDIT + "contract", Store.signed(r -> {
			JSONObject latest = null;
			int paid = 0;
			for (Line l : lines(r.get("uid"))) {
				if (latest == null || l.order.optString("create_time").compareTo(latest.optString("create_time")) > 0) {
					latest = l.order;
					paid = 0;
				}
				paid += l.order == latest && l.paid ? 1 : 0;
			}
			if (latest == null) {
				return Reply.envelope(100, "没有分期合同", null);
			}
			return Reply.ok(new JSONObject().put("business_no", latest.optString("business_no")).put("goods_name", latest.optString("goods_name"))
					.put("img_path", latest.optString("img_path")).put("all_periods", latest.optInt("periods"))
					.put("now_period", paid).put("monthly_price", latest.optDouble("monthly_price")).put("status", latest.optInt("status"))
					.put("status_msg", paid == latest.optInt("periods") ? "已结清" : "还款中"));
		}));
		// the static pages the app names (red-packet rules, job agreement, about, the agreements): seed "spages" by path under /spage/
		s.on("/spage/*", r -> {
			JSONObject page = Store.find("spages", "path", r.path.substring("/spage/".length()));
			return page == null ? Reply.notFound()
					: Reply.bytes("text/html; charset=utf-8", JobArea.page(page.optString("title"), page.optString("html")));
		});
	}

	/** The date bills are reckoned at. */
	public static LocalDate today() {
		String today = Store.object("credit_settings").optString("today");
		return today.isEmpty() ? LocalDate.now() : LocalDate.parse(today);
	}

	/** Today (as above) at the time of day now, as orders and their tracks are dated. */
	static String now() {
		return today() + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
	}

	/** The uid's credit account (limit and repayment day). */
	static JSONObject account(String uid) {
		JSONObject a = Store.find("credit_accounts", "uid", uid);
		return a != null ? a : new JSONObject();
	}

	static JSONObject order(String uid, String businessNo) {
		JSONArray orders = Store.findAll("orders", "business_no", businessNo);
		for (int i = 0; i < orders.length(); i++) {
			if (orders.optJSONObject(i).optString("uid").equals(uid)) {
				return orders.optJSONObject(i);
			}
		}
		return null;
	}

	/** Every period of the uid's running orders, in order of the orders. */
	static List<Line> lines(String uid) {
		int day = account(uid).optInt("repayment_day", 10);
		JSONArray orders = Store.findAll("orders", "uid", uid), repaid = Store.findAll("repayments", "uid", uid);
		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (o.optInt("first_pay", 1) == 2) {
				continue;
			}
			YearMonth start = YearMonth.parse(o.optString("create_time").substring(0, 7));
			for (int k = 1; k <= o.optInt("periods"); k++) {
				Line l = new Line();
				l.order = o;
				l.period = k;
				l.due = start.plusMonths(k).atDay(Math.min(day, start.plusMonths(k).lengthOfMonth()));
				l.money = o.optDouble("monthly_price");
				for (int j = 0; j < repaid.length(); j++) {
					JSONObject p = repaid.optJSONObject(j);
					l.paid |= p.optString("business_no").equals(o.optString("business_no")) && p.optInt("period") == k;
				}
				lines.add(l);
			}
		}
		return lines;
	}

	/** The bill of one month: its lines (the paid ones too when withPaid), and a late-fee line when overdue. */
	static JSONObject bill(String uid, YearMonth month, boolean withPaid) throws Exception {
		double need = 0, has = 0, late = 0;
		long days = 0;
		JSONArray bills = new JSONArray();
		for (Line l : lines(uid)) {
			if (!YearMonth.from(l.due).equals(month)) {
				continue;
			}
			has += l.paid ? l.money : 0;
			need += l.paid ? 0 : l.money;
			late += l.lateFee();
			days = Math.max(days, l.overdueDays());
			if (withPaid || !l.paid) {
				JSONObject o = l.order;
				bills.put(new JSONObject().put("type", "instalment").put("type_name", "分期月供").put("goods_name", o.optString("goods_name"))
						.put("business_no", o.optString("business_no")).put("money", l.money).put("now_period", l.period)
						.put("periods", o.optInt("periods")).put("bill_id", o.optInt("id") * 100 + l.period)
						.put("status_msg", l.paid ? "已还款" : l.overdueDays() > 0 ? "已逾期" : "未还款"));
			}
		}
		if (late > 0) {
			bills.put(new JSONObject().put("type", "late_fee").put("type_name", "滞纳金").put("goods_name", "").put("business_no", "")
					.put("money", round(late)).put("now_period", 0).put("periods", 0).put("bill_id", 0).put("status_msg", "未还款"));
		}
		LocalDate due = month.atDay(Math.min(account(uid).optInt("repayment_day", 10), month.lengthOfMonth()));
		return new JSONObject().put("year_month", due.toString()).put("latest_pay_day", due.toString()).put("late_fee", round(late))
				.put("need_pay", round(need + late)).put("has_pay", round(has)).put("more_days", days).put("status", days > 0 ? 1 : 0)
				.put("cal_repayment_money", round(need + late))
				.put("distance_days", due.isBefore(today()) ? 0 : ChronoUnit.DAYS.between(today(), due)).put("bills", bills);
	}

	/**
	 * The months with a period, earliest first: what each still owes (late fees included) and
	 * repayment_type 1 repaid, 2 owing, 3 overdue; only the owing ones when pendingOnly.
	 */
	static JSONArray months(String uid, boolean pendingOnly) throws Exception {
		TreeMap<YearMonth, double[]> owing = new TreeMap<YearMonth, double[]>();
		for (Line l : lines(uid)) {
			double[] m = owing.computeIfAbsent(YearMonth.from(l.due), k -> new double[2]);
			m[0] += (l.paid ? 0 : l.money) + l.lateFee();
			m[1] = Math.max(m[1], l.overdueDays());
		}
		int day = account(uid).optInt("repayment_day", 10);
		JSONArray out = new JSONArray();
		for (YearMonth month : owing.keySet()) {
			double[] m = owing.get(month);
			if (pendingOnly && m[0] == 0) {
				continue;
			}
			LocalDate due = month.atDay(Math.min(day, month.lengthOfMonth()));
			out.put(new JSONObject().put("year_month", due.toString())
					.put("repayment_day", due.getYear() + "年" + due.getMonthValue() + "月" + due.getDayOfMonth() + "日")
					.put("monthly_pay", round(m[0])).put("repayment_type", m[0] == 0 ? 1 : m[1] > 0 ? 3 : 2));
		}
		return out;
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
