/*
 * Copies the app's alba2.db file byte for byte into the app's external files directory as
 * alba2_backup.db as soon as the activity starts. It shows a success or failure toast and then
 * closes itself.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DbBackup extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		backupDB();

	}
	
	private void backupDB(){
		Context context = getApplicationContext();
		try {
		    File sd = context.getExternalFilesDir(null);
		    File data = context.getDatabasePath("alba2.db");
		    final String backupDBFileName = "alba2_backup.db";
		    File backupDB = new File(sd, backupDBFileName);
		    // Copies the whole file in one call. FileOutputStream truncates, so an earlier
		    // alba2_backup.db is replaced. Both channels close on failure too.
		    try (FileChannel src = new FileInputStream(data).getChannel();
		         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
		        dst.transferFrom(src, 0, src.size());
		    }
		    Toast.makeText(this, R.string.toast_backup_1, Toast.LENGTH_LONG).show();

		}catch(Exception e){
			Toast.makeText(this, R.string.toast_backup_0, Toast.LENGTH_LONG).show();
		}
		// This is reached after either toast, so the activity never shows a screen of its own;
		// onCreate sets no layout.
		finish();
		
	}
}
