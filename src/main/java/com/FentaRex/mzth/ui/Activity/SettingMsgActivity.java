/*
 * Collects the user's basic cycle settings and keeps them as a single BaseMSG record. The spinner
 * offers three states. Tapping the start-time field opens a date-time picker seeded with the time
 * this activity object was built. The save button runs SaveMSG, which checks the three text
 * fields, inserts a new record or updates the stored one through BaseMSGDB, then opens
 * MainActivity and finishes. The other buttons go back or switch to LoginActivity.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaRex.mtzh.Bean.BaseMSG;
import com.FentaRex.mtzh.DatabaseHelper.BaseMSGDB;
import com.FentaRex.mtzh.util.DateTimePickDialogUtil;
import com.FentaRex.yicean.R;

import java.util.Calendar;

/**
 * 功能：设定个人基本信息
*/

public class SettingMsgActivity extends Activity {
    private BaseMSGDB Basedb;
    /**
     * Spinner entries in display order; SpinnerSelectedListener turns positions 0, 1 and 2 of this
     * array into state codes.
     */
    private final String[] state_array =
            new String[] { "记经期", "怀孕期", "备孕期" };
    private Spinner input_state;
    private ArrayAdapter<String> adapter;
    /**
     * Defaults match position 0, the spinner's first selection; SaveMSG stores the spinner's
     * selected text, not these two fields.
     */
    private int state_type = 1;
    private String state_name = "记经期";
    private EditText start_time ,cycle,menstrual_cycle;
    private TextView title,left_back;
    private Button right_save,choose_login;

