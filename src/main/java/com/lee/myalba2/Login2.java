/*
 * Gates the app behind a stored password. Each click of the login button opens alba2.db, reads
 * pass_num from the pass_info row with _id 1, closes the database and compares that value with the
 * typed text; on a match it starts Alba_cal and finishes this screen. The other button runs the
 * same query and puts the stored value on screen. Back must be pressed twice within two seconds to
 * exit.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Login2 extends Activity {
	private Button login;
	private Button btnPass;
	private EditText passEdit;
	private TextView pass;
	private TextView result;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login2);
        
        passEdit = (EditText)findViewById(R.id.pass);
        pass = (TextView) findViewById(R.id.viewPass);
        result = (TextView) findViewById(R.id.resultLabel);
        btnPass = (Button)findViewById(R.id.btnPass);
        login = (Button)findViewById(R.id.loginBtn);
        
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SQLiteDatabase db = openOrCreateDatabase("alba2.db",  Context.MODE_PRIVATE, null);
        		String Q_SELECT_PASS = "select pass_num from pass_info where _id=1";
        		Cursor c = db.rawQuery(Q_SELECT_PASS, null);
        		// If the row is missing, pass_num stays empty, so an empty input matches.
        		String pass_num = "";
        		if (c.moveToNext()) {
        			int pass_num_idx = c.getColumnIndex("pass_num");
        			pass_num = c.getString(pass_num_idx);
        		}
        		c.close();
        		db.close();

            	String inputPass = passEdit.getText().toString();
            	if (inputPass.equals(pass_num)) {
            	Intent it = new Intent(Login2.this, Alba_cal.class);
				startActivity(it);
				passEdit.setText("");
				finish();
            	}
            	else {
            		result.setText("비밀번호가 맞지 않습니다!!");
            		// On a mismatch the input is cleared so the next attempt starts empty.
            		passEdit.setText("");
            	}
            }
        });
        
        btnPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SQLiteDatabase db = openOrCreateDatabase("alba2.db",  Context.MODE_PRIVATE, null);
        		String Q_SELECT_PASS = "select pass_num from pass_info where _id=1";
        		Cursor c = db.rawQuery(Q_SELECT_PASS, null);
        		String pass_num = "";
        		if (c.moveToNext()) {
        			int pass_num_idx = c.getColumnIndex("pass_num");
        			pass_num = c.getString(pass_num_idx);
        		}
        		c.close();
        		db.close();
        		
        		// Same query as the login handler, but the stored value is written into the
        		// viewPass label.
        		pass.setText(pass_num);
            }
        });
    }
    
    boolean m_isPressedBackButton = false; // 뒤로 가기 버튼이 한번 눌려졌는지 상태 여부
    /**
     * m_startTime starts at 0, so the first press always finds more than 2000 ms elapsed and only
     * arms the flag.
     */
    long m_startTime;
	long m_endTime;
    
    public void onBackPressed()
    {
    	m_endTime = System.currentTimeMillis();
    	// E.g. presses 1500 ms apart exit; presses 2500 ms apart reset the flag, so the second one
    	// only shows the toast again.
    	if(m_endTime-m_startTime>2000) // 2초 상태 처리
    		m_isPressedBackButton = false;
    
    	if(m_isPressedBackButton == false)
    	{
    		m_isPressedBackButton = true;
    		m_startTime = System.currentTimeMillis();
    		Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		// Exit moves the task to the background, finishes, then ends the VM and kills the
    		// process.
    		moveTaskToBack(true);
    		finish();
    		System.exit(0);
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}	
    }
}
