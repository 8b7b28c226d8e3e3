/*
 * Robolectric tests for the help-you-do-it tab: its buttons and web pages, the car insurance and
 * phone top-up orders, phone number checks, the older group-buy list, the home banner and WeChat
 * payment. Screens are opened from the tab fragment returned by tab, and web screens are checked
 * by the last URL their WebView loaded. Orders are then read back from the server through orders
 * and status. The WeChat result is set through WXAPIFactory.setTestResult and put back to a
 * cancelled payment after every test.
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.Fragmentaction.BanglibanFragment;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.ordermodel;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HelpTabJobsTest extends AppTest {
	@After
	public void unpaid() {
		// Putting back a user-cancelled result after each test keeps the success set in the
		// payment test from reaching later tests.
		WXAPIFactory.setTestResult(BaseResp.ErrCode.ERR_USER_CANCEL);
	}

	/** The main screen switched to the "help you do it" tab. */
	static BanglibanFragment tab() throws Exception {
		TabfragmentActivity a = tabs();
		click(a, R.id.linmtthree);
		// After the tab button is clicked, the help tab is the activity's mef2 fragment.
		return a.mef2;
	}

	static <T extends Activity> T open(BanglibanFragment tab, int id, Class<T> cls) {
		// The click has to reach a listener (performClick returns true), and the screen it started
		// is then opened with next.
		assertTrue(tab.getView().findViewById(id).performClick());
		return next(tab.getActivity(), cls);
	}

	static String loaded(Activity a) {
		// Gives null when the WebView has loaded nothing, which the guest group-buy check relies
		// on.
		return shadowOf((WebView) a.findViewById(R.id.loadcomwebview)).getLastLoadedUrl();
	}

	/** Waits until a started the next screen, and opens it. */
	static String orders(userinfo u) throws Exception {
		// Returns the server's raw JSON list of u's orders, searched with contains by the order
		// tests.
		return call("orders?token=" + u.getToken());
	}

	@Test
	public void tabOpensItsScreensAndTheAuctionPages() throws Exception {
		userinfo u = signIn();
		BanglibanFragment tab = tab();
		assertEquals("帮你办", ((TextView) tab.getView().findViewById(R.id.centertxt)).getText().toString());
		open(tab, R.id.lefttwobtn, CarbaoActivity.class);
		open(tab, R.id.rightonebtn, TelmoneyActivity.class);
		open(tab, R.id.rightthreebtn, JobMoreActivity.class);
		// The group-buy and auction pages are loaded from appstatic.openurl with the user's token
		// as a query parameter.
		assertEquals(appstatic.openurl + "Searchtuangou/find?token=" + u.getToken(), loaded(open(tab, R.id.leftonebtn, TuangouActivity.class)));
		WebviewbanglipaiActivity w = open(tab, R.id.righttwobtn, WebviewbanglipaiActivity.class);
		assertEquals("帮你拍", text(w, R.id.centertxt));
		assertEquals(appstatic.openurl + "Bangnipai/index?token=" + u.getToken(), loaded(w));
		click(w, R.id.titlerightbtn);
		WebviewbanglipaimoreActivity m = next(w, WebviewbanglipaimoreActivity.class);
		assertEquals("竞拍说明", text(m, R.id.centertxt));
		assertEquals(appstatic.openurl + "Bangnipai/commore", loaded(m));

		// a guest gets the auction page without a token, and no group-buy page
		appstatic.saveuser(RuntimeEnvironment.getApplication(), null);
		tab = tab();
		assertEquals(appstatic.openurl + "Bangnipai/index", loaded(open(tab, R.id.righttwobtn, WebviewbanglipaiActivity.class)));
		// For a guest the group-buy page loads nothing and a please-log-in toast is shown instead.
		assertNull(loaded(open(tab, R.id.leftonebtn, TuangouActivity.class)));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void carInsuranceOrderEndsOnItsOrderPage() throws Exception {
		userinfo u = signIn();
		CarbaoActivity c = open(tab(), R.id.lefttwobtn, CarbaoActivity.class);
		assertEquals("买车险", text(c, R.id.centertxt));
		click(c, R.id.city);
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "天津").performClick());
		// Choosing a city in the dialog also fills the plate field with that city's plate prefix,
		// which the typed plate then replaces.
		assertEquals("天津", text(c, R.id.city));
		assertEquals("津", text(c, R.id.carname));
		type(c, R.id.carname, "津A12345");
		click(c, R.id.shoptime);
		// Accepting the date dialog as it opened sets the expected date; idling the looper applies
		// it before the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2015年1月1日", text(c, R.id.shoptime));
		type(c, R.id.shopmoney, "3200");
		type(c, R.id.telname, "13812345678");
		// issor is 2 once the typed number has been accepted; the SMS button is pressed only after
		// that.
		waitFor(() -> c.issor == 2);
		click(c, R.id.button1);
		waitFor(() -> server.smsCode("13812345678") != null);
		// After the code is sent, the button shows a 120-second countdown and is disabled.
		assertEquals("120秒后重发", text(c, R.id.button1));
		assertFalse(c.findViewById(R.id.button1).isEnabled());
		// The SMS code is read from the test server's record for that number.
		type(c, R.id.nums, server.smsCode("13812345678"));
		click(c, R.id.imageButton1);
		OrderMoreActivity o = waitNext(c, OrderMoreActivity.class);
		assertEquals("￥3200", text(o, R.id.money));
		assertEquals("未支付", text(o, R.id.statustxt));
		assertEquals(View.VISIBLE, o.findViewById(R.id.paylin).getVisibility());
		String stored = orders(u);
		// The stored JSON must hold the order id shown on screen, the plate in the description and
		// the chosen date.
		assertTrue(stored.contains("\"orderid\":\"" + text(o, R.id.orderidtxt) + "\""));
		assertTrue(stored.contains("车险 津A12345"));
		assertTrue(stored.contains("\"shoptime\":\"2015年1月1日\""));
	}

	@Test
	public void phoneTopUpOrderEndsOnItsOrderPage() throws Exception {
		userinfo u = signIn();
		TelmoneyActivity t = open(tab(), R.id.rightonebtn, TelmoneyActivity.class);
		// The price for the default 50 amount comes from the server, so the test waits for it.
		waitFor(() -> text(t, R.id.telmoney).equals("49.5"));
		assertEquals("50", text(t, R.id.money));
		type(t, R.id.telnum, "13912345678");
		// Typing a full number triggers the carrier lookup, and its text appears when the lookup
		// finishes.
		waitFor(() -> t.findViewById(R.id.telnumtxt).getVisibility() == View.VISIBLE);
		assertEquals("中国移动", text(t, R.id.telnumtxt));
		click(t, R.id.relone);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, d.getListView().getCount());
		// The dialog offers two amounts; item 1 switches to 100 with a price of 98.8, which
		// becomes the order amount.
		shadowOf(d).clickOnItem(1);
		assertEquals("100", text(t, R.id.money));
		assertEquals("98.8", text(t, R.id.telmoney));
		click(t, R.id.oktelbtn);
		OrderMoreActivity o = waitNext(t, OrderMoreActivity.class);
		assertEquals("￥98.8", text(o, R.id.money));
		assertEquals("未支付", text(o, R.id.statustxt));
		assertTrue(orders(u).contains("话费充值 13912345678"));
	}

	@Test
	public void badPhoneNumbersStopBothOrders() throws Exception {
		signIn();
		BanglibanFragment tab = tab();
		CarbaoActivity c = open(tab, R.id.lefttwobtn, CarbaoActivity.class);
		type(c, R.id.telname, "1381234567");
		click(c, R.id.button1);
		// A 10-digit number fails the length check as soon as the code is requested.
		assertEquals("手机号码长度不对", ShadowToast.getTextOfLatestToast());
		type(c, R.id.telname, "12812345678");
		// An 11-digit number starting with 12 is refused while typing and leaves issor at 0.
		waitForToast("手机号码不正确");
		assertEquals(0, c.issor);
		// Clearing toasts makes the next assertion come from the click alone, not from the toast
		// shown while typing.
		ShadowToast.reset();
		click(c, R.id.button1);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		// No SMS code was issued for the refused number.
		assertNull(server.smsCode("12812345678"));

		TelmoneyActivity t = open(tab, R.id.rightonebtn, TelmoneyActivity.class);
		type(t, R.id.telnum, "12812345678");
		waitFor(() -> t.issor == 0 && "手机号码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, t.findViewById(R.id.telnumtxt).getVisibility());
		ShadowToast.reset();
		click(t, R.id.oktelbtn);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		// A refused top-up number starts no screen.
		assertNull(shadowOf(t).getNextStartedActivity());
	}

	@Test
	public void groupBuyListOrdersAnOfferAndOpensItsPages() throws Exception {
		userinfo u = signIn();
		// nothing in the app opens the list screen any more (the tab opens the web page instead)
		TuangouActivity_old l = launch(TuangouActivity_old.class);
		// The list is expected to hold three entries once loaded; position 1 opens an offer's
		// details and position 2 its web page.
		waitFor(() -> l.typelistview.getAdapter() != null && l.typelistview.getAdapter().getCount() == 3);
		l.typelistview.performItemClick(null, 1, 0);
		TuangoumoreActivity m = next(l, TuangoumoreActivity.class);
		assertEquals("水果套餐", text(m, R.id.centertxt));
		assertEquals("39.9", text(m, R.id.zmoney));
		assertEquals("￥50", text(m, R.id.money));
		click(m, R.id.shopbtn);
		OrderMoreActivity o = waitNext(m, OrderMoreActivity.class);
		assertEquals("￥39.9", text(o, R.id.money));
		assertTrue(orders(u).contains("\"mtitle\":\"水果套餐\""));

		l.typelistview.performItemClick(null, 2, 0);
		TuangouWebviewActivity w = next(l, TuangouWebviewActivity.class);
		assertEquals("火锅双人餐", text(w, R.id.centertxt));
		assertEquals("http://127.0.0.1/dzdp/shop/2", loaded(w));

		type(l, R.id.seaedit, "火锅");
		click(l, R.id.seabtn);
		WebviewdzdpActivity s = next(l, WebviewdzdpActivity.class);
		assertEquals("搜索吃喝玩乐", text(s, R.id.centertxt));
		// The search keyword goes into the URL as typed, followed by the token.
		assertEquals(appstatic.openurl + "Searchtuangou/index?keyword=火锅&token=" + u.getToken(), loaded(s));
	}

	@Test
	public void bannerOpensItsPage() throws Exception {
		signIn();
		TabfragmentActivity a = tabs();
		// The banner belongs to the activity's mf fragment, the home tab shown at launch.
		AdapterView<?> banner = (AdapterView<?>) a.mf.getView().findViewById(R.id.headgallery);
		waitFor(() -> banner.getAdapter() != null);
		banner.performItemClick(null, 0, 0);
		WebviewguanggouActivity g = next(a, WebviewguanggouActivity.class);
		assertEquals("社区团购上线", text(g, R.id.centertxt));
		assertEquals("http://127.0.0.1/", loaded(g));
	}

	/** An unpaid phone top-up order of u, as the order screen gets it. */
	static Intent orderPage(userinfo u) throws Exception {
		// Creates an unpaid top-up order of 49.5 straight on the server and sends it to the order
		// screen as the extra "om".
		ordermodel om = new jsonfromlist(call("Orders/addorder?type=1&typeid=10&money=49.5&tel=13912345678&token=" + u.getToken())).orders();
		return new Intent(RuntimeEnvironment.getApplication(), OrderMoreActivity.class).putExtra("om", om);
	}

	static String status(userinfo u, String orderid) throws Exception {
		// Finds the order by id in u's server order list and returns its status; null if it is not
		// there.
		for (ordermodel m : new jsonfromlist(orders(u)).listorder()) if (m.getOrderid().equals(orderid)) return m.getStatus();
		return null;
	}

	@Test
	public void payingAnOrderThroughWechat() throws Exception {
		userinfo u = signIn();
		// The controller is kept so the order screen can be paused and resumed, which is what
		// makes it show the status changed by the payment screen.
		ActivityController<OrderMoreActivity> c = Robolectric.buildActivity(OrderMoreActivity.class, orderPage(u)).setup();
		OrderMoreActivity o = c.get();
		String id = text(o, R.id.orderidtxt);
		click(o, R.id.tozfbtn);
		WXPayEntryActivity r = waitNext(o, WXPayEntryActivity.class);
		assertEquals("取消支付", text(r, R.id.statutxt));
		// A cancelled payment leaves the server status at "0", and the screen still shows the
		// order as unpaid.
		assertEquals("0", status(u, id));
		c.pause().resume();
		assertEquals("未支付", text(o, R.id.statustxt));

		WXAPIFactory.setTestResult(BaseResp.ErrCode.ERR_OK);
		click(o, R.id.tozfbtn);
		r = waitNext(o, WXPayEntryActivity.class);
		assertEquals("支付成功", text(r, R.id.statutxt));
		// After a successful payment the server status becomes "1"; once resumed, the screen shows
		// the paid label and hides the pay section.
		waitFor(() -> {
			try { return status(u, id).equals("1"); } catch (Exception e) { throw new RuntimeException(e); }
		});
		c.pause().resume();
		assertEquals("已支付", text(o, R.id.statustxt));
		assertEquals(View.GONE, o.findViewById(R.id.paylin).getVisibility());
	}
}
