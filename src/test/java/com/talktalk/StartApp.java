package com.talktalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaldatia.stub.SignupServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command's runner (the host's part, not the app's): Robolectric has created the manifest's
 * application; this starts the manifest's launcher activity as Android would, follows every activity the
 * app starts, and prints each screen's activity and the texts it shows. With -Dstart.do="step;step..."
 * it then acts as a user: "click:ID" clicks the view with that id name, "type:ID=TEXT" types into it,
 * "restart" starts the launcher again (the app's saved state stays); a click on a tab shows that tab's
 * screen. Not a test: surefire runs it only when asked by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity current;
	/** The tab host whose chosen tab's screen is current, or null. */
	private Activity tabs;

	@Test
	public void start() throws Exception {
		SignupServer.start(8089);
		try {
			System.out.println("== application " + app.getClass().getName());
			final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable crash) {
					System.out.println("!! crash in " + thread.getName());
					crash.printStackTrace(System.out);
					crashHandler.uncaughtException(thread, crash);
				}
			});
			// The device is on Wi-Fi.
			ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			shadowOf(network).setActiveNetworkInfo(wifi);
			launch();
			String steps = System.getProperty("start.do", "");
			for (String step : steps.split(";")) {
				if (step.isEmpty()) {
					continue;
				}
				System.out.println("-- " + step);
				if (step.equals("restart")) {
					launch();
				} else {
					act(step);
				}
			}
		} finally {
			SignupServer.stop();
		}
	}

	private void launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(launcher);
		settle();
	}

	private void act(String step) throws Exception {
		String what = step.substring(0, step.indexOf(':'));
		String arg = step.substring(step.indexOf(':') + 1);
		String text = null;
		if (what.equals("type")) {
			text = arg.substring(arg.indexOf('=') + 1);
			arg = arg.substring(0, arg.indexOf('='));
		}
		View view = find(current, arg);
		if (view == null && tabs != null) {
			view = find(tabs, arg);
		}
		if (view == null) {
			throw new IllegalStateException("no view " + arg + " on " + current.getClass().getName());
		}
		if (text != null) {
			((TextView) view).setText(text);
		} else if (!chooseTab(view)) {
			view.performClick();
		}
		settle();
	}

	private View find(Activity screen, String arg) {
		int id = app.getResources().getIdentifier(arg, "id", app.getPackageName());
		return id != 0 ? screen.findViewById(id) : labelled(screen.getWindow().getDecorView(), arg);
	}

	/**
	 * Robolectric's TabHost shows no tab's content: a click on a tab's indicator chooses that tab and
	 * starts its intent, as the TabHost would, and that screen becomes the current one (below its tabs).
	 */
	private boolean chooseTab(View view) throws Exception {
		Activity host = tabs != null ? tabs : current;
		TabHost tabHost = (TabHost) host.findViewById(android.R.id.tabhost);
		List<TabHost.TabSpec> specs = tabHost == null ? new ArrayList<>() : ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs");
		for (int i = 0; i < specs.size(); i++) {
			for (View in = view; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
				if (in == shadowOf(specs.get(i)).getIndicatorAsView()) {
					tabHost.setCurrentTab(i);
					start(shadowOf(specs.get(i)).getContentAsIntent());
					tabs = host;
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the app run (its threads, timers and callbacks) until no new screen comes for a while. */
	private void settle() throws Exception {
		long quiet = System.currentTimeMillis() + 4000;
		boolean moved = false;
		while (System.currentTimeMillis() < quiet) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				show(next);
				moved = true;
				quiet = System.currentTimeMillis() + 4000;
			} else {
				Thread.sleep(100);
			}
		}
		if (!moved) {
			print();
		}
	}

	private void show(Intent intent) throws Exception {
		start(intent);
		print();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		current = Robolectric.buildActivity(type, intent).setup().get();
		tabs = null;
	}

	private void print() {
		System.out.println("== " + current.getClass().getName() + (current.isFinishing() ? " (finished)" : ""));
		texts(current.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == current) {
			System.out.println("   [dialog]");
			texts(dialog.getWindow().getDecorView());
		}
	}

	private View labelled(View view, String label) {
		if (view.isShown() && view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = labelled(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void texts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
