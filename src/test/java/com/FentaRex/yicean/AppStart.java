/*
 * Provides the launch-and-follow helpers that the other tests also use, alongside the start test
 * itself. launch builds an activity from an intent's component class; if that activity finished
 * during setup, it recursively follows the activity that was started, so redirects such as the
 * first-run base-info screen are passed through. show prints the visible texts of a screen through
 * print and renders its decor view to a PNG.
 */
package com.FentaRex.yicean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.FentaRex.mzth.Adapter.CalendarAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the host would: the launcher activity is created and
 * resumed, the screen it leads to is followed, its texts are printed and a screenshot is written
 * to target/start.png. With -Dbase=cycle,period,yyyy-MM-dd the base-info screen is filled in
 * and saved, and the screen that follows is shown (target/start-saved.png).
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// Uses the package's launcher intent, so the activity built is whichever one the manifest
		// marks as the launcher.
		Activity screen = launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.FentaRex.yicean"));
		show(screen, "target/start.png");
		String base = System.getProperty("base");
		// Fields are filled in only when the shown screen has the base-info save button; otherwise
		// the property is ignored.
		if (base != null && screen.findViewById(R.id.btn_right_save) != null) {
			// The parts are cycle, period and last start date, in that order; fewer than three
			// parts makes the indexing throw.
			String[] v = base.split(",");
			((EditText) screen.findViewById(R.id.cycle)).setText(v[0]);
			((EditText) screen.findViewById(R.id.menstrual_cycle)).setText(v[1]);
			((EditText) screen.findViewById(R.id.last_time)).setText(v[2]);
			screen.findViewById(R.id.btn_right_save).performClick();
			show(follow(screen), "target/start-saved.png");
		}
	}

	/** Creates and resumes the activity of the intent, then any activity it hands on to. */
	static Activity launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume and makes the activity visible, as a real launch
		// would.
		Activity activity = Robolectric.buildActivity(c, intent).setup().get();
		// A screen that finishes itself during setup is replaced by the screen it started,
		// repeated until one stays open.
		return activity.isFinishing() ? follow(activity) : activity;
	}

	static Activity follow(Activity from) throws Exception {
		// Takes the next started intent from the activity's queue and launches it in the same way.
		return launch(shadowOf(from).getNextStartedActivity());
	}

	static void show(Activity activity, String png) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		print(root);
		// Measures with the window's current size exactly before drawing, so the bitmap matches
		// the view's bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the target directory if it is missing; png must therefore include a parent
		// directory.
		new File(png).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint in brackets, and multi-line text is flattened with
			// slashes.
			String s = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "[" + text.getHint() + "]" : "";
			if (!s.isEmpty()) {
				System.out.println("  " + s.replace("\n", " / "));
			}
		}
		// Calendar rows, the weekday header included, print as one line of cell texts and are not
		// recursed into, which keeps the grid readable; every child of these rows is a TextView.
		if (view instanceof LinearLayout && view.getParent() instanceof CalendarAdapter) {
			StringBuilder row = new StringBuilder(" ");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				row.append(" ").append(((TextView) ((ViewGroup) view).getChildAt(i)).getText());
			}
			System.out.println(row);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
