/*
 * Covers LH test-strip reading end to end with native graphics. Synthetic strip photos are built
 * as PNG bytes and fed to the result screen with a path type of 1 or 2. The tests then check the
 * reading, the message and the rows stored in LHdataDB. A shadow camera stands in for
 * Robolectric's so the capture screen receives a real strip image. The LH curve screen is checked
 * for stored values, month search, label drawing, the input popup, and the photo-pick and crop
 * round trip.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.TextView;

import com.FentaRex.mtzh.Bean.LHDatas;
import com.FentaRex.mtzh.DatabaseHelper.LHdataDB;
import com.FentaRex.mtzh.ui.Fragment.DrawViewFrame;
import com.FentaRex.mzth.ui.Activity.SettingRemindActivity;
import com.FentaRex.mzth.ui.Activity.PaintPathViewActivity;
import com.FentaRex.mzth.ui.Activity.ResultBackActivity;
import com.FentaRex.mzth.ui.Activity.TakePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

/** The test-strip photo, its reading, and the LH curve. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LhTest {
	/**
	 * Opaque ARGB colours; RED's red channel is 0xC8, which is 200, the value the reading formula
	 * below works from.
	 */
	private static final int RED = 0xFFC82828, BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;

	/** A photo of a strip of one colour, its bottom row of another. */
	static byte[] strip(int color, int bottom) {
		// 600 by 200 pixels; only row 199 gets the second colour, so a test can tell whether the
		// bottom edge moved.
		Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		for (int x = 0; x < 600; x++) {
			bitmap.setPixel(x, 199, bottom);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so decoding returns exactly these colours; the quality argument has no
		// effect for it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static byte[] strip(int color) {
		return strip(color, color);
	}

	/**
	 * Robolectric's camera hands the jpeg callback no image; this one hands it the strip, later,
	 * and like a device refuses a second picture before then and new parameters while previewing.
	 */
	@Implements(Camera.class)
	public static class StripCamera extends ShadowCamera {
		/**
		 * Static so the test can reset it and read it after the activity's camera code runs; it
		 * counts only calls made while not previewing.
		 */
		static int applied;
		/**
		 * True from a takePicture call until its posted callback runs.
		 */
		private boolean taking;

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			// isPreviewing comes from ShadowCamera, so parameters set after the preview has
			// started throw as on a device.
			if (isPreviewing()) {
				throw new RuntimeException("setParameters failed");
			}
			applied++;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				final Camera.PictureCallback jpeg) {
			if (taking) {
				throw new RuntimeException("takePicture failed");
			}
			taking = true;
			// The shutter callback fires at once, but the jpeg callback is posted to the main
			// looper and runs only when the test idles; a second takePicture before then throws.
			shutter.onShutter();
			new Handler(Looper.getMainLooper()).post(() -> {
				taking = false;
				// The jpeg data is a plain red strip whatever the preview showed, and the raw
				// callback is ignored.
				jpeg.onPictureTaken(strip(RED), null);
			});
		}
	}

	/** Opens the result screen and lets the scan animation run to its end, frame by frame. */
	private static ResultBackActivity result(String type, byte[] photo) {
		// type selects the reading path and photo carries the image bytes; the other helpers here
		// use the same two extras.
		Intent intent = new Intent().putExtra("type", type).putExtra("photo", photo);
		ResultBackActivity a = Robolectric.buildActivity(ResultBackActivity.class, intent).setup().get();
		Animation scan = a.findViewById(R.id.move_line).getAnimation();
		// getTransformation returns true while the animation still has frames, so the clock is
		// advanced 100 ms at a time until it reports the end.
		while (scan.getTransformation(SystemClock.uptimeMillis(), new Transformation())) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Five more seconds let work posted after the animation's end run before the texts are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the view shows: its pixels as it draws them. */
	private static Bitmap drawn(View view) {
		// Drawn at the view's laid-out size, so the view must already be measured; a zero width or
		// height would make createBitmap throw.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void redStripOnThePhotoPathCountsUpAndSubmitStoresThenUpdatesToday() {
		byte[] photo = strip(RED);
		ResultBackActivity a = result("1", photo);
		assertEquals("亲，已经排卵了哦~，要继续监测哦~", text(a, R.id.result_back_message));
		Bitmap decoded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		// The expected reading is 80 * red / 255 with integer division: for red 200 that is 16000
		// / 255 = 62.
		int red = Color.red(decoded.getPixel(319, 199));
		assertEquals(String.valueOf(80 * red / 255), text(a, R.id.item_grida_result));
		// The first submit stores today's value and the second updates it, leaving one row for the
		// month.
		a.findViewById(R.id.submit_lh_data).performClick();
		assertEquals("数据存储成功!请注意查看趋势图哦~", dialogMessage());
		a.findViewById(R.id.submit_lh_data).performClick();
		assertEquals("数据更新成功!请注意查看趋势图哦~", dialogMessage());
		LocalDate today = LocalDate.now();
		String day = today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth();
		// Dates are keyed as year/month/day without zero padding, matching what the screen writes.
		assertEquals(80 * red / 255, new LHdataDB(a).getDayLH(day, today.getMonthValue()));
		assertEquals(1, new LHdataDB(a).getMonthLh(today.getMonthValue()).length);
	}

	@Test
	public void photoIsShownTurnedAndTheWholeScanAreaDecides() {
		// Only the bottom row is black, so black at the shown bitmap's top-left corner means the
		// photo was turned before display.
		byte[] photo = strip(RED, BLACK);
		Intent intent = new Intent().putExtra("type", "1").putExtra("photo", photo);
		ResultBackActivity shown = Robolectric.buildActivity(ResultBackActivity.class, intent).setup().get();
		ImageView view = (ImageView) shown.findViewById(R.id.item_grida_image);
		assertEquals(BLACK, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
		// A single black row must not change the result on either path.
		for (String type : new String[] { "1", "2" }) {
			assertEquals("亲，已经排卵了哦~，要继续监测哦~", text(result(type, photo), R.id.result_back_message));
		}
	}

	@Test
	public void bothPathsTellDarkAndWhiteStripsApart() {
		// A black strip is tested only on path 2, where it must give the failure message rather
		// than the white one.
		assertEquals("白板，若非白板请重新检测哦~", text(result("1", strip(WHITE)), R.id.result_back_message));
		assertEquals("检测失败，注意C线是否对齐！", text(result("2", strip(BLACK)), R.id.result_back_message));
		ResultBackActivity white = result("2", strip(WHITE));
		assertEquals("白板，若非白板请重新检测哦~", text(white, R.id.result_back_message));
		// Submitting a white result stores nothing and shows the no-data dialog instead.
		white.findViewById(R.id.submit_lh_data).performClick();
		assertEquals("还未检测到数据哦!请继续检测吧~", dialogMessage());
		assertEquals(0, new LHdataDB(white).getMonthLh(LocalDate.now().getMonthValue()).length);
	}

	private static int[] curve(Activity a) {
		return ReflectionHelpers.getField(a.findViewById(R.id.pv), "data");
	}

	private static void search(PaintPathViewActivity a, LocalDate day) {
		a.findViewById(R.id.search_content).performClick();
		// DatePicker months are zero-based, hence getMonthValue() - 1; after confirming, the
		// search field must show the ISO date.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(day.toString(), text(a, R.id.search_content));
	}

	@Test
	public void lhScreenShowsStoredValuesAndSearchesOtherMonths() {
		LocalDate today = LocalDate.now();
		LHDatas lh = new LHDatas();
		lh.setLh(35);
		lh.setMonth(today.getMonthValue());
		lh.setDate(today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth());
		LHdataDB db = new LHdataDB(RuntimeEnvironment.getApplication());
		db.SaveLH(lh);
		// The same bean is reused for a second row, day 31 of month 10, which a later search reads
		// back at index 30.
		lh.setLh(60);
		lh.setMonth(10);
		lh.setDate("2026/10/31");
		db.SaveLH(lh);
		PaintPathViewActivity a = Robolectric.buildActivity(PaintPathViewActivity.class).setup().get();
		assertEquals(35, curve(a)[today.getDayOfMonth() - 1]);
		Bitmap scale = drawn(a.findViewById(R.id.pv));
		// labelTop ends as the highest row with any drawn pixel in the left 36 columns, where the
		// scale labels are, and darkest as the lowest red channel among them.
		int labelTop = -1, darkest = 255;
		for (int y = scale.getHeight() - 1; y >= 0; y--) {
			for (int x = 0; x < 36; x++) {
				if (Color.alpha(scale.getPixel(x, y)) > 0) {
					labelTop = y;
					darkest = Math.min(darkest, Color.red(scale.getPixel(x, y)));
				}
			}
		}
		assertTrue("the top label is cut off", labelTop > 0);
		assertTrue("the labels are too light to read", darkest < 0x80);
		// Searching a day in month 10 reloads the curve for that month; month 11 has no value at
		// index 30.
		search(a, LocalDate.of(2026, 10, 5));
		assertEquals(60, curve(a)[30]);
		search(a, LocalDate.of(2026, 11, 5));
		assertEquals(0, curve(a)[30]);
		a.findViewById(R.id.remaind_clock).performClick();
		assertEquals(SettingRemindActivity.class.getName(), CalendarTest.started(a));
		// A PopupMenu supplies a real Menu for the options-menu call to fill.
		Menu menu = new PopupMenu(a, null).getMenu();
		assertTrue(a.onCreateOptionsMenu(menu));
		assertTrue(menu.findItem(R.id.action_settings) != null);
	}

	private static View popupButton(PaintPathViewActivity a, int id) {
		// Each call taps the LH input button again and returns the requested button from the
		// newest popup.
		a.findViewById(R.id.input_lh).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView().findViewById(R.id.btn_cancel) != null);
		return popup.getContentView().findViewById(id);
	}

	@Test
	@Config(shadows = StripCamera.class)
	public void takePhotoCapturesCropsSavesAndOpensTheResult() throws Exception {
		PaintPathViewActivity lh = Robolectric.buildActivity(PaintPathViewActivity.class).setup().get();
		popupButton(lh, R.id.btn_take_photo).performClick();
		// The cast holds only if the activity started from the popup's take-photo button is the
		// picture screen.
		TakePictureActivity a = (TakePictureActivity) AppStart.follow(lh);
		assertTrue(a.findViewById(R.id.drawIV) instanceof DrawViewFrame);
		SurfaceView preview = (SurfaceView) a.findViewById(R.id.previewSV);
		// Reset here because the field is static and may carry counts from earlier tests.
		StripCamera.applied = 0;
		// The test drives each registered surface callback itself, created and then changed at the
		// view's size, and the assertion after the loop requires exactly one accepted
		// setParameters call from them.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
			callback.surfaceChanged(preview.getHolder(), 0, preview.getWidth(), preview.getHeight());
		}
		assertEquals("the preview size is set", 1, StripCamera.applied);
		View shutter = a.findViewById(R.id.takephoto);
		ViewGroup screen = (ViewGroup) shutter.getParent();
		// The label is the shutter's next sibling and must lie vertically inside the shutter's
		// bounds.
		TextView word = (TextView) screen.getChildAt(screen.indexOfChild(shutter) + 1);
		assertEquals("拍照", word.getText().toString());
		assertTrue(word.getTop() > shutter.getTop() && word.getBottom() < shutter.getBottom());
		// Tapping twice before idling checks that no second takePicture reaches the camera while a
		// capture is pending, since the shadow would throw.
		shutter.performClick();
		shutter.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(ResultBackActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("1", result.getStringExtra("type"));
		byte[] photo = result.getByteArrayExtra("photo");
		Bitmap frame = drawn(a.findViewById(R.id.drawIV));
		int clear = 0;
		// Counts fully transparent pixels down one column 20 px left of centre; that count is the
		// height of the frame's clear window and must equal the cropped photo's height.
		for (int y = 0; y < frame.getHeight(); y++) {
			clear += frame.getPixel(frame.getWidth() / 2 - 20, y) == 0 ? 1 : 0;
		}
		assertEquals("the crop is the frame's clear window", clear, BitmapFactory.decodeByteArray(photo, 0, photo.length).getHeight());
		// The capture must also be written exactly once, as a jpg file under YAcloud on external
		// storage.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "YAcloud").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
	}

	@Test
	public void pickedPhotoIsCroppedAndOpensTheResult() {
		PaintPathViewActivity a = Robolectric.buildActivity(PaintPathViewActivity.class).setup().get();
		popupButton(a, R.id.btn_pick_photo).performClick();
		// The pick returns an image uri, after which the screen must request a crop; the crop
		// result's bitmap under data then opens the result screen on path 2.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = BitmapFactory.decodeByteArray(strip(RED), 0, strip(RED).length);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(ResultBackActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("2", result.getStringExtra("type"));
	}
}
