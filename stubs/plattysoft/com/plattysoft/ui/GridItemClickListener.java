// Stand-in for plattysoft ListAsGridExample (com.plattysoft.ui.GridItemClickListener): told which grid cell was tapped.
package com.plattysoft.ui;

import android.view.View;

public interface GridItemClickListener {

	void onGridItemClicked(View v, int position, long itemId);
}
