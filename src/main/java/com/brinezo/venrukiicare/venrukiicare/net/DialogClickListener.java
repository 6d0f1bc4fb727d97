package com.brinezo.venrukiicare.venrukiicare.net;

import android.view.View;

/**
 * Contract for a dialog: its layout id, view setup, listener binding and data loading.
 */
public interface DialogClickListener extends View.OnClickListener {

    public int getLayoutId();

    public void initView();
    public void bindListeners();

    public void loadData();

}
