/*
 * Sends a plain-text invitation with the app's store link through the system share chooser and
 * then closes at once; the screen never shows a layout, so it only launches the share.
 */
package com.lee.myalba2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class App_share extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApp();
	}

	private void shareApp() {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String text = "알바기록 앱을 한번 이용해 보세요. https://play.google.com/store/apps/details?id=com.lee.myalba2";
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, "친구에게 공유하기");
		startActivity(chooser);
		this.finish();

	}

}
