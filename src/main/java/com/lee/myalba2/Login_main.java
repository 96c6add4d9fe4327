/*
 * Runs at launch as a routing screen with no layout. It opens the private alba2.db database, makes
 * sure the pass_info, alba_info, give_info, holiday2_info and person_info tables exist, and fills
 * pass_info, person_info and holiday2_info with starting rows only when it creates them. It then
 * reads the yesno flag from pass_info row 1, starts Login2 when the flag is "OO" and Alba_cal
 * otherwise, and finishes itself. The five check methods follow one pattern: count sqlite_master
 * entries with the table's name, then create and fill the table only when that count is zero.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class Login_main extends Activity {

	/**
	 * Fills pass_info with one row whose flag is 'XX', so a fresh database routes to Alba_cal. As
	 * the first insert into a new table it gets _id 1, which is the row loginApp reads.
	 */
	private final String Q_INSERT_PASS = "insert into pass_info(pass_num,yesno)"
			+ " values('1111','XX')";
	
	/**
	 * One starting person_info row. The time column joins time1 to time4 as hours:minutes, so
	 * '10','00','16','00' gives '10:00~16:00', and s_money is money written as text with the
	 * currency word added.
	 */
	private final String Q_INSERT_PERSON = "insert into person_info(num,person_name,address,money,s_money,tel,time1,time2,time3,time4,time,age)"
			+ " values('1','홍길동','안양시 평촌동','9620','9620원','010-1111-1111','10','00','16','00','10:00~16:00','25')";

	/**
	 * Fixed holiday rows where ddate is mmon and dday joined by a dot, so '08' and '15' give
	 * '08.15'. All parts are TEXT, so the leading zeros are kept.
	 */
	private final String Q_INSERT_a01 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','01','01','01.01','신정')";
	private final String Q_INSERT_a02 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('음력','01','01','01.01','설날')";
	private final String Q_INSERT_a03 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('음력','01','02','01.02','대체')";
	private final String Q_INSERT_a04 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','03','01','03.01','3.1절')";
	private final String Q_INSERT_a05 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('음력','04','08','04.08','석가탄신일')";
	private final String Q_INSERT_a06 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','05','05','05.05','어린이날')";
	private final String Q_INSERT_a07 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','06','06','06.06','현충일')";
	private final String Q_INSERT_a08 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','08','15','08.15','광복절')";
	private final String Q_INSERT_a09 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('음력','08','14','08.14','대체')";
	private final String Q_INSERT_a10 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('음력','08','15','08.15','추석')";
	private final String Q_INSERT_a11 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('음력','08','16','08.16','대체')";
	private final String Q_INSERT_a12 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','10','03','10.03','개천절')";
	private final String Q_INSERT_a13 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','10','09','10.09','한글날')";
	private final String Q_INSERT_a14 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('양력','12','25','12.25','성탄절')";
	private final String Q_INSERT_a15 = "insert into holiday2_info(cate,mmon,dday,ddate,title)"
			+ " values('음력','12','30','12.30','대체')";

	
	/**
	 * Per-day work records: dates and clock times are TEXT, while the hour counts are stored as
	 * double columns.
	 */
	private final static String Q_CREATE_ALBA_TABLE = 				 
	"CREATE TABLE alba_info (" + 
	      "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	      "ddate TEXT," + 
	      "person_name TEXT," + 
	      "hour_pay integer," +
	      "start_time TEXT," + 
	      "end_time TEXT," + 
	      "duty_time TEXT," +
	      "oon_time double," +
	      "m_time double," +
	      "on_time double," +
	      "over_time double," +
	      "total_time double," + 
	      "note TEXT," +
	      "note2 TEXT" + 
	");";
	
	private final static String Q_CREATE_HOLIDAY_TABLE = 				 
	"CREATE TABLE holiday2_info (" + 
	      "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	      "cate TEXT," + 
	      "mmon TEXT," + 
	      "dday TEXT," +
	      "ddate TEXT," + 
	      "title TEXT," + 
	      "note TEXT," + 
	      "note1 TEXT" + 
	");";
	
	private final static String Q_CREATE_PERSON_TABLE = 				 
	"CREATE TABLE person_info (" + 
	      "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	      "num integer," + 
	      "person_name TEXT," + 
	      "address TEXT," +
	      "money integer," + 
	      "s_money TEXT," + 
	      "tel TEXT," +
	      "time1 TEXT," +
	      "time2 TEXT," +
	      "time3 TEXT," +
	      "time4 TEXT," +
	      "time TEXT," +  
	      "age TEXT," + 
	      "note TEXT," +
	      "note2 TEXT" + 
	");";
	
	/**
	 * Holds the pass number and the yesno flag that loginApp reads from row _id 1.
	 */
	private final static String Q_CREATE_PASS = 				 
	"CREATE TABLE pass_info (" + 
	      "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	      "pass_num TEXT," + 
	      "yesno TEXT," + 
	      "note TEXT" + 
	");";
	
	private final static String Q_CREATE_GIVE = 				 
	"CREATE TABLE give_info (" + 
	      "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	      "ddate TEXT," + 
	      "person_name TEXT," + 
	      "s_date TEXT," +
	      "e_date TEXT," +
	      "amount integer," +
	      "note TEXT" + 
	");";
	
	
	/**
	 * No content view is set; this activity only prepares the database and hands off to the next
	 * screen.
	 */
	public void onCreate(Bundle savedInstanceState) {         
		super.onCreate(savedInstanceState);             
		loginApp();
	}

	private void loginApp() {
		// Opens alba2.db in app-private storage and creates an empty file on first launch.
		SQLiteDatabase db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE, null);
		
		// All five tables are ensured before the select below, which reads pass_info and needs it
		// to exist.
		checkTableIsCreated(db);
		checkTableIsCreated_alba(db);
		checkTableIsCreated_give(db);
		checkTableIsCreated_holiday(db);
		checkTableIsCreated_person(db);
		  
		// Only row _id 1 is consulted. If that row is gone, the cursor is empty and yesno keeps
		// its "XX" default.
		String Q_SELECT_YESNO = "select yesno from pass_info where _id=1";
		Cursor c = db.rawQuery(Q_SELECT_YESNO , null);
		String yesno = "XX";
		if (c.moveToNext()) {
			int yesno_idx = c.getColumnIndex("yesno");
			yesno = c.getString(yesno_idx);
		}
		c.close();
		// Cursor and database are closed here, before the next screen starts and this one
		// finishes.
		db.close();
		         
		// Exact, case-sensitive match on "OO"; any other value, including the seeded "XX", goes to
		// Alba_cal.
		if(yesno.equals("OO")) {
			Intent it = new Intent(this, Login2.class);
			startActivity(it);
			// finish removes this screen from the back stack, so pressing Back on the next screen
			// does not come back here.
			finish(); 
		} else {
			Intent it = new Intent(this, Alba_cal.class);
			startActivity(it);
			finish();
		}        
	}
	
	
	
    // db 테이블이 있는지를 확인 하는 메소드
	private void checkTableIsCreated(SQLiteDatabase db) {
		
		// count(*) yields exactly one row, holding 0 when no schema object has this name.
		Cursor c = db.query("sqlite_master",          
	               new String[] { "count(*)" }, 
	               "name=?", 
	               new String[] { "pass_info" }, 
	               null, null, null); 	
		
		int cnt = 0;
		// The loop runs once for that single row, and cnt keeps the value it read.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			cnt = c.getInt(0);      
			c.moveToNext();
		}
		               
		c.close();

		// The starting row is inserted only when the table is created, so a pass_info table that
		// exists but has lost its row is not refilled.
		if (cnt == 0) { // 테이블이 없는 경우 create 하기
			db.execSQL(Q_CREATE_PASS);
			db.execSQL(Q_INSERT_PASS);
		}
	}
	
	private void checkTableIsCreated_alba(SQLiteDatabase db) {
		
		Cursor mc = db.query("sqlite_master",          
	               new String[] { "count(*)" }, 
	               "name=?", 
	               new String[] { "alba_info" }, 
	               null, null, null); 	
		
		int cnt = 0;
		mc.moveToFirst();
		while (!mc.isAfterLast()) {
		
			cnt = mc.getInt(0);      
			mc.moveToNext();
		}
		               
		mc.close();

		if (cnt == 0) { // 테이블이 없는 경우 create 하기
			// alba_info starts empty; no rows are inserted.
			db.execSQL(Q_CREATE_ALBA_TABLE);
			
		}
	}
	
	private void checkTableIsCreated_person(SQLiteDatabase db) {
		
		Cursor c = db.query("sqlite_master",          
	               new String[] { "count(*)" }, 
	               "name=?", 
	               new String[] { "person_info" }, 
	               null, null, null); 	
		
		int cnt = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
		
			cnt = c.getInt(0);      
			c.moveToNext();
		}
		               
		c.close();

		if (cnt == 0) { // 테이블이 없는 경우 create 하기
			db.execSQL(Q_CREATE_PERSON_TABLE);
			// Like pass_info, the sample person row is added only together with the new table.
			db.execSQL(Q_INSERT_PERSON);
		}
	}
	
	private void checkTableIsCreated_give(SQLiteDatabase db) {
		
		Cursor c = db.query("sqlite_master",          
	               new String[] { "count(*)" }, 
	               "name=?", 
	               new String[] { "give_info" }, 
	               null, null, null); 	
		
		int cnt = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
		
			cnt = c.getInt(0);      
			c.moveToNext();
		}
		               
		c.close();

		if (cnt == 0) { // 테이블이 없는 경우 create 하기
			// give_info starts empty; no rows are inserted.
			db.execSQL(Q_CREATE_GIVE);
			
		}
	}
	
	private void checkTableIsCreated_holiday(SQLiteDatabase db) {
		
		Cursor mc = db.query("sqlite_master",          
	               new String[] { "count(*)" }, 
	               "name=?", 
	               new String[] { "holiday2_info" }, 
	               null, null, null); 	
		
		int cnt = 0;
		mc.moveToFirst();
		while (!mc.isAfterLast()) {
		
			cnt = mc.getInt(0);      
			mc.moveToNext();
		}
		               
		mc.close();

		if (cnt == 0) { // 테이블이 없는 경우 create 하기
			db.execSQL(Q_CREATE_HOLIDAY_TABLE);
			
			// Rows go in declaration order, so in a freshly created table a01 to a15 get _id 1 to
			// 15.
			db.execSQL(Q_INSERT_a01);
			db.execSQL(Q_INSERT_a02);
			db.execSQL(Q_INSERT_a03);
			db.execSQL(Q_INSERT_a04);
			db.execSQL(Q_INSERT_a05);
			db.execSQL(Q_INSERT_a06);
			db.execSQL(Q_INSERT_a07);
			db.execSQL(Q_INSERT_a08);
			db.execSQL(Q_INSERT_a09);
			db.execSQL(Q_INSERT_a10);
			db.execSQL(Q_INSERT_a11);
			db.execSQL(Q_INSERT_a12);
			db.execSQL(Q_INSERT_a13);
			db.execSQL(Q_INSERT_a14);
			db.execSQL(Q_INSERT_a15);
		}
	}
	
}
