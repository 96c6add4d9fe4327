package com.lee.myalba2;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context so that classes without one, such as Data_excel_1, can reach it.
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context ApplicationContext() {
		return context;
	}
}
