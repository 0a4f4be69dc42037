/*
 * Launches the main screen, takes the intent behind its job-search tab and opens that screen
 * visible, then waits until its list holds at least one data row. It prints every visible text,
 * first of the whole window and then of each list row built from the adapter; print walks the view
 * tree depth-first.
 */
package com.valsavik.cattlejob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valsavik.cattlejob.activity.Activity_SeekJob;
import com.valsavik.cattlejob.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): runs the backend stand-in, launches MainActivity under Robolectric,
 * opens its first tab's screen and prints the texts it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		// The tab is found by its tag, which is Activity_SeekJob's class name, and its content
		// intent is then opened as a separate activity.
		Intent first = shadowOf(shadowOf(tabHost).getSpecByTag(Activity_SeekJob.class.getName())).getContentAsIntent();
		Activity seekJob = Robolectric.buildActivity(Activity_SeekJob.class, first).setup().visible().get();
		ListView list = seekJob.findViewById(R.id.listview);
		// More adapter items than header and footer views means at least one data row has loaded.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		System.out.println("=== " + seekJob.getClass().getSimpleName() + " ===");
		print(seekJob.getWindow().getDecorView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Header rows are printed even though their item is null; other rows with a null item,
			// such as footers, are skipped.
			if (list.getAdapter().getItem(i) != null || i < list.getHeaderViewsCount()) {
				print(list.getAdapter().getView(i, null, list));
			}
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Hidden views and their subtrees are skipped and empty text views print nothing;
		// ListViews are not walked because their rows are printed from the adapter.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
