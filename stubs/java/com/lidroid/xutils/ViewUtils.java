// Stand-in for the xUtils library, which is not served: small working replacement with the members this app calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Fills @ViewInject fields and binds @OnClick methods of holder (and its own superclasses) from view. */
	public static void inject(final Object holder, View view) {
		for (Class<?> c = holder.getClass(); c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) continue;
				View v = view.findViewById(vi.value());
				if (v == null) continue;
				try {
					f.setAccessible(true);
					f.set(holder, v);
				} catch (Exception e) {
					Log.e("ViewUtils", "cannot inject " + f, e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) continue;
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = view.findViewById(id);
					if (v != null) v.setOnClickListener(new View.OnClickListener() {
						public void onClick(View clicked) {
							try {
								m.invoke(holder, clicked);
							} catch (InvocationTargetException e) {
								Throwable t = e.getCause();
								if (t instanceof RuntimeException) throw (RuntimeException) t;
								if (t instanceof Error) throw (Error) t;
								throw new RuntimeException(t);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	private static boolean isFramework(String n) {
		return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.") || n.startsWith("javax.");
	}
}
