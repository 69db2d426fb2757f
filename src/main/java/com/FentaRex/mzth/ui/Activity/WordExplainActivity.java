/*
 * Shows a static explanation screen whose title comes from the word_explain string; the back
 * button is made visible and finishes the activity, returning to the previous screen.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FentaRex.yicean.R;

public class WordExplainActivity extends Activity{
	private TextView left_back;
	private TextView title_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_explain_activity);
		left_back=(TextView) findViewById(R.id.left_back);
		title_text=(TextView) findViewById(R.id.title_txt);
		left_back.setVisibility(View.VISIBLE);
		title_text.setText(R.string.word_explain);
		title_text.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
}
