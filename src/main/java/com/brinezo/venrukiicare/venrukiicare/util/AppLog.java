/*
 * Global switch for info-level logging; log does nothing while enabled is false or the tag source
 * is null.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.util.Log;

/**
 * AppLog.enabled置为true或false可以控制是否应用输出Log
 **/
public class AppLog {
    public static boolean enabled = false;

    public static void log(Object thisObj,String msg){
        if(enabled && thisObj != null){
            String tag = null;
            // Tag is a Class's simple name, a String as given, or else the object's class simple
            // name.
            if(thisObj instanceof Class) tag = ((Class)thisObj).getSimpleName();
            else if(thisObj instanceof String) tag = (String)thisObj;
            else tag = thisObj.getClass().getSimpleName();
            Log.i(tag,msg);
        }

    }


}
