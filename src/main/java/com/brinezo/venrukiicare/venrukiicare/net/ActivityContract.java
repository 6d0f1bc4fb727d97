/*
 * Contract that an activity base class fulfils. Because it also extends View.OnClickListener,
 * every implementer must handle clicks for the views it binds.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import android.view.View;

/**
 * Contract for an activity (BaseActivity): its layout id, view setup, listener binding and data loading.
 */
public interface ActivityContract extends View.OnClickListener {

    public int getLayoutId();

    public void initView();
    public void bindListeners();

    public void loadData();

}
