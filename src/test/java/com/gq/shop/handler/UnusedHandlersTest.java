/*
 * Runs a set of list handlers against the test server, each started with a single request
 * parameter. What each one delivers is folded into one summary string that a single assertion
 * checks. run starts a handler and returns its first push. runAll builds the summary from list
 * sizes, chosen names and the counters that some handlers expose once their push has arrived.
 */
package com.gq.shop.handler;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gq.shop.ShopTestCase;
import com.gq.shop.app.App;
import com.gq.shop.entity.FavoriteEntity;
import com.gq.shop.entity.ShoppingCartEntity;
import com.gq.shop.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UnusedHandlersTest extends ShopTestCase {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A one-pair parameter list, used as each handler's request parameters.
	 */
	private static List<NameValuePair> p(String key, String value) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(key, value));
		return params;
	}

	/** Starts the handler and returns the list it pushes to its listener. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List run(BaseHandler handler) throws Exception {
		// Only the first pushed list is returned; any later pushes are collected but ignored.
		final List<List> pushed = new ArrayList<List>();
		// The listener is set before Start, so no push can arrive while it is missing.
		handler.setOnPushDataListener(list -> pushed.add(list));
		handler.Start();
		// The request runs off the test thread; this blocks until the first push arrives.
		waitFor(() -> !pushed.isEmpty());
		return pushed.get(0);
	}

	/** Runs every handler with v as its member, property, category or page. */
	@SuppressWarnings("unchecked")
	private String runAll(String v) throws Exception {
		String s = "门牌" + run(new DoorplateHandler(context, p("memberid", v))).size();
		List<FavoriteEntity> favorites = run(new FavoriteHandler(context, App.WsMethod.FavoriteGoodsList, p("memberid", v)));
		// The first favorite's goods name is appended only when the list is not empty, so an empty
		// result reads "收藏0".
		s += " 收藏" + favorites.size() + (favorites.isEmpty() ? "" : favorites.get(0).getGoodsName());
		s += " 公告" + run(new NoticesHandler(context, App.WsMethod.Complaint, p("page", v))).size();
		s += " 物业费" + run(new PropertyFeeHandler(context, p("memberid", v))).size();
		s += " 收费项" + run(new PropertyFeeItemHandler(context, p("propertyid", v))).size();
		s += " 报修" + run(new RepairHandler(context, p("memberid", v))).size();
		ServiceHandler service = new ServiceHandler(context, p("categoryid", v));
		// MaxID is read after run returns, so it holds the value set while the response was
		// handled.
		s += " 服务" + run(service).size() + "/" + service.MaxID;
		s += " 服务单" + run(new ServiceOrderHandler(context, p("memberid", v))).size();
		ShoppingCartHandler cart = new ShoppingCartHandler(context, p("memberid", v));
		List<ShoppingCartEntity> shops = run(cart);
		// ShoppingCartCount is read once the push has arrived. Each shop then adds "shop
		// name:first goods name".
		s += " 购物车" + cart.ShoppingCartCount;
		for (ShoppingCartEntity shop : shops)
			s += shop.getShopName() + ":" + shop.getGoods().get(0).getGoodsName();
		ThemeHandler theme = new ThemeHandler(context, p("memberid", v));
		ThemeEntity first = (ThemeEntity) run(theme).get(0);
		return s + " 专题" + first.getThemeName() + first.getGoods().size() + "/" + theme.ShoppingCartCount;
	}

	@Test
	public void eachHandlerDeliversTheRecordsItsFieldsSelect() throws Exception {
		// Each number is a list size or counter taken from the server data. For example, "收藏2橙汁"
		// means two favorites, the first being 橙汁, and "专题今日特惠4/2" means a theme with 4 goods and
		// a cart count of 2.
		assertEquals("门牌1 收藏2橙汁 公告2 物业费2 收费项2 报修1 服务1/1 服务单1 购物车2测试小店:苏打饼干第二小店:鲜榨西瓜汁 专题今日特惠4/2",
				runAll("1"));
	}
}
