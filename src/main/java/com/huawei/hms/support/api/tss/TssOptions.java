package com.huawei.hms.support.api.tss;

import com.huawei.hms.api.Api;

/**
 * Tss api options
 */
public class TssOptions implements Api.ApiOptions.Optional {
}
