package com.FentaRex.mzth.ui.Activity;

import android.app.Activity;

/**
 * 首页四个标签页的基类
 */
public class MainBaseActivity extends Activity {
}
