/*
 * Reads every row of alba_info and give_info from alba2.db, sorted by ddate, into MoneyVo and
 * MoneyVo2 lists and hands both to Data_excel_1 to be written out, with a toast reporting the
 * result. Both cursors and the database are closed before writing starts, so the writer works only
 * on the lists held in memory.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Data_excel_2 extends Activity{

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQLiteDatabase db = openOrCreateDatabase("alba2.db", Context.MODE_PRIVATE, null);
		
		String Q_GET_LIST="SELECT * FROM alba_info order by ddate";//날짜순 정렬
	    Cursor c=db.rawQuery(Q_GET_LIST, null); 
	    List<MoneyVo> list = new ArrayList<MoneyVo>();
		 MoneyVo mmm; 
		 c.moveToFirst();
		 // On an empty table, moveToFirst finds no row and isAfterLast is already true, so the
		 // loop is skipped and the list stays empty.
		 while(c.isAfterLast() == false){
		   String ddate=c.getString(c.getColumnIndex("ddate"));
		   String person_name=c.getString(c.getColumnIndex("person_name"));
		   int hour_pay=c.getInt(c.getColumnIndex("hour_pay"));
		   String start_time=c.getString(c.getColumnIndex("start_time"));
		   String end_time=c.getString(c.getColumnIndex("end_time"));
		   String duty_time=c.getString(c.getColumnIndex("duty_time"));
		   double oon_time=c.getDouble(c.getColumnIndex("oon_time"));
		   double m_time=c.getDouble(c.getColumnIndex("m_time"));
		   double on_time=c.getDouble(c.getColumnIndex("on_time"));
		   double over_time=c.getDouble(c.getColumnIndex("over_time"));
		   double total_time=c.getDouble(c.getColumnIndex("total_time"));
		   String note=c.getString(c.getColumnIndex("note"));

		   // The MoneyVo constructor takes the twelve columns in exactly this order, and several
		   // neighbours share a type (the three string times, the five doubles), so swapping
		   // arguments here would compile but mix up fields.
		   mmm = new MoneyVo( ddate,  person_name,  hour_pay,  start_time,  end_time, duty_time,  oon_time,
			 m_time, on_time,  over_time,  total_time,  note);
		     list.add(mmm);
		     c.moveToNext();
		     
		 }
		    c.close();
		    
		    
		    ///==알바비
		    
		    String Q_GET_LIST2="SELECT * FROM give_info order by ddate";//날짜순 정렬
		    // Sorting by ddate compares text. Give_create stores give_info dates as zero-padded
		    // yyyy.MM.dd, for which text order is the same as date order.
		    Cursor cc=db.rawQuery(Q_GET_LIST2, null); 
		    List<MoneyVo2> list2 = new ArrayList<MoneyVo2>();
		    MoneyVo2 ggg;
		    
		    cc.moveToFirst();
		    while(cc.isAfterLast() == false){
		   	 String ddate=cc.getString(cc.getColumnIndex("ddate"));
		   	 String person_name=cc.getString(cc.getColumnIndex("person_name"));
		   	 String s_date=cc.getString(cc.getColumnIndex("s_date"));
		   	 int amount=cc.getInt(cc.getColumnIndex("amount"));
		   	 String note=cc.getString(cc.getColumnIndex("note"));
		   	
		   	 ggg = new MoneyVo2(ddate,person_name,s_date, amount, note);
		       list2.add(ggg);
		       cc.moveToNext();
		       
		   }
		     cc.close();
		     // The database is closed before the writer runs, so a write that fails leaves no
		     // handle open.
		     db.close();
			
		     Data_excel_1 excelWriter = new Data_excel_1();
	        try {
	        	// The alba_info list is written before the give_info list. The toast shows only if
	        	// both writes return. Any exception shows the failure toast instead.
	        	excelWriter.xlsWiter(list);
	        	excelWriter.xlsWiter2(list2);
	            Toast.makeText(this, R.string.excel_save, Toast.LENGTH_LONG).show();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	Toast.makeText(this, R.string.excel_error, Toast.LENGTH_LONG).show();
	        }
    }
}
