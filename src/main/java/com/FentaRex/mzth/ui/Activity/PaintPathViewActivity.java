/*
 * Shows a month of ovulation test-strip values in a MyPathView chart and lets the user switch
 * months or start a test-strip photo. onCreate builds the views and fills the chart for the
 * current month from LHdataDB. Later, any text in search_content makes search refill the same
 * 31-slot array for the year and month parsed from it, and clearing the text returns to the
 * current month. The photo button opens SelectPicPopupWindow, whose buttons share itemsOnClick
 * with the search box and reminder icon. A gallery pick goes through a 3:1 crop, and the cropped
 * bitmap is sent as JPEG bytes to ResultBackActivity.
 */
package com.FentaRex.mzth.ui.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.FentaRex.mtzh.DatabaseHelper.LHdataDB;
import com.FentaRex.mtzh.util.DateTimePickDialogUtil;
import com.FentaRex.mtzh.util.MyPathView;
import com.FentaRex.mzth.Action.SelectPicPopupWindow;
import com.FentaRex.yicean.R;
import com.lidroid.xutils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

@SuppressLint("DefaultLocale")
public class PaintPathViewActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, and only
	 * the gallery and crop codes have cases there.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private MyPathView pw;
	SelectPicPopupWindow menuWindow; // 选择排卵试纸弹出窗
	public int lastSelected = 0;
	private LHdataDB Lhdb;
	/**
	 * One slot per possible day of a month: index i holds day i+1, and slots past the month's last
	 * day stay 0.
	 */
	private int[] initdata = new int[31];
	private int[] cursor;
	private TextView title;
	private ImageView select_in;
	private ImageView remaind_clock;
	// 时间设置输入框
	private EditText search_content;
	/**
	 * These fields are set once, when the activity object is constructed, so initEndDateTime keeps
	 * that moment however long the screen stays open; Calendar.MONTH is zero-based, hence the +1.
	 */
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR); // 获取当前年份
	int month = c.get(Calendar.MONTH) + 1;// 获取当前月份
	int day = c.get(Calendar.DAY_OF_MONTH);// 获取当月当时间几号
	int hour = c.get(Calendar.HOUR_OF_DAY);
	int minute = c.get(Calendar.MINUTE);

	/**
	 * Minutes are not zero-padded, so 9:05 becomes "9:5"; this string only seeds the picker opened
	 * from search_content.
	 */
	private String initEndDateTime = year + "年" + month + "月" + day + "日\t"
			+ hour + ":" + minute;// 初始时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_published_grida);
		// initPathView must run before any text change, because search reads the Lhdb that
		// initPathView creates.
		initView();
		initPathView();
		ViewUtils.inject(this); // 使用xUtils对像
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_txt);
		select_in = (ImageView) findViewById(R.id.input_lh);
		search_content = (EditText) findViewById(R.id.search_content);
		remaind_clock = (ImageView) findViewById(R.id.remaind_clock);
		title.setText("排卵试纸");
		title.setVisibility(View.VISIBLE);
		pw = (MyPathView) findViewById(R.id.pv);
		select_in.setOnClickListener(this);
		search_content.setOnClickListener(itemsOnClick);
		remaind_clock.setOnClickListener(itemsOnClick);
		// 搜索功能
		search_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// 在文本框变化后，调用刷新
				if (search_content.getText().toString().length() > 0) {
					// Non-empty text is parsed by search as year-month-day; an emptied field
					// redraws the current month instead.
					search(search_content.getText().toString());
				} else {
					initPathView();
				}
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	// 处理拍照界面，图库的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, as when nothing is returned, skips the step for either request.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			// 读取相册缩放图片
			if (data != null) {
				Uri uri = data.getData();
				// The gallery image is not used directly: it goes to the crop activity, whose
				// result comes back under PHOTO_REQUEST_CUT.
				startPhotoZoom(uri);
			}
			break;
		case PHOTO_REQUEST_CUT:
			// 处理结果
			if (data != null) {
				sentPicToNext(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 600);
		// 600 by 200 keeps the 3:1 aspect set above.
		intent.putExtra("outputY", 200);
		// return-data asks the crop activity to put the bitmap itself in the result extras under
		// "data", which is where sentPicToNext reads it.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Returns null when bytes is null; opts, if given, is passed to BitmapFactory, otherwise
	 * default decoding is used.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	private void sentPicToNext(Intent picdata) {
		
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				ByteArrayOutputStream stream = null;
				try {
					stream = new ByteArrayOutputStream();
					// Quality 100 is the highest JPEG quality; the bytes go in the Bundle under
					// "photo", with "type" set to "2", for ResultBackActivity.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] photodata = stream.toByteArray();
					Bundle b = new Bundle();
					b.putByteArray("photo", photodata);
					b.putString("type", "2");
					Intent i = new Intent(this, ResultBackActivity.class);
					i.putExtras(b);
					startActivity(i);
				} catch (Exception error) {
					error.getStackTrace();
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 拍照取样
	 */
	private void enterTakePicture() {
		Intent intent = new Intent(PaintPathViewActivity.this,
				TakePictureActivity.class);
		startActivity(intent);
	}

	private void enterSettingRemindActivity() {
		Intent intent = new Intent();
		intent.setClass(PaintPathViewActivity.this, SettingRemindActivity.class);
		startActivity(intent);
	}

	/**
	 * 添加数据
	 */
	private void initPathView() {// 初始化

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR); // 获取系统年份
		int month = calendar.get(Calendar.MONTH) + 1; // 获取系统月份
		calendar.set(year, month - 1, 1); // 设置系统年份，月份为本月的第一天
		// Because the calendar sits on day 1 of the month, getActualMaximum gives that month's
		// length, 28 to 31, which is how many slots the loop fills.
		int c = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取本月最大日数
		// Same axis and type setup as in search, so both paths draw the chart the same way.
		pw.setXCount(70, 7); // 设置x轴
		pw.setType(1);

		Lhdb = new LHdataDB(this);
		cursor = Lhdb.getMonthLh(month); // 获取某月数据
		// A fresh array each time, so values from a longer month shown earlier do not linger in
		// slots 28 to 30.
		initdata = new int[31];
		for (int i = 1; i <= c; i++) {
			// Keys use no zero padding: month 3, day 7 gives a key ending in "/3/7".
			String date = year + "/" + month + "/" + i;
			initdata[i - 1] = Lhdb.getDayLH(date, month); // 获取事件并赋值给initdata[]
		}

		pw.setDate(initdata); // 设置日期

	}

	// 选择
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Shared by the popup's buttons and by the search box and reminder icon; the popup cases
		// call menuWindow.dismiss, which relies on onClick having already created menuWindow.
		public void onClick(View v) {
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				enterTakePicture();
				menuWindow.dismiss();
				break;
			// 选择图片
			case R.id.btn_pick_photo:
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PHOTO_REQUEST_GALLERY);
				menuWindow.dismiss();
				break;
			// 返回键盘
			case R.id.btn_cancel:
				menuWindow.dismiss();
				break;
			case R.id.left_back:
				finish();
				break;
			case R.id.search_content:
				// search_content is handed to the picker; any text it receives then reaches search
				// through the TextWatcher.
				DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
						PaintPathViewActivity.this, initEndDateTime);
				dateTimePickDialog.dateTimePickDialog(search_content);
				break;
			case R.id.remaind_clock:
				enterSettingRemindActivity();
				break;
			default:
				break;

			}

		}

	};

	@Override
	public void onClick(View arg0) {
		 // A new popup is built on every click, anchored at the bottom centre of check_main, and
		 // its buttons report to itemsOnClick.
		 menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation((View) this.findViewById(R.id.check_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * 搜索日期的日数据
	 * @param time
	 */
	 private void search(String time) {
		 int tmonth = 0;
			// The year is the text before the first '-', and the month is the text between the
			// first and last '-'; text with fewer than two '-' makes substring throw, and a
			// non-numeric part makes parseInt throw.
			int year = Integer.parseInt(time.substring(0, time.indexOf("-")));
			 tmonth = Integer.parseInt(time.substring(
					time.indexOf("-") + 1, time.lastIndexOf("-")));
			 Log.e("YEARS1", year + "");
			 Log.e("MONTH1", tmonth + "");
			Calendar cal = Calendar.getInstance();
			// Day 1 of the parsed month, so getActualMaximum gives that month's length for the
			// loop below.
			cal.set(year, tmonth - 1, 1);
			int c = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		pw.setXCount(70, 7); // 设置x轴
		pw.setType(1);
		initdata = new int[31];
		for (int i = 1; i <= c; i++) {
			 String date = year + "/" + tmonth + "/" + i;
			 initdata[i - 1] = Lhdb.getDayLH(date, tmonth); // 获取事件并赋值给initdata[]
			 Log.e("YEARS1", year + "");
			 Log.e("MONTH1", tmonth + "");
			 Log.e("LhDaTa:", initdata[i - 1] + "");
			 Log.e("DATE", time);

		}
		pw.setDate(initdata); // 设置日期

	}

}
