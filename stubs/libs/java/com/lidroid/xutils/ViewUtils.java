/*
 * Stand-in for xUtils 2's ViewUtils: inject(activity) does by reflection what the annotations
 * ask, from the activity's class up to the platform's: @ContentView sets the layout, each
 * @ViewInject field gets the view with its id, and each @OnClick method (taking the View) is set
 * as the click listener of the views with its ids. Private members are reached too.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		for (Class<?> type = activity.getClass(); !isPlatform(type); type = type.getSuperclass()) {
			ContentView contentView = type.getAnnotation(ContentView.class);
			if (contentView != null) {
				activity.setContentView(contentView.value());
				break;
			}
		}
		for (Class<?> type = activity.getClass(); !isPlatform(type); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					field.setAccessible(true);
					try {
						field.set(activity, activity.findViewById(inject.value()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (final Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = activity.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new ClickHandler(activity, method));
					}
				}
			}
		}
	}

	private static boolean isPlatform(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	private static class ClickHandler implements View.OnClickListener {

		private final Object mTarget;
		private final Method mMethod;

		ClickHandler(Object target, Method method) {
			mTarget = target;
			mMethod = method;
		}

		@Override
		public void onClick(View v) {
			try {
				mMethod.invoke(mTarget, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			}
		}
	}
}
