/*
 * Shows the app's installed version name on a check-for-updates screen, with a back button that
 * closes the activity and an update row that only shows a toast. The layout is inflated in
 * onCreate before initView, so the lookups by id find the views.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaRex.yicean.R;

/**
 * 软件更新界面的实现
 */
public class UpdateVersionActivity extends Activity implements View.OnClickListener {
	private TextView title; // 标题
	private TextView left_back;// 左边的返回按钮
	private TextView version_code;// 版本号
	private RelativeLayout update_action;// 更新按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_current_version);
		// Views must be looked up after setContentView, otherwise findViewById returns null and
		// the later setText calls would throw.
		initView();
	}

	// 初始化控件
	private void initView() {
		left_back = (TextView) findViewById(R.id.left_back);
		title = (TextView) findViewById(R.id.title_txt);
		version_code = (TextView) findViewById(R.id.current_version_code);
		
		left_back.setVisibility(View.VISIBLE);
		title.setText("检查更新");
		title.setVisibility(View.VISIBLE);
		
		// The label is filled once at creation from getVersion, so it reflects the installed
		// package rather than any value passed in.
		version_code.setText(getVersion());
		
		update_action = (RelativeLayout) findViewById(R.id.update);
		
		left_back.setOnClickListener(this);
		update_action.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		 // The back button and the update row share this one listener, so the view id decides the
		 // action.
		 switch (v.getId()) {
		 
		 case R.id.left_back:
		 finish();
		 break;
		 case R.id.update:
			 Toast.makeText(this, "当前版本已经是最新", Toast.LENGTH_LONG).show();
			break;
		 
		 default:
			 break;
		 }

	}
	
	/**
	 * [获取应用程序版本名称信息]
	 * 
	 * @return 当前应用的版本名称
	 */
	public String getVersion() {
		// Reads this app's own PackageInfo with flags 0 and returns the version_name resource
		// prefix followed by versionName, e.g. the prefix plus "1.2".
		try {
			final String packageName = getPackageName();
			final PackageManager packageManager = getPackageManager();
			final PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
			final String version = packInfo.versionName;
			return getString(R.string.version_name) + version;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Reached only when the lookup threw, for example NameNotFoundException, so callers always
		// get a displayable string.
		return getString(R.string.can_not_find_version_name);
	}

}
