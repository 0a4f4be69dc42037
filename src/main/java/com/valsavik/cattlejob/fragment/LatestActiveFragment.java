/*
 * Inflates a fixed layout for its view without attaching it; the fragment manager places the
 * returned view in the container.
 */
package com.valsavik.cattlejob.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsavik.cattlejob.R;

/**
 * 最新活动
 */
public class LatestActiveFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_activity_latestactive, container, false);
	}
}
