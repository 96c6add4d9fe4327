/*
 * Shows every person_info row with a per-person note count from note_info, and lets the user mark
 * checked people as done or not done. getDbData runs the query and rebuilds the list. It runs from
 * onCreate and again from onResume, so changes made in other screens show up on return.
 * SiteAdapter binds each row and records checkbox state in the shared check array, indexed by
 * cursor position. btnNo and btnYes read that array against the same cursor, update note2, then
 * call getDbData again. Tapping a row opens Person_view with the row's _id.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

public class Person_list extends Activity {
    /**
     * Current list query result, owned by this activity: replaced on every getDbData call and
     * closed in onDestroy.
     */
    Cursor m_cursor = null;
    SiteAdapter site_adapter = null;
    SQLiteDatabase db = null;
    
    private final static String Q_CREATE_TABLE =
            "CREATE TABLE note_info (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "mem_id INTEGER,note1 TEXT,note2 TEXT);";
    /**
     * One slot per cursor row, 1 when that row's checkbox is ticked. A new all-zero array is built
     * whenever SiteAdapter is constructed, so ticks are cleared on each reload.
     */
    int[] check ;
	
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_main);
		
		Button btnCreate = (Button)findViewById(R.id.btnCreate);
		Button btnBack = (Button)findViewById(R.id.btnBack);
		Button btnNo = (Button)findViewById(R.id.btnNo);
		Button btnYes = (Button)findViewById(R.id.btnYes);
		
		db = openOrCreateDatabase("alba2.db", MODE_PRIVATE, null);
		getDbData();
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_list.this,Person_create.class);			
				startActivity(intent);
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_list.this,Alba_cal.class);			
				startActivity(intent);
				finish();
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// check[i] refers to cursor position i, so the cursor must be the same one the
				// adapter was built on. For example, with check = {0,1,0} only the person at
				// position 1 is updated.
				for(int i=0; i< m_cursor.getCount(); i++) {
		    		 if(check[i]==1) {
		    			m_cursor.moveToPosition(i);   			
		     	        int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));  
		     	       	// note2 = '1' makes bindView draw the name struck through in grey, and the
		     	       	// ORDER BY note2 asc moves the person below the unmarked ones.
		     	       	String query1 = "UPDATE person_info SET note2='1' where _id= '" + idd + "'";
		                db.execSQL(query1);	     	      
		    		 }
				}
				// Reloading re-sorts by the new note2 values, redraws the rows and resets every
				// tick to zero.
				getDbData();
			}
		});
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
for(int i=0; i< m_cursor.getCount(); i++) {
		    		 if(check[i]==1) {
		    			m_cursor.moveToPosition(i);   			
		     	        int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));  
		     	       	// note2 = '0' clears the mark, so the name is drawn normally and sorts
		     	       	// back among the unmarked rows.
		     	       	String query2 = "UPDATE person_info SET note2='0' where _id= '" + idd + "'";
		                db.execSQL(query2);	     	      
		    		 }
				}
				getDbData();
			}
		});
    }
    private void getDbData() {
    	// The query below joins note_info, so that table has to exist before the query runs.
    	checkTableIsCreated(db);
    	// The inner query counts note_info rows per mem_id. The left outer join keeps people with
    	// no notes, and their cnt comes back NULL. Each column is aliased to a plain name so
    	// bindView can find it with getColumnIndex.
    	String Q_GET_LIST = "select aa._id as _id,aa.num as num,aa.person_name as person_name,aa.note as note," 
    						+ "aa.time as time,aa.s_money as s_money,aa.note2 as note2,bb.cnt as cnt "
    					 	+ "from person_info aa left outer join "
    					 	+ "(select mem_id,count(*) as cnt from note_info group by mem_id) bb "
    					 	+ "on aa._id=bb.mem_id order by aa.note2 asc,aa.num asc";
    	ListView m_List = (ListView)findViewById(R.id.person_list);
    	
    	// The cursor this one replaces is closed first.
    	if (m_cursor != null) m_cursor.close();
    	m_cursor = db.rawQuery(Q_GET_LIST, null);
    	// On an empty result, the adapter and check are not rebuilt. The button loops still see a
    	// count of 0, so they do nothing.
    	if(m_cursor.getCount() > 0) {
    		site_adapter = new SiteAdapter(this, m_cursor);
        	m_List.setAdapter(site_adapter);
        	m_List.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        	m_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		public void onItemClick(AdapterView<?> parent, View mview, int position, long id) {	        				
			        Intent intent = new Intent(Person_list.this, Person_view.class);
			        // CursorAdapter supplies the _id column as the item id. It is sent as a
			        // string, and Person_view parses it back with Integer.parseInt.
			        intent.putExtra("id", Long.toString(id));
			        startActivity(intent);
        		}
        	});
    	} else {
    		m_List.setAdapter(null);
    	}
    }
    
    protected void onResume() {
        super.onResume();
        getDbData();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	m_cursor.close();
    	db.close();
    }
    
    /**
     * sqlite_master has one row per schema object, so count(*) for the name note_info is 0 or 1.
     * The table is created only when it is 0.
     */
    private void checkTableIsCreated(SQLiteDatabase db) {    	
    	Cursor c = db.query("sqlite_master", new String[]{"count(*)"},
    			"name=?", new String[]{"note_info"}, null, null, null);
    	int cnt = 0;
    	for(c.moveToFirst();!c.isAfterLast();c.moveToNext()) {
    		cnt = c.getInt(0);
    	}
    	
    	c.close();
    	if(cnt == 0) {
    		db.execSQL(Q_CREATE_TABLE);
    	}
    }
    
    class SiteAdapter extends CursorAdapter implements View.OnClickListener {
        public SiteAdapter(Context context, Cursor c) {
        	super(context, c);
        	// The array is sized to this cursor's row count, and every position starts unticked.
        	check = new int[c.getCount()];
   		 	for(int i=0; i<c.getCount(); i++) check[i]=0;
        }
       @Override
        public void bindView(View view, Context context, Cursor cursor) {
        	Log.d("notepad", " bindView");
			
        	 String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
             TextView person_name_Text = (TextView)view.findViewById(R.id.person_name);
             person_name_Text.setText(person_name);
             
             String note = cursor.getString(cursor.getColumnIndex("note"));
             TextView note_Text = (TextView)view.findViewById(R.id.note);
             note_Text.setText(note);
             
             String time = cursor.getString(cursor.getColumnIndex("time"));
             TextView time_Text = (TextView)view.findViewById(R.id.ttime);
             time_Text.setText(time);
             
             String s_money = cursor.getString(cursor.getColumnIndex("s_money"));
             TextView s_money_Text = (TextView)view.findViewById(R.id.s_money);
             s_money_Text.setText(s_money);
             
             String cnt = cursor.getString(cursor.getColumnIndex("cnt"));
             TextView cnt_Text = (TextView)view.findViewById(R.id.cnt);
             cnt_Text.setText(cnt);
             
             
             
             // note2 is read as an integer, so a NULL note2 counts as 0 and the name is drawn
             // normally.
             if (cursor.getInt(cursor.getColumnIndex("note2")) == 1) {
            	 // Both branches set the strike-through flag and the colour explicitly, because
            	 // row views are recycled and would otherwise keep the previous row's look.
            	 person_name_Text.setPaintFlags(person_name_Text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            	 person_name_Text.setTextColor(Color.rgb(166,166,166));
             } else {
            	 person_name_Text.setPaintFlags(person_name_Text.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
            	 person_name_Text.setTextColor(Color.rgb(40,40,40));
             }
             
             CheckBox check_box = (CheckBox)view.findViewById(R.id.checkstate);
       		 // The tag stores the cursor position as a string, so the single shared onClick knows
       		 // which check slot this checkbox belongs to.
       		 int position = cursor.getPosition();
       		 String m_String = String.valueOf(position);
            	
       		 check_box.setTag(m_String);
       		 // The checked state is restored from check on every bind, because a recycled view
       		 // would otherwise show another row's tick.
       		 check_box.setChecked(check[cursor.getPosition()] != 0);
       		 check_box.setOnClickListener(this);
         }

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");
			
			LayoutInflater inflater = LayoutInflater.from(context);

			View view = inflater.inflate(R.layout.person_list, parent, false);
			return view;
		}

		@Override
		public void onClick(View v) {			
			// v is the clicked checkbox itself. Looking up its own id returns that same view, so
			// ch and v are the same object.
			CheckBox ch = (CheckBox)v.findViewById(R.id.checkstate);
			if(ch.isChecked()) {
				check[Integer.parseInt((String)v.getTag())] = 1;       			
			} else {
				check[Integer.parseInt((String)v.getTag())] = 0;       				
			}	
		}

    }
}
