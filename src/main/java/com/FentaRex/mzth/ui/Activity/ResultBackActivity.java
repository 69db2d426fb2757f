/*
 * Shows a photographed test strip, sweeps a scan line across it, then averages the colour of a
 * fixed central band of the decoded image to decide whether the reading is positive, and counts
 * the resulting LH figure up on screen. onCreate decodes the "photo" bytes and picks one of two
 * scan paths from the "type" extra. Each path's animation-end handler draws the marker layers,
 * computes the mean colour, sets lh_value and save_data, and starts the counting runnable.
 * Submitting with save_data set stores lh_value for today through LHdataDB, updating an existing
 * day entry or adding a new one, and then broadcasts "action.refreshFriend".
 */
package com.FentaRex.mzth.ui.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.FentaRex.mtzh.Bean.LHDatas;
import com.FentaRex.mtzh.DatabaseHelper.LHdataDB;
import com.FentaRex.yicean.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ResultBackActivity extends Activity implements View.OnClickListener{
	private ImageView view;
	/**
	 * Left null in this class, so getPicFromBytes takes the decode overload without options.
	 */
	private BitmapFactory.Options opts;
	private TextView time;
	private TextView lh_text;
	private Bitmap bitmap;
	/**
	 * Value currently shown in lh_text; the runnable raises it by one per step until it reaches
	 * lh_value.
	 */
	private int recLen = 0;
	private Button submit_lh_data;
	private Button cancel;
	private byte[] bytes;
	private TextView result_suggestion;
	private int screenWidth;
	private ImageView scan_line;
	private TextView message;
	private ImageView has_result;
	private ImageView no_result;
	private int type;
	Handler h=new Handler();
	/**
	 * Set only on a positive scan: 0 to 80 for the uncropped path, 0 to 70 for the cropped one;
	 * otherwise it stays 0.
	 */
	private int lh_value;	
	private TextView title;
	private TextView left_back;
	private SimpleDateFormat formatter;
	private String currentTime;
	private TextView result_improve;
	/**
	 * Gate for the submit button, so nothing is written before a positive scan.
	 */
	private boolean save_data = false;
	private LHdataDB Lhdb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_bacak_activity);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		initView();
		Bundle extras = getIntent().getExtras();
		// The extra must be a String holding a number; parseInt throws on anything else.
		type = Integer.parseInt((String)extras.get("type"));//type2 :裁剪图片  type1：未裁剪图片
		bytes = extras.getByteArray("photo");
		// Null when the "photo" extra is absent, and the later getWidth calls would then throw.
		bitmap = getPicFromBytes(bytes,opts);
		// Only the shown copy is turned; the field keeps the decoded image that DrawLine and the
		// pixel reads use.
		view.setImageBitmap(rotateImageView(180,bitmap));
		if(2 == type){
			CutPictureScan();
		}else{
			TakePictureScan();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initView() {
		//获取系统时间
		 formatter = new SimpleDateFormat ("yyyy年MM月dd日    HH:mm:ss");       
		 // Captured once when the views are set up and shown as the shooting time, not refreshed
		 // later.
		 Date curDate = new Date(System.currentTimeMillis());          
		 currentTime = formatter.format(curDate); 

		has_result = (ImageView)findViewById(R.id.has_result_back);
		no_result = (ImageView)findViewById(R.id.no_result_back);
		view = (ImageView)findViewById(R.id.item_grida_image);
		lh_text = (TextView)findViewById(R.id.item_grida_result);
		result_suggestion = (TextView)findViewById(R.id.result_suggestion);
		scan_line = (ImageView)findViewById(R.id.move_line);
		message = (TextView)findViewById(R.id.result_back_message);
		time = (TextView)findViewById(R.id.picture_time);
		left_back = (TextView)findViewById(R.id.left_back);
		submit_lh_data = (Button)findViewById(R.id.submit_lh_data);
		cancel = (Button)findViewById(R.id.cancel_lh_data);
		result_improve = (TextView) findViewById(R.id.result_improve);
		title = (TextView)findViewById(R.id.title_txt);
		title.setText("LH参考值");
		time.setText("拍摄时间："+currentTime);
		title.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		submit_lh_data.setOnClickListener(this);
		cancel.setOnClickListener(this);
		result_improve.setOnClickListener(this);
	}
    //convert byte[] to bitmap
  	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
  		// With no bytes the result is null, whatever opts holds.
  		if (bytes != null)
  			if (opts != null) {
  				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
  			} else {
  				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 
  			}
  		return null;
  	}
    //rotating bitmap
    public static Bitmap rotateImageView(int angle , Bitmap bitmap) {
		//旋转图片 动作 
		Matrix matrix = new Matrix();
		// onCreate passes 180, turning the strip upside down; the true flag asks for filtering
		// while the copy is resampled.
		matrix.postRotate(angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
    //画线
	public void DrawLine(View v){
			// Stacks the photo with two copies of the stop_line image, whose left insets put them
			// 60 px and 40 px left of the bitmap's centre column. The 40 px one lines up with the
			// first sampled column, w/2-40.
			Bitmap rectbit = ((BitmapDrawable)getResources().getDrawable(R.drawable.stop_line)).getBitmap();
			int w1 = bitmap.getWidth();
			Drawable[] array = new Drawable[3];
			array[0] = new BitmapDrawable(bitmap);//背景图片  
			array[1] = new BitmapDrawable(rectbit);//矩形图片  
			array[2] = new BitmapDrawable(rectbit);//矩形图片2
			
			LayerDrawable la = new LayerDrawable(array);
			// 设置背景层距左上右下的距离  
			la.setLayerInset(0, (screenWidth-w1)/2,0, (screenWidth-w1)/2, 0);  
			la.setLayerInset(1, w1/2-60, 0, w1/2+59, 0);
			la.setLayerInset(2, w1/2-40, 0, w1/2+39, 0);
			view.setImageDrawable(la); 
			
	}
	//逐步递增显示LH数值
	Runnable  runnable = new Runnable() {
		@Override
		public void run() {
			 // Stops rescheduling once recLen reaches lh_value, so lh_value 40 ends after 40
			 // steps, about two seconds; with lh_value 0 the first run does nothing.
			 if(recLen < lh_value){
				 recLen++;
			     lh_text.setText(""+recLen);
			     h.postDelayed(this, 50);
			 }
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			this.finish();
			break;
		case R.id.result_improve:
			this.finish();
			break;
		case R.id.submit_lh_data:
			// save_data only becomes true in the scan branches that also set lh_value, so a stored
			// LH always comes from a positive reading.
			if(save_data){
				submitData();
			}else{
				new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("还未检测到数据哦!请继续检测吧~")
                .setPositiveButton("确认", null).show();
			}
			break;
			
		case R.id.cancel_lh_data:
			this.finish();
			break;
		default:
			break;
		}
	}
	

	//弹出框监听器
	private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			ResultBackActivity.this.finish();
		}
	};
	
	private void submitData() {
		//获取当前日期
        Calendar calendar = Calendar.getInstance(); 
        int year = calendar.get(Calendar.YEAR);   //获取年份
		int today = calendar.get(Calendar.DAY_OF_MONTH);//几号
		// Calendar counts months from 0, hence the +1. The date string has no zero padding, so day
		// 5 of month 3 ends in "/3/5".
		int month = calendar.get(Calendar.MONTH)+1;//月份
		String date = ""+year+"/"+month+"/"+today;
		
		LHDatas lhdata = new LHDatas();
		lhdata.setLh(lh_value);
		lhdata.setMonth(month);
		lhdata.setDate(date);
		
		Lhdb = new LHdataDB(ResultBackActivity.this);
		// A non-zero return is read as an existing entry for that date and month, which is then
		// updated rather than duplicated.
		int result = Lhdb.getDayLH(date, month);
		if(0 != result){
			Lhdb.Update(lhdata, date);
			new AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("数据更新成功!请注意查看趋势图哦~")
            .setPositiveButton("确认", listener).show();
		}else{
			Lhdb.SaveLH(lhdata);
			new AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("数据存储成功!请注意查看趋势图哦~")
            .setPositiveButton("确认", listener).show();
		}
		//发送广播，告知趋势图，数据已更新
		Intent intent = new Intent();
		intent.setAction("action.refreshFriend");
		sendBroadcast(intent);
	}
	
	private void TakePictureScan() {
		// Sweeps between two x offsets inside the photo. With screenWidth 720 and width 400 these
		// are 180 and 520. One reverse repeat makes it go and come back, about two seconds before
		// onAnimationEnd runs.
		TranslateAnimation anim = new TranslateAnimation((screenWidth-bitmap.getWidth())/2+20,(screenWidth+bitmap.getWidth())/2-40,0,0);
		anim.setDuration(1000);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		scan_line.setAnimation(anim);
		anim.startNow();
		// Attached after startNow; this still works because the end callback fires about two
		// seconds later.
		anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				DrawLine(view);
				scan_line.setVisibility(View.GONE);
				int red = 0;              
		        int green = 0;
		        int blue = 0;
		        // The loop covers 60 columns (w/2-40 to w/2+19) over every row and sums red,
		        // green and blue, which are then the mean colour of that area. An image narrower
		        // than 80 px gives a negative x, and getPixel throws.
		        for(int i = bitmap.getWidth()/2 -40; i <=bitmap.getWidth()/2 +19 ; i++){
		              for(int j = 0; j <bitmap.getHeight(); j++){
			           int pixel = bitmap.getPixel(i, j); 
			           red += (pixel & 0x00ff0000 )>> 16 ;
			        green += (pixel & 0x0000ff00) >> 8;
			        blue += pixel & 0x000000ff ;
		        }
		     }
		        // Integer division by the sampled pixel count; a height of 100 gives 6000 pixels,
		        // and each result is a mean from 0 to 255.
		        red /= 60 * bitmap.getHeight();
		        green /= 60 * bitmap.getHeight();
		        blue /= 60 * bitmap.getHeight();
		     // The first branch needs red strictly greatest, and the second also admits red tying
		     // with blue. The third accepts any non-grey area with red above 180; red 200, green
		     // 210 and blue 150 land there and give lh_value 16000/255 = 62.
		     if(red>green && red>blue){
		    	 has_result.setVisibility(View.VISIBLE);
		         result_suggestion.setVisibility(View.VISIBLE);
		         message.setText("亲，已经排卵了哦~，要继续监测哦~");
		         lh_value = (80*red)/255;
		         save_data = true;
		     }else if(red > green && red >= blue){
		    	 has_result.setVisibility(View.VISIBLE);
		         result_suggestion.setVisibility(View.VISIBLE);
		         message.setText("亲，已经排卵了哦~，要继续监测哦~");
		         lh_value = (80*red)/255;
		         save_data = true;
		     }else if(red>180 && !(red == green && red == blue)){
		    	 has_result.setVisibility(View.VISIBLE);
		         result_suggestion.setVisibility(View.VISIBLE);
		         message.setText("亲，已经排卵了哦~，要继续监测哦~");
		         lh_value = (80*red)/255;
		         save_data = true;
		     }else if(red > 190 && (red == green && red == blue)){
		    	 no_result.setVisibility(View.VISIBLE);
		   	 	 result_suggestion.setVisibility(View.VISIBLE);
		   	 	 result_improve.setVisibility(View.VISIBLE);
		   	 	 message.setText("白板，若非白板请重新检测哦~");
		         lh_text.setVisibility(View.GONE);
		     }else{
		    	 no_result.setVisibility(View.VISIBLE);
	   	 		 result_suggestion.setVisibility(View.VISIBLE);
	   	 		 result_improve.setVisibility(View.VISIBLE);
		         message.setText("检测失败，注意C线是否对齐！");
		         lh_text.setVisibility(View.GONE);
		     }
		     // Starts the count only after lh_value is set. On the no-result branches lh_value is
		     // unchanged from its initial 0.
		     h.postDelayed(runnable, 50);
			}});
	}
	private void CutPictureScan() {
		// A narrower sweep for the cropped image; screenWidth 720 and width 400 give x from 290 to
		// 430.
		TranslateAnimation anim = new TranslateAnimation((screenWidth-bitmap.getWidth())/2+130,(screenWidth+bitmap.getWidth())/2-130,0,0);
		anim.setDuration(1000);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		scan_line.setAnimation(anim);
		anim.startNow();
		anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				DrawLine(view);
				scan_line.setVisibility(View.GONE);
				int red = 0;              
		        int green = 0;
		        int blue = 0;
		        // Samples the same 60-column band over every row as TakePictureScan.
		        for(int i = bitmap.getWidth()/2 -40; i <=bitmap.getWidth()/2 +19 ; i++){
		              for(int j = 0; j <bitmap.getHeight(); j++){
			           int pixel = bitmap.getPixel(i, j); 
			           red += (pixel & 0x00ff0000 )>> 16 ;
			        green += (pixel & 0x0000ff00) >> 8;
			        blue += pixel & 0x000000ff ;
		        }
		     }
		        red /= 60 * bitmap.getHeight();
		        green /= 60 * bitmap.getHeight();
		        blue /= 60 * bitmap.getHeight();
		    // red != 0 keeps a black area from counting as positive.
		    if(red != 0 && red > green && red >= blue){
		    	has_result.setVisibility(View.VISIBLE);
		        result_suggestion.setVisibility(View.VISIBLE);
		        message.setText("亲，已经排卵了哦~，要继续监测哦~");
		    	// Scaled to 70 at most here; a mean red of 153 gives 10710/255 = 42.
		    	lh_value = (70*red)/255;
		    	save_data = true;
		    }else if(red > 190 && (red == green && red == blue)){
		    	 no_result.setVisibility(View.VISIBLE);
		   	 	 result_suggestion.setVisibility(View.VISIBLE);
		   	 	 result_improve.setVisibility(View.VISIBLE);
		   	 	 message.setText("白板，若非白板请重新检测哦~");
		         lh_text.setVisibility(View.GONE);
		     }else{
		    	 no_result.setVisibility(View.VISIBLE);
	   	 		 result_suggestion.setVisibility(View.VISIBLE);
	   	 		 result_improve.setVisibility(View.VISIBLE);
		         message.setText("检测失败，注意C线是否对齐！");
		         lh_text.setVisibility(View.GONE);
		     }
		     // Scheduled on every branch; it shows nothing new when lh_value is still 0.
		     h.postDelayed(runnable, 50);
			}});
	}
}
