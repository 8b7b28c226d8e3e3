/*
 * Robolectric tests of the forum (Bbs) and market (Rssc) screens against the AppTest server:
 * posting with gallery pictures, searching, paging, refreshing, deleting, replies, picture
 * viewing, poster pages, reports and input checks. Data is mostly seeded straight over HTTP with
 * call and upload, the screens are driven by clicks, and outcomes are checked both in list rows
 * and by reading the server back with stored or jsonfromlist. Titles carry System.nanoTime so each
 * search matches only the current test's rows. pick, fromTab, pull, more and rowText are steps
 * that several tests share.
 */
package com.garlatec.bonglibanapp.activity;

import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.AppTest;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.model.bbsmodel;
import com.garlatec.bonglibanapp.model.rsscmodel;
import com.garlatec.bonglibanapp.model.userinfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CommunityJobsTest extends AppTest {

	/**
	 * Writes n pictures into a fresh camera folder on mounted storage, lists them in the media
	 * store, and picks the chosen ones in the picker opened from the add screen held by ctl.
	 */
	static void pick(ActivityController<? extends Activity> ctl, int n, int... chosen) throws Exception {
		pictures(n);
		GridView grid = (GridView) ctl.get().findViewById(R.id.addimgview);
		// The last grid cell is the add cell; before any pick the grid holds only that cell.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		dialogClick("从相册选择");
		ImageselActivity pick = next(ctl.get(), ImageselActivity.class);
		GridView pg = (GridView) pick.findViewById(R.id.id_gridView);
		// The picker fills its grid after opening, so the test waits until all n thumbnails are
		// laid out before tapping them.
		waitFor(() -> pg.getChildCount() == n);
		assertEquals(n + "张", ((TextView) pick.findViewById(R.id.id_total_count)).getText().toString());
		// chosen holds grid cell indices; the tap goes to the image inside the cell, not to the
		// cell itself.
		for (int c : chosen) pg.getChildAt(c).findViewById(R.id.id_item_image).performClick();
		click(pick, R.id.titlerightbtn);
		assertTrue(pick.isFinishing());
		// The add screen is paused and resumed, as on returning from the picker; in
		// forumNewPostWithPicturesFromTheGallery two picks then take its grid from 1 cell to 3.
		ctl.pause().resume();
	}

	/** Opens the community tab and taps grid cell pos; returns the screen it opens. */
	static <T extends Activity> T fromTab(int pos, Class<T> cls) {
		TabfragmentActivity tab = launch(TabfragmentActivity.class);
		click(tab, R.id.linmttwo);
		GridView g = (GridView) tab.findViewById(R.id.gridview);
		// Position 2 opens the forum and 3 the market; the child view at pos is passed as the
		// clicked view.
		g.performItemClick(g.getChildAt(pos), pos, pos);
		return next(tab, cls);
	}

	static byte[] bytes(String path) throws Exception {
		// Fetches a stored file by its path under the server root, for byte comparison with PNG.
		try (java.io.InputStream in = new java.net.URL(appstatic.openurl + path).openStream()) { return in.readAllBytes(); }
	}

	/** Sends fields and n pictures (acfile0...) to path as one multipart form, as the app's uploads go. */
	static String upload(String path, int n, String... kv) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(appstatic.openurl + path).openConnection();
		c.setDoOutput(true);
		// The fixed boundary B opens each part as "--B" and closes the body with "--B--",
		// following multipart/form-data.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
		try (java.io.OutputStream o = c.getOutputStream()) {
			// kv is read as name/value pairs, so it needs an even length; an odd one throws
			// ArrayIndexOutOfBoundsException on kv[i + 1].
			for (int i = 0; i < kv.length; i += 2) o.write(("--B\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(UTF_8));
			for (int i = 0; i < n; i++) {
				// Files are named acfile0, acfile1, and so on, and each carries the same PNG
				// bytes.
				o.write(("--B\r\nContent-Disposition: form-data; name=\"acfile" + i + "\"; filename=\"p.png\"\r\n\r\n").getBytes(UTF_8));
				o.write(PNG);
				o.write("\r\n".getBytes(UTF_8));
			}
			o.write("--B--\r\n".getBytes(UTF_8));
		}
		// Opening the input stream sends the request; the server's answer comes back as a UTF-8
		// string.
		try (java.io.InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), UTF_8); }
	}

	/** Scrolls the list to its top, pulls it down and lets go. */
	static void pull(ListView l) {
		// A pull-to-refresh only starts from the top, hence the very large negative scroll first.
		l.scrollListBy(-100000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A press at y 10, a move to 900 and a release there make an 890-pixel downward drag; all
		// events share the down time t.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}})
			l.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
	/** Taps the load-more row at the foot of the list. */
	static void more(ListView l) {
		// The last adapter position is the footer's load-more row; performClick returns true only
		// when a listener is set, so the assertion proves the row is live.
		assertTrue(l.getAdapter().getView(l.getCount() - 1, null, l).performClick());
	}
	/** The text of view id in list row pos. */
	static String rowText(ListView l, int pos, int id) {
		// Row 0 is the list header, so the first data row is at position 1; getView with a null
		// convertView builds a fresh row to read.
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	/** Whether the server's answer to path lists a record with all the given key/value pairs. */
	static boolean stored(String path, String... kv) {
		try {
			// Expects an answer of the form {"info":[...]}; anything else throws and is rethrown
			// below.
			for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(call(path)).getAsJsonObject().getAsJsonArray("info")) {
				int i = 0;
				while (i < kv.length && e.getAsJsonObject().has(kv[i]) && e.getAsJsonObject().get(kv[i]).getAsString().equals(kv[i + 1])) i += 2;
				if (i == kv.length) return true;
			}
			return false;
		} catch (Exception e) {
			// Rethrown unchecked so stored can be used inside waitFor lambdas.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void forumNewPostWithPicturesFromTheGallery() throws Exception {
		userinfo u = signIn();
		BbsActivity list = fromTab(2, BbsActivity.class);
		click(list, R.id.titlerightbtn);
		ActivityController<BbsAddActivity> ctl = nextCtl(list, BbsAddActivity.class);
		BbsAddActivity add = ctl.get();
		GridView grid = (GridView) add.findViewById(R.id.addimgview);
		waitFor(() -> grid.getChildCount() == 1);
		pick(ctl, 3, 0, 2);
		// Three pictures are written and cells 0 and 2 chosen: two pictures plus the add cell make
		// 3.
		waitFor(() -> grid.getChildCount() == 3);
		String title = "图" + System.nanoTime();
		type(add, R.id.editText1, title);
		type(add, R.id.editText2, "两张图");
		click(add, R.id.titlerightbtn);
		waitFor(add::isFinishing);
		List<bbsmodel> l = new jsonfromlist(call("Bbs?token=" + u.getToken() + "&seaname=" + enc(title))).listbbs();
		assertEquals(1, l.size());
		// picimg lists the uploaded file names separated by commas; the second one is fetched and
		// compared to PNG.
		String[] up = l.get(0).getPicimg().split(",");
		assertEquals(2, up.length);
		assertArrayEquals(PNG, bytes("upload/" + up[1]));
	}

	@Test
	public void forumListSearchesLoadsMoreAndRefreshes() throws Exception {
		userinfo u = signIn();
		String w = "w" + System.nanoTime(), other = "o" + System.nanoTime();
		// Twelve matching posts then one other, posted last, so the newest-first list shows other
		// at row 1 and a first page holds 10 rows.
		for (int i = 0; i < 12; i++) call("Bbs/addcon?token=" + u.getToken() + "&pardid=1&content=c&title=" + w + "-" + i);
		call("Bbs/addcon?token=" + u.getToken() + "&pardid=1&content=c&title=" + other);
		BbsActivity a = fromTab(2, BbsActivity.class);
		ListView l = (ListView) a.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) == 10);
		assertEquals(other, rowText(l, 1, R.id.title));
		click(a, R.id.seaincbtn);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sealin).getVisibility());
		type(a, R.id.seaedit, w);
		click(a, R.id.seachimgbtn);
		// The search returns newest first, so w-11 leads; 12 hits give 10 rows, then 2 more after
		// load-more, with w-0 at row 12.
		waitFor(() -> rowText(l, 1, R.id.title).equals(w + "-11"));
		assertEquals(10, rows(l));
		more(l);
		waitFor(() -> rows(l) == 12);
		waitForToast("已全部加载");
		assertEquals(w + "-0", rowText(l, 12, R.id.title));
		pull(l);
		// The refresh comes back with other on top, so it drops the search text as well.
		waitFor(() -> rowText(l, 1, R.id.title).equals(other));
		assertEquals(10, rows(l));
	}

	@Test
	public void forumOwnPostsAreDeletedFromMyList() throws Exception {
		userinfo u = signIn();
		call("Bbs/addcon?token=" + u.getToken() + "&pardid=1&content=c&title=keep");
		call("Bbs/addcon?token=" + u.getToken() + "&pardid=1&content=c&title=drop");
		MeinfoActivity me = launch(MeinfoActivity.class);
		ListView ml = (ListView) me.findViewById(R.id.typelistview);
		// The Me list has 4 rows; positions 3 and 4 open the user's own forum and market lists.
		waitFor(() -> rows(ml) == 4);
		ml.performItemClick(null, 3, 3);
		BbsActivity a = next(me, BbsActivity.class);
		ListView l = (ListView) a.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) == 2);
		View row = l.getAdapter().getView(1, null, l);
		assertEquals(View.VISIBLE, row.findViewById(R.id.delbtn).getVisibility());
		row.findViewById(R.id.delbtn).performClick();
		dialogClick("删除");
		// The row disappears from the list at once, while the server side is polled below.
		assertEquals(1, rows(l));
		assertEquals("keep", rowText(l, 1, R.id.title));
		waitFor(() -> !stored("Bbs?action=me&token=" + u.getToken(), "title", "drop"));
		assertTrue(stored("Bbs?action=me&token=" + u.getToken(), "title", "keep"));
	}

	@Test
	public void forumPostShowsItsPicturesAndRepliesAndTakesMine() throws Exception {
		userinfo a = signIn();
		String t = "p" + System.nanoTime();
		// The pictures go up through upload directly, since this test is about viewing, not
		// picking.
		upload("Bbs/addcon", 2, "token", a.getToken(), "pardid", "1", "title", t, "content", "有图");
		String id = new jsonfromlist(call("Bbs?seaname=" + t)).listbbs().get(0).getId();
		call("Bbs/addreply?token=" + a.getToken() + "&id=" + id + "&context=" + enc("沙发"));
		// A second signIn makes another user current, so the reply below comes from someone other
		// than a; a is restored later with saveuser to read a's messages.
		signIn();
		BbsActivity list = fromTab(2, BbsActivity.class);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) > 0);
		assertEquals(t, rowText(l, 1, R.id.title));
		l.performItemClick(null, 1, 1);
		BbsmoreActivity m = next(list, BbsmoreActivity.class);
		ListView rl = (ListView) m.findViewById(R.id.typelistview);
		// The post itself is the head row at position 1, so rows counts replies only and the first
		// reply sits at position 2.
		waitFor(() -> rows(rl) == 1);
		assertEquals("沙发", rowText(rl, 2, R.id.replytxt));
		View head = rl.getAdapter().getView(1, null, rl);
		assertEquals("有图", ((TextView) head.findViewById(R.id.content)).getText().toString());
		GridView g = (GridView) head.findViewById(R.id.imggrid);
		assertEquals(2, g.getAdapter().getCount());
		g.performItemClick(null, 1, 1);
		android.widget.Gallery vp = (android.widget.Gallery) next(m, VPImage.class).findViewById(R.id.vp);
		assertEquals(2, vp.getCount());
		// Tapping the second picture opens the viewer on index 1 of the 2.
		assertEquals(1, vp.getSelectedItemPosition());
		click(m, R.id.sendbtn);
		ReplyaddActivity r = next(m, ReplyaddActivity.class);
		type(r, R.id.infoedit, "同意");
		click(r, R.id.titlerightbtn);
		waitFor(r::isFinishing);
		pull(rl);
		waitFor(() -> rows(rl) == 2);
		assertEquals("同意", rowText(rl, 2, R.id.replytxt));
		appstatic.saveuser(RuntimeEnvironment.getApplication(), a);
		MessageActivity msgs = launch(MessageActivity.class);
		ListView ml = (ListView) msgs.findViewById(R.id.typelistview);
		waitFor(() -> rows(ml) == 1);
		ml.performItemClick(null, 1, 1);
		BbsmoreActivity mine = next(msgs, BbsmoreActivity.class);
		ListView mrl = (ListView) mine.findViewById(R.id.typelistview);
		waitFor(() -> rows(mrl) == 2);
		assertEquals(t, ((TextView) mrl.getAdapter().getView(1, null, mrl).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void forumPostRepliesLoadMoreWithoutSkippingOne() throws Exception {
		userinfo a = signIn();
		String t = "m" + System.nanoTime();
		call("Bbs/addcon?token=" + a.getToken() + "&pardid=1&content=c&title=" + t);
		bbsmodel post = new jsonfromlist(call("Bbs?seaname=" + t)).listbbs().get(0);
		for (int i = 0; i < 11; i++) call("Bbs/addreply?token=" + a.getToken() + "&id=" + post.getId() + "&context=r" + i);
		BbsmoreActivity m = launch(BbsmoreActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(), BbsmoreActivity.class).putExtra("more", post));
		ListView rl = (ListView) m.findViewById(R.id.typelistview);
		waitFor(() -> rows(rl) == 10);
		more(rl);
		// Eleven replies fill a page of 10 plus one; load-more then brings the last one and the
		// footer is removed, and 11 rows show none was skipped.
		waitFor(() -> rl.getFooterViewsCount() == 0);
		assertEquals(11, rows(rl));
	}

	@Test
	public void forumPostersPageAndReport() throws Exception {
		userinfo a = signIn();
		call("Bbs/addcon?token=" + a.getToken() + "&pardid=1&content=c&title=r" + System.nanoTime());
		signIn();
		BbsActivity list = fromTab(2, BbsActivity.class);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) > 0);
		String id = ((bbsmodel) l.getItemAtPosition(1)).getId();
		l.performItemClick(null, 1, 1);
		BbsmoreActivity m = next(list, BbsmoreActivity.class);
		ListView rl = (ListView) m.findViewById(R.id.typelistview);
		waitFor(() -> rl.getAdapter() != null);
		View head = rl.getAdapter().getView(1, null, rl);
		assertTrue(head.findViewById(R.id.usericon).performClick());
		UserinfoActivity ui = next(m, UserinfoActivity.class);
		waitFor(() -> a.getNickname().equals(((TextView) ui.findViewById(R.id.usernick)).getText().toString()));
		assertEquals("阳光花园", ((TextView) ui.findViewById(R.id.parktxt)).getText().toString());
		rl.getOnItemLongClickListener().onItemLongClick(rl, head, 1, 1);
		dialogClick("广告/欺诈");
		assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
		settle();
		// The chosen cause "广告/欺诈" is stored as "广告&欺诈"; fromurl is 1 for a forum post here and 5
		// for a market item in marketItemPicturesRepliesPosterAndReport.
		assertTrue(stored("report", "forid", id, "cause", "广告&欺诈", "fromurl", "1"));
	}

	@Test
	public void forumWantsLoginTitleContentAndReplyText() throws Exception {
		userinfo u = signIn();
		call("Bbs/addcon?token=" + u.getToken() + "&pardid=1&content=c&title=g" + System.nanoTime());
		// Saving a null user signs out: the add button and the reply bar are then hidden.
		appstatic.saveuser(RuntimeEnvironment.getApplication(), null);
		BbsActivity g = fromTab(2, BbsActivity.class);
		assertEquals(View.GONE, g.findViewById(R.id.titlerightbtn).getVisibility());
		ListView gl = (ListView) g.findViewById(R.id.typelistview);
		waitFor(() -> rows(gl) > 0);
		gl.performItemClick(null, 1, 1);
		BbsmoreActivity gm = next(g, BbsmoreActivity.class);
		assertEquals(View.GONE, gm.findViewById(R.id.linearLayout1).getVisibility());

		u = signIn();
		BbsActivity list = fromTab(2, BbsActivity.class);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) > 0);
		l.performItemClick(null, 1, 1);
		BbsmoreActivity m = next(list, BbsmoreActivity.class);
		click(m, R.id.sendbtn);
		ReplyaddActivity r = next(m, ReplyaddActivity.class);
		click(r, R.id.titlerightbtn);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());

		// The forum list is still open behind the reply screen, so its add button can be tapped.
		click(list, R.id.titlerightbtn);
		BbsAddActivity add = next(list, BbsAddActivity.class);
		click(add, R.id.titlerightbtn);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(add, R.id.editText1, "t");
		click(add, R.id.titlerightbtn);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void marketTabsTypesSearchAndMore() throws Exception {
		userinfo u = signIn();
		String w = "m" + System.nanoTime();
		// Eleven items of type 2 and infotype 1, then a sofa of type 2 and infotype 2 added last,
		// and one of type 1. The left tab shows type 2 with the sofa first; the right tab shows
		// type 1.
		for (int i = 0; i < 11; i++) call("Rssc/addcon?token=" + u.getToken() + "&cityid=1&type=2&infotype=1&content=c&title=" + w + "-" + i);
		call("Rssc/addcon?token=" + u.getToken() + "&cityid=1&type=2&infotype=2&content=c&title=" + w + "-sofa");
		call("Rssc/addcon?token=" + u.getToken() + "&cityid=1&type=1&infotype=1&content=c&title=" + w + "-sale");
		RsscActivity a = fromTab(3, RsscActivity.class);
		ListView l = (ListView) a.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) == 10);
		assertEquals(w + "-sofa", rowText(l, 1, R.id.title));
		click(a, R.id.comrightbtn);
		waitFor(() -> rowText(l, 1, R.id.title).equals(w + "-sale"));
		click(a, R.id.comleftbtn);
		waitFor(() -> rowText(l, 1, R.id.title).equals(w + "-sofa"));
		click(a, R.id.seaincbtn);
		GridView types = (GridView) a.findViewById(R.id.infogridview);
		waitFor(() -> types.getAdapter() != null);
		assertEquals("家电", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.titletxt)).getText().toString());
		// Picks the first category before searching; a search with no hits shows the infoslin
		// panel.
		types.performItemClick(null, 0, 0);
		type(a, R.id.seaedit, w + "-none");
		click(a, R.id.seachimgbtn);
		View none = a.findViewById(R.id.infoslin);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		type(a, R.id.seaedit, w);
		click(a, R.id.seachimgbtn);
		// With the category chosen, the sofa is not among the hits: w-10 leads and 11 rows appear
		// in all, 10 then 1.
		waitFor(() -> rows(l) > 0 && rowText(l, 1, R.id.title).equals(w + "-10"));
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(10, rows(l));
		more(l);
		waitFor(() -> rows(l) == 11);
		waitForToast("已全部加载");
		// a tab switch drops the search, so the next page follows the tab's own list
		click(a, R.id.comrightbtn);
		waitFor(() -> rowText(l, 1, R.id.title).equals(w + "-sale"));
		click(a, R.id.comleftbtn);
		waitFor(() -> rows(l) == 10 && rowText(l, 1, R.id.title).equals(w + "-sofa"));
		more(l);
		waitFor(() -> rows(l) > 10);
		// After the tab switch the left tab lists the sofa, then w-10 to w-2 on the first page;
		// load-more brings w-1 at row 11.
		assertEquals(w + "-1", rowText(l, 11, R.id.title));
		pull(l);
		waitFor(() -> rowText(l, 1, R.id.title).equals(w + "-sofa"));

		// a search that fails leaves the search button usable
		settle();
		// Port 1 on the loopback address refuses the connection, so the search request fails and
		// the timeout toast shows.
		appstatic.openurl = "http://127.0.0.1:1/";
		type(a, R.id.seaedit, w);
		click(a, R.id.seachimgbtn);
		waitForToast("请求超时");
		assertTrue(a.findViewById(R.id.seachimgbtn).isEnabled());
	}

	@Test
	public void marketNewItemWithKindTypeAndPicture() throws Exception {
		userinfo u = signIn();
		RsscActivity list = fromTab(3, RsscActivity.class);
		click(list, R.id.titlerightbtn);
		ActivityController<RsscAddActivity> ctl = nextCtl(list, RsscAddActivity.class);
		RsscAddActivity add = ctl.get();
		click(add, R.id.titlerightbtn);
		// The checks run in order: kind, then title, then content.
		assertEquals("请选择发布类型", ShadowToast.getTextOfLatestToast());
		click(add, R.id.relaone);
		dialogClick("出售");
		assertEquals("出售", ((TextView) add.findViewById(R.id.filmtitletxt)).getText().toString());
		click(add, R.id.titlerightbtn);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// The category list arrives after the screen opens, so its dialog is only opened once
		// tmplistmap is set.
		waitFor(() -> add.tmplistmap != null);
		click(add, R.id.relathree);
		dialogClick("家具");
		assertEquals("家具", ((TextView) add.findViewById(R.id.infostitletxt)).getText().toString());
		pick(ctl, 1, 0);
		String t = "s" + System.nanoTime();
		type(add, R.id.editText1, t);
		click(add, R.id.titlerightbtn);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(add, R.id.editText2, "九成新");
		click(add, R.id.titlerightbtn);
		waitFor(add::isFinishing);
		List<rsscmodel> got = new jsonfromlist(call("Rssc?token=" + u.getToken() + "&type=1&infotype=2&seaname=" + t)).listrssc();
		assertEquals(1, got.size());
		// With one picture, picimg is that single file name.
		assertArrayEquals(PNG, bytes("upload/" + got.get(0).getPicimg()));
	}

	@Test
	public void marketItemPicturesRepliesPosterAndReport() throws Exception {
		userinfo a = signIn();
		String t = "r" + System.nanoTime();
		// Two pictures are uploaded with type 1, so the item shows under the right tab.
		upload("Rssc/addcon", 2, "token", a.getToken(), "cityid", "1", "type", "1", "infotype", "1", "title", t, "content", "旧冰箱");
		signIn();
		RsscActivity list = fromTab(3, RsscActivity.class);
		settle(); // the first tab's list answers before the other tab is chosen, or it would fill the list last
		click(list, R.id.comrightbtn);
		ListView l = (ListView) list.findViewById(R.id.typelistview);
		waitFor(() -> rows(l) > 0 && rowText(l, 1, R.id.title).equals(t));
		String id = ((rsscmodel) l.getItemAtPosition(1)).getId();
		l.performItemClick(null, 1, 1);
		RsscmoreActivity m = next(list, RsscmoreActivity.class);
		ListView rl = (ListView) m.findViewById(R.id.typelistview);
		waitFor(() -> rl.getAdapter() != null);
		View head = rl.getAdapter().getView(1, null, rl);
		assertEquals("旧冰箱", ((TextView) head.findViewById(R.id.content)).getText().toString());
		GridView g = (GridView) head.findViewById(R.id.imggrid);
		assertEquals(2, g.getAdapter().getCount());
		g.performItemClick(null, 0, 0);
		assertEquals(2, ((android.widget.Gallery) next(m, VPImage.class).findViewById(R.id.vp)).getCount());
		click(m, R.id.sendbtn);
		ReplyaddActivity r = next(m, ReplyaddActivity.class);
		type(r, R.id.infoedit, "多少钱");
		click(r, R.id.titlerightbtn);
		waitFor(r::isFinishing);
		pull(rl);
		waitFor(() -> rows(rl) == 1);
		assertEquals("多少钱", rowText(rl, 2, R.id.replytxt));
		assertTrue(head.findViewById(R.id.usericon).performClick());
		UserinfoActivity ui = next(m, UserinfoActivity.class);
		waitFor(() -> a.getNickname().equals(((TextView) ui.findViewById(R.id.usernick)).getText().toString()));
		rl.getOnItemLongClickListener().onItemLongClick(rl, head, 1, 1);
		dialogClick("辱骂");
		settle();
		// Market reports carry fromurl 5.
		assertTrue(stored("report", "forid", id, "cause", "辱骂", "fromurl", "5"));
	}

	@Test
	public void marketOwnItemsAreDeletedFromMyList() throws Exception {
		userinfo u = signIn();
		// No infotype is sent for these items; they are posted with type 1, so they appear under
		// the right tab.
		call("Rssc/addcon?token=" + u.getToken() + "&cityid=1&type=1&content=c&title=keep");
		call("Rssc/addcon?token=" + u.getToken() + "&cityid=1&type=1&content=c&title=drop");
		MeinfoActivity me = launch(MeinfoActivity.class);
		ListView ml = (ListView) me.findViewById(R.id.typelistview);
		waitFor(() -> rows(ml) == 4);
		// Position 4 of the Me list opens the user's own market items.
		ml.performItemClick(null, 4, 4);
		RsscActivity a = next(me, RsscActivity.class);
		ListView l = (ListView) a.findViewById(R.id.typelistview);
		settle(); // the first tab's list answers before the other tab is chosen, or it would fill the list last
		click(a, R.id.comrightbtn);
		waitFor(() -> rows(l) == 2);
		View row = l.getAdapter().getView(1, null, l);
		// The add button is hidden in the user's own list.
		assertEquals(View.GONE, a.findViewById(R.id.titlerightbtn).getVisibility());
		row.findViewById(R.id.delbtn).performClick();
		dialogClick("删除");
		assertEquals("keep", rowText(l, 1, R.id.title));
		waitFor(() -> !stored("Rssc?action=me&token=" + u.getToken(), "title", "drop"));
	}
}
