/*
 * Binds Article items into list rows built with the shared ViewHolder helper on the article item
 * layout. Each row shows the title inside a formatted resource string. Tapping the title opens
 * ArtDetail and passes that article's fields as intent extras.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.activity.ArtDetail;
import com.valsavik.cattlejob.common.CommonAdapter;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.Article;

import java.util.List;
import java.util.regex.Matcher;

/**
 * 显示文章的适配器
 * */
public class ArticleAdapter  extends CommonAdapter<Article>{
	
	public ArticleAdapter(Context context, List<Article> mDatas) {
		super(context, mDatas);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.fragment_activity_article_item,position); 
			TextView tv_title = viewHolder.getView(R.id.artTitle);
			TextView tv_content = viewHolder.getView(R.id.artContent);
			// The article is final so that the click listener captures this row's item. On each
			// bind a reused row gets a new listener, which replaces the previous one.
			final Article art = mDatas.get(position);
			// The artTitle resource holds a "?" placeholder, and only the first one is replaced.
			// The title is quoted, so "$" or "\" in it are copied as written.
			tv_title.setText(mContext.getString(R.string.artTitle).replaceFirst("\\?", Matcher.quoteReplacement(art.article_title)));
			tv_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("测试点击文章成功，标题为"+art.article_title);
					// Seven fields are passed as separate extras, and ArtDetail must read them
					// under these same keys. The activity is started from the clicked view's
					// context.
					Intent intent = new Intent(mContext, ArtDetail.class)
					.putExtra("article_browse", art.article_browse)
					.putExtra("article_share", art.article_share)
					.putExtra("article_id", art.article_id)
					.putExtra("article_title", art.article_title)
					.putExtra("article_type", art.article_type)
					.putExtra("article_major", art.article_major)
					.putExtra("article_date", art.article_date);
					v.getContext().startActivity(intent);
				}
			});
		return viewHolder.getConvertView();
	}
}
