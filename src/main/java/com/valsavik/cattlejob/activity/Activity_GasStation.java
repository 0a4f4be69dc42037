/*
 * Hosts three content fragments, for video, articles and e-books, and switches between them with a
 * bottom radio group through FragmentTabAdapter. Alongside that, each of the three buttons has its
 * own click handler that marks itself selected and clears the other two, so exactly one button
 * carries the selected state after any tap. Video starts as the selected tab.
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
import com.valsavik.cattlejob.fragment.ArticleFragment;
import com.valsavik.cattlejob.fragment.ElectronicBookFragment;
import com.valsavik.cattlejob.fragment.MovieFragment;

import java.util.ArrayList;
import java.util.List;

public class Activity_GasStation extends FragmentActivity {
	private RadioGroup rgs; // 底部按钮容器
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioButton rdmovie,rdartcle,rdelebook;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasstation);
		
		// The fragments are added in the order video, article, e-book, and this list order is what
		// the adapter receives.
		fragments.add(new MovieFragment());
		fragments.add(new ArticleFragment());
		fragments.add(new ElectronicBookFragment());
		
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		
		rdartcle = (RadioButton) findViewById(R.id.tab_4);
		rdmovie = (RadioButton) findViewById(R.id.tab_3);
		rdelebook = (RadioButton) findViewById(R.id.tab_5);
		
		// Marks video as selected before any tap, matching the first fragment in the list.
		rdmovie.setSelected(true);
		
		// Each of the three handlers sets its own button as selected and the other two as
		// unselected.
		findViewById(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("点中视频");
				rdmovie.setSelected(true);
				rdartcle.setSelected(false);
				rdelebook.setSelected(false);
			}
		});
		rdartcle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rdartcle.setSelected(true);
				rdmovie.setSelected(false);
				rdelebook.setSelected(false);
			}
		});
		rdelebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rdelebook.setSelected(true);
				rdartcle.setSelected(false);
				rdmovie.setSelected(false);
			}
		});
		

		// The adapter is given the fragment list, the container where fragments are shown and the
		// radio group whose checks drive the switching.
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.gas_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// The listener only delegates to the base behaviour.
				super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
			}
		});
	
	}
}
