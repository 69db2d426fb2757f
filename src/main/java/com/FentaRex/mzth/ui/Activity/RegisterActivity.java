/*
 * Registration screen. It pre-fills name and password from preferences, and on submit checks for
 * empty fields, looks for the name in UsersDB and requires the protocol checkbox before saving a
 * new Users record. A positive id from saveUser is cached in preferences and BaseAppData, then
 * enterMainActivity closes the login screen and this one and opens MemberActivity. An id of 0
 * shows a failure dialog instead.
 */
package com.FentaRex.mzth.ui.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaRex.mtzh.Bean.Users;
import com.FentaRex.mtzh.DatabaseHelper.UsersDB;
import com.FentaRex.mtzh.util.PreferencesUtils;
import com.FentaRex.mzth.Action.BaseAppData;
import com.FentaRex.mzth.Action.DialogFactory;
import com.FentaRex.yicean.R;

public class RegisterActivity extends Activity {
	private TextView text_title;
	private EditText mRegisterUserName, mRegisterPwd;
	private Button register_btn;
	private TextView left_text;
	private UsersDB mUserDB;
	private CheckBox check_protocol;
	public Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initView();
	}

	/**
	 * @FileName RegisterActivity.java
	 * @Function 初始化所有控件
	 */
	private void initView() {
		left_text = (TextView) findViewById(R.id.left_back);
		text_title = (TextView) findViewById(R.id.title_txt);
		mRegisterUserName = (EditText) findViewById(R.id.register_user_edit);
		mRegisterPwd = (EditText) findViewById(R.id.register_pwd_edit);
		register_btn = (Button) findViewById(R.id.register_submit);
		check_protocol = (CheckBox) findViewById(R.id.check_protocol);
		left_text.setVisibility(View.VISIBLE);
		left_text.setOnClickListener(listener);
		text_title.setText("注册");
		text_title.setVisibility(View.VISIBLE);
		register_btn.setOnClickListener(listener);
		// Reads the same "user_name" key that cacheUserInfo writes; an absent key yields the empty
		// default.
		String rememberName = PreferencesUtils.getStringPreference(this,
				"user_name", "");
		String rememberPwd = PreferencesUtils.getStringPreference(this,
				"password", "");
		mRegisterUserName.setText(rememberName);
		mRegisterPwd.setText(rememberPwd);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.left_back:
				finish();
				break;
			case R.id.register_submit:
				Register();
				break;
			}
		}
	};

	/**
	 * @FileName RegisterActivity.java
	 * @Function 注册信息
	 */
	private void Register() {
		String userName = mRegisterUserName.getText().toString();
		String passWord = mRegisterPwd.getText().toString();
		mUserDB = new UsersDB(RegisterActivity.this);
		// An empty name or password only makes that field focusable; no message is shown and
		// nothing is saved.
		if (userName == null || userName.equals("")) {
			mRegisterUserName.setFocusable(true);
			mRegisterUserName.setFocusableInTouchMode(true);
		} else if (passWord == null || passWord.equals("")) {
			mRegisterPwd.setFocusable(true);
			mRegisterPwd.setFocusableInTouchMode(true);
		} else {
			// Names already in UsersDB are rejected before the checkbox is looked at.
			if (mUserDB.isExistUserName(userName)) {
				alert("用户名已经存在");
			} else {
				if (check_protocol.isChecked()) {
					// showRequestDialog sets mDialog here, so both branches below can dismiss it
					// without a null check.
					showRequestDialog("正在注册...");
					final Users user = new Users();
					user.setUser_name(userName);
					user.setPassword(passWord);
					int userId = mUserDB.saveUser(user);
					// saveUser's result selects the outcome: 0 shows a failure dialog, and a
					// positive value becomes the user's id.
					if (userId == 0) {
						mDialog.dismiss();
						new AlertDialog.Builder(this)
								.setTitle("提示")
								.setMessage("注册失败")
								.setPositiveButton("确认", null).show();
					} else if (userId > 0) {
						user.setUserId(userId);
						cacheUserInfo(user);
						mDialog.dismiss();
						mDialog.setCancelable(false);
						mDialog.setCanceledOnTouchOutside(false);
						Toast toast = Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG);
						toast.show();
						enterMainActivity();
					}
				}else{
					Toast toast = Toast.makeText(RegisterActivity.this, "需要仔细阅读协议哦~", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
	}

	/**
	 * @FileName RegisterActivity.java
	 * @Function 成功注册后返回
	 */
	public void enterMainActivity() {
		// LoginActivity.instance must be set, or this call throws a NullPointerException before
		// MemberActivity starts.
		LoginActivity.instance.finish();
		Intent inMain = new Intent(RegisterActivity.this,
				MemberActivity.class);
		startActivity(inMain);
		finish();
	}

	/**
	 * 将用户的信息保存
	 * 
	 * @param user
	 */
	private void cacheUserInfo(Users user) {
		// The id is stored as its decimal string; the password is not written here, only id and
		// name.
		PreferencesUtils.setStringPreferences(RegisterActivity.this, "userId",
				user.getUserId() + "");
		PreferencesUtils.setStringPreferences(RegisterActivity.this,
				"user_name", user.getUser_name());
		// Also stores the user in the BaseAppData object returned by getInstance.
		BaseAppData.getInstance().setUserInfo(user);
	}

	/**
	 * 显示toast
	 * 
	 * @param msg
	 */

	@SuppressLint("ShowToast")
	public void alert(String msg) {
		// Uses the application context and centres the toast on screen.
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示dialog
	 * 
	 * @param msg
	 *            显示的文本
	 */
	public void showRequestDialog(String msg) {
		// Dismissing the previous dialog first means this method never leaves two of its dialogs
		// showing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.createRequestDialog(RegisterActivity.this, msg);
		mDialog.show();
	}

	/**
	 * 隐藏dialog
	 */
	public void closeRequestDialog() {
		// The null check and reset make repeat calls do nothing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
