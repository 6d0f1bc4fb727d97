/*
 * Handles the equipment (cart) list reply for LocationFragment. onSuccess parses the reply into a
 * CartBean and stores its list in the fragment. It builds a reversed copy, loads head pictures for
 * up to the first three reversed entries into equipItem1 to equipItem3, and shows only as many of
 * those items as there are entries. It then passes the reversed list to showCartEquipment. A
 * network error or a success value other than "true" only shows a toast.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.CartBean;
import com.brinezo.venrukiicare.venrukiicare.bean.CartListBean;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.net.BitmapCache;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.ArrayList;

class CartListRequest extends ResponseHandler {

    /**
     * The fragment whose cart fields, avatar views and image loader this handler writes to.
     */
    final LocationFragment fragment;

    CartListRequest(LocationFragment locationFragment, Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(context, successListener, errorListener);
        fragment = locationFragment;
    }

    @Override
    public void onError(VolleyError volleyerror) {
        ToastUtil.showToast("获取服务器数据异常");
    }

    @Override
    public void onSuccess(String response) {
        // The parsed bean's success field is compared directly, so the reply is expected to carry
        // it.
        CartBean cartBean = JsonUtil.fromJson(response, CartBean.class);
        if (cartBean.success.equals("true")) {
            // The server's list is kept as sent; reversedCartList is a separate list holding the
            // same bean objects in the opposite order.
            fragment.cartList = cartBean.list;
            // With an empty list nothing else changes: the avatars, their visibility and
            // reversedCartList keep their earlier state, and showCartEquipment is not called.
            if (fragment.cartList.size() != 0) {
                // copy the list in reverse order
                fragment.reversedCartList = new ArrayList();
                // For example, server order [a, b, c] becomes [c, b, a], so equipItem1 shows the last
                // item the server sent.
                for (int i = -1 + fragment.cartList.size(); i >= 0; i--) {
                    CartListBean cartListBean = fragment.cartList.get(i);
                    fragment.reversedCartList.add(cartListBean);
                }

                // The ImageLoader is created on the first non-empty reply and then kept on the
                // fragment, so later replies reuse the same loader and cache instance.
                if (fragment.imageLoader == null) {
                    fragment.imageLoader = new ImageLoader(BaseApplication.getRequestQueue(), new
                            BitmapCache());
                }

                if (fragment.reversedCartList.size() == 1) {
                    String headpic1 = fragment.reversedCartList.get(0).headpic;
                    // Volley's getImageListener shows default_avatar in equipItem1 while the
                    // picture loads and also if the load fails.
                    ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(fragment.equipItem1, R.mipmap
                            .default_avatar, R.mipmap.default_avatar);
                    // get returns at once; the bitmap reaches equipItem1 later, through the
                    // listener.
                    fragment.imageLoader.get(headpic1, listener1);
                    fragment.equipItem1.setVisibility(View.VISIBLE);
                    // Slots past the list length are set GONE so avatars left over from an
                    // earlier, longer list don't stay on screen.
                    fragment.equipItem2.setVisibility(View.GONE);
                    fragment.equipItem3.setVisibility(View.GONE);
                } else if (fragment.reversedCartList.size() == 2) {
                    String headpic1 = fragment.reversedCartList.get(0).headpic;
                    String headpic2 = fragment.reversedCartList.get(1).headpic;
                    ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(fragment.equipItem1, R.mipmap
                            .default_avatar, R.mipmap.default_avatar);
                    ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(fragment.equipItem2, R.mipmap
                            .default_avatar, R.mipmap.default_avatar);
                    fragment.imageLoader.get(headpic1, listener1);
                    fragment.imageLoader.get(headpic2, listener2);
                    fragment.equipItem1.setVisibility(View.VISIBLE);
                    fragment.equipItem2.setVisibility(View.VISIBLE);
                    fragment.equipItem3.setVisibility(View.GONE);
                } else if (fragment.reversedCartList.size() >= 3) {
                    String headpic1 = fragment.reversedCartList.get(0).headpic;
                    String headpic2 = fragment.reversedCartList.get(1).headpic;
                    String headpic3 = fragment.reversedCartList.get(2).headpic;
                    ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(fragment.equipItem1, R.mipmap
                            .default_avatar, R.mipmap.default_avatar);
                    ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(fragment.equipItem2, R.mipmap
                            .default_avatar, R.mipmap.default_avatar);
                    ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(fragment.equipItem3, R.mipmap
                            .default_avatar, R.mipmap.default_avatar);
                    fragment.imageLoader.get(headpic1, listener1);
                    fragment.imageLoader.get(headpic2, listener2);
                    fragment.imageLoader.get(headpic3, listener3);
                    fragment.equipItem1.setVisibility(View.VISIBLE);
                    fragment.equipItem2.setVisibility(View.VISIBLE);
                    fragment.equipItem3.setVisibility(View.VISIBLE);
                }

                // Called for every non-empty list; with more than three entries the first three
                // have avatars.
                fragment.showCartEquipment(fragment.reversedCartList);
            }
        } else {
            ToastUtil.showToast("服务器返回异常");
        }
    }
}
