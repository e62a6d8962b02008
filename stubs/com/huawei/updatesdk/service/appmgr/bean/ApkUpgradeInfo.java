// Stand-in for the Huawei update SDK (not available here): description of an available app update.
// The stand-in never offers one.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
