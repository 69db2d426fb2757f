/*
 * Hosts a three-page help screen where a row of three text tabs and a ViewPager of three fragments
 * stay in sync. Swiping fires onPageSelected and tapping a tab fires onClick; both clear every tab
 * with resetButton, then highlight the tab whose index matches the page. This relies on texts[i]
 * and fragmentList.get(i) describing the same page for i in 0 to 2.
 */
package com.FentaRex.mzth.ui.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.FentaRex.mtzh.ui.Fragment.HelpFragment;
import com.FentaRex.mtzh.ui.Fragment.ShowFragment;
import com.FentaRex.mtzh.ui.Fragment.SkillFragment;
import com.FentaRex.mzth.Adapter.HelpPageAdapter;
import com.FentaRex.yicean.R;

import java.util.ArrayList;
import java.util.List;

public class UserExplainActivity extends FragmentActivity implements View.OnClickListener{
	private TextView title;
	private TextView left_text;
	private TextView help_text,show_text,skill_text;
	/**
	 * Indexed by ViewPager position, so its length must equal the fragment count or onPageSelected
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private TextView[] texts=new TextView[3];
	private ViewPager mViewPager;
	/**
	 * Order here sets page order: 0 help, 1 show, 2 skill, matching texts.
	 */
	private List<Fragment> fragmentList=new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.used_explain_activity);
		// initData runs first so the list already holds all three fragments when initView attaches
		// the adapter, and initView must finish before left_text is used below or it is still
		// null.
		initData();
		initView();
		left_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void initData() {
		fragmentList.add(new HelpFragment());
		fragmentList.add(new ShowFragment());
		fragmentList.add(new SkillFragment());
	}
	private void initView() {
		title=(TextView) findViewById(R.id.title_txt);
		left_text=(TextView) findViewById(R.id.left_back);
		help_text=(TextView) findViewById(R.id.user_help_explain);
		show_text=(TextView) findViewById(R.id.user_show_explain);
		skill_text=(TextView) findViewById(R.id.user_skill_explain);
		title.setText("试纸检测使用说明");
		title.setVisibility(View.VISIBLE);
		left_text.setVisibility(View.VISIBLE);
		//默认选择帮助页面
		help_text.setBackgroundResource(R.drawable.linearlayout01s);
		help_text.setTextColor(getResources().getColor(R.color.textcolor));
		
		texts[0]=help_text;
		texts[1]=show_text;
		texts[2]=skill_text;
		
		help_text.setOnClickListener(this);
		show_text.setOnClickListener(this);
		skill_text.setOnClickListener(this);
		//初始化viewpager
		mViewPager=(ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(new HelpPageAdapter(getSupportFragmentManager(),fragmentList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				resetButton();
				texts[position].setBackgroundResource(R.drawable.linearlayout01s);
				texts[position].setTextColor(getResources().getColor(R.color.textcolor));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
	}
	/**
	 * Returns all three tabs to the unselected background and black text so only one stays
	 * highlighted.
	 */
	protected void resetButton() {
		for (int i = 0; i < texts.length; i++) {
			texts[i].setBackgroundResource(R.drawable.linearlayout01);
			texts[i].setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each case moves the pager to the tab's index and highlights it directly, so the
		// highlight appears even when the page is already current and onPageSelected does not
		// fire.
		switch (v.getId()){
		case R.id.user_help_explain:
			resetButton();
			mViewPager.setCurrentItem(0);
			texts[0].setBackgroundResource(R.drawable.linearlayout01s);
			texts[0].setTextColor(getResources().getColor(R.color.textcolor));
			break;
		case R.id.user_show_explain:
			resetButton();
			mViewPager.setCurrentItem(1);
			texts[1].setBackgroundResource(R.drawable.linearlayout01s);
			texts[1].setTextColor(getResources().getColor(R.color.textcolor));
			break;
		case R.id.user_skill_explain:
			resetButton();
			mViewPager.setCurrentItem(2);
			texts[2].setBackgroundResource(R.drawable.linearlayout01s);
			texts[2].setTextColor(getResources().getColor(R.color.textcolor));
			break;
		
		default:
			break;
		}
		
	}
	

}
