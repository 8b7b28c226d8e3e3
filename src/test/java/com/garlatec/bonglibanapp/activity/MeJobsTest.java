/*
 * Tests the me tab and the screens it opens: profile and counters, entry buttons, the user's own
 * posts, helper orders with paging, orders by kind, messages, and empty or expired-session states.
 * Data is seeded straight on the server through q and info, together with helper, task and
 * messages. Most tests sign in two users so one acts as customer and the other as helper, and the
 * screens then show the user signed in last. opens only checks the next started intent, while next
 * and tap carry the test into the opened screen. Server state afterwards is read back through
 * unread and rows(path, u).
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.Fragmentaction.MeFragment;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.model.userinfo;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeJobsTest extends AppTest {
	static TabfragmentActivity meTab() {
		TabfragmentActivity tab = launch(TabfragmentActivity.class);
		// Clicking linmtfor switches the tabs screen to the me fragment, whose views the tests
		// below read from tab.
		click(tab, R.id.linmtfor);
		return tab;
	}

	/** Clicks view id and checks the screen it asks for, without opening it. */
	static void opens(Activity a, int id, Class<?> cls) {
		click(a, id);
		// getNextStartedActivity takes the intent out of Robolectric's queue, so each check sees
		// only what this click started; a failure names the view by its resource entry name.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started by " + a.getResources().getResourceEntryName(id), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
	}

	@Test
	public void meTabShowsTheUserAndOpensEachEntry() throws Exception {
		userinfo v = signIn(), u = signIn();
		// savor 1,2 and job 2 are shown as 跑步、读书 and 教师, as asserted below.
		q("Usermanager/upuserinfo", "token", u.getToken(), "savor", "1,2", "job", "2", "userdescription", "爱跑步");
		// messages gives u a forum reply, a paid task of 40 and a refund request, which the waits
		// below expect as bnum 40 and a message count of 3.
		messages(v, u);

		TabfragmentActivity tab = meTab();
		waitFor(() -> text(tab, R.id.bnum).equals("40") && text(tab, R.id.dwbnumtxt).equals("1") && text(tab, R.id.savortxt).length() > 0);
		settle(); // the message count answers on its own
		assertEquals(View.VISIBLE, tab.findViewById(R.id.setlin).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.loginlin).getVisibility());
		assertEquals(u.getNickname(), text(tab, R.id.usernick));
		assertEquals("爱跑步", text(tab, R.id.userdec));
		assertEquals("教师", text(tab, R.id.jobtxt));
		assertEquals("跑步、读书", text(tab, R.id.savortxt));
		assertEquals("阳光花园", text(tab, R.id.cityname));
		assertEquals("3", text(tab, R.id.msgnumtxt));

		opens(tab, R.id.rone, MeSetActivity.class);
		opens(tab, R.id.rtwo, OrderActivity.class);
		opens(tab, R.id.rmessage, MessageActivity.class);
		opens(tab, R.id.rten, MeinfoActivity.class);
		opens(tab, R.id.rsix, UserareaActivity.class);
		opens(tab, R.id.toomoneylin, MeMoneyAddActivity.class);
		opens(tab, R.id.toomoneyloglin, MeMoneyLogActivity.class);
		opens(tab, R.id.rdwb, MedwbActivity.class);
		opens(tab, R.id.revent, MeServiceActivity.class);
		opens(tab, R.id.rtoserver, FeedbackActivity.class);
		opens(tab, R.id.rserven, SetActivity.class);
		click(tab, R.id.rthree);
		// rthree raises a confirm dialog. Confirming starts ACTION_CALL to the fragment's private
		// telnum, which is read through reflection so the test holds no copy of the number.
		View call = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
		call.performClick();
		Intent dial = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		Field tel = MeFragment.class.getDeclaredField("telnum");
		tel.setAccessible(true);
		assertEquals("tel:" + tel.get(tab.mef3), dial.getDataString());
	}

	@Test
	public void loggedOutMeTabOffersLogin() throws Exception {
		TabfragmentActivity tab = meTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.loginlin).getVisibility());
		// For a guest these rows stay hidden, and each entry that needs an account starts the
		// login screen instead; the order screen opens but toasts 请先登录.
		for (int id : new int[] {R.id.setlin, R.id.loginsetlin, R.id.linmsg, R.id.rsix})
			assertEquals(View.GONE, tab.findViewById(id).getVisibility());
		opens(tab, R.id.loginbtn1, loginactivity.class);
		opens(tab, R.id.loginbtn, loginactivity.class);
		opens(tab, R.id.rone, loginactivity.class);
		opens(tab, R.id.rmessage, loginactivity.class);
		opens(tab, R.id.toomoneylin, loginactivity.class);
		click(tab, R.id.rtwo);
		OrderActivity o = next(tab, OrderActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The toast state is reset so the next assertion sees the toast from the onebtn tap and
		// not the one shown when the screen opened.
		ShadowToast.reset();
		click(o, R.id.onebtn);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		launch(MessageActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newUserHasNothingToWithdraw() throws Exception {
		signIn();
		TabfragmentActivity tab = meTab();
		// A new user has balance 0, no interests set and an empty message count.
		waitFor(() -> text(tab, R.id.bnum).equals("0") && text(tab, R.id.savortxt).length() > 0);
		settle(); // the message count answers on its own
		assertEquals("未设置兴趣", text(tab, R.id.savortxt));
		assertEquals("", text(tab, R.id.msgnumtxt));
		click(tab, R.id.toomoneylin);
		// With nothing to withdraw, the tap only toasts and starts no screen.
		assertEquals("没有可提现金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tab).getNextStartedActivity());
	}

	/** Gives h a helper service; returns h's user id. */
	static String helper(userinfo h) throws Exception {
		// The service is priced 40, the same money each task below carries.
		return info("meservice/addservice", "token", h.getToken(), "jobid", "1", "jobprice", "40").getString("userid");
	}

	/**
	 * type 3 makes a task for helper hid; its title, dec, tel and outtime are the values later
	 * read back on the order detail.
	 */
	static JSONObject task(userinfo u, String hid) throws Exception {
		return info("orders/addorder", "token", u.getToken(), "type", "3", "foruserid", hid, "money", "40", "title", "修冰箱",
			"dec", "冰箱不制冷", "tel", "13800001234", "outtime", "2030-01-01");
	}

	@Test
	public void myPostsCountEachKindAndOpenIt() throws Exception {
		userinfo h = signIn(), u = signIn();
		String hid = helper(h);
		q("bbs/addcon", "token", u.getToken(), "title", "求推荐", "content", "附近修车");
		task(u, hid);
		// This type 1 order is not a helper task, so 牛人服务 stays at 1 and the helper order list
		// holds one row.
		q("orders/addorder", "token", u.getToken(), "type", "1", "typeid", "10", "money", "49.5", "tel", "13800001234");
		TabfragmentActivity tab = meTab();
		click(tab, R.id.rten);
		MeinfoActivity a = next(tab, MeinfoActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.typelistview);
		// count includes one position beyond the four kinds, so the kinds are read from position
		// 1.
		waitFor(() -> count(lv) == 5);
		String[] rows = {"牛人服务 1", "小区公告 0", "论坛 1", "二手市场 0"};
		// Each kind shows its name and the user's count: one task, one forum post, and no notices
		// or market items yet.
		for (int i = 0; i < 4; i++) {
			View r = lv.getAdapter().getView(i + 1, null, lv);
			assertEquals(rows[i], text(r, R.id.jobtxt) + " " + text(r, R.id.usercounttxt));
		}
		// a refresh that fails does not stop the next one
		String up = appstatic.openurl;
		// An unreachable local port makes this pull time out; the address is restored before the
		// next pull.
		appstatic.openurl = "http://127.0.0.1:1/";
		CommunityJobsTest.pull(lv);
		waitForToast("请求超时");
		appstatic.openurl = up;
		q("Xqgg/addcon", "token", u.getToken(), "cityid", "1", "title", "停水", "content", "周六停水");
		CommunityJobsTest.pull(lv);
		// After a notice is added, position 2 (小区公告) shows count 1.
		waitFor(() -> text(lv.getAdapter().getView(2, null, lv), R.id.usercounttxt).equals("1"));
		tap(lv, 3);
		BbsActivity bbs = next(a, BbsActivity.class);
		// Each kind opens its list with action "me".
		assertEquals("me", bbs.getIntent().getStringExtra("action"));
		ListView posts = (ListView) bbs.findViewById(R.id.typelistview);
		// count 2 is the one forum post plus the extra position.
		waitFor(() -> count(posts) == 2);
		tap(lv, 2);
		assertEquals("me", next(a, XqggActivity.class).getIntent().getStringExtra("action"));
		tap(lv, 4);
		assertEquals("me", next(a, RsscActivity.class).getIntent().getStringExtra("action"));

		tap(lv, 1);
		OrdertypeserviceActivity o = next(a, OrdertypeserviceActivity.class);
		ListView orders = (ListView) o.findViewById(R.id.typelistview);
		waitFor(() -> count(orders) == 2);
		tap(orders, 1);
		OrderparkMoreActivity m = next(o, OrderparkMoreActivity.class);
		waitFor(() -> text(m, R.id.dectxt).equals("冰箱不制冷"));
		assertEquals("修冰箱", text(m, R.id.mtitle));
		assertEquals(h.getNickname(), text(m, R.id.lourenusernick));
		assertEquals("13800001234", text(m, R.id.teltxt));
		assertEquals("2030-01-01", text(m, R.id.outtimetxt));
		assertEquals("未支付", text(m, R.id.statustxt));
		// An unpaid task shows its pay bar.
		assertEquals(View.VISIBLE, m.findViewById(R.id.paylin).getVisibility());

		// with pages of three, the four kinds fill the first page and load-more ends them
		appstatic.readpage = "3";
		// readpage is a shared static, so finally puts it back to "10" even when an assertion
		// fails.
		try {
			MeinfoActivity p = launch(MeinfoActivity.class);
			ListView pl = (ListView) p.findViewById(R.id.typelistview);
			waitFor(() -> rows(pl) == 4);
			CommunityJobsTest.more(pl);
			waitForToast("已全部加载");
			assertEquals(4, rows(pl));
		} finally {
			appstatic.readpage = "10";
		}
	}

	@Test
	public void myHelperOrdersLoadMoreAndReloadTheFirstPageOnReturn() throws Exception {
		userinfo h = signIn(), u = signIn();
		String hid = helper(h);
		// Eleven tasks against pages of ten: the first load shows 10, load-more adds the 11th, and
		// the footer then goes away.
		for (int i = 0; i < 11; i++) task(u, hid);
		MeinfoActivity a = launch(MeinfoActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.typelistview);
		waitFor(() -> count(lv) == 5);
		tap(lv, 1);
		org.robolectric.android.controller.ActivityController<OrdertypeserviceActivity> c = nextCtl(a, OrdertypeserviceActivity.class);
		ListView orders = (ListView) c.get().findViewById(R.id.typelistview);
		waitFor(() -> rows(orders) == 10);
		CommunityJobsTest.more(orders);
		waitFor(() -> orders.getFooterViewsCount() == 0);
		assertEquals(11, rows(orders));
		c.pause().resume(); // back from an order: the first page again, and more to load
		waitFor(() -> rows(orders) == 10 && orders.getFooterViewsCount() == 1);
	}

	@Test
	public void ordersListByKindAndOpenEachKindsPage() throws Exception {
		userinfo h = signIn(), u = signIn();
		String hid = helper(h);
		// This type 0 order appears at position 3 and opens as 水果套餐, unpaid.
		q("orders/addorder", "token", u.getToken(), "type", "0", "typeid", "1", "money", "39.9");
		// This task is marked paid, so the paid tab lists it alone.
		q("orders/orderupstatus", "token", u.getToken(), "orderid", task(u, hid).getString("orderid"));
		q("orders/addorder", "token", u.getToken(), "type", "4", "foruserid", hid, "money", "12", "title", "买菜服务", "dec", "西红柿 2斤",
			"pstype", "2", "psmoney", "5", "username", "小王", "tel", "13800001234", "address", "3号楼");
		TabfragmentActivity tab = meTab();
		click(tab, R.id.rtwo);
		OrderActivity a = next(tab, OrderActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.typelistview);
		// Three orders plus the extra position.
		waitFor(() -> count(lv) == 4);
		assertEquals("已支付", text(a, R.id.onebtn));
		click(a, R.id.onebtn);
		waitFor(() -> count(lv) == 2);
		// A task row joins its title and money: 修冰箱 and 40 give 修冰箱40元.
		assertEquals("修冰箱40元", text(lv.getAdapter().getView(1, null, lv), R.id.mtitle));
		a.onResume(); // back from an order: the paid tab reloads what it lists
		settle();
		assertEquals(2, count(lv));
		click(a, R.id.allbtn);
		waitFor(() -> count(lv) == 4);

		// Rows come newest first: the shopping order at 1, the task at 2 and the type 0 order at
		// 3.
		tap(lv, 1);
		OrdermaicaiMoreActivity veg = next(a, OrdermaicaiMoreActivity.class);
		waitFor(() -> text(veg, R.id.dectxt).equals("西红柿 2斤"));
		// Delivery type 2 with a fee of 5 reads as 配送  配送费:￥5.
		assertEquals("配送  配送费:￥5", text(veg, R.id.pstypetxt));
		assertEquals("小王 13800001234 3号楼", text(veg, R.id.usernametxt) + " " + text(veg, R.id.teltxt) + " " + text(veg, R.id.addresstxt));
		assertEquals("￥12", text(veg, R.id.money));
		tap(lv, 2);
		OrderparkMoreActivity park = next(a, OrderparkMoreActivity.class);
		waitFor(() -> text(park, R.id.lourenusernick).equals(h.getNickname()));
		assertEquals("已支付", text(park, R.id.statustxt));
		assertEquals(View.GONE, park.findViewById(R.id.paylin).getVisibility());
		tap(lv, 3);
		OrderMoreActivity tg = next(a, OrderMoreActivity.class);
		assertEquals("水果套餐", text(tg, R.id.mtitle));
		assertEquals("未支付", text(tg, R.id.statustxt));
		assertEquals(View.VISIBLE, tg.findViewById(R.id.paylin).getVisibility());

		// Cancelling row 3 removes it from the list as soon as the positive button is pressed; the
		// server is then polled until two orders remain.
		assertTrue(lv.getAdapter().getView(3, null, lv).findViewById(R.id.quxiaobtn).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, count(lv));
		waitFor(() -> rows("orders", u) == 2);
	}

	/**
	 * Brings helper u three messages from customer v: a reply to u's forum post, v's paid task for u
	 * and v's refund request. Returns the post id, the task's order id and its order number.
	 */
	static String[] messages(userinfo v, userinfo u) throws Exception {
		String post = info("bbs/addcon", "token", u.getToken(), "title", "求推荐", "content", "附近修车").getString("id");
		q("bbs/addreply", "token", v.getToken(), "id", post, "context", "东门有");
		JSONObject order = task(v, helper(u));
		// The task is marked paid before v asks for a refund on it.
		q("orders/orderupstatus", "token", v.getToken(), "orderid", order.getString("orderid"));
		q("orders/drawbackuseradd", "token", v.getToken(), "orderid", order.getString("orderid"), "reason", "没来");
		return new String[] {post, order.getString("id"), order.getString("orderid")};
	}

	@Test
	public void messagesOpenWhatTheyAreAboutAndAreMarkedReadOrDeleted() throws Exception {
		userinfo v = signIn(), u = signIn();
		String[] about = messages(v, u);

		TabfragmentActivity tab = meTab();
		click(tab, R.id.rmessage);
		MessageActivity a = next(tab, MessageActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.typelistview);
		waitFor(() -> count(lv) == 4);
		// Messages are listed newest first: refund reason, task title, then the forum reply, each
		// starting with its unread dot.
		String[] rows = {"没来", "修冰箱", "东门有"};
		for (int i = 0; i < 3; i++) {
			View r = lv.getAdapter().getView(i + 1, null, lv);
			assertEquals(rows[i], text(r, R.id.title));
			assertEquals(View.VISIBLE, r.findViewById(R.id.dianimg).getVisibility());
		}
		tap(lv, 3);
		// Opening a message marks it read: its dot hides at once and the server's unread count
		// falls from 3 to 2.
		assertEquals(about[0], next(a, BbsmoreActivity.class).getIntent().getStringExtra("moreid"));
		assertEquals(View.GONE, lv.getAdapter().getView(3, null, lv).findViewById(R.id.dianimg).getVisibility());
		waitFor(() -> unread(u) == 2);
		// The title button marks every message read, which brings the server's count to 0.
		click(a, R.id.titlerightbtn);
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.dianimg).getVisibility());
		waitFor(() -> unread(u) == 0);
		tap(lv, 2);
		assertEquals(about[1], next(a, MetaskMoreActivity.class).getIntent().getStringExtra("forid"));
		tap(lv, 1);
		assertEquals(about[2], next(a, DrawbackMoreActivity.class).getIntent().getStringExtra("orderid"));

		// The long-press listener is called with a null view; confirming deletes message 1,
		// leaving two on the server.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals(3, count(lv));
		waitFor(() -> rows("Msg", u) == 2);
	}

	static int unread(userinfo u) {
		// Returns the cid field of Msg/countindex, wrapping checked exceptions so the method can
		// run inside wait conditions.
		try { return info("Msg/countindex", "token", u.getToken()).getInt("cid"); } catch (Exception e) { throw new RuntimeException(e); }
	}

	/** How many records the server lists at path for u. */
	static int rows(String path, userinfo u) {
		try { return list(path, "token", u.getToken()).length(); } catch (Exception e) { throw new RuntimeException(e); }
	}

	@Test
	public void emptyListsSayNothingIsThereAndAStaleTokenAsksForLogin() throws Exception {
		userinfo u = signIn();
		TabfragmentActivity tab = meTab();
		click(tab, R.id.rtwo);
		OrderActivity o = next(tab, OrderActivity.class);
		click(tab, R.id.rmessage);
		MessageActivity m = next(tab, MessageActivity.class);
		for (Activity a : new Activity[] {o, m}) {
			// Each empty screen shows infoslin and hides its list view.
			waitFor(() -> a.findViewById(R.id.infoslin).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, a.findViewById(R.id.typelistview).getVisibility());
		}
		settle(); // the me tab's own requests answer before the token goes stale, so only the order list meets it

		// With a token the server rejects, the order list toasts 请重新登录, clears the saved user,
		// leaves errorcode empty and starts the login screen.
		u.setToken("stale");
		appstatic.saveuser(RuntimeEnvironment.getApplication(), u);
		o = launch(OrderActivity.class);
		waitForToast("请重新登录");
		assertNull(appstatic.getUserinfo(o));
		assertEquals("", appstatic.errorcode);
		next(o, loginactivity.class);
	}
}
