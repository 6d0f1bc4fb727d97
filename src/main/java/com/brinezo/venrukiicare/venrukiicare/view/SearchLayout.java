/*
 * Compound LinearLayout that inflates the search_layout resource into itself when it is created
 * from XML; its onClick handler has an empty body.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinezo.venrukiicare.venrukiicare.R;

public class SearchLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Passing this as the root attaches the inflated views directly as children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.search_layout,this);
    }
    @Override
    public void onClick(View view) {
    }
}
