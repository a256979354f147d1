/*
 * Starts the app's crash reporting, push messaging and image loader when the process starts, and
 * holds constants shared across the app. getUrl turns a WsMethod constant into the address of a
 * web service call. The two Ez constants go to fixed external endpoints, and every other constant
 * becomes SERVER_URL plus the constant's action segment, a slash and the constant's own name. For
 * example, GetGoodsList gives SERVER_URL + "Store/GetGoodsList".
 */
package com.gq.shop.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends Application {
	
	/**
	 * Read from the "server.url" system property, with the literal used when it is unset; it must
	 * end in a slash because getUrl appends the action segment directly.
	 */
	public static final String SERVER_URL = System.getProperty("server.url", "http://api.exampleshop.example/App/");
	
	public static final String PAGE_SIZE = "10";
	
	/**
	 * Read from the "sdcard.path" system property in the same way, with a trailing slash so
	 * callers can append file names.
	 */
	public static final String SDCADE_PATH = System.getProperty("sdcard.path", "/sdcard/exampleshop/");
	
	public static String ACTION_UP = "1";
	
	public static String ACTION_DOWN = "2";
	
	public static boolean bFinishFlg = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// Make sure AsyncTask is loaded on the main thread on older Android versions
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			try {
	            Class.forName("android.os.AsyncTask");
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        }
		}
		
		//JPush消息推送
		JPushInterface.init(this);

		// ImageLoader must be initialised before any code calls ImageLoader.getInstance() to load
		// images, so it is done here at process start.
		initImageLoader(getApplicationContext());

	}
	/** 图片加载Loader*/
	public static void initImageLoader(Context context) {
		// Uses three loader threads just below normal priority, and LIFO ordering so the most
		// recently requested images load first. The memory cache holds weak references and is
		// limited to 2 MB, with only one size kept per image. The disk cache stores MD5-named
		// files, capped at 50 MB and 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100).threadPoolSize(3)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Returns true for every call; the context is not read.
	 */
	public static boolean checkLogin(Context context){
		return true;
	}

	/**
	 * Enum identity picks the two Ez endpoints; any other constant maps to SERVER_URL + action +
	 * "/" + name. For example, RepairAdd gives SERVER_URL + "Butler/RepairAdd".
	 */
	public static String getUrl(WsMethod method){
		
		String url;
		if(method == WsMethod.EzGetAccesszToken){
            url="https://open.ys7.com/api/method";
        }else if(method == WsMethod.EzGetServerTime){
            url="https://open.ys7.com/api/time/get";
        }else{
            url = SERVER_URL + method.getAction()+"/"+method.toString();
        }
		return url;
	}
	/**
	 * 方法
	 */
	public enum WsMethod{
		
		// 系统
		EzGetAccesszToken("Ez"),
		EzGetServerTime("Ez"),
		// 商铺接口
		Login("Store"), Register("Store"), SendSms("Store"), ForGetPassword("Store"), UpdatePassword("Store"), UpdateInfo("Store"),
		UpdateHeadPic("Store"), 
		GetLatestAppVer("Store"),GetInfoByID("Store"),GetStatisticsInfo("Store"),
		GetGoodsList("Store"),AddGoods("Store"),GetGoodsByID("Store"),
		DeleteGoodsByID("Store"),SellerGoodsByID("Store"),
		GetOrderList("Store"),GetOrderByID("Store"),UpdateOrderStatus("Store"),
		Category("Store"),GetMessageList("Store"),
		
		//用户中心接口
		DeliveryAddressAdd("User"),DeliveryAddressUpdate("User"),DeliveryAddressByID("User"),DeliveryAddressDel("User"),
		FeedBackAdd("User"), MemberPasswordUpdate("User"),MemberInfoUpdate("User"),CityList("User"),FavoriteGoodsAdd("User"),
		FavoriteGoodsDel("User"),FavoriteGoodsList("User"),
		GetMemberInfoByID("User"),
		
		//管家接口
		Banner("Butler"), 
		Area("Butler"), //获取小区接口
		Building("Butler"), Room("Butler"), Doorplate("Butler"), //获取楼、室、房接口
		DoorplateByID("Butler"),
		DoorplateDefault("Butler"),
		DoorplateVerify("Butler"),
		DoorplateAdd("Butler"),
		DoorplateDelByID("Butler"),
		RoomByID("Butler"), 
		Repair("Butler"), RepairByID("Butler"), RepairAdd("Butler"), RepairCancel("Butler"),//报修接口
		Complaint("Butler"), ComplaintByID("Butler"), ComplaintAdd("Butler"), ComplaintCancel("Butler"), //投诉接口
		Service("Butler"), ServiceOrderAdd("Butler"),ServiceCancel("Butler"), //取得可服务项目接口
		
		GetPropertyFeeItem("Butler"), PropertyFeeAdd("Butler"), PropertyFeePay("Butler"), PropertyFeeDel("Butler"), PropertyFeeGetByMember("Butler"),PropertyFeeGetByID("Butler"),
		//取得物业费可缴费项目接口、新增物业费、物业费批量缴费、物业费批量删除、取得该会员可缴纳物业费列表、取得物业费详细信息
		ServiceOrderList("Butler"), ServiceOrderByID("Butler"),ServiceOrderPay("Butler"), //服务订单
		
		//商城接口
		GetGoodsTheme("Mall"), GetGoodsThemeByID("Mall"), GetGoodsByCategoryID("Mall"), GetOrderGoods("Mall"), OrderList("Mall"), 
		OrderGet("Mall"), OrderAdd("Mall"), OrderStatusUpdate("Mall"), OrderPay("Mall"),OrderCanel("Mall"),
		ShoppingCartList("Mall"),ShoppingCartListVer1("Mall"), ShopCarCountUpdate("Mall"), ShoppingCartAdd("Mall"), ShoppingCartDel("Mall"),
		OrderComplete("Mall");
		
		/**
		 * The URL path segment placed before the constant name; each constant sets it once through
		 * the constructor.
		 */
		private String action ="";
		
		private WsMethod(String action){
			this.action = action;
		}
		
		public String getAction(){
			return this.action;
		}
	}
}
