package com.huawei.hms.opendevice;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.utils.a_2;

/** 
* a OpenDevice class, that represents the entry to invoke the Open Device Kit.
* <p>will get the OpenDeviceClient and then invoke the functions of obtain the Open Device ID.
*/
public class OpenDevice {
    /**
     * Private so the class is used only through its static factories.
     */
    private OpenDevice() {  
    }
    /** 
    * get OpenDeviceClient via the Activity.
    * @param activity for getting the client
    * @return OpenDeviceClient that user builds.<p>Contain the APIs which open device supports.
    */
    public static OpenDeviceClient getOpenDeviceClient(Activity activity) {
        a_2.b(activity);
        // Each call builds a new client; nothing is cached between calls.
        return new OpenDeviceClientImpl(activity);
    }
    /** 
    * get OpenDeviceClient via the context.
    * @param context for getting the client
    * @return openDeviceClient that user builds.<p>Contain the APIs which open device supports.
    */
    public static OpenDeviceClient getOpenDeviceClient(Context context) {
        a_2.b(context);
        // Same as the Activity overload, but built from a plain Context.
        return new OpenDeviceClientImpl(context);
    }
}
