package cn.drasato.vps.parents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does a phone's part for the tests and the start harness: launches the manifest's launcher
 * activity, starts the activities the app asks for, finishes the ones it finishes (handing back
 * results), lets time pass on the main looper while background work runs, and reads the screen.
 * It adds no behaviour to the app.
 */
public class Phone {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final String pkg = RuntimeEnvironment.getApplication().getPackageName();

	/**
	 * A new phone, and so a fresh install: the app's database helper that an earlier test in this
	 * JVM left open on its own (deleted) database is dropped, as a new process would not have it.
	 */
	public Phone() {
		try {
			java.lang.reflect.Field helper = cn.drasato.vps.parents.db.DatabaseHelper.class.getDeclaredField("helper");
			helper.setAccessible(true);
			helper.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the launcher activity as Android would, and lets it settle. */
	public Phone launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setComponent(new ComponentName(pkg, info.activityInfo.name));
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(main, -1);
		settle(500);
		return this;
	}

	/** Starts an activity of the app, as another app or the system would. */
	public Phone start(Intent intent) {
		start(intent, -1);
		settle(300);
		return this;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets ms pass: the main looper's clock keeps step with the real one while threads work. */
	public Phone settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			follow();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
		return this;
	}

	/** Settles until the condition holds, for at most ms. */
	public boolean waitFor(long ms, java.util.concurrent.Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + ms;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					return false;
				}
				settle(50);
			}
			return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public View view(String idName) {
		int id = idName.contains(":") ? RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, null, null)
				: RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", pkg);
		if (id == 0) {
			throw new IllegalArgumentException("no id " + idName);
		}
		for (View root : roots()) {
			View view = root.findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		throw new IllegalStateException("no visible view " + idName + " on " + describeTop());
	}

	public Phone click(String idName) {
		view(idName).performClick();
		return settle(300);
	}

	public Phone type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		return settle(100);
	}

	public Phone item(String idName, int position) {
		View list = view(idName);
		if (list instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) list;
			View item = adapterView.getAdapter().getView(position, null, adapterView);
			adapterView.performItemClick(item, position, adapterView.getItemIdAtPosition(position));
		} else {
			RecyclerView recycler = (RecyclerView) list;
			recycler.measure(0, 0);
			recycler.layout(0, 0, 1080, 1920);
			recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
		}
		return settle(300);
	}

	public Phone back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else {
			top().onBackPressed();
		}
		return settle(300);
	}

	/** Saves a PNG of the top window. */
	public Phone shot(String file) throws Exception {
		View root = roots().get(0);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (root != top().getWindow().getDecorView()) {
			top().getWindow().getDecorView().draw(canvas);
		}
		root.draw(canvas);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return this;
	}

	/** The visible texts of the top window with their view ids, the latest toast and dialog. */
	public String screen() {
		StringBuilder out = new StringBuilder(describeTop()).append('\n');
		for (View root : roots()) {
			texts(root, out);
		}
		if (ShadowToast.getLatestToast() != null) {
			out.append("  toast: ").append(toast()).append('\n');
		}
		return out.toString();
	}

	/** The latest toast's text, or the texts of its own view where the app gives it one. */
	public String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null || toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		StringBuilder out = new StringBuilder();
		words(toast.getView(), out);
		return out.toString().trim();
	}

	private static void words(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				words(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public String texts() {
		StringBuilder out = new StringBuilder();
		for (View root : roots()) {
			texts(root, out);
		}
		return out.toString();
	}

	/** The page a web view would show for the URL it loads, which Robolectric's web view never fetches. */
	public static String fetch(String url) throws java.io.IOException {
		try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
			return response.body().string();
		}
	}

	private String describeTop() {
		Activity top = top();
		return "top: " + (top == null ? "none" : top.getClass().getName());
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			roots.add(dialog.getWindow().getDecorView());
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView() != null) {
			roots.add(popup.getContentView().getRootView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	private void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (shown.length() > 0) {
				String name = view.getId() > 0 ? safeName(view.getId()) : "-";
				out.append("  ").append(name).append(": ").append(shown.replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	private static String safeName(int id) {
		try {
			return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return String.valueOf(id);
		}
	}

	/** Starts what the app asked for, finishes what it finished. */
	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
			Intent next = app.getNextStartedActivity();
			if (next != null) {
				// Each start is logged twice, as started and as started for a result (-1 if none).
				ShadowActivity.IntentForResult forResult = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
				start(next, forResult == null ? -1 : forResult.requestCode);
				changed = true;
				continue;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing() || activity.isDestroyed()) {
					finish(i);
					changed = true;
					break;
				}
			}
		}
	}

	private void start(Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				return; // no activity on this phone handles it (a browser, the dialer, ...)
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			return;
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				stack.remove(stack.size() - 1).destroy();
				requestCodes.remove(requestCodes.size() - 1);
			}
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
		requestCodes.add(requestCode);
	}

	private void finish(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity activity = controller.get();
		boolean wasTop = index == stack.size();
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
			if (requestCode >= 0) {
				ShadowActivity shadow = shadowOf(activity);
				shadowOf(previous.get()).receiveResult(new Intent().setComponent(activity.getComponentName()),
						shadow.getResultCode(), shadow.getResultIntent());
			}
			previous.restart().start().resume();
		}
	}
}
