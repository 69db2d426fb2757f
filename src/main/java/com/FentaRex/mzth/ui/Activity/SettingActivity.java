/*
 * Settings screen that shows the stored user name and sends taps on its rows to other activities
 * through one shared click listener. Logout is offered only when the shown name is non-empty.
 * Confirming it writes "false" under the "userLogin" preference, opens LoginActivity and finishes
 * this screen.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaRex.mtzh.DatabaseHelper.UsersDB;
import com.FentaRex.mtzh.util.PreferencesUtils;
import com.FentaRex.yicean.R;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends MainBaseActivity {
	
	private RelativeLayout set_myaccount,set_newmsg,set_about,set_feedback;
	private RelativeLayout set_version;
	private TextView title,mUserName;
	private Button btnExitLogin;
	private UsersDB userdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initView();
	}

	private void initView() {
		set_myaccount = (RelativeLayout)findViewById(R.id.set_myaccount);
		title = (TextView) findViewById(R.id.title_txt);
		set_newmsg = (RelativeLayout)findViewById(R.id.set_newmsg);
		set_about = (RelativeLayout) findViewById(R.id.set_about);
		set_feedback = (RelativeLayout)findViewById(R.id.set_feedback);
		set_version = (RelativeLayout) findViewById(R.id.set_version);
		btnExitLogin = (Button) findViewById(R.id.btnExitLogin);
		mUserName = (TextView) findViewById(R.id.item_username);
		
		userdb = new UsersDB(SettingActivity.this);
		// This text later decides whether logout is offered.
		mUserName.setText(userdb.getName());
		
		title.setText("设置");
		title.setVisibility(View.VISIBLE);
		
		set_myaccount.setOnClickListener(listener);
		set_version.setOnClickListener(listener);
		set_newmsg.setOnClickListener(listener);
		set_about.setOnClickListener(listener);
		btnExitLogin.setOnClickListener(listener);
		set_feedback.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves all six clickable views and tells them apart by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.set_myaccount:	//个人账号
				intent = new Intent(SettingActivity.this,MemberDataActivity.class);	
				startActivity(intent);
				break;
			case R.id.set_newmsg:	//消息提醒
				intent = new Intent(SettingActivity.this,SettingRemindActivity.class);	
				startActivity(intent);
				break;
			case R.id.set_about:	//修改密码
				intent = new Intent(SettingActivity.this,ModifyPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.set_version:	//版本更新
				// The update check is started, and UpdateVersionActivity opens right after it
				// whatever that check finds.
				UmengUpdateAgent.forceUpdate(SettingActivity.this);
				intent = new Intent(SettingActivity.this,UpdateVersionActivity.class);
				startActivity(intent);
				break;
			case R.id.btnExitLogin:		//退出登录
				// An empty user name is treated as not logged in, so a toast replaces the
				// confirmation dialog.
				if(!mUserName.getText().toString().equals("")){
					Dialog dialogExit = new AlertDialog.Builder(SettingActivity.this )
					.setTitle("提示")
					.setMessage("您确定要退出登录吗")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface arg0, int arg1) {	
									// The flag is kept as the string "false", not as a boolean
									// preference.
									PreferencesUtils.setStringPreferences(SettingActivity.this,
											"userLogin", "false");
									
									Intent intentLogin = new Intent(SettingActivity.this, LoginActivity.class);
									startActivity(intentLogin);
									// Finishing here keeps the settings screen from staying
									// beneath the login screen.
									finish();
								}
							}).setNegativeButton("取消", null).create();
					dialogExit.show();
				}
				else
					Toast.makeText(SettingActivity.this, "您当前还未登录", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
}
