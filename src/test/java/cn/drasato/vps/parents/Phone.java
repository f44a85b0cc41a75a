package cn.drasato.vps.parents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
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
	 * Its shared storage is mounted and its media store is there, as a phone's are.
	 */
	public Phone() {
		try {
			java.lang.reflect.Field helper = cn.drasato.vps.parents.db.DatabaseHelper.class.getDeclaredField("helper");
			helper.setAccessible(true);
			helper.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(DECODER);
		System.setProperty("robolectric.bindRealServices", "true");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The display's frames come on the clock, as a phone's vsync does (Robolectric's own moves the clock on for each).
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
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

	/** Lets ms pass: the main looper's clock keeps step with the real one while threads work, and the screen draws its frames. */
	public Phone settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		long clock = android.os.SystemClock.uptimeMillis() + ms;
		do {
			frame();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			follow();
			pages();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end || android.os.SystemClock.uptimeMillis() < clock);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
		// A window that waits for its layout gets it at the next frame, as the screen shows it.
		for (int i = 0; i < 10 && laying(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			follow();
		}
		return this;
	}

	private boolean laying() {
		for (View window : roots()) {
			if (window.isLayoutRequested()) {
				return true;
			}
		}
		return false;
	}

	private Bitmap frame;

	/** The screen draws a frame of each window, as a phone does each vsync (first the one the last input asked for): scrolls and animations move on by the clock. */
	private void frame() {
		for (View window : roots()) {
			Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(window, "mAttachInfo");
			if (attachInfo == null || window.getWidth() == 0 || window.getHeight() == 0) {
				continue;
			}
			// A phone lays a window out before it draws it: the traversal that waits for the vsync runs first.
			if (window.isLayoutRequested()) {
				org.robolectric.util.ReflectionHelpers.callInstanceMethod(window.getViewRootImpl(), "doTraversal");
			}
			org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
			if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
				frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			}
			window.draw(new Canvas(frame));
		}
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

	/** The code in the newest text the school stand-in sent to the number, once one has come (at most 3 s). */
	public String textedCode(final String number) {
		waitFor(3000, new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return stubs.school.SchoolServer.data().sms.containsKey(number);
			}
		});
		List<String> texts = stubs.school.SchoolServer.data().sms.get(number);
		return texts.get(texts.size() - 1).replaceAll("\\D", "");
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
		return click(idName, 1);
	}

	public Phone type(String idName, String text) {
		EditText field = (EditText) reach(view(idName, 1));
		focus(field);
		field.setText(text);
		return settle(100);
	}

	/** A tap on the list's row at the position, the list first scrolled until the row is in sight. */
	public Phone item(String idName, int position) {
		return item(view(idName, 1), position);
	}

	/** A tap on the row at the position of the list (found on the screen by a test), as item's. */
	public Phone item(View list, int position) {
		if (list instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) list;
			adapterView.performItemClick(row(adapterView, position), position, adapterView.getItemIdAtPosition(position));
		} else {
			row((RecyclerView) list, position).performClick();
		}
		return settle(300);
	}

	/** The list's row at the position, within a finger's reach: the list is scrolled to it if it is not in sight. */
	public View row(AdapterView<?> list, int position) {
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			settle(100);
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			throw new IllegalStateException("no row " + position + " in sight of " + safeName(list.getId()) + " on " + describeTop());
		}
		return reach(row);
	}

	private View row(RecyclerView list, int position) {
		if (list.findViewHolderForAdapterPosition(position) == null) {
			list.scrollToPosition(position);
			settle(100);
		}
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		if (holder == null) {
			throw new IllegalStateException("no row " + position + " in sight of " + safeName(list.getId()) + " on " + describeTop());
		}
		return reach(holder.itemView);
	}

	/**
	 * What a finger can touch: a view that is shown, has a width and a height, and lies within the screen, once the
	 * ScrollView or list around it has brought it in sight as a finger would, and not under a dialog. Otherwise the step
	 * fails and names the view.
	 */
	public View reach(View view) {
		if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
				&& view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true)) {
			settle(50);
		}
		String where = where(view);
		Dialog dialog = dialog();
		if (where == null && dialog != null && view.getRootView() != dialog.getWindow().getDecorView()) {
			where = "under the dialog";
		}
		if (where != null) {
			throw new IllegalStateException("out of a finger's reach, " + where + ": " + safeName(view.getId()) + " "
					+ view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
					+ " on " + screen());
		}
		return view;
	}

	/** Why a view can't be seen or touched: "hidden", "0 px" or "off the screen" (the window showing it, in its orientation); null if it can. */
	private static String where(View view) {
		if (!view.isShown()) {
			return "hidden";
		}
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return "0 px";
		}
		android.graphics.Rect seen = new android.graphics.Rect();
		View window = view.getRootView();
		return view.getGlobalVisibleRect(seen) && seen.intersect(0, 0, window.getWidth(), window.getHeight()) ? null : "off the screen";
	}

	/** The back key: it goes to the dialog or the focusable popup showing, else the top activity. */
	public Phone back() {
		Dialog dialog = dialog();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else if (popup != null && popup.isShowing() && popup.isFocusable()) {
			popup.dismiss();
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

	private int toastsShown;

	/** The visible texts of the top window with their view ids (marked where 0 px or off the screen), the dialog, and a toast shown since the last look. */
	public String screen() {
		StringBuilder out = new StringBuilder(describeTop()).append('\n');
		for (View root : roots()) {
			texts(root, out);
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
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
		Dialog dialog = dialog();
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
				String where = where(view);
				out.append("  ").append(name).append(": ").append(shown.replace('\n', ' ')).append(where == null ? "" : " [" + where + "]").append('\n');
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
			if (info == null && "com.android.camera.action.CROP".equals(intent.getAction()) && requestCode >= 0) {
				crop(intent);
				return;
			}
			if (info == null) {
				System.out.println("  no app for: " + intent.toUri(0));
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
		// The manifest's screenOrientation, which Robolectric leaves unspecified: the screen turns for it before the activity is laid out.
		int orientation = orientation(component);
		turn(orientation);
		stack.add(Robolectric.buildActivity(type, intent).setup());
		requestCodes.add(requestCode);
		Activity activity = top();
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			activity.setRequestedOrientation(orientation);
		}
	}

	private static int orientation(ComponentName component) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).screenOrientation;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Turns the screen to landscape for an activity fixed so, else upright as the phone is held; whether it turned. */
	private static boolean turn(int orientation) {
		boolean land = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
		if (land == (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)) {
			return false;
		}
		RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
		return true;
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
			// Back on an activity of the other orientation, the screen turns back, and the activity takes the change.
			if (turn(orientation(previous.get().getComponentName()))) {
				previous.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
			}
			previous.restart().start().resume();
		}
	}

	/** The Nth (from 1) visible view with the id, in the dialog, popup and activity windows, those on the screen first. */
	public View view(String idName, int n) {
		final int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", pkg);
		List<View> found = find(new Matcher() {
			@Override
			public boolean matches(View view) {
				return view.getId() == id;
			}
		});
		if (id == 0 || found.size() < n) {
			throw new IllegalStateException("no visible view " + idName + " " + n + " on " + screen());
		}
		// Those on the screen count first, as an eye finds them (a pager's shown page before the pages beside it).
		List<View> seen = new ArrayList<>();
		for (View view : found) {
			if (where(view) == null) {
				seen.add(view);
			}
		}
		found.removeAll(seen);
		seen.addAll(found);
		return seen.get(n - 1);
	}

	/** A finger's tap on the Nth view with the id: it lands on the nearest clickable ancestor or list row, and does nothing if that is disabled. */
	public Phone click(String idName, int n) {
		return tap(view(idName, n));
	}

	/** A tap on the first visible view showing exactly the text. */
	public Phone clickText(final String text) {
		List<View> found = find(new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof TextView && text.equals(((TextView) view).getText().toString());
			}
		});
		if (found.isEmpty()) {
			throw new IllegalStateException("no visible text " + text + " on " + describeTop());
		}
		return tap(found.get(0));
	}

	/** A finger's tap on the view (found on the screen by a test, or by click): it lands as click's does. */
	public Phone tap(View view) {
		for (View at = reach(view); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				break;
			}
			if (at.isClickable()) {
				if (at.isEnabled()) {
					at.performClick();
				}
				break;
			}
		}
		return settle(300);
	}

	/** A long press on the Nth view with the id, landing on the nearest long-clickable ancestor. */
	public Phone longClick(String idName, int n) {
		return longTap(view(idName, n));
	}

	/** A long press on the view (found on the screen by a test), landing as longclick's does. */
	public Phone longTap(View view) {
		for (View at = reach(view); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.isLongClickable()) {
				at.performLongClick();
				break;
			}
		}
		return settle(300);
	}

	/** A long press on a list row, through the list's own OnItemLongClickListener. */
	public Phone longItem(String idName, int position) {
		View list = view(idName, 1);
		if (list instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) list;
			View row = row(adapterView, position);
			if (adapterView.getOnItemLongClickListener() != null) {
				adapterView.getOnItemLongClickListener().onItemLongClick(adapterView, row, position, adapterView.getItemIdAtPosition(position));
			}
		} else {
			row((RecyclerView) list, position).performLongClick();
		}
		return settle(300);
	}

	/** Item POS of the first visible list or grid without an id of the app's: a picker, a sheet, a dialog's choices. */
	public Phone pick(int position) {
		List<View> lists = find(new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof AdapterView && (view.getId() == View.NO_ID || !pkg.equals(packageOf(view.getId())));
			}
		});
		if (lists.isEmpty()) {
			throw new IllegalStateException("no list without id on " + describeTop());
		}
		AdapterView<?> list = (AdapterView<?>) lists.get(0);
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		return settle(300);
	}

	private static String packageOf(int id) {
		try {
			return RuntimeEnvironment.getApplication().getResources().getResourcePackageName(id);
		} catch (Exception e) {
			return "";
		}
	}

	/** The keyboard's action key on the field: the action its imeOptions name, else done. */
	public Phone ime(String idName) {
		TextView field = (TextView) reach(view(idName, 1));
		focus(field);
		int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
		field.onEditorAction(action > android.view.inputmethod.EditorInfo.IME_ACTION_NONE ? action : android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		return settle(300);
	}

	/** Press, hold ms, release. */
	public Phone hold(String idName, long ms) {
		View button = reach(view(idName, 1));
		long down = android.os.SystemClock.uptimeMillis();
		float x = button.getWidth() / 2f;
		float y = button.getHeight() / 2f;
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		settle(ms);
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
		return settle(300);
	}

	/** The phone's microphone: a recording's file gets the AMR header when it starts and, when it stops, the sound of the time it ran (AMR-NB 12.2 kbit/s frames). */
	@Implements(android.media.MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		private long started;

		@Implementation
		@Override
		protected void start() {
			super.start();
			started = android.os.SystemClock.uptimeMillis();
			record("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII), false);
		}

		@Implementation
		@Override
		protected void stop() {
			super.stop();
			byte[] frames = new byte[(int) ((android.os.SystemClock.uptimeMillis() - started) / 20) * 32];
			for (int frame = 0; frame < frames.length; frame += 32) {
				frames[frame] = 0x3c;
			}
			record(frames, true);
		}

		private void record(byte[] sound, boolean append) {
			if (getOutputPath() != null) {
				try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
					out.write(sound);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The phone's video screen: a VideoView's URI is opened by a MediaPlayer, which the phone's decoders prepare; it then plays and completes. */
	@Implements(android.widget.VideoView.class)
	public static class Screen extends org.robolectric.shadows.ShadowVideoView implements android.media.MediaPlayer.OnPreparedListener,
			android.media.MediaPlayer.OnCompletionListener {
		private android.media.MediaPlayer player;
		private boolean prepared;

		@Implementation
		@Override
		protected void setVideoURI(android.net.Uri uri) {
			stopPlayback();
			super.setVideoURI(uri);
			player = new android.media.MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			try {
				player.setDataSource(uri.toString());
				player.prepareAsync();
			} catch (Exception e) {
				if (getOnErrorListener() != null) {
					getOnErrorListener().onError(player, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			}
		}

		@Override
		public void onPrepared(android.media.MediaPlayer mp) {
			prepared = true;
			setDuration(mp.getDuration());
			if (getOnPreparedListener() != null) {
				getOnPreparedListener().onPrepared(mp);
			}
			if (getCurrentVideoState() == START && !mp.isPlaying()) {
				mp.start();
			}
		}

		@Override
		public void onCompletion(android.media.MediaPlayer mp) {
			if (getOnCompletionListener() != null) {
				getOnCompletionListener().onCompletion(mp);
			}
		}

		@Implementation
		@Override
		protected void start() {
			super.start();
			if (prepared) {
				player.start();
			}
		}

		@Implementation
		@Override
		protected void pause() {
			super.pause();
			if (prepared) {
				player.pause();
			}
		}

		@Implementation
		@Override
		protected void seekTo(int ms) {
			super.seekTo(ms);
			if (prepared) {
				player.seekTo(ms);
			}
		}

		@Implementation
		@Override
		protected int getCurrentPosition() {
			return prepared ? player.getCurrentPosition() : super.getCurrentPosition();
		}

		@Implementation
		@Override
		protected boolean isPlaying() {
			return prepared && player.isPlaying();
		}

		@Implementation
		@Override
		protected void stopPlayback() {
			super.stopPlayback();
			if (player != null) {
				player.release();
			}
			player = null;
			prepared = false;
		}
	}

	/** Scrolls a list (ListView, GridView or RecyclerView, or the one inside a pull list) until its row at the position is in sight. */
	public Phone scroll(String idName, int position) {
		List<View> lists = new ArrayList<>();
		find(view(idName, 1), new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof AdapterView || view instanceof RecyclerView;
			}
		}, lists);
		if (lists.isEmpty()) {
			throw new IllegalStateException("no list in " + idName + " on " + describeTop());
		}
		View list = lists.get(0);
		if (list instanceof AdapterView) {
			((AdapterView<?>) list).setSelection(position);
		} else {
			((RecyclerView) list).scrollToPosition(position);
		}
		return settle(300);
	}

	private android.net.NetworkInfo network;

	/** The phone's network goes off or comes back on, and the system tells the app. */
	public Phone network(boolean on) {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		network = manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo() : network;
		shadowOf(manager).setActiveNetworkInfo(on ? network : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
		return settle(300);
	}

	/** Swipes the ViewPager to page n. */
	public Phone page(String idName, int n) {
		((android.support.v4.view.ViewPager) view(idName)).setCurrentItem(n, false);
		return settle(300);
	}

	/** Scrolls the view's ScrollView until the view is in sight. */
	public Phone scrollTo(String idName) {
		View view = view(idName);
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		return settle(300);
	}

	/** Drags the SeekBar's thumb to fraction f of its track and lets go. */
	public Phone seek(String idName, float f) {
		View bar = reach(view(idName, 1));
		float x = bar.getPaddingLeft() + f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		float y = bar.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
		return settle(300);
	}

	/**
	 * A finger's pull down on the list: it lands near the top of the list where it shows (else of the nearest enclosing
	 * view that shows) and drags a screen's height down through the window, so the refresh layout around it takes the pull.
	 * The screen draws its frames meanwhile: the layout's spinner moves, and when it is in place the layout calls its listener.
	 */
	public Phone pull(String idName) {
		View list = view(idName, 1);
		android.graphics.Rect seen = new android.graphics.Rect();
		while (!list.getGlobalVisibleRect(seen)) {
			list = (View) list.getParent();
		}
		float x = seen.exactCenterX();
		float y = seen.top + Math.min(seen.height() / 2f, 10 * list.getResources().getDisplayMetrics().density);
		float drag = list.getResources().getDisplayMetrics().heightPixels;
		View window = list.getRootView();
		long down = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20 * step, android.view.MotionEvent.ACTION_MOVE, x, y + drag * step / 10, 0));
		}
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 220, android.view.MotionEvent.ACTION_UP, x, y + drag, 0));
		return settle(1300);
	}

	/** A picture on the phone: a PNG or JPEG in the public Pictures folder, listed in the media store. */
	public File picture(String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff000000 | (name.hashCode() & 0xffffff));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		MediaStoreProvider.pictures.add(0, file.getAbsolutePath());
		return file;
	}

	/** The phone's media store: the pictures put on it, newest first, by their file path; row n is the nth put. */
	public static class MediaStoreProvider extends android.content.ContentProvider {
		static final List<String> pictures = new ArrayList<>();

		@Override
		public boolean onCreate() {
			pictures.clear();
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor store = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String path : pictures) {
				store.addRow(new Object[]{path});
			}
			return store;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			pictures.add(0, values.getAsString(MediaStore.Images.Media.DATA));
			return android.content.ContentUris.withAppendedId(uri, pictures.size());
		}

		@Override
		public String getType(android.net.Uri uri) {
			return "image/*";
		}

		/** The row's file at its path; opened for writing, it is made with its folder. */
		@Override
		public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
			File file = new File(pictures.get(pictures.size() - (int) android.content.ContentUris.parseId(uri)));
			if (!mode.equals("r")) {
				file.getParentFile().mkdirs();
			}
			return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** The system's crop, answered as a gallery app would: the picture scaled to outputX×outputY. */
	private void crop(Intent request) {
		Bitmap picture = BitmapFactory.decodeFile(request.getData().getPath());
		Intent result = new Intent();
		if (picture != null) {
			picture = Bitmap.createScaledBitmap(picture, request.getIntExtra("outputX", picture.getWidth()),
					request.getIntExtra("outputY", picture.getHeight()), true);
			if (request.getBooleanExtra("return-data", false)) {
				result.putExtra("data", picture);
			}
			android.net.Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (output != null) {
				try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
					picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
				result.setData(output);
			}
		}
		shadowOf(top()).receiveResult(request, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
	}

	/** A push message arrives through the push service's broadcast, and the user taps its notification. */
	public Phone push(String type, String json) {
		com.alibaba.fastjson.JSONObject param = com.alibaba.fastjson.JSON.parseObject(json);
		com.alibaba.fastjson.JSONObject content = new com.alibaba.fastjson.JSONObject();
		content.put("type", type);
		content.put("param", param);
		com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
		message.setMessageId(String.valueOf(System.currentTimeMillis()));
		message.setTitle(param.getString("title"));
		message.setDescription(param.containsKey("content") ? param.getString("content") : json);
		message.setContent(content.toJSONString());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(pkg)
				.putExtra(com.xiaomi.mipush.sdk.PushMessageReceiver.KEY_MESSAGE, message));
		return settle(300);
	}

	/** Coming back to the app from another app: the top activity is stopped and started again. */
	public Phone resume() {
		stack.get(stack.size() - 1).pause().stop().restart().start().resume();
		return settle(300);
	}

	/** The URL each visible WebView was asked to load, and the stand-in's answer to it. */
	public String webUrls() {
		StringBuilder out = new StringBuilder();
		for (View web : find(new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof WebView;
			}
		})) {
			ShadowWebView shadow = shadowOf((WebView) web);
			String url = loaded.containsKey(web) ? page((WebView) web) : shadow.getLastLoadedUrl();
			out.append("  web ").append(safeName(web.getId())).append(": ").append(url).append('\n');
			if (url != null && url.startsWith("http")) {
				try (okhttp3.Response response = get(url, shadow.getLastAdditionalHttpHeaders())) {
					String text = response.body().string();
					text = text.replaceAll("(?s)<(script|style).*?</\\1>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
					out.append("    ").append(response.code()).append(": ").append(text.length() > 400 ? text.substring(0, 400) + " ..." : text).append('\n');
				} catch (java.io.IOException e) {
					out.append("    ").append(e).append('\n');
				}
			}
		}
		return out.toString();
	}

	/** A page asked for as a browser asks: the URL percent-encoded, with the load's extra headers. */
	private static okhttp3.Response get(String url, java.util.Map<String, String> headers) throws java.io.IOException {
		okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url);
		for (java.util.Map.Entry<String, String> header : headers == null ? java.util.Collections.<String, String>emptyMap().entrySet() : headers.entrySet()) {
			request.header(header.getKey(), header.getValue());
		}
		return new okhttp3.OkHttpClient().newCall(request.build()).execute();
	}

	/** The loaded page's title: its <title>, from the data loaded or the page at the URL; null if it has none. */
	private static String title(ShadowWebView shadow, String url) {
		String page = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
				: shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : "";
		if (url != null && url.startsWith("http")) {
			try (okhttp3.Response response = get(url, shadow.getLastAdditionalHttpHeaders())) {
				page = response.body().string();
			} catch (java.io.IOException e) {
				page = "";
			}
		}
		java.util.regex.Matcher title = java.util.regex.Pattern.compile("(?is)<title[^>]*>\\s*(.*?)\\s*</title>").matcher(page);
		return title.find() && !title.group(1).isEmpty() ? title.group(1) : null;
	}

	/**
	 * The phone's browser: a page's title is the one the phone reported for it (else, as Robolectric's does, its URL); it counts
	 * each load (a javascript: call aside) and reload, which the phone reports; it measures and takes the frame its layout
	 * gives it as a View does (Robolectric's WebView has no provider to do it, so it would stay 0 px).
	 */
	@Implements(WebView.class)
	public static class Browser extends ShadowWebView {
		@org.robolectric.annotation.RealObject
		private WebView real;
		private String title;
		private int loads;
		private int reported;

		@Implementation
		@Override
		protected String getTitle() {
			return title != null ? title : super.getTitle();
		}

		@Implementation
		@Override
		protected void loadUrl(String url, java.util.Map<String, String> headers) {
			super.loadUrl(url, headers);
			loads += url.startsWith("javascript:") ? 0 : 1;
		}

		@Implementation
		@Override
		protected void loadData(String data, String mimeType, String encoding) {
			super.loadData(data, mimeType, encoding);
			loads++;
		}

		@Implementation
		@Override
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			loads++;
		}

		@Implementation
		@Override
		protected void reload() {
			super.reload();
			loads++;
		}

		@Implementation
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			org.robolectric.util.reflector.Reflector.reflector(AsView.class, real).onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			return org.robolectric.util.reflector.Reflector.reflector(AsView.class, real).setFrame(left, top, right, bottom);
		}
	}

	/** A View's own measuring and frame. */
	@org.robolectric.util.reflector.ForType(View.class)
	interface AsView {
		@org.robolectric.util.reflector.Direct
		void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

		@org.robolectric.util.reflector.Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	private WebView webView() {
		List<View> webs = find(new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof WebView;
			}
		});
		if (webs.isEmpty()) {
			throw new IllegalStateException("no visible web view on " + describeTop());
		}
		return (WebView) webs.get(0);
	}

	/** The query of the page the visible WebView shows, as a form of the page sends it on. */
	public String query() {
		String url = page(webView());
		return url.substring(url.indexOf('?') + 1);
	}

	/** A tap on a link in the page: the page's WebViewClient may take it, else the WebView loads it. */
	public Phone link(String url) {
		WebView web = webView();
		WebViewClient client = shadowOf(web).getWebViewClient();
		if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
		return settle(300);
	}

	/** The page calls its JS bridge (the object added as name), off the main thread as a page does. */
	public String js(String name, final String method, final String... args) throws Exception {
		final Object bridge = shadowOf(webView()).getJavascriptInterface(name);
		if (bridge == null) {
			throw new IllegalStateException("no JS bridge " + name + " on " + describeTop());
		}
		final Object[] answer = new Object[1];
		Thread page = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					answer[0] = call(bridge, method, args);
				} catch (Exception e) {
					answer[0] = e;
				}
			}
		});
		page.start();
		while (page.isAlive()) {
			settle(50);
		}
		settle(300);
		if (answer[0] instanceof Exception) {
			throw (Exception) answer[0];
		}
		return String.valueOf(answer[0]);
	}

	private static Object call(Object bridge, String name, String[] args) throws Exception {
		for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				values[i] = types[i] == int.class ? Integer.valueOf(args[i]) : types[i] == long.class ? Long.valueOf(args[i])
						: types[i] == boolean.class ? Boolean.valueOf(args[i]) : types[i] == double.class ? Double.valueOf(args[i]) : args[i];
			}
			method.setAccessible(true);
			try {
				return method.invoke(bridge, values);
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + args.length + " arguments on " + bridge.getClass().getName());
	}

	private final java.util.Map<WebView, String> loaded = new java.util.WeakHashMap<>();

	/** The page the WebView was last asked to load, past the javascript: calls the app makes on it. */
	public String page(WebView web) {
		return loaded.get(web);
	}

	/** Each load or reload the app asked of a WebView, of the same page too, is reported: started, its title, progress 100, finished. */
	private void pages() {
		for (View view : find(new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof WebView;
			}
		})) {
			WebView web = (WebView) view;
			Browser shadow = (Browser) shadowOf(web);
			String url = shadow.getLastLoadedUrl();
			if (shadow.reported != shadow.loads) {
				shadow.reported = shadow.loads;
				if (url == null || !url.startsWith("javascript:")) {
					loaded.put(web, url);
				}
				String shown = page(web) != null ? page(web) : "about:blank";
				shadow.title = title(shadow, page(web));
				if (shadow.getWebViewClient() != null) {
					shadow.getWebViewClient().onPageStarted(web, shown, null);
				}
				if (shadow.getWebChromeClient() != null && shadow.title != null) {
					shadow.getWebChromeClient().onReceivedTitle(web, shadow.title);
				}
				if (shadow.getWebChromeClient() != null) {
					shadow.getWebChromeClient().onProgressChanged(web, 100);
				}
				if (shadow.getWebViewClient() != null) {
					shadow.getWebViewClient().onPageFinished(web, shown);
				}
			}
		}
	}

	/** Typing first focuses the field, as a finger's tap on it does. */
	private void focus(View field) {
		field.requestFocus();
		if (top() != null && field.getRootView() == top().getWindow().getDecorView()) {
			shadowOf(top()).setCurrentFocus(field);
		}
	}

	/** The newest dialog still showing over the top activity: one left by a finished or covered activity is not. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			android.content.Context context = dialog.getContext();
			while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
				context = ((android.content.ContextWrapper) context).getBaseContext();
			}
			if (dialog.isShowing() && (!(context instanceof Activity) || context == top())) {
				return dialog;
			}
		}
		return null;
	}

	private interface Matcher {
		boolean matches(View view);
	}

	/** The visible views that match, in the dialog, popup and activity windows. */
	private List<View> find(Matcher matcher) {
		List<View> found = new ArrayList<>();
		for (View root : roots()) {
			find(root, matcher, found);
		}
		return found;
	}

	private static void find(View view, Matcher matcher, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (matcher.matches(view)) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), matcher, found);
		}
	}

	/** The phone's media decoders: an AMR, MP3 or MP4 file or download is as long as its frames or header say; a live stream (rtmp) plays on. */
	private static final ShadowMediaPlayer.MediaInfoProvider DECODER = new ShadowMediaPlayer.MediaInfoProvider() {
		@Override
		public ShadowMediaPlayer.MediaInfo get(DataSource source) {
			String path;
			try {
				java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
				field.setAccessible(true);
				path = (String) field.get(source);
			} catch (ReflectiveOperationException e) {
				return null;
			}
			if (path.startsWith("rtmp://")) {
				ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(0, 100);
				live.events.clear();
				return live;
			}
			try {
				byte[] media = readAll(path.startsWith("http") ? new java.net.URL(path).openStream()
						: new java.io.FileInputStream(path.startsWith("file://") ? path.substring(7) : path));
				int length = length(media);
				return length < 0 ? null : new ShadowMediaPlayer.MediaInfo(length, 100);
			} catch (java.io.IOException e) {
				return null;
			}
		}
	};

	/** The length in ms of AMR-NB or MPEG-1 Layer III frames or of an MP4's movie header; -1 for anything else. */
	private static int length(byte[] media) {
		int[] amrSizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
		if (media.length >= 6 && new String(media, 0, 6, java.nio.charset.StandardCharsets.US_ASCII).equals("#!AMR\n")) {
			int ms = 0;
			for (int at = 6; at < media.length; at += 1 + amrSizes[(media[at] >> 3) & 0xf]) {
				ms += 20;
			}
			return ms;
		}
		int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
		int[] rates = {44100, 48000, 32000, 0};
		long samples = 0;
		int rate = 0;
		for (int at = 0; at + 4 <= media.length && (media[at] & 0xff) == 0xff && (media[at + 1] & 0xfe) == 0xfa
				&& kbps[(media[at + 2] >> 4) & 0xf] > 0 && rates[(media[at + 2] >> 2) & 3] > 0; samples += 1152) {
			rate = rates[(media[at + 2] >> 2) & 3];
			at += 144000 * kbps[(media[at + 2] >> 4) & 0xf] / rate + ((media[at + 2] >> 1) & 1);
		}
		if (samples > 0) {
			return (int) (samples * 1000 / rate);
		}
		java.nio.ByteBuffer bytes = java.nio.ByteBuffer.wrap(media);
		for (int at = 4; at + 32 <= media.length; at++) {
			if (media[at] == 'm' && media[at + 1] == 'v' && media[at + 2] == 'h' && media[at + 3] == 'd') {
				boolean wide = media[at + 4] == 1;
				long scale = bytes.getInt(at + (wide ? 24 : 16)) & 0xffffffffL;
				long duration = wide ? bytes.getLong(at + 28) : bytes.getInt(at + 20) & 0xffffffffL;
				return scale == 0 ? -1 : (int) (duration * 1000 / scale);
			}
		}
		return -1;
	}
}
