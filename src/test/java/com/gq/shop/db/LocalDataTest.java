/*
 * Exercises the local SQLite data through CityManager and LocalDataManager, with each test calling
 * DbHelper.initDb first. The first test reads cities, hot cities and districts, and shows that a
 * hot flag written straight into the city table is picked up. The second reads the price and
 * cuisine lists and the default settings, then changes settings and messages. It finally checks
 * that a second initDb keeps those changes.
 */
package com.gq.shop.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gq.shop.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Formats each item as "id:name", or as the bare name when the id is null, and renders the
	 * list like "[1:北京, 2:上海]".
	 */
	private static String names(List<ItemEntity> list) {
		List<String> s = new ArrayList<String>();
		for (ItemEntity e : list)
			s.add(e.getId() == null ? e.getName() : e.getId() + ":" + e.getName());
		return s.toString();
	}

	@Test
	public void cityManagerReadsTheShippedCities() {
		DbHelper.initDb(context);
		// each manager has a database of its own: the first one closing it leaves the other's open
		CityManager cities = new CityManager();
		LocalDataManager data = new LocalDataManager(context);
		assertEquals("[1:北京, 2:上海, 3:广州, 4:深圳]", names(cities.getCity()));
		assertEquals(5, data.getPrice().size());
		assertEquals("[1:北京, 2:上海]", names(new CityManager().getHotCity()));
		// Looking up districts by city id returns names without ids, while the lookup by city name
		// returns them with ids.
		assertEquals("[越秀区, 海珠区, 天河区, 白云区]", names(new CityManager().getDistrict("3")));
		assertEquals("[13:福田区, 14:罗湖区, 15:南山区, 16:宝安区]", names(new CityManager().getDistrictByCityName("深圳")));
		// getCityId returns an empty string for a city it does not know. So "4" + "/" + "" gives
		// "4/".
		assertEquals("4/", new CityManager().getCityId("深圳") + "/" + new CityManager().getCityId("杭州"));
		// LocalDataManager writes the hot flag as ishot; CityManager reads hot cities as ISHOST
		SQLiteDatabase db = DbHelper.openDb();
		// Marks city 4 hot with a raw update. The next getHotCity must then list it after 北京 and
		// 上海.
		db.execSQL("UPDATE city SET ishot=? WHERE ID=?", new Object[] { "1", "4" });
		db.close();
		assertEquals("[1:北京, 2:上海, 4:深圳]", names(new CityManager().getHotCity()));
	}

	@Test
	public void localDataManagerReadsAndUpdatesSettingsAndMessages() {
		DbHelper.initDb(context);
		// Price ids hold "low,high", with one side left empty for an open range, as in "200," for
		// 200元以上. The "不限" entry has a null id, so only its name prints.
		assertEquals("[不限, 0,50:0～50元, 50,100:50～100元, 100,200:100～200元, 200,:200元以上]",
				names(new LocalDataManager(context).getPrice()));
		assertEquals("[不限, 川菜, 粤菜, 湘菜, 鲁菜]", names(new LocalDataManager(context).getCuisinet()));
		LocalDataManager data = new LocalDataManager(context);
		// The defaults are an empty ad image URL, an empty option, and both switches on.
		assertEquals("//true/true", data.getAdImageUrl() + "/" + data.getOption() + "/" + data.getWifiDownloadSetting() + "/"
				+ data.getMsgRemindSetting());
		// The two settings are written through different managers; after the second initDb both
		// read false.
		data.setWifiDownloadSetting(false);
		new LocalDataManager(context).setMsgRemindSetting(false);

		data = new LocalDataManager(context);
		data.saveMessage("13800000000", "2024-06-01 10:00:00", "新订单", "您有一个新订单");
		data.saveMessage("13800000000", "2024-06-02 10:00:00", "审核通过", "商品已审核通过");
		data.saveMessage("13900000000", "2024-06-03 10:00:00", "欢迎", "欢迎入驻");
		// Messages are numbered 1 to 3 in insertion order. Message 1 is marked read (READED 1) and
		// message 2 deleted, which leaves ids 1 and 3.
		data.updateMessageStatus("1");
		data.deleteMessageStatus("2");
		assertEquals("1 13800000000 新订单 1, 3 13900000000 欢迎 0", messages());
		// clearMessage deletes by mobile number, which here removes only message 3.
		data.clearMessage("13900000000");
		assertEquals("1 13800000000 新订单 1", messages());

		// opening again keeps the data instead of creating it afresh
		DbHelper.initDb(context);
		data = new LocalDataManager(context);
		assertFalse(data.getWifiDownloadSetting() || data.getMsgRemindSetting());
		assertEquals("1 13800000000 新订单 1", messages());
	}

	/**
	 * Reads every message into one string of "ID MOBILE TITLE READED" entries joined by ", ". The
	 * connection is closed in finally even when the query throws.
	 */
	private static String messages() {
		SQLiteDatabase db = DbHelper.openDb();
		try {
			return DatabaseUtils.stringForQuery(db,
					"SELECT group_concat(ID || ' ' || MOBILE || ' ' || TITLE || ' ' || READED, ', ') FROM mymsg", null);
		} finally {
			db.close();
		}
	}
}
