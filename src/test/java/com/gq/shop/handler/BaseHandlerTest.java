/*
 * Feeds canned server answers straight into a BaseHandler and records what it pushes to its
 * listener and which toasts it shows. A message's what selects the path: 0 is an answered call, -1
 * a failed one. Within an answered call, errCode decides between pushing the whole JSON response
 * and failure handling, and the showNoneMessage and EmptyPush flags change that failure handling.
 */
package com.gq.shop.handler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;

import com.gq.shop.R;
import com.gq.shop.ShopTestCase;
import com.gq.shop.activity.LoginActivity;
import com.gq.shop.app.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaseHandlerTest extends ShopTestCase {

	private static final String OK = "{\"errCode\":\"0\",\"errMsg\":\"\",\"data\":{\"ID\":\"1\"}}";
	private static final String FAIL = "{\"errCode\":\"-1\",\"errMsg\":\"店铺不存在\",\"data\":\"\"}";

	private static void answer(Handler handler, int what, String body) {
		// dispatchMessage runs handleMessage on the test thread right away, so the assertions
		// after it see its effects without idling a looper. The raw body travels in obj.
		handler.dispatchMessage(handler.obtainMessage(what, body));
	}

	@Test
	public void pushAndMessagesFollowErrCodeAndFlags() throws Exception {
		Activity activity = start(LoginActivity.class, null);
		final List<JSONObject> pushed = new ArrayList<JSONObject>();
		BaseHandler handler = new BaseHandler(activity, App.WsMethod.Login, null);
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<JSONObject>() {
			@Override
			public void onPushDataEvent(List<JSONObject> list) {
				// Every push carries exactly one object: the parsed response.
				assertEquals(1, list.size());
				pushed.add(list.get(0));
			}
		});

		// success pushes the whole response
		answer(handler, 0, OK);
		assertEquals(1, pushed.size());
		assertEquals("1", new JSONObject(pushed.get(0).getString("data")).getString("ID"));

		// failure: by default neither pushed nor shown
		answer(handler, 0, FAIL);
		assertEquals(1, pushed.size());
		assertEquals(0, ShadowToast.shownToastCount());
		// With showNoneMessage on, a failure shows its errMsg as a toast but is still not pushed.
		handler.showNoneMessage = true;
		answer(handler, 0, FAIL);
		assertEquals(1, pushed.size());
		assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
		handler.showNoneMessage = false;
		// With EmptyPush on, a failure is pushed. Since showNoneMessage is off again, no new toast
		// appears and the count stays 1.
		handler.EmptyPush = true;
		answer(handler, 0, FAIL);
		assertEquals(2, pushed.size());
		assertEquals("-1", pushed.get(1).getString("errCode"));
		assertEquals(1, ShadowToast.shownToastCount());

		// an unreadable answer and a failed call (-1) show process_error
		String error = activity.getString(R.string.process_error);
		// A body that is not JSON shows the process_error toast and pushes nothing.
		answer(handler, 0, "<html>");
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		// Resetting ensures the next check cannot pass on the previous toast.
		ShadowToast.reset();
		// A failed call (what -1) with a null body also shows process_error. The pushed count
		// stays 2 through both cases.
		answer(handler, -1, null);
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertEquals(2, pushed.size());
	}
}
