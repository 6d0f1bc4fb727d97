/*
 * On any Volley failure shows the R.string.get_server toast, passes the error to the owning
 * ResponseHandler's onError, and only then dismisses the shared loading dialog, so a handler that
 * throws leaves the dialog showing.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

/**
 * 返回失败监听类
 *
 */
class JsonErrorListener implements Response.ErrorListener {
    private final ResponseHandler handler;

    JsonErrorListener(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.showToast(R.string.get_server);
        handler.onError(volleyError);
        LoadingDialogHelper.dismiss();
    }
}
