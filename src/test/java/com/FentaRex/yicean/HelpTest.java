/*
 * Checks the two help screens. The word explanation screen must show its title and close on back.
 * On the user explanation screen, the three tab labels and the ViewPager must agree on the
 * selected page, whether the change comes from a tab tap or from the pager itself.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.FentaRex.mzth.ui.Activity.UserExplainActivity;
import com.FentaRex.mzth.ui.Activity.WordExplainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void wordExplainShowsItsTitleAndBackCloses() {
		WordExplainActivity a = Robolectric.buildActivity(WordExplainActivity.class).setup().get();
		assertEquals(a.getString(R.string.word_explain), ((TextView) a.findViewById(R.id.title_txt)).getText());
		a.findViewById(R.id.left_back).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Exactly one tab may carry the selected background, the one at index selected, and the pager
	 * must show that same index.
	 */
	private static void assertSelected(UserExplainActivity a, int selected) {
		int[] tabs = { R.id.user_help_explain, R.id.user_show_explain, R.id.user_skill_explain };
		for (int i = 0; i < 3; i++) {
			TextView tab = (TextView) a.findViewById(tabs[i]);
			assertEquals(i == selected ? R.drawable.linearlayout01s : R.drawable.linearlayout01,
					shadowOf(tab.getBackground()).getCreatedFromResId());
		}
		assertEquals(selected, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void tabsAndPagesFollowEachOther() {
		UserExplainActivity a = Robolectric.buildActivity(UserExplainActivity.class).setup().get();
		assertSelected(a, 0);
		a.findViewById(R.id.user_show_explain).performClick();
		assertSelected(a, 1);
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Setting the pager directly must move the tab highlight too, in both directions.
		assertSelected(a, 2);
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(0);
		assertSelected(a, 0);
	}
}
