/*
 * Shows a points mall grid filled with fixed sample items. A JfAdapter is bound to the
 * pull-refresh list view and given nine Movie entries, and its grid click listener opens the item
 * detail screen. The back button finishes the activity.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.JfAdapter;
import com.valsavik.cattlejob.entity.Movie;
import com.valsavik.cattlejob.view.PullPushRefreshListView;
import com.plattysoft.ui.GridItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class JfMallActivity extends Activity {
	private PullPushRefreshListView movieListview;
	private JfAdapter movieAdapter;
	private List<Movie> mlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jf_mall);
		findViewById(R.id.backjfmall).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		 
			
			
			
			// The adapter uses the application context and is linked to the view both ways,
			// through setAdapter and setAbsListView, before any data is supplied.
			movieAdapter =new JfAdapter(getApplicationContext());
			movieListview=(PullPushRefreshListView) findViewById(R.id.jfGridview);
			movieListview.setAdapter(movieAdapter);
			movieAdapter.setAbsListView(movieListview);
			mlist=new ArrayList<Movie>();
			// All nine entries share the same title and points text; only the ninth gets an image
			// URL.
			Movie movie1=new Movie();
			movie1.setTitle("埃及进口脐橙");
			movie1.setType("33000积分");
			Movie movie2=new Movie();
			movie2.setTitle("埃及进口脐橙");
			movie2.setType("33000积分");
			Movie movie3=new Movie();
			movie3.setTitle("埃及进口脐橙");
			movie3.setType("33000积分");
			Movie movie4=new Movie();
			movie4.setTitle("埃及进口脐橙");
			movie4.setType("33000积分");
			Movie movie5=new Movie();
			movie5.setTitle("埃及进口脐橙");
			movie5.setType("33000积分");
			Movie movie6=new Movie();
			movie6.setTitle("埃及进口脐橙");
			movie6.setType("33000积分");
			Movie movie7=new Movie();
			movie7.setTitle("埃及进口脐橙");
			movie7.setType("33000积分");
			Movie movie8=new Movie();
			movie8.setTitle("埃及进口脐橙");
			movie8.setType("33000积分");
			Movie movie9=new Movie();
			movie9.setTitle("埃及进口脐橙");
			movie9.setType("33000积分");
			movie9.setImgurl("http://img0.imgtn.bdimg.com/it/u=1360723416,3501186532&fm=21&gp=0.jpg");
			mlist.add(movie1);
			mlist.add(movie2);
			mlist.add(movie3);
			mlist.add(movie4);
			mlist.add(movie5);
			mlist.add(movie6);
			mlist.add(movie7);
			mlist.add(movie8);
			mlist.add(movie9);
			// Data is handed over only after all nine items are added, in list order.
			movieAdapter.updateMovies(mlist);
			movieAdapter.setOnGridClickListener(new GridItemClickListener() {
				
				@Override
				public void onGridItemClicked(View v, int position, long itemId) {
					startActivity(new Intent(JfMallActivity.this, JfItemDetail.class));
				}
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jf_mall, menu);
		return true;
	}

}
