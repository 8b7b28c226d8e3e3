/*
 * Runs the community notice (Xqgg) and event (Usertopic) screens end to end. Each test signs in,
 * often seeds records with direct server calls, opens a list from a community tab, and then waits
 * on list rows, toasts or records read back from the server. Notices are checked through the list,
 * the add form, the detail with pictures, replies, the poster's profile and reporting. Events are
 * checked through publishing, the detail, a single sign-up and replies. When appstatic.openurl is
 * changed it is set back before the next request in the same test.
 */
package com.garlatec.bonglibanapp.activity;

import static com.garlatec.bonglibanapp.activity.CommunityJobsTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.model.userinfo;
import com.garlatec.bonglibanapp.model.xqggmodel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Community notices (Xqgg) and events (Usertopic), opened from the community tab. */
public class EventJobsTest extends AppTest {
	@Test
	public void noticeNewWithPictureShowsInTheList() throws Exception {
		signIn();
		// Tab 0 of the community tab holds notices and tab 1 holds events, as the casts in this
		// class show.
		XqggActivity list = fromTab(0, XqggActivity.class);
		// The add button is waited on until it is visible; with no saved user it stays GONE, as
		// the last test asserts.
		waitFor(() -> list.findViewById(R.id.titlerightbtn).getVisibility() == View.VISIBLE);
		click(list, R.id.titlerightbtn);
		// A controller is kept because pick takes one; the activity itself is read through
		// ctl.get().
		ActivityController<XqggAddActivity> ctl = nextCtl(list, XqggAddActivity.class);
		XqggAddActivity add = ctl.get();
		waitFor(() -> add.findViewById(R.id.titlerightbtn).getVisibility() == View.VISIBLE);
		pick(ctl, 1, 0);
		// nanoTime makes the title unique, so the row matched below is this notice and not one
		// left on the server by an earlier test.
		String t = "n" + System.nanoTime();
		type(add, R.id.editText1, t);
		type(add, R.id.editText2, "周六停水");
		click(add, R.id.titlerightbtn);
		// The form finishing marks the submit as answered, and only then is the list pulled for
		// the new row.
		waitFor(add::isFinishing);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		pull(l);
		// Position 1 is where the newest notice is expected. The rows(l) > 0 guard keeps rowText
		// from reading an empty list.
		waitFor(() -> rows(l) > 0 && rowText(l, 1, R.id.title).equals(t));
		assertEquals("周六停水", rowText(l, 1, R.id.dectxt));
		xqggmodel n = (xqggmodel) l.getItemAtPosition(1);
		// The stored file must be byte-equal to the PNG from CommunityJobsTest that pick supplied,
		// so the picture reached the server whole.
		assertArrayEquals(PNG, bytes("upload/" + n.getPicimg()));
	}

