/*
 * ShopServer：店铺 Web 接口的替身（stand-in），供本地运行和测试使用，不是真实的服务端。
 * 应答 POST /App/<Action>/<Method>（表单或 JSON 正文，也接受 GET），每个应答都是 HTTP 200 的
 * {errCode, errMsg, data}："0" 成功，"-1" 失败并带中文 errMsg；所有标量都以字符串发送。
 * 数据全部保存在内存中，由 seed.json 初始化，reset() 重新载入；GET /img/<名称> 提供图片，GET /apk/<名称> 提供安装包。
 * 单独运行：mvn -q test-compile exec:java -Dexec.args=8080
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {

	// 各接口记录的字段（拼写与 App 读取的一致）
	private static final String[] SHOP_KEYS = { "ID", "Phone", "Password", "ShopName", "Province", "City", "District",
			"Address", "LinkMan", "LinkPhone", "BusinessLicense", "TaxNum", "Introduction", "Longitude", "Latitude",
			"CategoryID", "Keyword", "IsShareVideo", "Tel", "ImageUrl", "Level", "CertifiedStatus", "Status", "RegDate",
			"LoginDate", "UpdateDate", "ShoppingCartList", "ExpressFee", "Amount", "Goods", "AmountToFreeExpressFee" };
	private static final String[] GOODS_KEYS = { "ID", "ShopID", "CategoryID", "GoodsName", "MarketPrice", "Price",
			"Inventory", "IsSale", "Content", "ImageUrl", "AddTime", "Status", "AuditDate", "AuditResult", "Unit",
			"IsVideo", "VideoID", "Sort", "CategoryName", "SellCount", "Tel", "IsShareVideo", "Images", "BuyCount" };
	private static final String[] ORDER_KEYS = { "ID", "ShopID", "OrderNo", "Remark", "Comment", "Amount", "Status",
			"Score", "ScoreAmount", "Addressee", "Address", "Phone", "MemberID", "PayType", "OrderTime", "PayTime",
			"UpdateDate", "PayName", "StatusName", "ExpressFee", "SurplusAmount", "ShokUpTime", "ExpressTime",
			"CanelTime", "ReturnsTime", "CompleteTime", "EvalutedTime", "RealName", "ShopName", "BuyCount" };
	private static final String[] DETAIL_KEYS = { "ID", "OrderID", "GoodsID", "GoodsName", "ImageUrl", "Price",
			"IsReview", "BuyCount", "Amount" };
	private static final String[] MESSAGE_KEYS = { "ID", "Title", "Content", "MessageTypeID", "UserTypeID", "RecvieID",
			"Data", "CreateDate", "ExpireDate", "DetailID", "OrderNo", "ShopName", "OrderTime", "Status", "LinkMan",
			"ServiceName", "Tel", "Name", "Phone", "AddTime" };
	private static final String[] DOORPLATE_KEYS = { "ID", "MemberID", "AreaID", "AreaName", "BuildingID",
			"BuildingNo", "RoomID", "RoomName", "IsCertified", "CertifiedRemark", "CertifiedUrl", "CertifiedTime",
			"IsDefault", "Phone", "NickName", "RealName", "ProvinceName", "CityName", "DistrictName", "PropertyID",
			"PropertyName", "PropertyTel" };
	private static final String[] FAVORITE_KEYS = { "ID", "MemberID", "GoodsID", "AddTime", "ShopID", "CategoryID",
			"GoodsName", "MarketPrice", "Price", "ImageUrl", "Sort", "SellCount" };
	private static final String[] FEE_KEYS = { "ID", "OrderNo", "FeeType", "FeeTypeName", "StartMonth", "EndMonth",
			"Price", "MonthNum", "Amount", "OrderTime", "PayType", "MemberID", "RoomID", "Status", "StatusUpdateTime",
			"PropertyID" };
	private static final String[] FEE_ITEM_KEYS = { "ID", "FeeType", "ItemName", "Unit", "Price", "Remark",
			"PropertyID", "Phone", "Password", "CompanyName", "LinkMan", "LinkPhone", "Address", "Level", "RegDate",
			"LoginDate", "UpdateDate", "Tel", "Content", "Name" };
	private static final String[] REPAIR_KEYS = { "ID", "MemberID", "AreaID", "AreaName", "PropertyID",
			"PropertyName", "TypeID", "TypeName", "Content", "ImageUrl", "Name", "Phone", "AddTime", "Status" };
	private static final String[] SERVICE_KEYS = { "ID", "CategoryID", "Title", "Description", "IcoUrl", "IsUse",
			"CategoryName", "Sort" };
	private static final String[] SERVICE_ORDER_KEYS = { "ID", "MemberID", "ServiceID", "BookingTime", "Tel",
			"LinkMan", "Address", "Description", "ImageUrl", "AddTime", "Status", "BookingAmount", "MasterID",
			"MasterName", "ServiceContent", "ServiceTime", "Amount", "PayType", "PayAmount", "PayName", "ServiceName",
			"Remark", "ServiceOrderID" };
	private static final String[] CART_KEYS = { "ID", "MemberID", "GoodsID", "BuyCount", "ShopID", "AddTime", "Unit",
			"GoodsName", "ImageUrl", "Price", "ShopName", "MarketPrice" };
	private static final String[] THEME_KEYS = { "ID", "ThemeName", "ValidTime", "IsEnabled", "AddTime", "Sort",
			"GoodsCount", "Type" };
	private static final String[] THEME_GOODS_KEYS = { "ID", "ShopID", "CategoryID", "GoodsName", "MarketPrice",
			"Price", "Inventory", "IsSale", "Content", "ImageUrl", "AddTime", "Status", "AuditDate", "AuditResult",
			"IsVideo", "VideoID", "Sort", "CategoryName", "SellCount", "ShopName", "IsShareVideo", "Images" };
	/** 值为图片名称的字段：应答时换成本服务的图片地址 */
	private static final List<String> IMAGE_KEYS = List.of("ImageUrl", "IcoUrl", "picurl", "CertifiedUrl");
	/** 订单状态名称：1 待开始配货，2 待开始配送，3 配送中，4 已完成，5 已取消 */
	private static final Map<String, String> ORDER_STATUS = Map.of("1", "待开始配货", "2", "待开始配送", "3", "配送中",
			"4", "已完成", "5", "已取消");
	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer server;
	private final ExecutorService executor;
	private final String seedText;
	private final Random random = new Random();
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private JSONArray categories;
	private JSONObject appVersion;
	private JSONObject defaults;
	/** 上传的图片（名称 → 内容） */
	private final Map<String, byte[]> uploads = new HashMap<>();
	/** 每个手机号最后一次发出的验证码 */
	private final Map<String, String> smsCodes = new HashMap<>();
	private int uploadCount;

	private ShopServer(int port) throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
			if (in == null)
				throw new IOException("seed.json not found next to shopserver.ShopServer");
			seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ShopServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** 启动服务，port 为 0 时使用任意空闲端口 */
	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private int getPort() {
		return server.getAddress().getPort();
	}

	/** 接口根地址，例如 http://127.0.0.1:8080/App/ */
	public String getUrl() {
		return base() + "App/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** 最新版本号（GetLatestAppVer 返回的 Version） */
	public synchronized void setLatestVersion(String version) {
		try {
			appVersion.put("Version", version);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 已收到的意见反馈（ID、UserID、Content、AddTime） */
	public synchronized List<JSONObject> getFeedbacks() {
		return new ArrayList<>(t("feedbacks"));
	}

	/** 重新载入种子数据，丢弃所有修改、上传的图片和验证码 */
	public synchronized void reset() {
		try {
			load();
		} catch (JSONException e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	private void load() throws JSONException {
		JSONObject seed = new JSONObject(seedText);
		String now = now();
		tables.clear();
		defaults = seed.getJSONObject("defaults");
		for (Iterator<String> it = seed.keys(); it.hasNext();) {
			String name = it.next();
			JSONArray arr = seed.optJSONArray(name);
			if (arr == null || name.equals("categories"))
				continue;
			List<JSONObject> rows = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject row = arr.getJSONObject(i);
				for (Iterator<String> k = row.keys(); k.hasNext();) {
					String key = k.next();
					if (row.optString(key).equals("TODAY"))
						row.put(key, now);
				}
				rows.add(applyDefaults(row, name));
			}
			tables.put(name, rows);
		}
		categories = seed.getJSONArray("categories");
		appVersion = seed.getJSONObject("app");
		for (JSONObject g : t("goods"))
			g.put("CategoryName", level3(g.optString("CategoryID")).optString("CategoryName"));
		for (JSONObject o : t("orders")) {
			// 明细的商品信息、金额，以及订单的件数、金额都由种子数据算出
			JSONArray details = o.getJSONArray("Details");
			BigDecimal sum = BigDecimal.ZERO;
			int count = 0;
			for (int i = 0; i < details.length(); i++) {
				JSONObject d = details.getJSONObject(i);
				JSONObject g = find("goods", "ID", d.optString("GoodsID"));
				d.put("OrderID", o.optString("ID"));
				d.put("GoodsName", g.optString("GoodsName"));
				d.put("ImageUrl", g.optString("ImageUrl"));
				d.put("Price", g.optString("Price"));
				d.put("IsReview", d.optString("IsReview", "0"));
				BigDecimal amount = new BigDecimal(g.optString("Price")).multiply(new BigDecimal(d.optString("BuyCount")));
				d.put("Amount", money(amount));
				sum = sum.add(amount);
				count += Integer.parseInt(d.optString("BuyCount"));
			}
			o.put("BuyCount", String.valueOf(count));
			o.put("Amount", money(sum.add(new BigDecimal(o.optString("ExpressFee")))));
			o.put("StatusName", ORDER_STATUS.getOrDefault(o.optString("Status"), ""));
		}
		uploads.clear();
		smsCodes.clear();
	}

	public static void main(String[] args) throws InterruptedException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ShopServer: " + s.getUrl());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] apk;
			if (path.startsWith("/App/")) {
				JSONObject answer;
				try {
					Map<String, String> p = readParams(ex);
					String method = path.substring(5);
					synchronized (this) {
						answer = call(method, p);
					}
				} catch (Exception e) {
					answer = fail("服务器处理出错：" + e);
				}
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				String name = path.substring(5);
				byte[] data;
				synchronized (this) {
					data = uploads.get(name);
				}
				if (data == null)
					data = resource(name);
				String type = data == null ? null : imageType(data);
				if (type == null)
					send(ex, 404, "text/plain; charset=utf-8", "图片不存在".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, type, data);
			} else if (path.startsWith("/apk/") && path.endsWith(".apk") && (apk = resource(path.substring(5))) != null) {
				send(ex, 200, "application/vnd.android.package-archive", apk);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** 查询串和正文的参数：表单（UTF-8）或 JSON 对象正文；重复的键取最后一个值 */
	private static Map<String, String> readParams(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> p = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			JSONObject json = new JSONObject(body);
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				p.put(key, json.optString(key));
			}
		} else {
			parseForm(body, p);
		}
		return p;
	}

	private static void parseForm(String text, Map<String, String> p) {
		for (NameValuePair nv : URLEncodedUtils.parse(text, StandardCharsets.UTF_8))
			p.put(nv.getName(), nv.getValue() == null ? "" : nv.getValue());
	}

	private static byte[] resource(String name) throws IOException {
		if (!name.matches("[A-Za-z0-9_.-]+"))
			return null;
		try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** 按文件头判断图片类型，不是图片时返回 null */
	private static String imageType(byte[] b) {
		if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return "image/png";
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "image/jpeg";
		return null;
	}

	// ---------------------------------------------------------------- 接口分发

	private JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "Store/Login": return login(p);
		case "Store/SendSms": return sendSms(p);
		case "Store/ForGetPassword": return forgetPassword(p);
		case "Store/UpdatePassword": return updatePassword(p);
		case "Store/GetInfoByID": return getInfo(p);
		case "Store/UpdateInfo": return updateInfo(p);
		case "Store/UpdateHeadPic": return updateHeadPic(p);
		case "Store/GetLatestAppVer": return ok(new JSONObject().put("Version", appVersion.optString("Version"))
				.put("Url", base() + "apk/" + appVersion.optString("File")).put("Content", appVersion.optString("Content")));
		case "Store/GetStatisticsInfo": return statistics(p);
		case "Store/GetGoodsList": return goodsList(p);
		case "Store/GetGoodsByID": return goodsById(p);
		case "Store/AddGoods": return addGoods(p);
		case "Store/DeleteGoodsByID": return deleteGoods(p);
		case "Store/SellerGoodsByID": return sellGoods(p);
		case "Store/Category": return ok(categoryTree());
		case "Store/GetOrderList": return orderList(p);
		case "Store/UpdateOrderStatus": return updateOrderStatus(p);
		case "Mall/OrderGet": return orderGet(p);
		case "Mall/OrderCanel": return orderCancel(p);
		case "Store/GetMessageList": return messageList(p);
		case "User/FeedBackAdd": return feedback(p);
		case "User/CityList": return ok(rows(t("regions"), p, "id", "ParentID", new String[] { "ID", "CategoryName" }));
		case "User/FavoriteGoodsList": return favorites(p);
		case "Butler/Area": return area(p);
		case "Butler/Building": return ok(rows(t("buildings"), p, "areaid", "AreaID", new String[] { "ID", "BuildingNum" }));
		case "Butler/Room": return rooms(p);
		case "Butler/Doorplate": return ok(rows(t("doorplates"), p, "memberid", "MemberID", DOORPLATE_KEYS));
		case "Butler/Complaint": return notices(p);
		case "Butler/PropertyFeeGetByMember": return ok(rows(t("propertyFees"), p, "memberid", "MemberID", FEE_KEYS));
		case "Butler/GetPropertyFeeItem": return ok(rows(t("feeItems"), p, "propertyid", "PropertyID", FEE_ITEM_KEYS));
		case "Butler/Repair": return ok(rows(t("repairs"), p, "memberid", "MemberID", REPAIR_KEYS));
		case "Butler/Service": return ok(rows(t("services"), p, "categoryid", "CategoryID", SERVICE_KEYS));
		case "Butler/ServiceOrderList": return ok(rows(t("serviceOrders"), p, "memberid", "MemberID", SERVICE_ORDER_KEYS));
		case "Mall/ShoppingCartListVer1": return shoppingCart(p);
		case "Mall/GetGoodsTheme": return themes(p);
		default: return fail("未知的接口：" + method);
		}
	}

	// ---------------------------------------------------------------- 店铺

	private JSONObject login(Map<String, String> p) throws Exception {
		JSONObject s = find("shops", "Phone", p.get("phone"));
		if (s == null || !s.optString("Password").equals(p.get("password")))
			return fail("手机号或密码错误");
		s.put("LoginDate", now());
		return ok(pick(s, SHOP_KEYS));
	}

	private JSONObject sendSms(Map<String, String> p) throws Exception {
		String phone = str(p, "phone");
		if (find("shops", "Phone", phone) == null)
			return fail("该手机号未注册店铺");
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return ok(new JSONObject().put("smscode", code));
	}

	private JSONObject forgetPassword(Map<String, String> p) throws Exception {
		String phone = str(p, "phone");
		JSONObject s = find("shops", "Phone", phone);
		if (s == null)
			return fail("该手机号未注册店铺");
		String code = smsCodes.get(phone);
		if (code == null || !code.equals(str(p, "smscode")))
			return fail("验证码错误");
		if (str(p, "password").trim().isEmpty())
			return fail("请输入新密码");
		s.put("Password", str(p, "password"));
		s.put("UpdateDate", now());
		smsCodes.remove(phone);
		return ok("");
	}

	private JSONObject updatePassword(Map<String, String> p) throws Exception {
		JSONObject s = find("shops", "ID", p.get("shopid"));
		if (s == null)
			return fail("店铺不存在");
		if (!s.optString("Password").equals(str(p, "oldpassword")))
			return fail("原密码错误");
		String pwd = str(p, "newpassword");
		if (pwd.trim().isEmpty())
			return fail("请输入新密码");
		s.put("Password", pwd);
		s.put("UpdateDate", now());
		return ok("");
	}

	private JSONObject getInfo(Map<String, String> p) throws Exception {
		JSONObject s = find("shops", "ID", p.get("shopid"));
		return s == null ? fail("店铺不存在") : ok(pick(s, SHOP_KEYS));
	}

	private JSONObject updateInfo(Map<String, String> p) throws Exception {
		JSONObject s = find("shops", "ID", p.get("shopid"));
		if (s == null)
			return fail("店铺不存在");
		String[][] fields = { { "shopname", "ShopName" }, { "introduction", "Introduction" },
				{ "address", "Address" }, { "linkman", "LinkMan" }, { "linkphone", "LinkPhone" } };
		String[] field = null;
		for (String[] f : fields)
			if (p.containsKey(f[0]))
				field = f;
		if (field == null)
			return fail("没有要修改的资料");
		String value = p.get(field[0]).trim();
		if (value.isEmpty())
			return fail("内容不能为空");
		s.put(field[1], value);
		s.put("UpdateDate", now());
		return ok("");
	}

	private JSONObject updateHeadPic(Map<String, String> p) throws Exception {
		JSONObject s = find("shops", "ID", p.get("shopid"));
		if (s == null)
			return fail("店铺不存在");
		String name = saveImage(p.get("imageurl"));
		if (name == null)
			return fail("图片数据无效");
		s.put("ImageUrl", name);
		s.put("UpdateDate", now());
		return ok(new JSONObject().put("ImageUrl", imgUrl(name)));
	}

	private JSONObject statistics(Map<String, String> p) throws Exception {
		String shopId = str(p, "shopid");
		if (find("shops", "ID", shopId) == null)
			return fail("店铺不存在");
		int goods = 0, onSale = 0, offSale = 0, waiting = 0, today = 0, month = 0, all = 0;
		for (JSONObject g : t("goods"))
			if (g.optString("ShopID").equals(shopId)) {
				goods++;
				if (g.optString("Status").equals("2")) {
					if (g.optString("IsSale").equals("1"))
						onSale++;
					else
						offSale++;
				}
			}
		String day = now().substring(0, 10);
		BigDecimal amountToday = BigDecimal.ZERO, amountMonth = BigDecimal.ZERO, amountAll = BigDecimal.ZERO;
		for (JSONObject o : t("orders")) {
			// 已取消的订单不计入成交
			if (!o.optString("ShopID").equals(shopId) || o.optString("Status").equals("5"))
				continue;
			if (o.optString("Status").equals("2"))
				waiting++;
			BigDecimal amount = new BigDecimal(o.optString("Amount"));
			String time = o.optString("OrderTime");
			all++;
			amountAll = amountAll.add(amount);
			if (time.startsWith(day.substring(0, 7))) {
				month++;
				amountMonth = amountMonth.add(amount);
			}
			if (time.startsWith(day)) {
				today++;
				amountToday = amountToday.add(amount);
			}
		}
		JSONObject info = new JSONObject().put("GoodsCount", String.valueOf(goods))
				.put("SaleGoodsCount", String.valueOf(onSale)).put("SaleOffGoodsCount", String.valueOf(offSale))
				.put("ShopOrderPerpaid", String.valueOf(waiting)).put("TurnoverToDay", String.valueOf(today))
				.put("AmountToday", money(amountToday)).put("TurnoverThisMonth", String.valueOf(month))
				.put("AmountThisMoth", money(amountMonth)).put("TurnoverAll", String.valueOf(all))
				.put("Amountall", money(amountAll));
		return ok(new JSONObject().put("StatisticsInfo", info));
	}

	// ---------------------------------------------------------------- 商品

	private JSONObject goodsList(Map<String, String> p) throws Exception {
		String shopId = str(p, "shopid"), type = str(p, "type");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject g : t("goods")) {
			String status = g.optString("Status");
			boolean onSale = status.equals("2") && g.optString("IsSale").equals("1");
			boolean match = type.isEmpty() || type.equals("1") && (status.equals("1") || status.equals("3"))
					|| type.equals("2") && onSale || type.equals("3") && status.equals("2") && !onSale;
			if (g.optString("ShopID").equals(shopId) && match)
				list.add(g);
		}
		JSONArray data = new JSONArray();
		for (JSONObject g : page(newestFirst(list, "AddTime"), p))
			data.put(goodsRow(g, false));
		return ok(data);
	}

	private JSONObject goodsById(Map<String, String> p) throws Exception {
		JSONObject g = find("goods", "ID", p.get("id"));
		return g == null ? fail("商品不存在") : ok(goodsRow(g, true));
	}

	/** 商品记录；Images 为 [{ImageUrl}]，列表中以字符串发送，详情中为数组 */
	private JSONObject goodsRow(JSONObject g, boolean imagesAsArray) throws Exception {
		JSONObject o = pick(g, GOODS_KEYS);
		JSONObject shop = find("shops", "ID", g.optString("ShopID"));
		o.put("Tel", shop == null ? "" : shop.optString("Tel"));
		JSONArray images = new JSONArray();
		JSONArray names = g.optJSONArray("Images");
		for (int i = 0; names != null && i < names.length(); i++)
			images.put(new JSONObject().put("ImageUrl", imgUrl(names.optString(i))));
		o.put("Images", imagesAsArray ? images : images.toString());
		return o;
	}

	private JSONObject addGoods(Map<String, String> p) throws Exception {
		String shopId = str(p, "shopid");
		if (find("shops", "ID", shopId) == null)
			return fail("店铺不存在");
		String name = str(p, "goodsname").trim();
		if (name.isEmpty())
			return fail("请输入商品名称");
		JSONObject category = level3(str(p, "categoryid"));
		if (category == null)
			return fail("请选择商品分类");
		String marketPrice, price;
		int inventory;
		try {
			marketPrice = money(new BigDecimal(str(p, "marketprice").trim()));
			price = money(new BigDecimal(str(p, "price").trim()));
			inventory = Integer.parseInt(str(p, "inventory").trim());
		} catch (NumberFormatException e) {
			return fail("价格或库存格式不正确");
		}
		if (marketPrice.startsWith("-") || price.startsWith("-") || inventory < 0)
			return fail("价格或库存不能为负数");
		JSONObject g;
		String goodsId = str(p, "goodsid");
		if (goodsId.isEmpty()) {
			g = applyDefaults(new JSONObject(), "goods");
			g.put("ID", nextId("goods"));
			g.put("ShopID", shopId);
			g.put("IsSale", "0");
			g.put("AddTime", now());
		} else {
			g = find("goods", "ID", goodsId);
			if (g == null || !g.optString("ShopID").equals(shopId))
				return fail("商品不存在");
		}
		// 封面和商品图片都以 Base64 发来，商品图片以 "|" 分隔
		String cover = saveImage(str(p, "cover"));
		if (cover == null)
			return fail("请选择封面图片");
		JSONArray images = new JSONArray();
		for (String part : str(p, "images").split("\\|")) {
			String image = saveImage(part);
			if (image != null)
				images.put(image);
		}
		if (images.length() == 0)
			return fail("请选择上传商品图片");
		g.put("GoodsName", name);
		g.put("CategoryID", category.optString("ID"));
		g.put("CategoryName", category.optString("CategoryName"));
		g.put("MarketPrice", marketPrice);
		g.put("Price", price);
		g.put("Inventory", String.valueOf(inventory));
		g.put("ImageUrl", cover);
		g.put("Images", images);
		// 新增或修改后都要重新审核
		g.put("Status", "1");
		g.put("AuditDate", "");
		g.put("AuditResult", "");
		if (goodsId.isEmpty())
			t("goods").add(g);
		return ok("");
	}

	private JSONObject deleteGoods(Map<String, String> p) {
		JSONObject g = find("goods", "ID", p.get("id"));
		if (g == null)
			return fail("商品不存在");
		t("goods").remove(g);
		return ok("");
	}

	private JSONObject sellGoods(Map<String, String> p) throws Exception {
		JSONObject g = find("goods", "ID", p.get("id"));
		if (g == null)
			return fail("商品不存在");
		if (!g.optString("Status").equals("2"))
			return fail("商品未通过审核，不能上下架");
		g.put("IsSale", str(p, "issale"));
		return ok("");
	}

	/** 三级商品分类树；第三级带完整字段 */
	private JSONArray categoryTree() throws Exception {
		JSONArray tree = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c1 = categories.getJSONObject(i);
			JSONArray childs1 = new JSONArray();
			JSONArray src2 = c1.getJSONArray("Childs");
			for (int j = 0; j < src2.length(); j++) {
				JSONObject c2 = src2.getJSONObject(j);
				JSONArray childs2 = new JSONArray();
				JSONArray src3 = c2.getJSONArray("Childs");
				for (int k = 0; k < src3.length(); k++) {
					JSONObject c3 = src3.getJSONObject(k);
					childs2.put(new JSONObject().put("ID", c3.optString("ID")).put("ParentID", c2.optString("ID"))
							.put("CategoryName", c3.optString("CategoryName"))
							.put("ImageUrl", imgUrl(c3.optString("ImageUrl"))).put("Layer", "3")
							.put("Sortnum", String.valueOf(k + 1)).put("Enable", "1"));
				}
				childs1.put(new JSONObject().put("ID", c2.optString("ID"))
						.put("CategoryName", c2.optString("CategoryName")).put("Childs", childs2));
			}
			tree.put(new JSONObject().put("ID", c1.optString("ID")).put("CategoryName", c1.optString("CategoryName"))
					.put("Childs", childs1));
		}
		return tree;
	}

	/** 第三级分类，不存在时为 null */
	private JSONObject level3(String id) {
		for (int i = 0; i < categories.length(); i++) {
			JSONArray l2 = categories.optJSONObject(i).optJSONArray("Childs");
			for (int j = 0; j < l2.length(); j++) {
				JSONArray l3 = l2.optJSONObject(j).optJSONArray("Childs");
				for (int k = 0; k < l3.length(); k++)
					if (l3.optJSONObject(k).optString("ID").equals(id))
						return l3.optJSONObject(k);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- 订单

	private JSONObject orderList(Map<String, String> p) throws Exception {
		String shopId = str(p, "id"), type = str(p, "type");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : t("orders")) {
			String status = o.optString("Status");
			boolean match = type.isEmpty() || type.equals(status);
			if (o.optString("ShopID").equals(shopId) && match)
				list.add(o);
		}
		JSONArray data = new JSONArray();
		for (JSONObject o : page(newestFirst(list, "OrderTime"), p))
			data.put(orderRow(o));
		return ok(data);
	}

	private JSONObject orderRow(JSONObject o) throws Exception {
		JSONObject row = pick(o, ORDER_KEYS);
		JSONObject shop = find("shops", "ID", o.optString("ShopID"));
		row.put("ShopName", shop == null ? "" : shop.optString("ShopName"));
		JSONArray details = new JSONArray();
		JSONArray src = o.getJSONArray("Details");
		for (int i = 0; i < src.length(); i++)
			details.put(pick(src.getJSONObject(i), DETAIL_KEYS));
		row.put("Details", details);
		return row;
	}

	private JSONObject updateOrderStatus(Map<String, String> p) throws Exception {
		JSONObject o = find("orders", "ID", p.get("id"));
		if (o == null)
			return fail("订单不存在");
		String from = o.optString("Status"), to = str(p, "status");
		if (!(from.equals("1") && to.equals("2") || from.equals("2") && to.equals("3")))
			return fail("订单当前状态为“" + o.optString("StatusName") + "”，不能执行此操作");
		return setStatus(o, to, to.equals("2") ? "ShokUpTime" : "ExpressTime");
	}

	private JSONObject orderGet(Map<String, String> p) throws Exception {
		JSONObject o = find("orders", "ID", p.get("orderid"));
		return o == null ? fail("订单不存在") : ok(orderRow(o));
	}

	private JSONObject orderCancel(Map<String, String> p) throws Exception {
		JSONObject o = find("orders", "ID", p.get("orderid"));
		if (o == null)
			return fail("订单不存在");
		String status = o.optString("Status");
		if (!status.equals("1") && !status.equals("2"))
			return fail("该订单不能取消");
		return setStatus(o, "5", "CanelTime");
	}

	/** 改为状态 to，并记下该状态的时间 timeKey */
	private JSONObject setStatus(JSONObject o, String to, String timeKey) throws Exception {
		String now = now();
		o.put("Status", to);
		o.put("StatusName", ORDER_STATUS.get(to));
		o.put(timeKey, now);
		o.put("UpdateDate", now);
		return ok("");
	}

	// ---------------------------------------------------------------- 消息、反馈

	private JSONObject messageList(Map<String, String> p) throws Exception {
		String shopId = str(p, "shopid"), type = str(p, "type");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : t("messages"))
			if (m.optString("RecvieID").equals(shopId) && (type.isEmpty() || m.optString("UserTypeID").equals(type)))
				list.add(m);
		JSONArray data = new JSONArray();
		for (JSONObject m : page(newestFirst(list, "CreateDate"), p))
			data.put(pick(m, MESSAGE_KEYS));
		return ok(data);
	}

	private JSONObject feedback(Map<String, String> p) throws Exception {
		String content = str(p, "content").trim();
		if (content.isEmpty())
			return fail("请输入反馈内容");
		t("feedbacks").add(new JSONObject().put("ID", nextId("feedbacks")).put("UserID", str(p, "userid"))
				.put("Content", content).put("AddTime", now()));
		return ok("");
	}

	// ---------------------------------------------------------------- 管家、会员、商城

	/** 带 id：公告详情 {addDate, title, contents, picurl}；不带 id：小区列表 */
	private JSONObject area(Map<String, String> p) throws Exception {
		if (str(p, "id").isEmpty())
			return ok(rows(t("areas"), p, "", "", new String[] { "ID", "ZoneName" }));
		JSONObject a = find("articles", "ID", p.get("id"));
		return a == null ? fail("信息不存在") : ok(pick(a, new String[] { "addDate", "title", "contents", "picurl" }));
	}

	/** 公告列表（NoticesHandler 的字段），lblid 可用 Butler/Area 的 id 查看详情 */
	private JSONObject notices(Map<String, String> p) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject a : page(newestFirst(t("articles"), "addDate"), p))
			data.put(new JSONObject().put("lblid", a.optString("ID")).put("lblTitle", a.optString("title"))
					.put("lblTime", a.optString("addDate")).put("lblcontent", a.optString("contents")));
		return ok(data);
	}

	private JSONObject rooms(Map<String, String> p) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject r : t("rooms")) {
			JSONObject b = find("buildings", "ID", r.optString("BuildingID"));
			if (p.containsKey("buildingid") && !r.optString("BuildingID").equals(p.get("buildingid")))
				continue;
			JSONObject a = find("areas", "ID", b.optString("AreaID"));
			data.put(new JSONObject().put("ID", r.optString("ID")).put("RoomNum", r.optString("RoomNum"))
					.put("AreaID", a.optString("ID")).put("AreaName", a.optString("ZoneName"))
					.put("BuildingID", b.optString("ID")).put("BuildingNum", b.optString("BuildingNum")));
		}
		return ok(data);
	}

	private JSONObject favorites(Map<String, String> p) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject f : t("favorites")) {
			JSONObject g = find("goods", "ID", f.optString("GoodsID"));
			if (g == null || p.containsKey("memberid") && !f.optString("MemberID").equals(p.get("memberid")))
				continue;
			JSONObject row = pick(g, FAVORITE_KEYS);
			for (String key : new String[] { "ID", "MemberID", "GoodsID", "AddTime" })
				row.put(key, f.optString(key));
			list.add(row);
		}
		return ok(new JSONArray(page(newestFirst(list, "AddTime"), p)));
	}

	/** 会员购物车：按店铺分组，每个店铺为店铺记录加 ShoppingCartList */
	private JSONObject shoppingCart(Map<String, String> p) throws Exception {
		Map<String, JSONObject> shops = new LinkedHashMap<>();
		for (JSONObject c : t("carts")) {
			JSONObject g = find("goods", "ID", c.optString("GoodsID"));
			if (g == null || p.containsKey("memberid") && !c.optString("MemberID").equals(p.get("memberid")))
				continue;
			JSONObject shop = shops.get(g.optString("ShopID"));
			if (shop == null) {
				shop = pick(find("shops", "ID", g.optString("ShopID")), SHOP_KEYS);
				shop.put("Password", "");
				shop.put("Amount", "0.00");
				shop.put("ShoppingCartList", new JSONArray());
				shops.put(g.optString("ShopID"), shop);
			}
			JSONObject item = pick(g, CART_KEYS);
			for (String key : new String[] { "ID", "MemberID", "GoodsID", "BuyCount", "AddTime" })
				item.put(key, c.optString(key));
			item.put("ShopName", shop.optString("ShopName"));
			shop.getJSONArray("ShoppingCartList").put(item);
			BigDecimal amount = new BigDecimal(g.optString("Price")).multiply(new BigDecimal(c.optString("BuyCount")));
			shop.put("Amount", money(new BigDecimal(shop.optString("Amount")).add(amount)));
		}
		return ok(new JSONArray(new ArrayList<>(shops.values())));
	}

	/** 商品专题：只含在售商品；顶层 shoppingcartcount 为该会员购物车中的商品条数 */
	private JSONObject themes(Map<String, String> p) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject th : t("themes")) {
			if (!th.optString("IsEnabled").equals("1"))
				continue;
			JSONArray goods = new JSONArray();
			JSONArray ids = th.getJSONArray("GoodsIDs");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject g = find("goods", "ID", ids.optString(i));
				if (g == null || !g.optString("Status").equals("2") || !g.optString("IsSale").equals("1"))
					continue;
				JSONObject row = goodsRow(g, false);
				JSONObject item = pick(row, THEME_GOODS_KEYS);
				item.put("ShopName", find("shops", "ID", g.optString("ShopID")).optString("ShopName"));
				goods.put(item);
			}
			JSONObject row = pick(th, THEME_KEYS);
			row.put("GoodsCount", String.valueOf(goods.length()));
			row.put("Goods", goods);
			data.put(row);
		}
		int cartCount = 0;
		for (JSONObject c : t("carts"))
			if (!p.containsKey("memberid") || c.optString("MemberID").equals(p.get("memberid")))
				cartCount++;
		return ok(data).put("shoppingcartcount", String.valueOf(cartCount));
	}

	// ---------------------------------------------------------------- 工具

	private static JSONObject ok(Object data) {
		return answer("0", "", data);
	}

	private static JSONObject fail(String msg) {
		return answer("-1", msg, "");
	}

	private static JSONObject answer(String code, String msg, Object data) {
		try {
			return new JSONObject().put("errCode", code).put("errMsg", msg).put("data", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 补上 seed.json 中 defaults 给出的缺省字段 */
	private JSONObject applyDefaults(JSONObject row, String table) throws JSONException {
		JSONObject d = defaults.optJSONObject(table);
		for (Iterator<String> k = d == null ? null : d.keys(); k != null && k.hasNext();) {
			String key = k.next();
			if (!row.has(key))
				row.put(key, d.getString(key));
		}
		return row;
	}

	private List<JSONObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** 表中 key 等于 value 的第一条记录，没有时为 null */
	private JSONObject find(String table, String key, String value) {
		if (value == null)
			return null;
		for (JSONObject row : t(table))
			if (row.optString(key).equals(value))
				return row;
		return null;
	}

	/** 通用列表：参数 param 给出时按字段 field 过滤，再分页（给出 page 时）并只取 keys 字段 */
	private JSONArray rows(List<JSONObject> src, Map<String, String> p, String param, String field, String[] keys)
			throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject row : src)
			if (param.isEmpty() || !p.containsKey(param) || row.optString(field).equals(p.get(param)))
				list.add(row);
		JSONArray data = new JSONArray();
		for (JSONObject row : page(list, p))
			data.put(pick(row, keys));
		return data;
	}

	/** 只取 keys 字段，缺少的为空串；图片名称换成地址 */
	private JSONObject pick(JSONObject src, String[] keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : keys) {
			String value = src.optString(key, "");
			o.put(key, IMAGE_KEYS.contains(key) ? imgUrl(value) : value);
		}
		return o;
	}

	/** 第 page 页（从 1 开始，每页 10 条）；没有 page 参数时返回全部 */
	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
		if (!p.containsKey("page"))
			return list;
		int page = Math.max(1, Integer.parseInt(p.get("page").trim()));
		int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
		return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	/** 按时间字段倒序，时间相同时按 ID 倒序 */
	private static List<JSONObject> newestFirst(List<JSONObject> list, String timeKey) {
		List<JSONObject> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparing((JSONObject o) -> o.optString(timeKey))
				.thenComparingLong(o -> Long.parseLong(o.optString("ID", "0"))).reversed());
		return sorted;
	}

	private String nextId(String table) {
		long max = 0;
		for (JSONObject row : t(table))
			max = Math.max(max, Long.parseLong(row.optString("ID", "0")));
		return String.valueOf(max + 1);
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private String base() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** 图片名称 → 本服务的地址；空串和完整地址原样返回 */
	private String imgUrl(String name) {
		return name.isEmpty() || name.startsWith("http") ? name : base() + "img/" + name;
	}

	/** 解码 Base64 图片并保存，返回图片名称；不是图片时返回 null */
	private String saveImage(String base64) {
		if (base64 == null || base64.trim().isEmpty())
			return null;
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(base64.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
		String type = imageType(data);
		if (type == null)
			return null;
		String name = "up" + (++uploadCount) + "." + type.substring(6).replace("jpeg", "jpg");
		uploads.put(name, data);
		return name;
	}
}
