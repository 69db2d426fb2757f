/*
 * Lets the user pick a reminder time and turn the reminder on. Tapping the setting row opens a
 * 24-hour TimePickerDialog preset to the current time and writes the chosen time into select_time
 * as zero-padded HH:MM. Switching the SlipButton on sends that text and a "true" flag to
 * MainActivity and closes this screen.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.FentaRex.mtzh.util.OnChangedListener;
import com.FentaRex.mtzh.util.SlipButton;
import com.FentaRex.yicean.R;

import java.util.Calendar;

public class SettingRemindActivity extends Activity implements View.OnClickListener,OnChangedListener {
	private TextView left_back,title,select_time;
	private RelativeLayout setlayout;
	SlipButton mSlipButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_remain_activity);
		initView();
	}

	/** 初始化view */
	private void initView() {
		left_back = (TextView)findViewById(R.id.left_back);
		title = (TextView)findViewById(R.id.title_txt);
		select_time = (TextView) findViewById(R.id.select_time);
		mSlipButton =(SlipButton) findViewById(R.id.on);
		setlayout = (RelativeLayout)findViewById(R.id.setlayout);
		left_back.setVisibility(View.VISIBLE);
		title.setText("设置提醒");
		title.setVisibility(View.VISIBLE);

		left_back.setOnClickListener(this);
		setlayout.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取时钟实列
				final Calendar c = Calendar.getInstance();
				// 获取现在时间
				c.setTimeInMillis(System.currentTimeMillis());
				// 获取小时时间
				int mHour = c.get(Calendar.HOUR_OF_DAY);
				// 获取分钟时间
				int mMinute = c.get(Calendar.MINUTE);

				// The final true puts the dialog in 24-hour mode, so hourOfDay runs from 0 to 23.
				new TimePickerDialog(SettingRemindActivity.this,
						new TimePickerDialog.OnTimeSetListener() {
							//点击确定之后触发获取时间
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								c.setTimeInMillis(System.currentTimeMillis());
								// 设置小时
								c.set(Calendar.HOUR_OF_DAY, hourOfDay);
								// 设置分钟
								c.set(Calendar.MINUTE, minute);
								// 设置秒
								c.set(Calendar.SECOND, 0);
								// 设置毫秒
								c.set(Calendar.MILLISECOND, 0);

								// Pads each part below 10 with a leading zero: 7 and 5 give
								// "07:05", 14 and 5 give "14:05", 14 and 30 give "14:30".
								if(hourOfDay<10&&minute<10){
									select_time.setText("0"+hourOfDay+":"+"0"+minute);
								}
								else if(hourOfDay<10){
									select_time.setText("0"+hourOfDay+":"+minute);
								}
								else if(minute<10){
									select_time.setText(hourOfDay+":"+"0"+minute);
								}
								else{
									select_time.setText(hourOfDay+":"+minute);
								}

							}
						}, mHour, mMinute, true).show();
			}

		});
		// The SlipButton reports each toggle to OnChanged below.
		mSlipButton.SetOnChangedListener(this);
	}
	private Boolean isChecked = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		}
	}

	@Override
	public void OnChanged(boolean CheckState)
	{
		// Only switching on does anything; switching off is ignored. isChecked is set first, so
		// the CheckState extra is always the string "true". The time extra carries select_time's
		// current text, whether or not a time was picked.
		if(CheckState){
			isChecked=true;
			//跳转回到首页
			Intent  intent = new Intent(this, MainActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("CheckState", ""+isChecked );
			bundle.putString("time",select_time.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}
}