	@Test
	public void noticePicturesRepliesPosterAndReport() throws Exception {
		userinfo a = signIn();
		String t = "d" + System.nanoTime();
		// The notice is seeded by a direct upload asking for 2 pictures, which matches the gallery
		// count of 2 asserted below.
		upload("Xqgg/addcon", 2, "token", a.getToken(), "cityid", "1", "title", t, "content", "电梯检修");
		// A second signIn gives a different user, so the detail is viewed by someone other than
		// the poster a.
		signIn();
		XqggActivity list = fromTab(0, XqggActivity.class);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) > 0 && rowText(l, 1, R.id.title).equals(t));
		// The id is read before the detail opens so the report stored at the end can be matched to
		// this notice.
		String id = ((xqggmodel) l.getItemAtPosition(1)).getId();
		l.performItemClick(null, 1, 1);
		XqggmoreActivity m = next(list, XqggmoreActivity.class);
		ListView rl = (ListView) m.findViewById(R.id.typelistview);
		waitFor(() -> rl.getAdapter() != null);
		// The header is built straight from the adapter at position 1, where the notice body with
		// content, picture grid and poster icon sits; replies follow from position 2.
		View head = rl.getAdapter().getView(1, null, rl);
		assertEquals("电梯检修", ((TextView) head.findViewById(R.id.content)).getText().toString());
		GridView g = (GridView) head.findViewById(R.id.imggrid);
		// Tapping the second picture opens the gallery on it, so the selection is 1 out of 2.
		g.performItemClick(null, 1, 1);
		Gallery vp = (Gallery) next(m, VPImage.class).findViewById(R.id.vp);
		assertEquals(2, vp.getCount());
		assertEquals(1, vp.getSelectedItemPosition());
		click(m, R.id.sendbtn);
		ReplyaddActivity r = next(m, ReplyaddActivity.class);
		type(r, R.id.infoedit, "几点开始");
		click(r, R.id.titlerightbtn);
		waitFor(r::isFinishing);
		pull(rl);
		// rows(rl) == 1 counts the single reply, which is then read at position 2 below the notice
		// body.
		waitFor(() -> rows(rl) == 1);
		assertEquals("几点开始", rowText(rl, 2, R.id.replytxt));
		assertTrue(head.findViewById(R.id.usericon).performClick());
		UserinfoActivity ui = next(m, UserinfoActivity.class);
		waitFor(() -> a.getNickname().equals(((TextView) ui.findViewById(R.id.usernick)).getText().toString()));
		// The long-press listener is called directly with the header view to raise the report
		// dialog; the stored report must carry this notice's id, the chosen cause and fromurl 3.
		rl.getOnItemLongClickListener().onItemLongClick(rl, head, 1, 1);
		dialogClick("色情");
		// Lets the report request finish before the server is queried.
		settle();
		assertTrue(stored("report", "forid", id, "cause", "色情", "fromurl", "3"));
	}

	@Test
	public void noticeOwnAreDeletedFromMyList() throws Exception {
		userinfo u = signIn();
		// Two notices by the same user: after "drop" is deleted, "keep" must be the only row left.
		call("Xqgg/addcon?token=" + u.getToken() + "&cityid=1&content=c&title=keep");
		call("Xqgg/addcon?token=" + u.getToken() + "&cityid=1&content=c&title=drop");
		MeinfoActivity me = launch(MeinfoActivity.class);
		ListView ml = (ListView) me.findViewById(R.id.typelistview);
		// Position 2 of this list opens the user's own notices; MeJobsTest shows the kinds in
		// order from position 1.
		waitFor(() -> rows(ml) == 4);
		ml.performItemClick(null, 2, 2);
		XqggActivity a = next(me, XqggActivity.class);
		ListView l = (ListView) a.findViewById(R.id.typelistview);
		// rows(l) == 2 holds just the two notices made above, because this list shows only the
		// signed-in user's own.
		waitFor(() -> rows(l) == 2);
		l.getAdapter().getView(1, null, l).findViewById(R.id.delbtn).performClick();
		dialogClick("删除");
		// The remaining row is asserted right after confirming, so the list drops the deleted row
		// itself; the server is then polled until "drop" is gone from the user's notices.
		assertEquals("keep", rowText(l, 1, R.id.title));
		waitFor(() -> !stored("Xqgg?action=me&token=" + u.getToken(), "title", "drop"));
	}

	@Test
	public void eventPublishedWithPictureShowsInTheList() throws Exception {
		signIn();
		UsertopicActivity list = fromTab(1, UsertopicActivity.class);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		// The first load is waited on before the add form opens, so the later pull starts from a
		// loaded list.
		waitFor(() -> rows(l) > 0);
		click(list, R.id.titlerightbtn);
		ActivityController<UsertopicAddActivity> ctl = nextCtl(list, UsertopicAddActivity.class);
		UsertopicAddActivity add = ctl.get();
		pick(ctl, 1, 0);
		String t = "e" + System.nanoTime();
		type(add, R.id.editText1, t);
		type(add, R.id.editText2, "楼下羽毛球");
		click(add, R.id.titlerightbtn);
		waitFor(add::isFinishing);
		pull(l);
		waitFor(() -> rowText(l, 1, R.id.titletxt).equals(t));
		assertEquals("楼下羽毛球", rowText(l, 1, R.id.contenttxt));
		// The server side is checked as well: a topic searched by the unique title has that title
		// and cityid 1.
		assertTrue(stored("topic?seaname=" + t, "title", t, "cityid", "1"));
	}

	@Test
	public void eventDetailsSignUpOnceAndReply() throws Exception {
		userinfo a = signIn();
		String t = "s" + System.nanoTime();
		// The event is seeded with a far-future outtime so its sign-up button shows; the 2015
		// event in the last test shows it hidden.
		call("Usertopic/addcon?token=" + a.getToken() + "&cityid=1&price=0&content=c&outtime=" + enc("2099-01-01 00:00:00") + "&title=" + t);
		signIn();
		UsertopicActivity list = fromTab(1, UsertopicActivity.class);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) > 0 && rowText(l, 1, R.id.titletxt).equals(t));
		l.performItemClick(null, 1, 1);
		UsertopicmoreActivity m = next(list, UsertopicmoreActivity.class);
		ListView rl = (ListView) m.findViewById(R.id.typelistview);
		waitFor(() -> rl.getAdapter() != null);
		View head = rl.getAdapter().getView(1, null, rl);
		assertEquals(t, ((TextView) head.findViewById(R.id.title)).getText().toString());
		assertFalse(a.getNickname().isEmpty());
		assertEquals(a.getNickname(), ((TextView) head.findViewById(R.id.usernick)).getText().toString());
		View join = head.findViewById(R.id.forcapbtn);
		assertEquals(View.VISIBLE, join.getVisibility());
		// openurl is pointed at an unreachable local port so the first sign-up times out; the
		// button must stay enabled, and the saved address is restored before the real attempt.
		String up = appstatic.openurl;
		appstatic.openurl = "http://127.0.0.1:1/";
		join.performClick();
		waitForToast("请求超时");
		assertTrue(join.isEnabled());
		appstatic.openurl = up;
		join.performClick();
		waitForToast("报名成功");
		// A successful sign-up raises the topic's num to 1, and a second tap is refused with the
		// already-signed-up toast.
		assertTrue(stored("topic?seaname=" + t, "num", "1"));
		join.performClick();
		waitForToast("您已报名");
		click(m, R.id.sendbtn);
		ReplyaddActivity r = next(m, ReplyaddActivity.class);
		type(r, R.id.infoedit, "带孩子来");
		click(r, R.id.titlerightbtn);
		waitFor(r::isFinishing);
		pull(rl);
		waitFor(() -> rows(rl) == 1);
		assertEquals("带孩子来", rowText(rl, 2, R.id.replytxt));
	}

	@Test
	public void noticesAndEventsWantLoginTitleAndContent() throws Exception {
		userinfo u = signIn();
		call("Usertopic/addcon?token=" + u.getToken() + "&cityid=1&price=0&content=c&outtime=" + enc("2099-01-01 00:00:00") + "&title=g" + System.nanoTime());
		// Saving a null user makes the screens below act for a guest until signIn is called again.
		appstatic.saveuser(RuntimeEnvironment.getApplication(), null);
		XqggActivity gx = fromTab(0, XqggActivity.class);
		// The add button is checked only once the list has an adapter, so its GONE state is read
		// after the screen has set itself up.
		waitFor(() -> ((ListView) gx.findViewById(R.id.typelistview)).getAdapter() != null);
		assertEquals(View.GONE, gx.findViewById(R.id.titlerightbtn).getVisibility());
		UsertopicActivity gu = fromTab(1, UsertopicActivity.class);
		assertEquals(View.GONE, gu.findViewById(R.id.titlerightbtn).getVisibility());
		ListView gl = (ListView) gu.findViewById(R.id.typelistview);
		waitFor(() -> rows(gl) > 0);
		gl.performItemClick(null, 1, 1);
		UsertopicmoreActivity gm = next(gu, UsertopicmoreActivity.class);
		// For a guest the detail hides linearLayout1, and a sign-up tap only shows the login
		// toast.
		assertEquals(View.GONE, gm.findViewById(R.id.linearLayout1).getVisibility());
		ListView grl = (ListView) gm.findViewById(R.id.typelistview);
		waitFor(() -> grl.getAdapter() != null);
		grl.getAdapter().getView(1, null, grl).findViewById(R.id.forcapbtn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		u = signIn();
		// This event's outtime has already passed, so its detail hides the sign-up button.
		call("Usertopic/addcon?token=" + u.getToken() + "&cityid=1&price=0&content=c&outtime=" + enc("2015-01-01 00:00:00") + "&title=over");
		UsertopicActivity ul = fromTab(1, UsertopicActivity.class);
		ListView l = (ListView) ul.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) > 0 && rowText(l, 1, R.id.titletxt).equals("over"));
		l.performItemClick(null, 1, 1);
		UsertopicmoreActivity over = next(ul, UsertopicmoreActivity.class);
		ListView orl = (ListView) over.findViewById(R.id.typelistview);
		waitFor(() -> orl.getAdapter() != null);
		assertEquals(View.GONE, orl.getAdapter().getView(1, null, orl).findViewById(R.id.forcapbtn).getVisibility());
		click(ul, R.id.titlerightbtn);
		UsertopicAddActivity ua = next(ul, UsertopicAddActivity.class);
		// Both add forms check the title before the content: an empty submit asks for a title, and
		// with only a title typed it asks for content.
		click(ua, R.id.titlerightbtn);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(ua, R.id.editText1, "t");
		click(ua, R.id.titlerightbtn);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		XqggActivity xl = fromTab(0, XqggActivity.class);
		waitFor(() -> xl.findViewById(R.id.titlerightbtn).getVisibility() == View.VISIBLE);
		click(xl, R.id.titlerightbtn);
		XqggAddActivity xa = next(xl, XqggAddActivity.class);
		waitFor(() -> xa.findViewById(R.id.titlerightbtn).getVisibility() == View.VISIBLE);
		click(xa, R.id.titlerightbtn);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(xa, R.id.editText1, "t");
		click(xa, R.id.titlerightbtn);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}
}
