/*
 * Login screen that checks a user name and password against the local users database and, on
 * success, caches the user and opens MemberActivity. A remember-password checkbox writes its state
 * to the userInfo preferences at once. On start, a set flag pre-fills the saved name and password.
 * Login shows a progress dialog and queries UsersDB, then either shows an error or stores the user
 * in preferences and the BaseAppData singleton before switching screens.
 */
package com.FentaRex.mzth.ui.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.FentaRex.mtzh.Bean.Users;
import com.FentaRex.mtzh.DatabaseHelper.UsersDB;
import com.FentaRex.mtzh.util.PreferencesUtils;
import com.FentaRex.mzth.Action.BaseAppData;
import com.FentaRex.mzth.Action.DialogFactory;
import com.FentaRex.yicean.R;

/**
 * 用户登录
 */
public class LoginActivity extends Activity {

	/**
	 * Only one progress dialog exists at a time; showRequestDialog dismisses the previous one.
	 */
	public Dialog mDialog = null; // 进度条对象
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static LoginActivity instance = null;
	
	//控制
	private TextView text_left,title;
	private Button register,login_submit,find_back;
	private UsersDB usersDB;
	
	//控件
	private EditText user_name,password;
	private CheckBox keep_password;
	private SharedPreferences sp;

	//监听
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_back:			//返回
				LoginActivity.this.finish();
				break;
			case R.id.btn_right_register: 	//注册
				enterRegisterActivity();
				break;
			case R.id.login_submit:			//登录
				 Login();
				break;
			case R.id.find_passwor_back:	//找回密码
				enterModifyPwdActivity();
				break;
			}
		}
	};
	

	/**
	 * Persists the checkbox state under ISCHECK on every change, using commit, which writes
	 * synchronously.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// 是否保存密码
			if(keep_password.isChecked()){
				sp.edit().putBoolean("ISCHECK", true).commit();
			}else{
				sp.edit().putBoolean("ISCHECK", false).commit();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_item_activity);
		
		instance = this;
		
		// initUser must run first: it looks up the views that the following lines use.
		initUser();

		text_left.setVisibility(View.VISIBLE); //返回可见
		title.setText("登录");
		title.setVisibility(View.VISIBLE); 
		register.setText("注册");
		register.setVisibility(View.VISIBLE);
	}
	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("deprecation")
	private void initUser(){
		title = (TextView) findViewById(R.id.title_txt);
		register = (Button) findViewById(R.id.btn_right_register);
		
		text_left = (TextView) findViewById(R.id.left_back);
		
		login_submit = (Button) findViewById(R.id.login_submit);
		find_back = (Button) findViewById(R.id.find_passwor_back);
		
		user_name = (EditText)findViewById(R.id.user_edit);
		password = (EditText)findViewById(R.id.pwd_edit);
		
		keep_password = (CheckBox)findViewById(R.id.check_password);
		sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);  
		
		text_left.setOnClickListener(onclick);
		register.setOnClickListener(onclick);
		
		login_submit.setOnClickListener(onclick);
		find_back.setOnClickListener(onclick);
		
		keep_password.setOnCheckedChangeListener(listener);

		
		//判断记住密码多选框的状态
		if(sp.getBoolean("ISCHECK", false)){
			//设置默认是记录密码状态
			keep_password.setChecked(true);
			
			//加载已保存的用户密码
			String rememberName  = PreferencesUtils.getStringPreference(this,"userName", "");
			// Values are those cacheUserInfo saved on the last successful login; the password is
			// empty if remembering was off then.
			String rememberPwd = PreferencesUtils.getStringPreference(this,"passWord", "");
			user_name.setText(rememberName);
			password.setText(rememberPwd);
		}
	}
	
	/**
	 * 登录
	 */
	private void Login(){
		String userName = user_name.getText().toString();
		String passWord = password.getText().toString();
		
		usersDB = new UsersDB(this);
		
		// An empty field only gains focusability and the method returns; no message is shown.
		if(userName == null || userName.equals("") ){
			user_name.setFocusable(true);
			user_name.setFocusableInTouchMode(true);
			return;
		} else if(passWord == null || passWord.equals("")){
			password.setFocusable(true);
			password.setFocusableInTouchMode(true);
			return;
		}else{
			//显示登录进度
			showRequestDialog("正在登录...");
			Users user = new Users();
			user.setUser_name(userName);
			user.setPassword(passWord);
			// Login result: 0 means no match and a positive value is the user id; any other value
			// matches neither branch and leaves the dialog shown.
			int userId = usersDB.Login(user);
			if(userId == 0){
				mDialog.dismiss(); //关闭对话框
				new AlertDialog.Builder(this)
				.setTitle("提示").setMessage("用户名或密码错误").setPositiveButton("确认", null).show();
			}else if(userId > 0){
				// The id is set and the user cached before the screen switch, so BaseAppData holds
				// the user when MemberActivity starts.
				user.setUserId(userId);
				//缓存用户信息
				cacheUserInfo(user);
				mDialog.dismiss(); //关闭对话框
				mDialog.setCancelable(false);
				mDialog.setCanceledOnTouchOutside(false);
				enterMainActivity();
			}
		}
	}
	
	/**
	 * 登录成功后跳转到会员界面
	 */
	public void enterMainActivity(){
		Intent inMain=new Intent(LoginActivity.this,MemberActivity.class);
		startActivity(inMain);
		// Finishing removes login from the back stack, so Back from the member screen does not
		// return here.
		finish();
	}
	
	/**
	 * 跳转到注册界面
	 */
	public void enterRegisterActivity(){
		Intent inRegister=new Intent(LoginActivity.this,RegisterActivity.class);
		startActivity(inRegister);
	}
	
	/**
	 * 跳转到忘记密码界面
	 */
	public void enterModifyPwdActivity(){
		Intent inModify=new Intent(LoginActivity.this,ModifyPwdActivity.class);
		startActivity(inModify);
	}

	/**
	 * 缓存用户名密码
	 * @param user
	 */
	private void cacheUserInfo(Users user) {
		//从控件那取值
		boolean isRemember = keep_password.isChecked();
		// Stored as the string "true" or "false"; every value goes through the string preference
		// helper.
		PreferencesUtils.setStringPreferences(LoginActivity.this, "isRemember", isRemember+"");
		PreferencesUtils.setStringPreferences(LoginActivity.this, "userId", user.getUserId() + "");
		PreferencesUtils.setStringPreferences(LoginActivity.this, "userName", user.getUser_name());
		//只在记住密码时保存密码
		PreferencesUtils.setStringPreferences(LoginActivity.this, "passWord", isRemember ? user.getPassword() : "");
		BaseAppData.getInstance().setUserInfo(user);
		// Written last, after the singleton is set.
		PreferencesUtils.setStringPreferences(LoginActivity.this, "userLogin", "true"); 
	}
	
	/**
	 * 显示登录时进度条
	 * @param msg
	 */
	public void showRequestDialog(String msg) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// DialogFactory builds the dialog with the given message, and it is shown immediately.
		mDialog = DialogFactory.createRequestDialog(LoginActivity.this, msg);
		mDialog.show();
	}


	
}
