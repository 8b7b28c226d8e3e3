/*
 * Tests the helper side of the app: applying to offer a service, seeing paid tasks, refunds
 * between customer and helper, withdrawals, payout accounts, form checks and feedback.
 * customerAndHelper signs two users in, task and paidTask place orders between them straight
 * through the server, and the screens are then driven from the me tab. Screens that a test comes
 * back to are opened with go, whose controller back() later pauses and resumes so the screen
 * reloads. Switching the app's user means saving the other account with appstatic.saveuser before
 * the next tab screen opens.
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletServiceJobsTest extends AppTest {
	/**
	 * Controllers are keyed by the activity they built; back looks its activity up here, so it
	 * only works for screens opened by go.
	 */
	static final Map<Activity, ActivityController<?>> ctls = new HashMap<>();

	/** Opens the activity that from started last (checking its class), keeping its controller for back(). */
	static <T extends Activity> T go(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// setup drives the lifecycle through resume, so the screen starts loading at once.
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		ctls.put(c.get(), c);
		return c.get();
	}

	/** Comes back to a screen opened by go() after the one above it closed. */
	static void back(Activity a) {
		// Pausing and then resuming reruns onResume as on return, and idle then runs the work it
		// posts.
		ctls.get(a).pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the closed child's result to the screen that started it for a result. */
	static void deliver(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// The child was started from its own intent, so that intent serves as the request when the
		// result is handed back.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The me tab of a later launch, on tabs() with the banner timer stopped. */
	static TabfragmentActivity meTab() throws Exception {
		// Marks the app as already opened before the tabs start.
		StartTest.laterLaunch();
		TabfragmentActivity t = tabs();
		// linmtfor is the fourth tab, the me tab.
		click(t, R.id.linmtfor);
		return t;
	}

	static JSONObject one(String path, String... kv) throws Exception { return list(path, kv).getJSONObject(0); }

	static String[] customerAndHelper() throws Exception {
		// Returns the customer token, the helper token and the helper's user id. The helper signs
		// in last, and the me-tab screens opened afterwards show the helper's data.
		String ct = signIn().getToken(), ht = signIn().getToken();
		return new String[] {ct, ht, info("usermanager", "token", ht).getString("id")};
	}

	/** The customer orders a task from the helper (as the helper pages do); returns the order number. */
	static String task(String[] ch, String money) throws Exception {
		// The nanoTime uuid makes every call a new order, and the expiry lies far in the future.
		return info("orders/addorder", "token", ch[0], "type", "3", "money", money, "foruserid", ch[2], "jobid", "1", "cityid", "1",
				"title", "修空调", "dec", "空调不制冷", "tel", "13811112222", "outtime", "2030-01-01 00:00:00", "uuid", "u" + System.nanoTime()).getString("orderid");
	}

	/** The same task, paid. */
	static String paidTask(String[] ch, String money) throws Exception {
		String oid = task(ch, money);
		q("orders/orderupstatus", "token", ch[0], "orderid", oid);
		return oid;
	}

	@Test
	public void applyingAsHelperWithJobAndAvatarListsTheServiceUnderReview() throws Exception {
		com.garlatec.bonglibanapp.model.userinfo u = signIn();
		String token = u.getToken();
		TabfragmentActivity t = meTab();
		click(t, R.id.revent);
		// Opened with go so that back(list) can reload it after the form closes.
		MeServiceActivity list = go(t, MeServiceActivity.class);
		waitFor(() -> list.findViewById(R.id.infoslin).getVisibility() == View.VISIBLE);
		click(list, R.id.titlerightbtn);
		MeServiceAddActivity add = next(list, MeServiceAddActivity.class);
		assertEquals(u.getMobilenum(), text(add, R.id.telnum));
		click(add, R.id.titleedit);
		// The picker is launched from the intent add started for a result, so deliver can hand its
		// choice back.
		JobchkActivity job = launch(JobchkActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
		ListView jl = job.findViewById(R.id.typelistview);
		waitFor(() -> rows(jl) > 1);
		// Row 2 of the job kinds is 买菜.
		shadowOf(jl).performItemClick(2);
		deliver(add, job);
		assertEquals("买菜", text(add, R.id.titleedit));

		// The only gallery picture is expected at p0.png in the folder from pictures(1), and the
		// crop request must point at that file.
		File pic = new File(pictures(1), "p0.png");
		click(add, R.id.userimgbtn);
		dialogClick("从相册选择");
		ImageselActivity sel = launch(ImageselActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
		android.widget.GridView g = sel.findViewById(R.id.id_gridView);
		waitFor(() -> g.getAdapter() != null && g.getChildCount() == 1);
		g.performItemClick(g.getChildAt(0), 0, 0);
		deliver(add, sel);
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(pic), crop.getData());
		// The crop result carries a bitmap in its data extra, and that bitmap becomes the avatar
		// sent with the application.
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));

		type(add, R.id.dec, "代买小区周边蔬菜");
		type(add, R.id.price, "10");
		// The outtime field holds the ability text on this form, matching its 请输入个人能力 check in a
		// later test.
		type(add, R.id.outtime, "天天早起");
		type(add, R.id.lourenusernick, "李大姐");
		click(add, R.id.toorderbtn);
		waitFor(add::isFinishing);
		JSONObject s = one("meservice", "token", token);
		assertEquals("2", s.getString("jobid"));
		assertEquals("李大姐", s.getString("usernick"));
		// The new service is stored with status "0" right after applying.
		assertEquals("0", s.getString("status"));
		// The uploaded avatar can be fetched by the stored file name.
		assertTrue(call("upload/" + s.getString("userimg")).length() > 0);

		back(list);
		// comrightbtn switches the list to the user's own services.
		click(list, R.id.comrightbtn);
		ListView sl = list.findViewById(R.id.typelistview);
		waitFor(() -> rows(sl) == 1);
		// Position 0 is taken by a header, so the only service sits at 1.
		shadowOf(sl).performItemClick(1);
		MeServiceMoreActivity more = next(list, MeServiceMoreActivity.class);
		assertEquals("买菜", text(more, R.id.titleedit));
		assertEquals("代买小区周边蔬菜", text(more, R.id.dec));
		assertEquals("天天早起", text(more, R.id.outtime));
		assertEquals("李大姐", text(more, R.id.lourenusernick));
	}

	@Test
	public void helperSeesHisPaidTaskAndItsDetails() throws Exception {
		String[] ch = customerAndHelper();
		paidTask(ch, "60");
		TabfragmentActivity t = meTab();
		click(t, R.id.revent);
		MeServiceActivity list = next(t, MeServiceActivity.class);
		ListView l = list.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) == 1);
		// The first data row is child 1 and carries the paid label.
		assertEquals("已付款", ((TextView) l.getChildAt(1).findViewById(R.id.status)).getText().toString());
		shadowOf(l).performItemClick(1);
		MetaskMoreActivity m = next(list, MetaskMoreActivity.class);
		// The title joins the job kind with the community name.
		waitFor(() -> text(m, R.id.titleedit).equals("家电维修服务(阳光花园)"));
		assertEquals("空调不制冷", text(m, R.id.dec));
		assertEquals("60", text(m, R.id.price));
		assertEquals("13811112222", text(m, R.id.telnum));
		// A paid task with no refund request shows no action button.
		assertEquals(View.GONE, m.findViewById(R.id.toorderbtn).getVisibility());
	}

	@Test
	public void refundRefusedAskedAgainThenAgreedOnBothSides() throws Exception {
		String[] ch = customerAndHelper();
		String oid = task(ch, "60");
		// the customer pays the task on its order page and asks there for a refund
		appstatic.saveuser(RuntimeEnvironment.getApplication(), new com.garlatec.bonglibanapp.action.jsonfromlist(call("usermanager?token=" + ch[0])).readuserinfo());
		OrderActivity orders = launch(OrderActivity.class);
		ListView ol = orders.findViewById(R.id.typelistview);
		waitFor(() -> rows(ol) == 1);
		shadowOf(ol).performItemClick(1);
		OrderparkMoreActivity order = go(orders, OrderparkMoreActivity.class);
		// ERR_OK lets the payment succeed and open WXPayEntryActivity; ERR_USER_CANCEL is put back
		// in finally, so a failing step does not leave payments succeeding.
		WXAPIFactory.setTestResult(BaseResp.ErrCode.ERR_OK);
		try {
			click(order, R.id.tozfbtn);
			waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
			next(order, WXPayEntryActivity.class);
		} finally {
			WXAPIFactory.setTestResult(BaseResp.ErrCode.ERR_USER_CANCEL);
		}
		settle();
		back(order);
		// After payment the order offers a refund button.
		assertEquals(View.VISIBLE, order.findViewById(R.id.tofordwbbtn).getVisibility());
		click(order, R.id.tofordwbbtn);
		DrawbackAddActivity ask = next(order, DrawbackAddActivity.class);
		assertEquals("退款订单号:" + oid, text(ask, R.id.ordertxt));
		type(ask, R.id.dlbedit, "师傅没来");
		click(ask, R.id.okbtn);
		waitFor(ask::isFinishing);
		back(order);
		waitFor(() -> text(order, R.id.statustxt).equals("已申请退款"));
		// Once a refund has been asked for, the refund button is hidden.
		assertEquals(View.GONE, order.findViewById(R.id.tofordwbbtn).getVisibility());

		appstatic.saveuser(order, new com.garlatec.bonglibanapp.action.jsonfromlist(call("usermanager?token=" + ch[1])).readuserinfo());
		TabfragmentActivity t = meTab();
		// The helper's me tab counts one open refund request.
		waitFor(() -> text(t, R.id.dwbnumtxt).equals("1"));
		click(t, R.id.rdwb);
		MedwbActivity dwb = next(t, MedwbActivity.class);
		ListView l = dwb.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) == 1);
		shadowOf(l).performItemClick(1);
		MetaskMoreActivity task = go(dwb, MetaskMoreActivity.class);
		waitFor(() -> text(task, R.id.retonetxt).equals("师傅没来"));
		// The action button shows while the request is open and is gone after the refusal.
		assertEquals(View.VISIBLE, task.findViewById(R.id.toorderbtn).getVisibility());
		// errbtn leads to the form for the reason of refusal.
		click(task, R.id.errbtn);
		DrawbacklourenAddActivity no = next(task, DrawbacklourenAddActivity.class);
		type(no, R.id.dlbedit, "已经上门了");
		click(no, R.id.okbtn);
		waitFor(no::isFinishing);
		back(task);
		waitFor(() -> text(task, R.id.rettwotxt).equals("已经上门了"));
		assertEquals(View.GONE, task.findViewById(R.id.toorderbtn).getVisibility());

		// the customer reads the notice, sees the refusal and asks again
		appstatic.saveuser(t, new com.garlatec.bonglibanapp.action.jsonfromlist(call("usermanager?token=" + ch[0])).readuserinfo());
		TabfragmentActivity ct = meTab();
		click(ct, R.id.rmessage);
		MessageActivity msgs = next(ct, MessageActivity.class);
		ListView ml = msgs.findViewById(R.id.typelistview);
		waitFor(() -> rows(ml) == 1);
		shadowOf(ml).performItemClick(1);
		DrawbackMoreActivity more = go(msgs, DrawbackMoreActivity.class);
		waitFor(() -> text(more, R.id.lrsontxt).equals("拒绝原因:已经上门了"));
		assertEquals(oid, text(more, R.id.ordertxt));
		assertEquals("60元", text(more, R.id.dwbmoneytxt));
		// tosevenlin shows while the customer may ask again, and okbtn reopens the refund form for
		// the same order.
		assertEquals(View.VISIBLE, more.findViewById(R.id.tosevenlin).getVisibility());
		click(more, R.id.okbtn);
		DrawbackAddActivity again = next(more, DrawbackAddActivity.class);
		assertEquals("退款订单号:" + oid, text(again, R.id.ordertxt));
		type(again, R.id.dlbedit, "家里没人来过");
		click(again, R.id.okbtn);
		waitFor(again::isFinishing);
		back(more);
		waitFor(() -> text(more, R.id.dwbonetxt).equals("已申请退款"));
		assertEquals("退款原因:家里没人来过", text(more, R.id.ursontxt));

		// the helper agrees without a reason
		q("orders/drawbacklourenadd", "token", ch[1], "id", one("orders/drawback", "token", ch[1]).getString("id"), "reasonstatus", "2", "reason", "");
		back(more);
		waitFor(() -> text(more, R.id.dwbonetxt).equals("退款中"));
		assertEquals("已同意退款", text(more, R.id.lrsontxt));
	}

	@Test
	public void withdrawalAboveTheBalanceIsRefusedAndAWithdrawalIsLogged() throws Exception {
		String[] ch = customerAndHelper();
		paidTask(ch, "60");
		// Adds a payout account for the helper on the server; paytypeid 1 then shows as 支付宝 on the
		// withdrawal screen.
		q("pay/addpay", "token", ch[1], "paytypeid", "1", "payname", "lb@pay.cn", "payusername", "李白");
		TabfragmentActivity t = meTab();
		// The balance of 60 comes from the paid task.
		waitFor(() -> text(t, R.id.bnum).equals("60"));
		click(t, R.id.toomoneylin);
		MeMoneyAddActivity w = next(t, MeMoneyAddActivity.class);
		waitFor(() -> text(w, R.id.bnum).equals("￥60"));
		settle(); // the withdrawal notice answers on its own
		assertEquals("支付宝", text(w, R.id.paytype));
		assertEquals("lb@pay.cn", text(w, R.id.payedit));
		assertEquals("李白", text(w, R.id.payuseredit));
		assertEquals("提现将在3个工作日内到账", text(w, R.id.calltel));
		// "." is not an amount, so submit is refused.
		type(w, R.id.titleedit, ".");
		refused(w, R.id.toorderbtn, "请输入提现金额");
		// 61 is above the balance of 60, so a toast shows as it is typed and the submit button is
		// hidden.
		type(w, R.id.titleedit, "61");
		assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, w.findViewById(R.id.toorderbtn).getVisibility());
		type(w, R.id.titleedit, "25");
		click(w, R.id.toorderbtn);
		// 60 − 25 = 35, and the amount field is cleared after the withdrawal.
		waitFor(() -> text(w, R.id.bnum).equals("￥35"));
		assertEquals("", text(w, R.id.titleedit));
		JSONObject log = one("meservice/balancelog", "token", ch[1]);
		assertEquals("25", log.getString("balance"));
		assertEquals("lb@pay.cn", log.getString("payname"));

		click(t, R.id.toomoneyloglin);
		MeMoneyLogActivity ml = next(t, MeMoneyLogActivity.class);
		ListView l = ml.findViewById(R.id.typelistview);
		// Two log rows, newest first: the withdrawal of −25 still waiting for payment, then the
		// +60 income from the task.
		waitFor(() -> rows(l) == 2);
		assertEquals("-25", ((TextView) l.getChildAt(1).findViewById(R.id.moneytxt)).getText().toString());
		assertEquals("待打款", ((TextView) l.getChildAt(1).findViewById(R.id.status)).getText().toString());
		assertEquals("+60", ((TextView) l.getChildAt(2).findViewById(R.id.moneytxt)).getText().toString());
		assertEquals("修空调", ((TextView) l.getChildAt(2).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void payoutAccountsAreAddedEditedChosenAndDeleted() throws Exception {
		String[] ch = customerAndHelper();
		paidTask(ch, "10");
		TabfragmentActivity t = meTab();
		waitFor(() -> text(t, R.id.bnum).equals("10"));
		click(t, R.id.toomoneylin);
		MeMoneyAddActivity w = go(t, MeMoneyAddActivity.class);
		waitFor(() -> text(w, R.id.bnum).equals("￥10"));
		click(w, R.id.paytype);
		UserpayActivity up = go(w, UserpayActivity.class);
		waitFor(() -> up.findViewById(R.id.addarealin).getVisibility() == View.VISIBLE);
		for (String[] a : new String[][] {{"a@pay.cn", "张三"}, {"6222000011112222", "张三"}}) {
			// The first pass taps the empty list's panel; once an account exists, the add entry is
			// the parent of tv_add_or_search.
			View add = up.findViewById(R.id.addarealin).getVisibility() == View.VISIBLE ? up.findViewById(R.id.addarealin) : (View) up.findViewById(R.id.tv_add_or_search).getParent();
			assertTrue(add.performClick());
			PayaddActivity pa = next(up, PayaddActivity.class);
			// An account containing @ takes the 支付宝 type; any other takes 银行卡.
			chooseType(pa, a[0].contains("@") ? "支付宝" : "银行卡");
			type(pa, R.id.payedit, a[0]);
			type(pa, R.id.payuseredit, a[1]);
			click(pa, R.id.toorderbtn);
			waitFor(pa::isFinishing);
			back(up);
		}
		ListView l = up.findViewById(R.id.swipelistView);
		waitFor(() -> rows(l) == 2);
		// newest first: the bank card, then the first account, which is the default
		assertEquals(View.VISIBLE, l.getChildAt(1).findViewById(R.id.choice).getVisibility());
		menu(l, 1, 1);
		assertEquals("不能删除默认帐户", ShadowToast.getTextOfLatestToast());
		// Item 0 of row 0's menu edits the bank card.
		menu(l, 0, 0);
		PayupActivity edit = next(up, PayupActivity.class);
		assertEquals("6222000011112222", text(edit, R.id.payedit));
		type(edit, R.id.payuseredit, "张三丰");
		click(edit, R.id.toorderbtn);
		waitFor(edit::isFinishing);
		back(up);
		waitFor(() -> ((TextView) l.getChildAt(0).findViewById(R.id.quarters_tv)).getText().toString().equals("张三丰"));
		// Choosing the bank card closes the list, and the withdrawal screen, reloaded by back,
		// fills in its number and holder.
		shadowOf(l).performItemClick(0);
		waitFor(up::isFinishing);
		back(w);
		waitFor(() -> text(w, R.id.payedit).equals("6222000011112222"));
		assertEquals("张三丰", text(w, R.id.payuseredit));
		click(w, R.id.paytype);
		UserpayActivity up2 = next(w, UserpayActivity.class);
		ListView l2 = up2.findViewById(R.id.swipelistView);
		waitFor(() -> rows(l2) == 2);
		// After the bank card was chosen, deleting row 1 is allowed, so choosing an account moved
		// the default to it.
		menu(l2, 1, 1);
		waitFor(() -> { try { return list("pay/readfind", "token", ch[1]).length() == 1; } catch (Exception e) { throw new RuntimeException(e); } });
		assertEquals(1, rows(l2));
	}

	/** Picks the account type in the dialog the type field opens once the types have loaded (not the loading bar, also an AlertDialog). */
	static void chooseType(PayaddActivity pa, String name) {
		// Each poll clicks again, since an early click can meet the loading dialog instead of the
		// type list.
		waitFor(() -> { pa.findViewById(R.id.paytype).performClick(); android.app.Dialog l = ShadowDialog.getLatestDialog();
			return l instanceof android.app.AlertDialog && l.isShowing() && ((android.app.AlertDialog) l).getListView() != null; });
		org.robolectric.shadows.ShadowAlertDialog d = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
		// The item is clicked by its index among the dialog's entries, found by name.
		d.clickOnItem(java.util.Arrays.asList(d.getItems()).indexOf(name));
		assertEquals(name, text(pa, R.id.paytype));
	}

	/** Taps entry index of the swipe menu of list row pos. */
	static void menu(ListView l, int pos, int index) {
		// ListView creates its child rows only during layout, so the list is measured and laid out
		// at 480×800 before getChildAt.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 800);
		// getChildAt counts the laid-out rows from the top; it equals pos here because this list
		// has no header and is not scrolled.
		ViewGroup row = (ViewGroup) l.getChildAt(pos);
		assertTrue(((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick());
		// Runs the work the menu click posts, such as the reload after a delete.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps button id and checks the toast that refuses the form. */
	static void refused(Activity a, int id, String toast) {
		// Clears earlier toasts, so a matching older toast cannot satisfy the check.
		ShadowToast.reset();
		click(a, id);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
		String token = signIn().getToken();
		MeServiceAddActivity add = launch(MeServiceAddActivity.class);
		// The phone is prefilled from the account, so it is emptied to reach its check.
		type(add, R.id.telnum, "");
		// These are parallel arrays: each submit must be refused for the first empty field, and
		// filling that field with "x" moves the check on to the next one.
		int[] f = {R.id.dec, R.id.telnum, R.id.price, R.id.outtime, R.id.lourenusernick};
		String[] msg = {"请输入描述", "请输入联系电话", "请输入服务费用", "请输入个人能力", "请输入个人称呼"};
		for (int i = 0; i < f.length; i++) {
			refused(add, R.id.toorderbtn, msg[i]);
			type(add, f[i], "x");
		}
		PayaddActivity pay = launch(PayaddActivity.class);
		refused(pay, R.id.toorderbtn, "请选择帐号类型");
		chooseType(pay, "支付宝");
		refused(pay, R.id.toorderbtn, "请输入支付帐号");
		type(pay, R.id.payedit, "a@pay.cn");
		refused(pay, R.id.toorderbtn, "请输入支付姓名");
		// The orderid extra gives the refund form an order, leaving only the reason empty.
		refused(launch(DrawbackAddActivity.class, new Intent(add, DrawbackAddActivity.class).putExtra("orderid", "1")), R.id.okbtn, "请输入退款原因");
		// action "1" with an empty drawbackmodel opens the refusal form.
		DrawbacklourenAddActivity no = launch(DrawbacklourenAddActivity.class, new Intent(add, DrawbacklourenAddActivity.class)
				.putExtra("action", "1").putExtra("dwb", new com.garlatec.bonglibanapp.model.drawbackmodel()));
		refused(no, R.id.okbtn, "请输入不同意原因");
		refused(launch(FeedbackActivity.class), R.id.titlerightbtn, "反馈内容不能为空");
		// No service and no payout account reached the server, so every refusal came before
		// sending.
		assertEquals(0, list("meservice", "token", token).length());
		assertEquals(0, list("pay/readfind", "token", token).length());
	}

	@Test
	public void withdrawalNeedsAPayoutAccountAndAnAmountAboveZero() throws Exception {
		String[] ch = customerAndHelper();
		paidTask(ch, "30");
		TabfragmentActivity t = meTab();
		waitFor(() -> text(t, R.id.bnum).equals("30"));
		click(t, R.id.toomoneylin);
		MeMoneyAddActivity w = next(t, MeMoneyAddActivity.class);
		waitFor(() -> text(w, R.id.bnum).equals("￥30"));
		// No payout account is chosen yet, so the type field is empty.
		assertEquals("", text(w, R.id.paytype));
		refused(w, R.id.toorderbtn, "请输入提现金额");
		// 0 is refused as it is typed, and the field is cleared.
		type(w, R.id.titleedit, "0");
		assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(w, R.id.titleedit));
		type(w, R.id.titleedit, "10");
		type(w, R.id.payedit, "a@pay.cn");
		type(w, R.id.payuseredit, "李白");
		// Even with an amount, account and name typed, a withdrawal still needs an account type.
		refused(w, R.id.toorderbtn, "请选择帐户类别");
	}

	@Test
	public void feedbackFromTheMeTabIsStored() throws Exception {
		signIn();
		TabfragmentActivity t = meTab();
		click(t, R.id.rtoserver);
		FeedbackActivity f = next(t, FeedbackActivity.class);
		// nanoTime makes the content unique, so the check below finds this submission.
		String s = "电梯太慢" + System.nanoTime();
		type(f, R.id.content, s);
		type(f, R.id.context, "me@mail.cn");
		click(f, R.id.titlerightbtn);
		waitFor(f::isFinishing);
		// The raw feedback answer must hold this content with its contact right after it.
		assertTrue(call("feedback").contains("\"content\":\"" + s + "\",\"context\":\"me@mail.cn\""));
	}
}
