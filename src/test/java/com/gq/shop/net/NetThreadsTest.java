/*
 * Runs the network threads against the test server and collects the messages they send to a
 * handler on the main looper. A message's what echoes the caller's request code on success, or
 * carries a negative code on failure. One test writes shop data and reads it back, and one stops
 * the server to get connection failures. A third binds a scripted HttpServer on the same port to
 * check how error statuses are retried.
 */
package com.gq.shop.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gq.shop.ShopTestCase;
import com.gq.shop.app.App;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetThreadsTest extends ShopTestCase {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> got = new ArrayList<Message>();
	/**
	 * Each message is copied with Message.obtain because the looper recycles the original after
	 * dispatch.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));

	private Message next() throws Exception {
		// Waits for one more message than has already arrived, so consecutive calls return
		// messages in arrival order. count is fixed before the wait so the lambda compares against
		// it.
		int count = got.size() + 1;
		waitFor(() -> got.size() == count);
		return got.get(count - 1);
	}

	@Test
	public void jsonPostWritesAndGetReadsBackAsArray() throws Exception {
		// The final argument, 7, comes back as the message's what on success.
		new JsonPostThread(handler).doStart(context, App.WsMethod.UpdateInfo,
				new JSONObject().put("shopid", "1").put("shopname", "幸福小店").toString(), "", 7);
		Message posted = next();
		assertEquals(7, posted.what);
		assertEquals("0", new JSONObject(posted.obj.toString()).getString("errCode"));

		new HttpThread(handler).doStart(context, App.WsMethod.GetInfoByID, "shopid=1", "", "", 8);
		Message read = next();
		assertEquals(8, read.what);
		// HttpThread delivers a JSONArray of answers; here it has one element, whose data holds
		// the name just posted.
		JSONArray answer = (JSONArray) read.obj;
		assertEquals(1, answer.length());
		assertEquals("幸福小店", answer.getJSONObject(0).getJSONObject("data").getString("ShopName"));
	}

	/**
	 * Stops the shop server (the next test starts it again) and answers on its port with the given
	 * statuses, each with a body, then with 200 and an empty body.
	 */
	private static HttpServer answer(int... statuses) throws Exception {
		// The shared server is stopped first to free the port for the scripted one.
		server.stop();
		server = null;
		HttpServer stand = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(App.SERVER_URL).getPort()), 0);
		AtomicInteger count = new AtomicInteger();
		stand.createContext("/", exchange -> {
			// count numbers the requests. Request i gets statuses[i] when that value is not 200;
			// otherwise it gets 200 with no body (length -1). For example, with (500, 200) the
			// first request gets 500 "error" and every later one an empty 200.
			int i = count.getAndIncrement();
			if (i < statuses.length && statuses[i] != 200) {
				// The length 5 matches the five bytes of "error".
				exchange.sendResponseHeaders(statuses[i], 5);
				exchange.getResponseBody().write("error".getBytes());
			} else {
				exchange.sendResponseHeaders(200, -1);
			}
			exchange.close();
		});
		stand.start();
		return stand;
	}

	private static List<NameValuePair> shop() {
		// Wrapped in an ArrayList because List.of is immutable and the thread is given a mutable
		// list.
		return new ArrayList<NameValuePair>(List.of(new BasicNameValuePair("shopid", "1")));
	}

	@Test
	public void failedConnectionsReachTheHandler() throws Exception {
		// With no server listening, every connection is refused.
		server.stop();
		server = null;
		new HttpPostThread(handler).doStart(context, App.WsMethod.GetInfoByID, shop(), "", "", 0);
		// On a refused connection HttpPostThread and JsonPostThread report -1, while HttpThread
		// reports -2.
		assertEquals(-1, next().what);
		new HttpThread(handler).doStart(context, App.WsMethod.GetInfoByID, "shopid=1", "", "", 8);
		assertEquals(-2, next().what);
		new JsonPostThread(handler).doStart(context, App.WsMethod.UpdateInfo, "{}", "", 7);
		assertEquals(-1, next().what);
	}

	@Test
	public void errorStatusesAreRetriedThenReported() throws Exception {
		// The post gets 500 then 200, so one retry succeeds with code 0. The first get gets 500
		// then an empty 200, giving an empty array. The second get meets five 500s, which outlast
		// its retries, so it reports -2.
		HttpServer stand = answer(500, 200, 500, 200, 500, 500, 500, 500, 500);
		try {
			new HttpPostThread(handler).doStart(context, App.WsMethod.GetInfoByID, shop(), "", "", 0);
			assertEquals(0, next().what);
			new HttpThread(handler).doStart(context, App.WsMethod.GetInfoByID, "shopid=1", "", "", 8);
			Message empty = next();
			assertEquals(8, empty.what);
			// An empty 200 body becomes an empty JSONArray, not an error.
			assertEquals(0, ((JSONArray) empty.obj).length());
			new HttpThread(handler).doStart(context, App.WsMethod.GetInfoByID, "shopid=1", "", "", 8);
			assertEquals(-2, next().what);
		} finally {
			// stop(0) shuts the server down without waiting for open exchanges.
			stand.stop(0);
		}
	}
}
