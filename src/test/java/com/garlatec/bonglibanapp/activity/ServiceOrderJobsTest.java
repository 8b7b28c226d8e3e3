/*
 * Drives the helper-order and grocery-order screens end to end, then reads the stored orders and
 * addresses back through list to check what was saved. Small static helpers chain the screens
 * together: orderFrom and groceries walk from home to a helper's order button, confirm moves a
 * filled cart to its confirm screen, pick runs a started picker and hands its result back, and
 * addAddress fills the address form. Every test signs in first, because each screen and stored
 * list here belongs to the signed-in user's token.
 */
package com.garlatec.bonglibanapp.activity;

import static com.garlatec.bonglibanapp.activity.HomeJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.model.addressmodel;
import com.garlatec.bonglibanapp.model.maicaimodel;
import com.garlatec.bonglibanapp.model.userinfo;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ServiceOrderJobsTest extends AppTest {
	/**
	 * Clicks id and expects the latest toast to read exactly text, so it also passes if an
	 * identical toast was already the latest one.
	 */
	static void toast(Activity a, int id, String text) {
		click(a, id);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Takes element 0 of the user's orders; the tests compare it with the order just placed, so
	 * they expect the newest order to come first.
	 */
	static JSONObject lastOrder(userinfo u) throws Exception { return list("orders?token=" + u.getToken()).getJSONObject(0); }

	/** Runs the picker that from started for a result, lets act choose, and hands the result back. */
	static <T extends Activity> void pick(Activity from, Class<T> cls, Consumer<T> act) {
		// getNextStartedActivity consumes the queued start, so a later pick call sees the next
		// request and not this one.
		Intent req = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), req.getComponent().getClassName());
		T p = launch(cls, req);
		act.accept(p);
		assertTrue(p.isFinishing());
		// Sending the original request intent with the picker's own result code and data lets from
		// handle the result as it would on return, so the assertions after pick see the updated
		// form.
		shadowOf(from).receiveResult(req, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	static void press(ListView lv, int pos, int button) {
		// getView with a null convertView builds a fresh row bound to item pos; performClick
		// returns true only when the button has a click listener, so the assertion also fails for
		// a button that was never wired.
		assertTrue(lv.getAdapter().getView(pos, null, lv).findViewById(button).performClick());
	}

	/** Home -> the helpers of kind 0 -> the order button of the helper with this nick. */
	static ParkuserAddActivity orderFrom(String nick) {
		// helperRow finds the row by nick, so the test does not depend on the order in which
		// helpers are listed.
		ParkuserActivity p = helpersOf(home(), 0);
		ListView pl = p.findViewById(R.id.typelistview);
		press(pl, helperRow(pl, nick), R.id.toorderbtn);
		ParkuserAddActivity a = next(p, ParkuserAddActivity.class);
		// The order button shows only once the form has loaded the helper's details; acting before
		// that would hit a half-filled form.
		waitFor(() -> a.findViewById(R.id.toorderbtn).getVisibility() == View.VISIBLE);
		return a;
	}

	/** Home -> grocery helpers -> 王师傅's order button: his groceries, all types. */
	static MaicaiActivity groceries() {
		ParkuserActivity p = helpersOf(home(), 1);
		ListView pl = p.findViewById(R.id.typelistview);
		press(pl, helperRow(pl, "王师傅"), R.id.toorderbtn);
		MaicaiActivity m = next(p, MaicaiActivity.class);
		ListView goods = m.findViewById(R.id.typelistview);
		// 王师傅 has two goods across all types; waiting for exactly two keeps the test from reading
		// the list before the load ends.
		waitFor(() -> goods.getAdapter().getCount() == 2);
		return m;
	}

	/** The confirm screen for the cart, once the helper's pickup settings and the addresses are read. */
	static MaicainextActivity confirm(MaicaiActivity m) {
		click(m, R.id.nextbtn);
		MaicainextActivity n = next(m, MaicainextActivity.class);
		// Either text means the load has answered: the pickup case fills address, while the
		// no-settings case in a later test fills only username.
		waitFor(() -> n.address.getText().length() > 0 || n.username.getText().length() > 0);
		return n;
	}

	@Test
	public void orderAHelperChoosingTheKindAndTheHelper() throws Exception {
		userinfo u = signIn();
		// Cell 2 of home opens the order form with no kind and no helper chosen, and the phone is
		// taken from the account.
		ParkuserAddActivity a = cell(home(), 2, ParkuserAddActivity.class);
		waitFor(() -> a.findViewById(R.id.toorderbtn).getVisibility() == View.VISIBLE);
		assertEquals(u.getMobilenum(), text(a, R.id.telnum));
		click(a, R.id.titleedit);
		pick(a, JobchkActivity.class, j -> {
			ListView l = j.findViewById(R.id.typelistview);
			// Four job kinds are listed; row 1 is 家电维修, and choosing it also changes the
			// description hint.
			waitRows(l, 4);
			shadowOf(l).performItemClick(1);
		});
		assertEquals("家电维修", text(a, R.id.titleedit));
		assertEquals("请说明故障", ((EditText) a.findViewById(R.id.dec)).getHint().toString());
		click(a, R.id.titlelouren);
		pick(a, ParkuserchkActivity.class, c -> {
			ListView l = c.findViewById(R.id.typelistview);
			waitRows(l, 2);
			shadowOf(l).performItemClick(helperRow(l, "刘师傅"));
		});
		assertEquals("刘师傅", text(a, R.id.titlelouren));
		// Switching to the kind at row 2 and back drops the helper, so the helper must be picked
		// again before ordering.
		click(a, R.id.titleedit);
		pick(a, JobchkActivity.class, j -> {
			ListView l = j.findViewById(R.id.typelistview);
			waitRows(l, 4);
			shadowOf(l).performItemClick(2);
		});
		assertEquals("", text(a, R.id.titlelouren)); // a helper of the old kind is not kept
		click(a, R.id.titleedit);
		pick(a, JobchkActivity.class, j -> {
			ListView l = j.findViewById(R.id.typelistview);
			waitRows(l, 4);
			shadowOf(l).performItemClick(1);
		});
		click(a, R.id.titlelouren);
		pick(a, ParkuserchkActivity.class, c -> {
			ListView l = c.findViewById(R.id.typelistview);
			waitRows(l, 2);
			shadowOf(l).performItemClick(helperRow(l, "刘师傅"));
		});
		// Description, price and expiry are the fields still required, so all three are filled
		// before submitting.
		type(a, R.id.dec, "洗衣机漏水");
		type(a, R.id.price, "90");
		type(a, R.id.outtime, "2015-12-31");
		click(a, R.id.toorderbtn);

		OrderparkMoreActivity o = waitNext(a, OrderparkMoreActivity.class);
		waitFor(() -> text(o, R.id.lourenusernick).length() > 0);
		assertEquals("刘师傅", text(o, R.id.lourenusernick));
		assertEquals("家电维修", text(o, R.id.mtitle));
		assertEquals("洗衣机漏水", text(o, R.id.dectxt));
		assertEquals("￥90", text(o, R.id.money));
		assertEquals("未支付", text(o, R.id.statustxt));
		JSONObject stored = lastOrder(u);
		// The order id on the detail screen must match the stored one, which ties the screen to
		// the row just created.
		assertEquals(text(o, R.id.orderidtxt), stored.getString("orderid"));
		// Type 3 marks a helper order here, while the grocery test stores 4; foruserid follows the
		// chosen helper, 刘师傅 here and 王师傅 (1) in the next test.
		assertEquals("3", stored.getString("type"));
		assertEquals("61", stored.getString("foruserid"));
	}

	@Test
	public void helperOrderFormChecksItsFieldsInTurn() throws Exception {
		userinfo u = signIn();
		ParkuserAddActivity blank = cell(home(), 2, ParkuserAddActivity.class);
		// With nothing chosen, submit first asks for a service, and the helper picker refuses
		// until a kind is set.
		toast(blank, R.id.toorderbtn, "请选择牛人服务");
		toast(blank, R.id.titlelouren, "请先选择服务类型");

		ParkuserAddActivity a = orderFrom("王师傅");
		assertEquals("家电维修", text(a, R.id.titleedit));
		assertEquals("王师傅", text(a, R.id.titlelouren));
		// A form reached from a helper's row has its kind fixed, so tapping the kind starts no
		// picker.
		click(a, R.id.titleedit);
		assertNull(shadowOf(a).getNextStartedActivity());
		toast(a, R.id.toorderbtn, "请输入描述");
		type(a, R.id.dec, "冰箱不制冷");
		// The phone is prefilled from the account, so it is emptied to reach its own check.
		type(a, R.id.telnum, "");
		toast(a, R.id.toorderbtn, "请输入联系电话");
		type(a, R.id.telnum, "13700000000");
		// A price of 0 is refused as soon as it is typed: a toast shows and the field is cleared,
		// so submit then asks for a price again.
		type(a, R.id.price, "0");
		assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.price));
		toast(a, R.id.toorderbtn, "请输入酬金");
		type(a, R.id.price, "60");
		// The fields are checked in a fixed order (description, phone, price, expiry), and each
		// toast appears only after the fields before it pass.
		toast(a, R.id.toorderbtn, "请输入过期时间");
		type(a, R.id.outtime, "2015-12-31");
		click(a, R.id.toorderbtn);
		waitNext(a, OrderparkMoreActivity.class);
		JSONObject stored = lastOrder(u);
		assertEquals("1", stored.getString("foruserid"));
		assertEquals("家电维修", stored.optString("park_job_title"));
		assertEquals("13700000000", stored.getString("tel"));
	}

	@Test
	public void buyGroceriesByTypeAndOrderThemForPickup() throws Exception {
		userinfo u = signIn();
		MaicaiActivity m = groceries();
		ListView types = m.findViewById(R.id.probigtypelistview), goods = m.findViewById(R.id.typelistview);
		assertEquals(3, types.getAdapter().getCount());
		// Worked cart: two presses on good 0 give 2 jin of 西红柿 at 3.5 = 7, and one press on good 1
		// gives 0.5 jin of 苹果 at 6 = 3, for a total of 10.00. bynumtxt counts distinct goods (2),
		// not units.
		press(goods, 0, R.id.addbtn);
		press(goods, 0, R.id.addbtn);
		press(goods, 1, R.id.addbtn);
		assertEquals("2", text(m, R.id.bynumtxt));
		assertEquals("10.00", text(m, R.id.caitxt));
		// Type 2 filters the goods down to the apple, and its cart quantity of 0.5 survives the
		// filter.
		types.performItemClick(null, 2, 2);
		waitFor(() -> goods.getAdapter().getCount() == 1);
		assertEquals("0.5", ((maicaimodel) goods.getAdapter().getItem(0)).getTmpnum());

		MaicainextActivity n = confirm(m);
		assertEquals("10.00", text(n, R.id.caitxt));
		assertEquals("服务牛人:王师傅", n.username.getText().toString());
		assertEquals("自提地址:小区东门菜站", n.address.getText().toString());
		// Pickup costs 0.00, so the total equals the goods alone, 10.00.
		assertEquals("0.00", text(n, R.id.pstypevalxt));
		assertEquals("10.00", text(n, R.id.numtxts));
		click(n, R.id.nextbtn);

		OrdermaicaiMoreActivity o = waitNext(n, OrdermaicaiMoreActivity.class);
		waitFor(() -> text(o, R.id.addresstxt).length() > 0);
		assertEquals("￥10.00", text(o, R.id.money));
		assertEquals("自提  配送费:￥0.00", text(o, R.id.pstypetxt));
		assertEquals("小区东门菜站", text(o, R.id.addresstxt));
		assertTrue(text(o, R.id.dectxt).startsWith("西红柿    ￥3.5  *  2.0\n苹果    ￥6  *  0.5\n"));
		JSONObject stored = lastOrder(u);
		assertEquals("4", stored.getString("type"));
		// parr joins the goods with | and each good's fields with commas: name, quantity, price,
		// unit, then a trailing number.
		assertEquals("西红柿,2.0,3.5,斤,1|苹果,0.5,6,斤,2", stored.getString("parr"));
		// The static cart is set to null once the order is placed, so a later grocery screen does
		// not inherit it.
		assertNull(MaicaiActivity.tmplistmaicai);
	}

	@Test
	public void groceryTotalsFollowTheCartAndDeliveryIsChargedByWeight() throws Exception {
		signIn();
		MaicaiActivity m = groceries();
		ListView goods = m.findViewById(R.id.typelistview);
		// An empty cart refuses next with a toast and starts no screen.
		toast(m, R.id.nextbtn, "请选择菜品");
		assertNull(shadowOf(m).getNextStartedActivity());
		// Seven presses on good 0 give 7 × 3.5 = 24.50; adding good 1 and then deleting it leaves
		// one distinct good.
		for (int i = 0; i < 7; i++) press(goods, 0, R.id.addbtn);
		press(goods, 1, R.id.addbtn);
		press(goods, 1, R.id.delbtn);
		assertEquals("1", text(m, R.id.bynumtxt));
		assertEquals("24.50", text(m, R.id.caitxt));

		MaicainextActivity n = confirm(m);
		assertEquals("0.00", text(n, R.id.pstypevalxt));
		ListView cart = n.findViewById(R.id.typelistview);
		// The cart list has header rows, so the first good sits at getHeaderViewsCount(); one
		// delete takes off 1 jin, giving 6 × 3.5 = 21.00.
		press(cart, cart.getHeaderViewsCount(), R.id.delbtn);
		assertEquals("21.00", text(n, R.id.caitxt));
		assertEquals("21.00", text(n, R.id.numtxts));
		// psimgbtn switches to delivery and opens the address list; calling onResume by hand
		// reloads the confirm screen as it would on return, and with no address the name line
		// becomes the add prompt.
		n.psimgbtn.performClick();
		next(n, UseraddressActivity.class);
		n.onResume();
		waitFor(() -> n.username.getText().toString().equals("+添加收货地址"));
		// 6 jin by delivery: 5 yuan for the first 5 jin, 1 yuan for each jin above.
		assertEquals("6.00", text(n, R.id.pstypevalxt));
		// 21.00 for the goods plus 6.00 delivery gives 27.00.
		assertEquals("27.00", text(n, R.id.numtxts));
		toast(n, R.id.nextbtn, "请先添加收货地址");
	}

	@Test
	public void deliveryWhereTheHelperSetNoFeesStillAsksForAnAddress() throws Exception {
		userinfo u = signIn();
		MaicaiActivity m = groceries();
		press(m.findViewById(R.id.typelistview), 0, R.id.addbtn);
		// The city is changed and saved before confirm, so the confirm screen reads the new city
		// when it loads.
		u.setCityid("2"); // 翠湖小区: 王师傅 has no pickup or delivery settings there
		appstatic.saveuser(RuntimeEnvironment.getApplication(), u);
		MaicainextActivity n = confirm(m);
		assertEquals("请先联系牛人添加自提地址", n.username.getText().toString());
		n.psimgbtn.performClick();
		next(n, UseraddressActivity.class);
		n.onResume();
		waitFor(() -> n.username.getText().toString().equals("+添加收货地址"));
		settle();
		// Even where no delivery fee is set, ordering by delivery still needs an address.
		toast(n, R.id.nextbtn, "请先添加收货地址");
	}

	/** Taps add (the empty list's panel, or the list's footer), then adds an address, checking its empty-field answers first. */
	static void addAddress(UseraddressActivity ua, View tap, String name, String tel, String addr, boolean checks) {
		// tap is either the empty list's panel or the list's footer (viewtmp), and both open the
		// add form.
		assertTrue(tap.performClick());
		UseraddressaddActivity add = next(ua, UseraddressaddActivity.class);
		// Only when checks is true must each empty field be refused, in the order name, phone,
		// address.
		if (checks) toast(add, R.id.toorderbtn, "请输入收货人姓名");
		type(add, R.id.username, name);
		if (checks) toast(add, R.id.toorderbtn, "请输入收货人电话");
		type(add, R.id.usertel, tel);
		if (checks) toast(add, R.id.toorderbtn, "请输入收货地址");
		type(add, R.id.address, addr);
		click(add, R.id.toorderbtn);
		waitFor(add::isFinishing);
		// The add screen has finished, so onResume is called by hand to make the list reload as it
		// would on return.
		ua.onResume();
	}

	static void menu(ListView lv, int pos, int item) {
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(pos, null, lv);
		// The row's second child holds its swipe-menu buttons; in the tests item 0 edits and item
		// 1 deletes.
		assertTrue(((ViewGroup) row.getChildAt(1)).getChildAt(item).performClick());
	}

	@Test
	public void deliveryAddressesAreAddedEditedChosenAndDeleted() throws Exception {
		userinfo u = signIn();
		MaicaiActivity m = groceries();
		press(m.findViewById(R.id.typelistview), 0, R.id.addbtn);
		MaicainextActivity n = confirm(m);
		n.psimgbtn.performClick();
		UseraddressActivity ua = next(n, UseraddressActivity.class);
		ListView lv = ua.findViewById(R.id.swipelistView);
		// The add panel shows once the empty list has loaded.
		waitFor(() -> ua.findViewById(R.id.addarealin).getVisibility() == View.VISIBLE);

		addAddress(ua, ua.findViewById(R.id.addarealin), "张三", "13600000001", "3号楼101", true);
		waitRows(lv, 1);
		// The first address added becomes the default, marked by ischk "1".
		assertEquals("1", HomeJobsTest.<addressmodel>items(lv).get(0).getIschk());
		addAddress(ua, ua.viewtmp, "李四", "13600000002", "5号楼202", false);
		waitRows(lv, 2);
		// Newest first: 李四, added second, is at row 0.
		assertEquals("李四", HomeJobsTest.<addressmodel>items(lv).get(0).getUsername());

		menu(lv, 0, 0);
		UseraddressupActivity up = next(ua, UseraddressupActivity.class);
		assertEquals("5号楼202", text(up, R.id.address));
		type(up, R.id.address, "6号楼303");
		click(up, R.id.toorderbtn);
		waitFor(up::isFinishing);
		ua.onResume();
		waitFor(() -> HomeJobsTest.<addressmodel>items(lv).get(0).getAddress().equals("6号楼303"));

		// Row 1 is 张三, the default, so deleting it is refused.
		menu(lv, 1, 1);
		assertEquals("不能删除默认收货地址", ShadowToast.getTextOfLatestToast());
		// Choosing row 0 closes the list, and the confirm screen shows 李四 after it resumes.
		shadowOf(lv).performItemClick(0);
		waitFor(ua::isFinishing);
		n.onResume();
		waitFor(() -> n.username.getText().toString().equals("收货人:李四"));
		assertEquals("收货地址:6号楼303", n.address.getText().toString());
		// One jin by delivery costs the 5.00 charged for the first 5 jin.
		assertEquals("5.00", text(n, R.id.pstypevalxt));

		((View) n.username.getParent().getParent()).performClick();
		UseraddressActivity ua2 = next(n, UseraddressActivity.class);
		ListView lv2 = ua2.findViewById(R.id.swipelistView);
		waitRows(lv2, 2);
		// After 李四 was chosen, deleting row 1 (张三) is allowed and the list shrinks, so choosing an
		// address moved the default to it.
		menu(lv2, 1, 1);
		assertEquals(1, rows(lv2));
		// The deletion is confirmed on the server by polling Address/readfind until it lists a
		// single address.
		waitFor(() -> {
			try { return list("Address/readfind?token=" + u.getToken()).length() == 1; } catch (Exception e) { throw new RuntimeException(e); }
		});
	}
}
