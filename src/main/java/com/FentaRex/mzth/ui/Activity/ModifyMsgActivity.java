/*
 * Edits one note: the screen is prefilled from the title, time and content extras, and the save
 * control writes those three fields back to the notes row whose _id came in the launch intent.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.FentaRex.mtzh.DatabaseHelper.NotesDB;
import com.FentaRex.yicean.R;

/**
 * 修改记事：按_id写回notes表
 */
public class ModifyMsgActivity extends Activity implements View.OnClickListener {
	private EditText msg_title, msg_time, msg_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_msg_activity);
		TextView left_back = (TextView) findViewById(R.id.left_back);
		TextView title = (TextView) findViewById(R.id.title_txt);
		msg_title = (EditText) findViewById(R.id.msg_title);
		msg_time = (EditText) findViewById(R.id.msg_time);
		msg_content = (EditText) findViewById(R.id.msg_content);
		left_back.setVisibility(View.VISIBLE);
		title.setText("修改记事内容");
		title.setVisibility(View.VISIBLE);
		msg_title.setText(getIntent().getStringExtra("title"));
		msg_time.setText(getIntent().getStringExtra("time"));
		msg_content.setText(getIntent().getStringExtra("content"));
		left_back.setOnClickListener(this);
		findViewById(R.id.s_revise_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.s_revise_add) {
			ContentValues cv = new ContentValues();
			cv.put("title", msg_title.getText().toString());
			cv.put("time", msg_time.getText().toString());
			cv.put("content", msg_content.getText().toString());
			// Only title, time and content are updated; write_time, path and video stay as they
			// were. The _id extra defaults to 0 when it is missing.
			new NotesDB(this).getWritableDatabase().update("notes", cv, "_id=?",
					new String[] { getIntent().getIntExtra("_id", 0) + "" });
		}
		// Both the back control and save close the screen; save writes first, while back writes
		// nothing.
		finish();
	}
}
