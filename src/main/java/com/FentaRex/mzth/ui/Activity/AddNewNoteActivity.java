/*
 * Screen for writing a reminder note with a title, content and chosen time, optionally with a
 * photo or video captured through the system camera. The intent's flag picks the mode when the
 * screen opens: text only, photo, or video, and the latter two launch the camera at once with a
 * file path for the result. onActivityResult shows the captured media, or drops its path if
 * capture was cancelled. Saving inserts one row into the notes table and, when opened with mark 1,
 * records the mark date and broadcasts a refresh.
 */
package com.FentaRex.mzth.ui.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.VideoView;

import com.FentaRex.mtzh.Bean.Marks;
import com.FentaRex.mtzh.DatabaseHelper.MarkDB;
import com.FentaRex.mtzh.DatabaseHelper.NotesDB;
import com.FentaRex.yicean.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 添加新的记事
 */
public class AddNewNoteActivity  extends Activity implements View.OnClickListener{

	private TextView left_back,title; 
	private Button savebtn ,deletebtn;
	private EditText ettext,ettitle;  //事件文字，标题
	private TextView te_time; //事件提醒时间
	private RelativeLayout rel_time;
	private NotesDB notesDB;
	private SQLiteDatabase dbWriter;
	private ImageView c_img;
	private VideoView v_video;
	/**
	 * Mode from the intent: "1" text, "2" photo, "3" video; it must be present, since initView
	 * compares it directly.
	 */
	private String flag;
	/**
	 * Set by initView to the capture target and reset to null on a cancelled capture; saved as
	 * text into the path and video columns.
	 */
	private File videoFile,photoFile;
	private MarkDB markDB;
	/**
	 * Set true just before the mark check in addDB, so that check depends on mark alone.
	 */
	private Boolean save_mark=false;
	private int mark ;//mark=1，说明是从moth_mark设置过来的
	/**
	 * Date passed in with mark; copied into the Marks row on save.
	 */
	private String mark_date;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_note_activity);
		//添加新的提醒设置
		markDB = new MarkDB(this);
		flag = this.getIntent().getStringExtra("flag");  //解析三个按钮判断类型,解析点击添加按钮的类型
		savebtn = (Button)findViewById(R.id.save);
		deletebtn = (Button)findViewById(R.id.cancel);
		ettext = (EditText)findViewById(R.id.txt_msg_content);//文字内容
		ettitle = (EditText)findViewById(R.id.txt_msg_title); //题目
		te_time = (TextView)findViewById(R.id.txt_msg_time);
		rel_time = (RelativeLayout)findViewById(R.id.rel_time);
		c_img = (ImageView)this.findViewById(R.id.c_img);
		v_video = (VideoView)this.findViewById(R.id.c_video);
		left_back = (TextView) findViewById(R.id.left_back);
		title = (TextView) findViewById(R.id.title_txt);
		
		left_back.setVisibility(View.VISIBLE);
		title.setText("添加新记事内容");
		title.setVisibility(View.VISIBLE); 
		
		
		left_back.setOnClickListener(this);
		
		savebtn.setOnClickListener(this);
		deletebtn.setOnClickListener(this);
		rel_time.setOnClickListener(this);
		
		//用户数据库即事件内容记事
		notesDB = new NotesDB(this);
		// Kept open for the activity's life; onDestroy closes the helper that owns it.
		dbWriter = notesDB.getWritableDatabase();
		
		initView();
		//点击标记跳转过来
		
		String Make_mark =  getIntent().getStringExtra("mark");  
		String Make_mark_date =  getIntent().getStringExtra("mark_date");  
		
		// Both extras must be present, otherwise mark stays 0 and no mark is recorded on save; a
		// non-numeric mark throws NumberFormatException.
		if(Make_mark != null && Make_mark_date != null){
			mark = Integer.parseInt(Make_mark);
			mark_date = Make_mark_date;
		}
	}
	
	
	/**
	 * 根据类型初始化界面，需要时启动拍照或录像
	 */
	public void initView(){
		//判断是文字，还是录音，照片，录像
		if(flag.equals("1")){
			//只是文字提醒
			c_img.setVisibility(View.GONE);
			v_video.setVisibility(View.GONE);
		}
		if(flag.equals("2")){
			//照片
			c_img.setVisibility(View.VISIBLE);
			v_video.setVisibility(View.GONE);
			//相机
			Intent iimg = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name joins today's yyyy-MM-dd date and the current millisecond count, so
			// two captures on the same day still get distinct names.
			String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/YAcloud/"+getTime()+"-"+System.currentTimeMillis()+".jpg";
			photoFile = new File(savePath);
			// mkdirs creates YAcloud and any missing parents so the camera app can write the
			// output file.
			if(!photoFile.getParentFile().exists()){
				photoFile.getParentFile().mkdirs();
			}
			iimg.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			// Request code 1 marks a photo in onActivityResult; video uses 2.
			startActivityForResult(iimg, 1);
		}
		if(flag.equals("3")){
			//视频录像
			c_img.setVisibility(View.GONE);
			v_video.setVisibility(View.VISIBLE);
			Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/YAcloud/"+getTime()+"-"+System.currentTimeMillis()+".mp4";
			videoFile = new File(savePath);
			if(!videoFile.getParentFile().exists()){
				videoFile.getParentFile().mkdirs();
			}
			video.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
			startActivityForResult(video, 2);
		}
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//时间监听
		case R.id.rel_time:
			getMsgTime(); 
			break;
			
		//保存	
		case R.id.save:
			// Checks run title, then time, then content; the first empty one shows a toast and
			// nothing is saved.
			if(ettitle.getText().toString().equals("")){
				this.alert("请输入标题");
			}else if(te_time.getText().toString().equals("")){
				this.alert("请选择时间");
			}else if(ettext.getText().toString().equals("")){
				this.alert("内容不能为空！");
			}else{
				addDB();
				this.finish();
			}
			break;
			
		//取消	
		case R.id.cancel:
			this.finish();
			break;
			
        //返回
		case R.id.left_back:
			finish();
			break;
		}
	}
	
	/**
	 * 添加数据
	 */
	public void addDB(){
		ContentValues cv = new ContentValues();
		cv.put("title", ettitle.getText().toString());//标题
		cv.put("content", ettext.getText().toString());//文字内容
		cv.put("time", te_time.getText().toString()); //提醒时间
		// write_time holds only the date, from getTime.
		cv.put("write_time", getTime());//获取系统时间更新时间
		// String concatenation turns a null file into the text "null", so text-only notes and
		// cancelled captures store that value.
		cv.put("path", photoFile+"");
		cv.put("video", videoFile+"");
		dbWriter.insert("notes", null, cv); //插入
		
		//将设置的事件标记在mark表中记为已提醒（数据库数据add）;1代表设置成功，0代表设置失败
		save_mark = true;    
		// Only notes opened with mark 1 add a Marks row with type 1 and send the refresh
		// broadcast.
		if(mark == 1 && save_mark == true){ 
			Marks marks = new Marks();
			marks.setMarkDate(mark_date);
			marks.setType(1);  //1代表设置成功，0代表设置失败
			markDB.MarkDate(marks);
			
			Intent intent = new Intent();
			// Sent after the mark row is written, so receivers of this action see the new mark.
			intent.setAction("action.refreshFriend");
			sendBroadcast(intent);
			
		}
		this.finish();
	}
	
	//获取系统时间
	@SuppressLint("SimpleDateFormat")
	private String getTime(){
		SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd");
        Date curDate=new Date(System.currentTimeMillis());//获取当前时间
        return dateformat1.format(curDate);
	}
	
	//拍照后视频显示出来
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as backing out of the camera, clears both paths so addDB saves
		// no media file.
		if(resultCode != RESULT_OK){
			//取消拍摄，不保存路径
			photoFile = videoFile = null;
			return;
		}
		if(requestCode == 1){
			// Decodes the file at photoFile, the path set in initView before the camera launched.
			Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
			c_img.setImageBitmap(bitmap);
		}
		if(requestCode == 2){
			v_video.setVideoURI(Uri.fromFile(videoFile));
			v_video.start();
		}
	}
	
	
	
	/**
	 * 设置时间提醒
	 */
	private void getMsgTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.datatime_dialog, null);
		//获取日期和时间选择器
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		
		//设置视图
		builder.setView(view);
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Pickers start at the current date and time; DatePicker months are zero-based.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		//构建自定义对话框
		builder.setTitle("选择时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				
				// The month is shifted by one back to calendar numbering; the text reads
				// year-MM-dd, two spaces, then the hour unpadded and minutes padded, so 9 hours 5
				// minutes ends in 9:05.
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				sb.append("  ");
				sb.append(timePicker.getCurrentHour()).append(":").append(String.format("%02d", timePicker.getCurrentMinute()));
				
				te_time.setText(sb.toString()); //将选择的时间赋予文本内容
				dialog.cancel();
			}
		});
		
		//生成Dialog并显示
		Dialog dialog = builder.create();
		dialog.show();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the helper also closes dbWriter, which it returned.
		notesDB.close();
	}

	@SuppressLint("ShowToast")
	public void alert(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		// Short toast, centred on the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	
	
}
