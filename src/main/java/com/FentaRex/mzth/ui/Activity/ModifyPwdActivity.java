/*
 * Sets a new password for whichever account name is typed in. The save button looks up the account
 * id, checks the new password, and updates the stored password for that id, reporting each outcome
 * in a toast. The screen closes only on success or on back.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaRex.mtzh.Bean.Users;
import com.FentaRex.mtzh.DatabaseHelper.UsersDB;
import com.FentaRex.yicean.R;

/**
 * 修改密码：改的是输入的用户名的账号
 */
public class ModifyPwdActivity extends Activity implements View.OnClickListener {
	private EditText user_name, new_pwd, new_pwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_account_pwd);
		TextView left_back = (TextView) findViewById(R.id.left_back);
		TextView title = (TextView) findViewById(R.id.title_txt);
		Button save = (Button) findViewById(R.id.btn_right_pwd);
		user_name = (EditText) findViewById(R.id.set_username);
		new_pwd = (EditText) findViewById(R.id.set_pwd_newPwd);
		new_pwd2 = (EditText) findViewById(R.id.set_pwd_newPwd2);
		left_back.setVisibility(View.VISIBLE);
		title.setText("修改密码");
		title.setVisibility(View.VISIBLE);
		save.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.btn_right_pwd:
			modifyPwd();
			break;
		}
	}

	private void modifyPwd() {
		String name = user_name.getText().toString();
		String pwd = new_pwd.getText().toString();
		UsersDB usersDB = new UsersDB(this);
		// The lookup runs before any validation; an id of 0 is treated as an unknown name.
		int userId = usersDB.getUserId(name);
		// The checks run in this order, so an empty password is reported even when the name is
		// also unknown.
		if (pwd.equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();
		} else if (!pwd.equals(new_pwd2.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
		} else if (userId == 0) {
			Toast.makeText(this, "用户名不存在", Toast.LENGTH_LONG).show();
		} else {
			// Only the id and the new password are set on the object; the name is left unset.
			Users user = new Users();
			user.setUserId(userId);
			user.setPassword(pwd);
			usersDB.Update(user);
			Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
