/*
 * Logs in, then checks the feedback screen: the counter follows the typed length out of 200,
 * whitespace-only text is refused with a toast, and real text reaches the server as one feedback
 * for user 1, after which the screen closes.
 */
package com.gq.shop.activity;

import static org.junit.Assert.assertEquals;


import com.gq.shop.R;
import com.gq.shop.ShopTestCase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends ShopTestCase {

	@Test
	public void submittedTextReachesServer() throws Exception {
		login(PHONE, PASSWORD);
		final FeedbackActivity activity = start(FeedbackActivity.class, null);

		type(activity, R.id.txtContent, "   ");
		// Three spaces count as 3 characters here, yet submit treats them as empty.
		assertEquals("3/200", text(activity, R.id.lblNum));
		click(activity, R.id.btnSubmit);
		assertEquals("请输入意见反馈内容", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.txtContent, "送货很快，谢谢");
		assertEquals("7/200", text(activity, R.id.lblNum));
		click(activity, R.id.btnSubmit);
		waitFor(() -> activity.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		List<JSONObject> feedbacks = server.getFeedbacks();
		assertEquals(1, feedbacks.size());
		assertEquals("送货很快，谢谢", feedbacks.get(0).getString("Content"));
		assertEquals("1", feedbacks.get(0).getString("UserID"));
	}
}
