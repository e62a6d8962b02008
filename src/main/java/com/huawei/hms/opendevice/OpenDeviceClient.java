package com.huawei.hms.opendevice;

import com.huawei.a.a.e;
import com.huawei.hms.support.api.opendevice.OdidResult;

/** 
* a openDeviceClient class, that represents Open Device API definitions.
*/
public interface OpenDeviceClient { 
    /** 
    * get the ODID.
    * @return ODID that user builds.<p>Used to identify devices
    */
    e<OdidResult> getOdid();
}
