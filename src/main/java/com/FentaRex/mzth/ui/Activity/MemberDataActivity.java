/*
 * Read-only screen that lists the current user's name and the stored state, cycle length, period
 * length and last period start, with a back button that closes it.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FentaRex.mtzh.DatabaseHelper.BaseMSGDB;
import com.FentaRex.mtzh.DatabaseHelper.UsersDB;
import com.FentaRex.yicean.R;

public class MemberDataActivity extends Activity {
	private TextView title;
	private TextView left_back;
	private TextView id;
	private TextView state;
	private TextView cycle;
	private TextView mcycle;
	private TextView lasttime;
	private UsersDB usersDB;
	private BaseMSGDB msgdb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_data_show);
		initdata();
	}
	

	private void initdata() {
		id=(TextView)findViewById(R.id.member_user_ID);
		state=(TextView)findViewById(R.id.member_user_state);
		cycle=(TextView)findViewById(R.id.member_user_cycle);
		mcycle=(TextView)findViewById(R.id.member_user_mcycle);
		lasttime=(TextView)findViewById(R.id.member_user_lasttime);
		
		title = (TextView) findViewById(R.id.title_txt);
		left_back = (TextView) findViewById(R.id.left_back);
		// All values are read once here, so the screen shows them as they stood when it was
		// created.
		usersDB=new UsersDB(this);
		msgdb=new BaseMSGDB(this);
		title.setText("个人初始数据");
		
		title.setVisibility(View.VISIBLE);
		left_back.setVisibility(View.VISIBLE);
		
		id.setText("当前用户:"+usersDB.getName());
		state.setText("当前状态:"+msgdb.getMy_state());
		cycle.setText("当前周期:"+msgdb.getCycle());
		mcycle.setText("当前经期:"+msgdb.getMenstrual_cycle());
		lasttime.setText("上次月经开始时间:"+msgdb.getLast_time());
		
		left_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
                // finish closes this screen and returns to the one that started it.
                MemberDataActivity.this.finish();
			}
			
		});
		
	}

}
