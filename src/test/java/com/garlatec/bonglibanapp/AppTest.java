package com.garlatec.bonglibanapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatec.bonglibanapp.Fragmentaction.TuajianFragment;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.activity.BaseActivity;
import com.garlatec.bonglibanapp.activity.TabfragmentActivity;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Runs the app under Robolectric against the stand-in API server, started once with seed.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so the first test that runs starts the server and every later test reuses it along
	 * with its data; nothing here stops it.
	 */
	protected static ApiServer server;
	/**
	 * Numbers the users that signIn() registers, so each call gets a phone number no earlier call
	 * used.
	 */
	private static int users;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed, and the real port is read back through server.port() below.
		if (server == null) server = ApiServer.start(0, "stubs/server/seed.json");
		appstatic.openurl = "http://127.0.0.1:" + server.port() + "/";
		appstatic.Serviceimgurl = appstatic.openurl + "upload/";
		// These app statics outlive a single test, so the error code, login flag and chosen city
		// are reset each time, keeping one test's state out of the next.
		appstatic.errorcode = "";
		BaseActivity.islogin = false;
		BaseActivity.citymodel = null;
	}

	/**
	 * Every controller made by launch(), torn down in closeScreens(); controllers from nextCtl()
	 * are not added, so their callers own their teardown.
	 */
	private static final List<ActivityController<?>> launched = new ArrayList<>();

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		launched.add(c);
		return c.setup().get();
	}

	/**
	 * Lets the requests a test left running answer while its screens are still open, then ends
	 * those screens, so that their timers (banners, splash) stop with it.
	 */
	@After
	public void closeScreens() throws Exception {
		settle();
		for (ActivityController<?> c : launched) {
			try {
				// This throws if the app has already finished or destroyed the activity, and that
				// case is skipped.
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app
			}
		}
		// Cleared so the next test does not try to destroy these screens again.
		launched.clear();
	}

	/**
	 * Counts tasks that have been handed over but are not yet finished, whether they are queued or
	 * running.
	 */
	private static final AtomicInteger tasks = new AtomicInteger();
	/**
	 * One thread keeps tasks in the order they were submitted; it is a daemon so that a queued or
	 * stuck task cannot keep the JVM from exiting.
	 */
	private static final ExecutorService serial = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "AsyncTask");
		t.setDaemon(true);
		return t;
	});

	/**
	 * The screens hand most answers to an AsyncTask; these run one at a time on a thread of their
	 * own, as AsyncTask.execute() runs them on a device, and are counted so that settle() waits for them.
	 */
	@Before
	public void countTasks() {
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			// The count goes up before the task is queued, so settle() never sees zero in the gap
			// between hand-off and start.
			tasks.incrementAndGet();
			serial.execute(() -> {
				try {
					r.run();
				} finally {
					// In finally, so a task that throws still lowers the count; otherwise every
					// later settle() would time out.
					tasks.decrementAndGet();
				}
			});
		});
	}

	/**
	 * Runs the main looper until no request is running, queued or waiting to hand its answer over,
	 * and no AsyncTask is working on one.
	 */
	protected static void settle() throws Exception {
		// Reads the static field POOL of HttpUtils by reflection; if the library has no field by
		// that name, settle() throws NoSuchFieldException.
		Field f = HttpUtils.class.getDeclaredField("POOL");
		f.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
		// All four must hold at once: no counted AsyncTask, no running or queued HTTP request, and
		// nothing due on the main looper, because an answer can move from the pool to the looper
		// and then to a task.
		waitFor(() -> tasks.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the activity that `from` started last, checking its class. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the shadow's list, so a second call
		// returns the next one started, or null.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return launch(cls, i);
	}

	/** Waits until `from` has started an activity (after its request answered), then starts it as next() does. */
	protected static <T extends Activity> T waitNext(Activity from, Class<T> cls) {
		// peek leaves the intent in place, so next() can still take it and check its class.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	/** The activity that `from` started last, set up, with its controller (to pause and resume it). */
	protected static <T extends Activity> ActivityController<T> nextCtl(Activity from, Class<T> cls) {
		// With no started activity, i is null and the next line throws a NullPointerException, not
		// an assertion message.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** Runs the main looper until cond holds (requests answer on background threads). */
	protected static void waitFor(BooleanSupplier cond) {
		// The deadline is ten seconds of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what is due on the main looper, where background requests post their answers,
			// before each check of the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			// A short real sleep gives the request and AsyncTask threads time to progress between
			// checks.
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	protected static void waitForToast(String text) {
		// Written as text.equals(...) so that no toast at all, a null latest text, simply keeps
		// waiting.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not in the tree.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events and no looper run, so text watchers fire but
	 * nothing they post runs until the next idle.
	 */
	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		// performClick returns false when no click listener is set, so this also fails on a view
		// that does nothing.
		assertTrue(v.performClick());
		// Runs work the click posted to the main thread; work on background threads still needs
		// waitFor() or settle().
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first TextView under v that shows text. */
	protected static View find(View v, String text) {
		// Depth-first and in child order, so the first match in layout order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** Clicks the view (or list row) showing text in the dialog on top. */
	protected static void dialogClick(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("no " + text, v);
		// Walks up from the matching view to find a row whose parent is an AdapterView, since rows
		// report taps through performItemClick rather than their own click listener.
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent())
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> av = (AdapterView<?>) c.getParent();
				// c is the row, the direct child of the list, so its position counts any header
				// rows before it.
				int pos = av.getPositionForView(c);
				// Cleared so the plain performClick below is skipped once the item click has been
				// made.
				v = null;
				assertTrue(av.performItemClick(c, pos, pos));
				break;
			}
		if (v != null) assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Data rows of a list (header and footer rows left out). */
	protected static int rows(ListView l) {
		// For example, an adapter count of 12 with one header and one footer gives 10; the adapter
		// a ListView wraps around its headers counts them, which is why they are subtracted.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** All rows of a list's adapter (header rows too); -1 before it has one. */
	protected static int count(AdapterView<?> l) {
		// Returning -1 tells "no adapter set yet" apart from an empty list, which returns 0.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	/** Taps row pos of a list (pos counts its header rows). */
	protected static void tap(AdapterView<?> l, int pos) {
		// The row view passed is a new one from getView(pos, null, l), not the row on screen, and
		// its id is given as pos.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The main tabs, the banner timer of their first tab stopped: each tick scrolls a Gallery whose
	 * fling never ends while Robolectric's clock stands still, so the next idle() would never return.
	 */
	protected static TabfragmentActivity tabs() throws Exception {
		TabfragmentActivity a = launch(TabfragmentActivity.class);
		// Reaches the first tab through the private field mf and its private TimerTask field task;
		// if either field is renamed, this throws NoSuchFieldException.
		Field mf = TabfragmentActivity.class.getDeclaredField("mf"), task = TuajianFragment.class.getDeclaredField("task");
		mf.setAccessible(true);
		task.setAccessible(true);
		((TimerTask) task.get(mf.get(a))).cancel();
		return a;
	}

	/** A 1x1 PNG. */
	protected static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	/** The media store the picture picker queries: one row (_data, mime_type) per picture. */
	public static class Media extends ContentProvider {
		/**
		 * Static and shared by every instance of the provider; pictures() clears and refills it.
		 */
		static final List<String> paths = new ArrayList<>();
		public boolean onCreate() { return true; }
		/**
		 * Projection, selection and sort order are ignored, so every query returns every listed
		 * path, in the order added.
		 */
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
			for (String s : paths) c.addRow(new Object[] {s, "image/png"});
			return c;
		}
		/**
		 * The remaining provider methods return null or 0 and change nothing.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes n pictures p0.png... and a file that is no picture into a fresh camera folder on
	 * mounted storage, and lists the pictures in the media store.
	 */
	protected static File pictures(int n) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The nanoTime suffix gives each call a new folder, so files from earlier calls never show
		// up in it.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera" + System.nanoTime());
		dir.mkdirs();
		Media.paths.clear();
		// The non-picture file is written to disk but not added to Media.paths, so the media store
		// never lists it.
		Files.write(new File(dir, "notes.txt").toPath(), PNG); // camera folders hold other files too
		for (int i = 0; i < n; i++) {
			File f = new File(dir, "p" + i + ".png");
			Files.write(f.toPath(), PNG);
			Media.paths.add(f.getPath());
		}
		// Registers the provider under MediaStore.AUTHORITY, so MediaStore queries made through
		// the content resolver reach Media.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		return dir;
	}

	/** Sends one request to the stand-in server directly, as the app would. */
	protected static String call(String path) throws Exception {
		// A real blocking HTTP request that bypasses the app's own request code; the body is
		// decoded as UTF-8.
		try (InputStream in = new URL(appstatic.openurl + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** Calls the server with the given fields (URL-encoded). */
	protected static String q(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder(path);
		// Takes kv as key, value pairs: q("a", "k", "x y") calls a?k=x+y. Only values are encoded,
		// and an odd number of arguments throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? '?' : '&').append(kv[i]).append('=').append(enc(kv[i + 1]));
		return call(b.toString());
	}

	/** The info object of the server's answer. */
	protected static JSONObject info(String path, String... kv) throws Exception {
		// Throws JSONException when the answer has no info key or info is not an object.
		return new JSONObject(q(path, kv)).getJSONObject("info");
	}

	/** The info list of the server's answer. */
	protected static JSONArray list(String path, String... kv) throws Exception {
		return new JSONObject(q(path, kv)).getJSONArray("info");
	}

	/** Registers a new user on the server and saves it as the app's signed-in user; returns it. */
	protected static com.garlatec.bonglibanapp.model.userinfo signIn() throws Exception {
		// With users at 1, the number is 13800000001; past 9999 the %04d part grows to five digits
		// and the number gets longer.
		String tel = "1380000" + String.format("%04d", ++users);
		call("Login/checkuser?tel=" + tel);
		// The code is read from server.smsCode(tel) after checkuser has run for the same number.
		call("login/register?mobilenum=" + tel + "&pwd=123456&cityid=1&num=" + server.smsCode(tel));
		// Logs in with the new password through a real request, then parses the answer with the
		// app's own parser.
		com.garlatec.bonglibanapp.model.userinfo u = new jsonfromlist(call("login?username=" + tel + "&pwd=123456&usertype=0")).readuserinfo();
		assertNotNull(u);
		// Stores the user where the app reads it, so screens launched afterwards start signed in.
		appstatic.saveuser(RuntimeEnvironment.getApplication(), u);
		return u;
	}
}
