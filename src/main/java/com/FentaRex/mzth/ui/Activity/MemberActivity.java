/*
 * Shows the personal centre title and the stored user name. A tap on the picture or the data row
 * opens the member data screen while the name is shown. Otherwise the picture opens login and the
 * data row shows a not-logged-in notice.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FentaRex.mtzh.DatabaseHelper.UsersDB;
import com.FentaRex.yicean.R;

public class MemberActivity extends MainBaseActivity {
	private TextView title_text, member_name;
	private ImageView person_logo;
	private RelativeLayout data_layout;
	private UsersDB usersDB;
	private String name;
	/**
	 * Set to true only when the data row is tapped while the name is shown; nothing in this class
	 * reads it.
	 */
	public Boolean isLogin=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_item_activity);
		initView();

	}

	// 界面初始化
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_txt);
		person_logo = (ImageView) findViewById(R.id.member_center_picture);
		member_name = (TextView) findViewById(R.id.member_name);
		data_layout = (RelativeLayout) findViewById(R.id.member_data);

		person_logo.setOnClickListener(itemOnclick);
		data_layout.setOnClickListener(itemOnclick);

		title_text.setText("个人中心");
		
		usersDB = new UsersDB(this);
		// If getName returns null, the TextView shows empty text and the equals checks in
		// itemOnclick fail, so taps take the not-logged-in paths.
		name = usersDB.getName();
		member_name.setText(name);

		title_text.setVisibility(View.VISIBLE);

	}

	private View.OnClickListener itemOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_center_picture:
				// The displayed text equals name whenever initView was given a non-null name.
				if (member_name.getText().toString().equals(name)) {
					enterMemberDataActivity();
				} else {
					enterLoginActivity();
				}
				break;
			case R.id.member_data:
				if (member_name.getText().toString().equals(name)) {
					isLogin=true;
					enterMemberDataActivity();
				}else{
					new AlertDialog.Builder(MemberActivity.this)
					.setTitle("提示")
					.setMessage(
							"当前未登录!还未有数据哦~")
					.setPositiveButton("确认",
							null).show();
					
				}
				break;
			default:
				break;
			}
		}
	};

	private void enterLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	private void enterMemberDataActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MemberDataActivity.class);
		startActivity(intent);
	}

}
