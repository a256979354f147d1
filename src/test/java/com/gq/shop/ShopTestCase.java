/*
 * Base for the app's Robolectric tests. Before each test it starts the local shop server once per
 * JVM on App.SERVER_URL's port, resets its data, and installs the test MediaStore provider with an
 * empty album. Helpers start activities, type, click, drag and read texts. waitFor pumps the main
 * looper until answers from the worker thread have been handled, and login chains these helpers to
 * sign in through the real login screen.
 */
package com.gq.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gq.shop.activity.LoginActivity;
import com.gq.shop.app.App;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/** Starts the stand-in shop server on the port of App.SERVER_URL (set by surefire) and resets its data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

	/**
	 * Credentials that the server's reset data accepts, used by login and the password reset test.
	 */
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	/**
	 * Static, so one server serves every test in the JVM while only its data is reset per test.
	 */
	protected static ShopServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = ShopServer.start(URI.create(App.SERVER_URL).getPort());
		}
		// Reset each time, so every test starts from the same data whatever earlier tests saved.
		server.reset();
	}

	/**
	 * The device's MediaStore as far as the app uses it: the album's pictures (paths), and scanFile,
	 * which Intent.migrateExtraStreamToClipData calls for a capture intent's file:// EXTRA_OUTPUT
	 * (apps targeting below API 30). Robolectric has no "media" provider, so scanFile would throw;
	 * this one answers with the file's own Uri, so the intent keeps it.
	 */
	public static class Media extends android.content.ContentProvider {
		/**
		 * Album that query returns; tests assign it before opening the album, and registerMedia
		 * empties it before each test.
		 */
		public static String[] paths = {};
		@Override public boolean onCreate() { return true; }
		/**
		 * method and extras are ignored, and arg is taken as a file path.
		 */
		@Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
			return out;
		}
		@Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			// Columns follow the projection the caller asked for, and each path fills one row,
			// which matches the album's query of only the DATA column.
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(p);
			for (String path : paths)
				cursor.addRow(new Object[] { path });
			return cursor;
		}
		@Override public String getType(android.net.Uri u) { return null; }
		@Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void registerMedia() {
		Media.paths = new String[0];
		// Registered under MediaStore's authority, so content resolver calls on MediaStore Uris
		// reach Media.
		Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
	}

	/** Runs the main looper until the condition holds (answers come from a worker thread). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Deadline of 10 seconds; the looper is idled before each check because answers are posted
		// to the main thread.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails the test once the deadline passes instead of looping forever; the 20 ms sleep
			// gives the worker thread time to answer.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the view shows a bitmap of this width. */
	public static void waitBitmap(ImageView view, int width) throws Exception {
		// The width tells which picture is shown: served pictures are 16 px wide and the test's
		// picture files 40 px.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		// setup runs the activity through create, start and resume and makes it visible, so its
		// views are ready to use.
		return controller.setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		// Robolectric's getCurrentFocus answers only what the test sets
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick answers false when the view has no click listener, so the assertion catches
		// a button that is not wired.
		assertTrue(view.performClick());
	}

	/** Taps the nearest clickable view holding the text (rows wired by android:onClick have no id). */
	public static void clickText(Activity activity, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The first view showing the text is used, then parents are climbed up to the first
		// clickable one.
		View view = found.get(0);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		assertTrue(view.performClick());
	}

	/** The texts of the views, joined with "/". */
	public static String text(View root, int... ids) {
		String s = "";
		for (int id : ids)
			s += (s.isEmpty() ? "" : "/") + ((TextView) root.findViewById(id)).getText();
		return s;
	}

	public static String text(Activity activity, int... ids) {
		return text(activity.getWindow().getDecorView(), ids);
	}

	/** A finger drag from fromY to toY on the view, then release. */
	public static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Two MOVE events, halfway and at the end, let the pull start on the first and update its
		// label on the second; x stays at 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Asks the stand-in server directly. */
	public static JSONObject ask(String method, String query) throws Exception {
		try (InputStream in = new URL(server.getUrl() + method + "?" + query).openStream()) {
			// The whole body is read as UTF-8 JSON, and try-with-resources closes the stream.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** Logs in through the login screen and returns it once it has started Home and finished. */
	public static LoginActivity login(String phone, String password) throws Exception {
		final LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.txtPhone, phone);
		type(login, R.id.txtPassword, password);
		click(login, R.id.btnLogin);
		// The login screen finishes itself after starting Home, so isFinishing marks success, and
		// a failed login ends in the waitFor timeout.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return login;
	}
}
