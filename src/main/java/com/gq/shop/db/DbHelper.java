/*
 * Creates and seeds the local SQLite file shop.db and hands out connections to it. initDb must run
 * first, because it sets the static dbFile that openDb relies on. On a fresh file it creates the
 * tables and fills city, S_City, S_District and sys in one transaction, then stamps version 1 so
 * later launches skip seeding. Every openDb call returns a new connection, and the caller must
 * close it.
 */
package com.gq.shop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 本地数据库 shop.db。第一次打开时建表并写入初始数据（城市、区、系统设置）。
 */
public class DbHelper {

	/**
	 * Set by initDb; openDb uses it, so initDb has to come first.
	 */
	private static File dbFile;

	/**
	 * Each row feeds both city and S_City. The comma list in its fourth column becomes one
	 * S_District row per name.
	 */
	private static final String[][] CITIES = {
			// ID, NAME, ISHOT, DIST
			{ "1", "北京", "1", "东城区,西城区,朝阳区,海淀区" },
			{ "2", "上海", "1", "黄浦区,徐汇区,静安区,浦东新区" },
			{ "3", "广州", "0", "越秀区,海珠区,天河区,白云区" },
			{ "4", "深圳", "0", "福田区,罗湖区,南山区,宝安区" } };

	private static final String[][] SYS = {
			{ "DATAVER", "000000" },
			{ "PRICE", "[{\"min\":\"0\",\"max\":\"50\"},{\"min\":\"50\",\"max\":\"100\"},{\"min\":\"100\",\"max\":\"200\"}]" },
			{ "CUISINE", "川菜,粤菜,湘菜,鲁菜" },
			{ "AD", "" },
			{ "OPTION", "" },
			{ "WIFI_DOWN", "1" },
			{ "MSG_REMIND", "1" } };

	/** 打开数据库，第一次时建表并写入初始数据 */
	public static void initDb(Context context) {
		dbFile = context.getDatabasePath("shop.db");
		// Creates the databases folder if it is missing, so that opening by file path can create
		// the file inside it.
		dbFile.getParentFile().mkdirs();
		SQLiteDatabase d = openDb();
		// SQLite's user version is 0 on a new file. Because version 1 is committed together with
		// the tables, a failure mid-seed rolls everything back and the next launch tries again.
		if (d.getVersion() == 0) {
			d.beginTransaction();
			try {
				// LocalDataManager writes the hot flag as ishot, CityManager reads it as ISHOST
				d.execSQL("CREATE TABLE city (ID TEXT PRIMARY KEY, NAME TEXT, ISHOT TEXT, DIST TEXT, ISHOST TEXT GENERATED ALWAYS AS (ISHOT))");
				d.execSQL("CREATE TABLE sys (ID TEXT PRIMARY KEY, DATA TEXT)");
				d.execSQL("CREATE TABLE mymsg (ID INTEGER PRIMARY KEY AUTOINCREMENT, MOBILE TEXT, RECIEVEDT TEXT, TITLE TEXT, CONTENT TEXT, READED INTEGER)");
				d.execSQL("CREATE TABLE S_City (CityID TEXT PRIMARY KEY, CityName TEXT)");
				d.execSQL("CREATE TABLE S_District (DistrictID TEXT PRIMARY KEY, DistrictName TEXT, CityID TEXT)");
				// District ids keep counting across cities instead of restarting at 1. Beijing's
				// four districts get 1 to 4, Shanghai's get 5 to 8, and so on up to 16.
				int districtId = 1;
				for (String[] c : CITIES) {
					ContentValues v = new ContentValues();
					v.put("ID", c[0]);
					v.put("NAME", c[1]);
					v.put("ISHOT", c[2]);
					v.put("DIST", c[3]);
					d.insert("city", null, v);
					v = new ContentValues();
					v.put("CityID", c[0]);
					v.put("CityName", c[1]);
					d.insert("S_City", null, v);
					for (String name : c[3].split(",")) {
						v = new ContentValues();
						v.put("DistrictID", String.valueOf(districtId++));
						v.put("DistrictName", name);
						v.put("CityID", c[0]);
						d.insert("S_District", null, v);
					}
				}
				for (String[] s : SYS) {
					ContentValues v = new ContentValues();
					v.put("ID", s[0]);
					v.put("DATA", s[1]);
					d.insert("sys", null, v);
				}
				// The version is set inside the transaction, so tables, rows and version are
				// committed or discarded together.
				d.setVersion(1);
				d.setTransactionSuccessful();
			} finally {
				d.endTransaction();
			}
		}
		d.close();
	}

	/** 为每个调用者打开一个自己的数据库连接（各管理器用完后各自关闭） */
	public static SQLiteDatabase openDb() {
		return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}
}
