/*
 * Reads city and district lists from the local SQLite database that the constructor opens through
 * DbHelper.openDb. Each list method maps the rows to ItemEntity id/name pairs and then closes the
 * database, so an instance serves only one list call. getCityId returns without closing.
 */
package com.gq.shop.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gq.shop.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CityManager {
	
	private SQLiteDatabase db;
	
	public CityManager(){
		db = DbHelper.openDb();
	}
	
	public void Close(){
		db.close();
	}
	
	public List<ItemEntity> getCity(){
		
		Cursor c = db.query("city", null, null, null, null, null, "ID");
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		while(!c.isAfterLast()){
			ItemEntity e = new ItemEntity();
			e.setId(c.getString(c.getColumnIndex("ID")));
			e.setName(c.getString(c.getColumnIndex("NAME")));
			list.add(e);
			c.moveToNext();
		}
		
		// The database is closed here, so later calls on this instance cannot query it.
		this.Close();
		return list;
	}
	
	public List<ItemEntity> getDistrict(String cityId){
		Cursor c = db.rawQuery("SELECT * FROM city WHERE ID=?", new String[]{cityId});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		while(!c.isAfterLast()){
			// DIST holds the district names joined by commas. For example, "A,B" yields two
			// entities named A and B with no id. An empty string yields none.
			String dist = c.getString(c.getColumnIndex("DIST"));
			if(!dist.equals("")){
				String[] sarray = dist.split(",");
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
	
	public List<ItemEntity> getDistrictByCityName(String cityname){
		// The WHERE clause on c.CityName keeps only the districts whose city matches the name,
		// despite the outer join.
		Cursor c = db.rawQuery("SELECT d.* FROM S_District as d left outer join S_City as c on d.CityID = c.CityID WHERE c.CityName=?", new String[]{cityname});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		while(!c.isAfterLast()){
			ItemEntity e = new ItemEntity();
			e.setId(c.getString(c.getColumnIndex("DistrictID")));
			e.setName(c.getString(c.getColumnIndex("DistrictName")));
			list.add(e);
			c.moveToNext();
		}
		
		this.Close();
		return list;
	}
	
	public List<ItemEntity> getHotCity(){
		Cursor c = db.rawQuery("SELECT * FROM city WHERE ISHOST=? ", new String[]{"1"});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		while(!c.isAfterLast()){
			ItemEntity e = new ItemEntity();
			e.setId(c.getString(c.getColumnIndex("ID")));
			e.setName(c.getString(c.getColumnIndex("NAME")));
			list.add(e);
			c.moveToNext();
		}
		
		this.Close();
		return list;
	}
	
	public String getCityId(String city){
		Cursor c = db.rawQuery("SELECT * FROM city WHERE NAME=?", new String[]{city});
		c.moveToFirst();
		
		List<ItemEntity> list = new ArrayList<ItemEntity>();
		while(!c.isAfterLast()){
			// Returns the ID of the first row with that name, or "" when no row matches.
			return c.getString(c.getColumnIndex("ID"));
		}
		return "";
	}
}