    /**
     * Field initializers run top to bottom, so c is read once when the activity object is built,
     * and year through minute stay fixed from then on.
     */
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
     */
    int month = c.get(Calendar.MONTH) + 1;
    int day = c.get(Calendar.DAY_OF_MONTH);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    /**
     * Seed text for the date-time picker; hour and minute are not zero-padded, so 9:05 becomes
     * "9:5".
     */
    private String initEndDateTime = year + "年" +month + "月" +day + "日\t" +hour + ":" +minute ;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.set_basemsg_activity);
        initWidget();
    }

    /**
     * Finds the views, shows the toolbar's back arrow, title and save button, and hooks every
     * clickable view to the one Onclick listener, which tells them apart by id.
     */
    private void initWidget(){

        left_back = (TextView) findViewById(R.id.left_back);
        title = (TextView) findViewById(R.id.title_txt);
        right_save = (Button) findViewById(R.id.btn_right_save);
        choose_login = (Button) findViewById(R.id.choose_to_login);
        input_state = (Spinner) findViewById(R.id.state_type_spinner);
        start_time = (EditText) findViewById(R.id.last_time);
        cycle = (EditText)findViewById(R.id.cycle);
        menstrual_cycle = (EditText)findViewById(R.id.menstrual_cycle);

        //toolbar动态设置
        left_back.setVisibility(View.VISIBLE);
        title.setText("设定基本信息");
        title.setVisibility(View.VISIBLE);
        right_save.setText("保存");
        right_save.setVisibility(View.VISIBLE);


        left_back.setOnClickListener(Onclick);
        right_save.setOnClickListener(Onclick);
        choose_login.setOnClickListener(Onclick);
        // A tap on the start-time field opens the date-time picker, which is handed this field as
        // its target.
        start_time.setOnClickListener(Onclick);

        // simple_spinner_item renders each entry as a single TextView, which is why onItemSelected
        // can cast the selected view to TextView.
        adapter =  new ArrayAdapter<String>(SettingMsgActivity.this,
                android.R.layout.simple_spinner_item, state_array);
        // 加载适配器
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        input_state.setAdapter(adapter);

        input_state
                .setOnItemSelectedListener(new SpinnerSelectedListener());

    }
    /**
     * 监听Spinner点击事件
     *
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {

            // Colours the text of the closed spinner; view is the TextView the adapter built for
            // the selected entry.
            TextView tv = (TextView) view;  //获得选择项的View对象
            tv.setTextColor(getResources().getColor(
                    R.color.model_color));

            // Maps spinner position to a state code: 0 gives 1, 1 gives 3, 2 gives 4; code 2 is
            // never produced here.
            if(parent == input_state){
                if (position == 0) {
                    state_type = 1;
                    state_name = state_array[position];
                } else if (position == 1) {
                    state_type = 3;
                    state_name = state_array[position];
                } else if (position == 2) {
                    state_type = 4;
                    state_name = state_array[position];
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }


    }
    /**
     * One click handler for the back, save, start-time and login views, choosing the action by
     * view id.
     */
    private View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_back:
                    finish();
                    break;
                case R.id.btn_right_save:
                    SaveMSG();
                    break;
                case R.id.last_time:
                    DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
                            SettingMsgActivity.this, initEndDateTime);
                    dateTimePickDialog.dateTimePickDialog(start_time);
                    break;
                // Opens LoginActivity and finishes this screen; control then runs on into default,
                // which does nothing more.
                case R.id.choose_to_login:
                    Intent intent = new Intent();
                    intent.setClass(SettingMsgActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                default:
                    break;
            }
        }
    };
    /**
     * Validation stops at the first empty field, checked in this order: period length, cycle
     * length, start time, each with its own toast. After that it looks for a stored record and
     * either saves a new row or overwrites the existing one.
     */
    private void SaveMSG(){
        // The stored state is the spinner's display text, e.g. "怀孕期", not the numeric state_type.
        String set_state =input_state.getSelectedItem().toString();
        String set_start =start_time.getText().toString().trim();
        String mcycle = cycle.getText().toString().trim();
        String menstrual = menstrual_cycle.getText().toString().trim();
        //数据基本内容检测
        if(menstrual==null||menstrual.isEmpty()){
            Toast.makeText(this,"经期不能为空哦~！",Toast.LENGTH_LONG).show();
            return;
        }
        // Text is trimmed before parsing, so " 5 " is read as 5.
        int set_menstrual_cycle =Integer.parseInt(menstrual);
        if(mcycle==null||mcycle.isEmpty()){
            Toast.makeText(this,"周期不能为空,就差一小步了，加油哦~！",Toast.LENGTH_LONG).show();
            return;
        }
        int set_cycle =Integer.parseInt(mcycle);
        if(set_start==null||set_start.isEmpty()){
            Toast.makeText(this,"上次月经开始时间不能为空，就剩最后一步了哦~！",Toast.LENGTH_LONG).show();
            return;
        }
        //数据处理存储及更新
        BaseMSG bMsg = new BaseMSG();
        // A new BaseMSGDB is created on each save and kept in Basedb.
        Basedb = new BaseMSGDB(this);
        //检测是否已存信息
        String my_state = Basedb.getMy_state();
        String last_time = Basedb.getLast_time();
        bMsg.setMy_state(set_state);
        bMsg.setLast_time(set_start);
        bMsg.setCycle(set_cycle);
        bMsg.setMenstrual_cycle(set_menstrual_cycle);
        // Insert or update is decided by these two stored values alone: only when both are null is
        // a new row saved; if either is set, the row with Basedb.getID() gets the new values.
        if((my_state==null)&&(last_time==null)){
            Basedb.SaveMSG(bMsg);
            Toast.makeText(this,"数据存储成功！",Toast.LENGTH_LONG).show();
        }else{
            bMsg.setID(Basedb.getID());
            Basedb.Update(bMsg);
            Toast.makeText(this,"数据更新成功！",Toast.LENGTH_LONG).show();
        }
        //数据存储完毕，进入首页
        enterMainActivity();
        //关闭当前activity
        close();
    }
    /**
     * 进入主页面
     */
    private void enterMainActivity() {
        // Starts MainActivity and then finishes this activity, so Back does not return to the
        // settings form.
        Intent intent = new Intent();
        intent.setClass(SettingMsgActivity.this, MainActivity.class);
        startActivity(intent);
        close();
    }
    /**
     * 关闭当前Activity
     */
    private void close() {
        finish();
    }
}
