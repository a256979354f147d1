package com.gq.shop.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gq.shop.ShopTestCase;
import com.gq.shop.app.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetThreadsTest extends ShopTestCase {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));

	private Message next() throws Exception {
		int count = got.size() + 1;
		waitFor(() -> got.size() == count);
		return got.get(count - 1);
	}

	@Test
	public void jsonPostWritesAndGetReadsBackAsArray() throws Exception {
		new JsonPostThread(handler).doStart(context, App.WsMethod.UpdateInfo,
				new JSONObject().put("shopid", "1").put("shopname", "幸福小店").toString(), "", 7);
		Message posted = next();
		assertEquals(7, posted.what);
		assertEquals("0", new JSONObject(posted.obj.toString()).getString("errCode"));

		new HttpThread(handler).doStart(context, App.WsMethod.GetInfoByID, "shopid=1", "", "", 8);
		Message read = next();
		assertEquals(8, read.what);
		JSONArray answer = (JSONArray) read.obj;
		assertEquals(1, answer.length());
		assertEquals("幸福小店", answer.getJSONObject(0).getJSONObject("data").getString("ShopName"));
	}
}
