/*
 * Keeps local settings and cached data in SQLite, opened through DbHelper.openDb. The sys table
 * stores one value per ID in its DATA column (price ranges, cuisines, the ad image, options and
 * switches), the city table holds city rows, and mymsg holds received messages per phone number.
 * The list getters and the boolean setters close the database after use. The message methods and
 * the single-value getters leave it open.
 */
package com.gq.shop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gq.shop.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataManager {
	
	private SQLiteDatabase db;
	private Context context;
	public boolean HaveUpdate = false;
	
	public LocalDataManager(Context c){
		this.context = c;
		db = DbHelper.openDb();
	}
	
	public void Close(){
		db.close();
	}
	
	/**
	 * Callback for the end of a data update; the setter only stores it.
	 */
	protected OnUpdateCompleteListener onUpdateCompleteListener;
	
	public void setOnUpdateCompleteListener(OnUpdateCompleteListener onUpdateCompleteListener) {
		this.onUpdateCompleteListener = onUpdateCompleteListener;
	}
	
	public interface OnUpdateCompleteListener {
		
		abstract void onUpdateCompleteEvent();
		
	}
	
	/**
	 * Returns the DATA of the DATAVER row, or "000000" when that row is absent.
	 */
	private String getVer(){
		String ret = "000000";
		
		Cursor c = db.rawQuery("SELECT * FROM sys WHERE ID=?", new String[]{"DATAVER"});
		c.moveToFirst();
		
		while(!c.isAfterLast()){
			return c.getString(c.getColumnIndex("DATA"));
		}
		return ret;
	}
	
	/**
	 * An empty string leaves the city table untouched. Otherwise every city row is deleted before
	 * parsing, so a JSON error leaves the table empty or holding only the rows written before the
	 * failing element.
	 */
	private void updateCityData(String json){
		
		if(json.equals("")){
			return;
		}
		
		db.execSQL("DELETE FROM city", new Object[0]);
		
		try {
			
			JSONArray jsonArray = new JSONArray(json);
			if(jsonArray != null){
				
				for(int i=0;i<jsonArray.length();i++){
					
					JSONObject jsonObj = (JSONObject)jsonArray.opt(i);
					
					if(this.isExsitCity(jsonObj.getString("city"))){
						
						db.execSQL("UPDATE city SET name=?,ishot=?,dist=? WHERE ID=?", new Object[]{
							jsonObj.getString("name"),
							jsonObj.getString("ishot"),
							jsonObj.getString("dist"),
							jsonObj.getString("city")
						});
					}else{
						
						// Positional insert, so the table's columns must be in the order ID, name,
						// ishot, dist.
						db.execSQL("INSERT INTO city VALUES (?, ?, ?, ?)", new Object[]{
								jsonObj.getString("city"),
								jsonObj.getString("name"),
								jsonObj.getString("ishot"),
								jsonObj.getString("dist")
							});
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty value is skipped. An absent key changes nothing, since only an UPDATE is run.
	 */
	private void updateSysData(String key, String value){
		
		if(value.equals("")){
			return;
		}
		
		db.execSQL("UPDATE sys SET DATA=? WHERE ID=?", new Object[]{value, key});
	}
	
	/**
	 * True as soon as one city row has that ID.
	 */
	private boolean isExsitCity(String city){
		Cursor c = db.rawQuery("SELECT * FROM city WHERE ID=?", new String[]{city});
		c.moveToFirst();
		
		while(!c.isAfterLast()){
			return true;
		}
		return false;
	}
	
	/**
	 * The first entry is named 不限 and has no id. The PRICE row holds a JSON array of {min, max}.
	 * For example, [{min:50,max:100}] yields id "50,100" named "50～100元", then id "100," named
	 * "100元以上".
	 */
	public List<ItemEntity> getPrice(){
		Cursor c = db.rawQuery("SELECT * FROM sys WHERE ID=?", new String[]{"PRICE"});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		
		ItemEntity self = new ItemEntity();
		self.setName("不限");
		list.add(self);
		
		while(!c.isAfterLast()){
			
			String json = c.getString(c.getColumnIndex("DATA"));
			
			try {
				
				JSONArray jsonArray = new JSONArray(json);
				
				for(int i=0;i<jsonArray.length();i++){
					
					JSONObject jsonObj = (JSONObject)jsonArray.opt(i);
					
					ItemEntity e = new ItemEntity();
					e.setId(jsonObj.getString("min") + "," + jsonObj.getString("max"));
					e.setName(jsonObj.getString("min") + "～" + jsonObj.getString("max") + "元");
					
					list.add(e);
					
					// Only the last range adds the open-ended entry, with an id that has no upper
					// bound after the comma.
					if(i == jsonArray.length() - 1){
						
						ItemEntity f = new ItemEntity();
						f.setId(jsonObj.getString("max") + ",");
						f.setName(jsonObj.getString("max") + "元以上");
						
						list.add(f);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			c.moveToNext();
		}
		
		this.Close();
		return list;
	}
	
	/**
	 * Same 不限 first entry; the CUISINE row's DATA is split on commas into names without ids.
	 */
	public List<ItemEntity> getCuisinet(){
		Cursor c = db.rawQuery("SELECT * FROM sys WHERE ID=?", new String[]{"CUISINE"});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		
		ItemEntity self = new ItemEntity();
		self.setName("不限");
		list.add(self);
		
		while(!c.isAfterLast()){
			String data = c.getString(c.getColumnIndex("DATA"));
			if(!data.equals("")){
				String[] sarray = data.split(",");
				for(String s:sarray){
					
					ItemEntity e = new ItemEntity();
					e.setName(s);
					list.add(e);
				}
			}
			
			c.moveToNext();
		}
		
		this.Close();
		return list;
	}
	
	/**
	 * Returns the DATA of the AD row, or "" when it is absent.
	 */
	public String getAdImageUrl(){
		Cursor c = db.rawQuery("SELECT * FROM sys WHERE ID=?", new String[]{"AD"});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		
		while(!c.isAfterLast()){
			return c.getString(c.getColumnIndex("DATA"));
		}
		return "";
	}
	
	public String getOption(){
		Cursor c = db.rawQuery("SELECT * FROM sys WHERE ID=?", new String[]{"OPTION"});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		
		while(!c.isAfterLast()){
			return c.getString(c.getColumnIndex("DATA"));
		}
		return "";
	}
	
	/**
	 * True if any WIFI_DOWN row holds "1"; false when the row is absent or holds anything else.
	 */
	public boolean getWifiDownloadSetting(){
		Cursor c = db.rawQuery("SELECT * FROM sys WHERE ID=?", new String[]{"WIFI_DOWN"});
		c.moveToFirst();
		
		boolean open = false;
		while(!c.isAfterLast()){
			String ret = c.getString(c.getColumnIndex("DATA"));
			if(ret.equals("1")){
				open = true;
			}
			c.moveToNext();
		}
		
		return open;
	}
	
	public void setWifiDownloadSetting(boolean open){
		
		// Stored as "1" or "0"; the row must already exist, and the database is closed afterwards.
		db.execSQL("UPDATE sys SET DATA=? WHERE ID=?", new Object[]{open?"1":"0", "WIFI_DOWN"});
		this.Close();
	}

	public boolean getMsgRemindSetting(){
		Cursor c = db.rawQuery("SELECT * FROM sys WHERE ID=?", new String[]{"MSG_REMIND"});
		c.moveToFirst();
		
		boolean open = false;
		while(!c.isAfterLast()){
			String ret = c.getString(c.getColumnIndex("DATA"));
			if(ret.equals("1")){
				open = true;
			}
			c.moveToNext();
		}
		
		return open;
	}
	
	public void setMsgRemindSetting(boolean open){
		
		db.execSQL("UPDATE sys SET DATA=? WHERE ID=?", new Object[]{open?"1":"0", "MSG_REMIND"});
		this.Close();
	}

	/**
	 * Stored unread (READED=0); String.valueOf turns a null argument into the text "null".
	 */
	public void saveMessage(String phone, String datetime, String title, String content){
		db.execSQL("insert into mymsg(MOBILE,RECIEVEDT,TITLE,CONTENT,READED) values (?,?,?,?,0)",
				new Object[]{String.valueOf(phone), String.valueOf(datetime), String.valueOf(title), String.valueOf(content)});
	}
	
	/**
	 * Marks one message read by its row ID.
	 */
	public void updateMessageStatus(String id){
		db.execSQL("UPDATE mymsg SET READED=1 WHERE ID=?", new Object[]{id});
	}

	/**
	 * Deletes every message stored for that phone number.
	 */
	public void clearMessage(String phone){
		db.execSQL("delete from mymsg WHERE MOBILE=?", new Object[]{phone});
	}

	public void deleteMessageStatus(String id){
		db.execSQL("DELETE FROM mymsg WHERE ID=?", new Object[]{id});
	}
}
