/*
 * Shows a second static help page by inflating its layout, with attachment to the container left
 * to the fragment manager driving the pager.
 */
package com.FentaRex.mtzh.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.FentaRex.yicean.R;

public class ShowFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.show_fragment_page, container, false);
	}
}
