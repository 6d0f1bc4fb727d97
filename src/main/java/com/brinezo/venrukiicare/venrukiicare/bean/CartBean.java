/*
 * Pairs a success string with a list of CartListBean records, and has no behavior of its own.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

import java.util.List;

//获取所有设备返回实体类
public class CartBean {
    public String success;
    public List<CartListBean> list;
}
