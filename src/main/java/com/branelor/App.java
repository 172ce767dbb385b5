/*
 * Runs at process start and fills two statics that other classes read: the application context and
 * an AppConfig over its resources. Both stay null until onCreate has run. The static helpers look
 * up a public method by class name and call it through reflection. They log failures instead of
 * throwing, so callers must check for null results.
 */
package com.branelor;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The application, named in the manifest. Optional modules are reached through getMethod and
 * invokeMethod, which give null when a module is not in the build.
 */
public class App extends Application {

	private static final String TAG = "App";

	private static Context appContext;

	public static AppConfig appConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		appConfig = new AppConfig(this);
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
		try {
			return Class.forName(className).getMethod(methodName, parameterTypes);
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			Log.w(TAG, "getMethod: " + className + "." + methodName + " is not in the build", e);
			return null;
		}
	}

	public static Object invokeMethod(Method method, Object target, Object... args) {
		if (method == null) {
			return null;
		}
		try {
			return method.invoke(target, args);
		} catch (Exception e) {
			Log.e(TAG, "invokeMethod: " + method.getName(), e);
			return null;
		}
	}
}
