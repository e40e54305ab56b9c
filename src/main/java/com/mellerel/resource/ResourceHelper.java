/*
 * Finds Android resource ids by name and reads values from the app's generated R class by
 * reflection. getIdByName asks Resources.getIdentifier, using the class name as the resource type,
 * and logs an error when the result is 0. The private helpers find a static nested class of
 * <package>.R whose name contains a given fragment and keep one instance of it per fragment in a
 * static map. They then read a public field of that class by name.
 */
package com.mellerel.resource;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Modifier;
import java.util.HashMap;

public final class ResourceHelper {

	/**
	 * Only successful lookups are stored, so a fragment that matches no class is searched again on
	 * every call.
	 */
	private static HashMap cache = new HashMap();

	public static int getIdByName(Context context, String className, String name) {
		String packageName = context.getPackageName();
		int id = 0;
		// For example, className "layout" and name "main" looks up R.layout.main, and a result of
		// 0 means no such resource.
		id = context.getResources().getIdentifier(name, className, packageName);
		if (id == 0) {
			Log.e(SdkConstants.LOG_TAG, "getIdByName err=>  name  " + name + "  className  " + className);
		}
		return id;
	}

	// Looks up a static nested class of the app's R class whose name contains the given part and caches an instance of it
	private static Object getRClassInstance(Context context, String name) {

		Object oj = null;

		if (cache.containsKey(name)) {
			oj = cache.get(name);
		} else {
			try {
				Class[] classes = Class.forName(context.getPackageName() + ".R").getClasses();

				for (Class c : classes) {
					int modifier = c.getModifiers();
					String mstr = Modifier.toString(modifier);
					String cname = c.getName();
					// This is a substring test on the binary name, so "layout" matches a class
					// such as pkg.R$layout, and the first match in getClasses order wins.
					if (mstr.contains("static") && cname.contains(name)) {
						oj = c.getConstructor().newInstance();
						cache.put(name, oj);
						oj = cache.get(name);
						break;
					}
				}

			} catch (Exception e) {
				// Any reflection failure is only printed, and the method returns null.
				e.printStackTrace();
			}
		}

		return oj;
	}

	private static Object getRStaticField(Context context, String className, String name) {

		Object oj = null;

		try {
			Object r = getRClassInstance(context, className);
			// When no class matched, r is null and getClass throws, which the catch below turns
			// into a null result.
			Class c = r.getClass();
			// Passing the Class object as the receiver works because Field.get ignores the
			// receiver for static fields.
			oj = c.getField(name).get(c);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return oj;
	}

}
