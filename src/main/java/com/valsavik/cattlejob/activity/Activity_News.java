/*
 * Tabbed news screen that hosts three fragments (latest news, latest activities and activity
 * stories) in R.id.new_content and lets FragmentTabAdapter switch between them from the
 * RadioGroup. On each switch the adapter reports, its extra checked-change callback writes the
 * "isNewLastest" preference. A click listener keeps the buttons' selected state in step.
 */
package com.valsavik.cattlejob.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.FragmentTabAdapter;
import com.valsavik.cattlejob.fragment.ActiveFunFragment;
import com.valsavik.cattlejob.fragment.LatestActiveFragment;
import com.valsavik.cattlejob.fragment.LatestNewsFragment;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  主界面的新闻界面
 *  
 */
public class Activity_News extends FragmentActivity {
	private RadioGroup rgs;
	private RadioButton rdlatestnews,rdlatestactive,rdactivefun;
	private SharedPreferencesUtil spf ;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// spf is created before the adapter exists because the tab callback writes to it.
		spf=new SharedPreferencesUtil(this);
		setContentView(R.layout.activity_news);
		fragments.add(new LatestNewsFragment());//最新资讯
		fragments.add(new LatestActiveFragment());//最新活动
		fragments.add(new ActiveFunFragment());//活动趣闻
		rgs = (RadioGroup) this.findViewById(R.id.tabs_rg);
		rdlatestactive=(RadioButton)findViewById(R.id.tab_3);
		rdactivefun=(RadioButton)findViewById(R.id.tab_4);
		rdlatestnews=(RadioButton)findViewById(R.id.tab_5);
		// Only rdlatestnews gets nOnClickListen, so tab_5 is the only case this class can reach.
		rdlatestnews.setSelected(true);
		rdlatestnews.setOnClickListener(nOnClickListen);

		// The adapter receives the fragment list, the container id and the RadioGroup, so the list
		// must be filled before this point.
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.new_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// All three branches store true, so "isNewLastest" is true after any tab change
				// whatever the index; the base implementation is still called afterwards.
				if (index == 0) {
					spf.putBoolean("isNewLastest", true);
				}else if( index == 1){
					spf.putBoolean("isNewLastest", true);
				}else{
					spf.putBoolean("isNewLastest", true);
				}
				super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
			}
		});
			
	}
	/**
	 * Marks one button as selected and clears the other two. This view selected state is separate
	 * from the RadioGroup's checked state.
	 */
	private View.OnClickListener nOnClickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tab_3:
				rdlatestactive.setSelected(true);
				rdactivefun.setSelected(false);
				rdlatestnews.setSelected(false);
				break;
			case R.id.tab_4:
				rdactivefun.setSelected(true);
				rdlatestactive.setSelected(false);
				rdlatestnews.setSelected(false);
				break;
			case R.id.tab_5:
				rdlatestnews.setSelected(true);
				rdlatestactive.setSelected(false);
				rdactivefun.setSelected(false);			
			default:
				break;
			}
		}
	};
}
