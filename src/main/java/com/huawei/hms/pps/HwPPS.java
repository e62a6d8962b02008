/*
 * Provides a process-wide entry point for two ppskit calls, package install and service agreement,
 * over one shared client. Each public call fetches a per-API token via getPpsToken, packs its
 * request into a parameter object, turns it into a String with the utils e.a, and submits a task
 * through client.doWrite; that task later shapes the reply. Any Exception on the way surfaces as a
 * PpsException with a fixed message.
 */
package com.huawei.hms.pps;

import android.content.Context;
import android.net.Uri;

import com.huawei.a.a.e;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.support.api.entity.ppskit.PpsEnableServiceInParams;
import com.huawei.hms.support.api.ppskit.PPSRemoteInstallReq;
import com.huawei.hms.support.api.ppskit.PpsException;
import com.huawei.hms.support.api.ppskit.PpsKit;
import com.huawei.hms.support.c.b;
import com.huawei.hms.support.log.a_2;

public class HwPPS {
    /**
     * Created once under lock by getInstance and kept for the life of the class, so the first
     * caller's Context is the one every later call uses.
     */
    private static HwPPS instance = null;
    /**
     * Zero-length array used only as the monitor guarding instance.
     */
    private static final byte[] lock = new byte[0];
    private Context context;
    private HuaweiApi<Api.ApiOptions.NoOptions> client;

    private HwPPS(Context context) {
        this.context = context;
        this.client = new HuaweiApi<>(context, PpsKit.API, null, new PPSClientBuilder());
    }

    public static HwPPS getInstance(Context context) {
        HwPPS hwPPS;
        synchronized (lock) {
            if (instance == null) {
                // Later calls with a different Context get this same object, and their Context is
                // ignored.
                instance = new HwPPS(context);
            }
            hwPPS = instance;
        }
        return hwPPS;
    }

    public e<InstallResult> installPacakge(PPSRemoteInstallReq req, Uri fileUri) {
        try {
            String token = getPpsToken("ppskit.install");
            a_2.b("HwPPS", "call installPacakge");
            PPSInstallInBean bean = new PPSInstallInBean();
            bean.setAdSdkVersion(req.getAdSdkVersion());
            bean.setAdtaskinfo(req.getAdtaskinfo());
            bean.setApkPkg(req.getApkPkg());
            bean.setChannelInfo(req.getChannelInfo());
            bean.setChannelInfoSaveLimit(req.getChannelInfoSaveLimit());
            // Without a Uri the bean's fileUri stays null.
            if (fileUri != null) {
                bean.setFileUri(fileUri.toString());
            }
            bean.setSlotId(req.getSlotId());
            return this.client.doWrite(new InstallTask(this.context, "ppskit.install", com.huawei.hms.utils.e.a(bean), token));
        } catch (Exception ex) {
            a_2.d("HwPPS", "install_exception" + ex.getMessage());
            // The cause is not attached; only its message reaches a_2.d, and since no throws
            // clause is declared, PpsException must be unchecked.
            throw new PpsException("install_exception");
        }
    }

    public e<EnableServiceResult> confirmAgreement(boolean userConfirm) {
        try {
            String token = getPpsToken("ppskit.enablePpsService");
            PpsEnableServiceInParams params = new PpsEnableServiceInParams();
            params.setEnableService(userConfirm);
            return this.client.doWrite(new EnableServiceTask("ppskit.enablePpsService", com.huawei.hms.utils.e.a(params), token));
        } catch (Exception ex) {
            a_2.d("HwPPS", "enable_user_info_exception" + ex.getMessage());
            throw new PpsException("enable_user_info_exception");
        }
    }

    private String getPpsToken(String apiName) {
        try {
            // Returns null if b.b throws any Exception, and the task is then built with a null
            // token.
            return b.b(this.context, apiName);
        } catch (RuntimeException ex) {
            a_2.c("HwPPS", "reportSDKEvent error," + ex.getClass().getSimpleName());
            return null;
        } catch (Exception ex) {
            a_2.c("HwPPS", "reportSDKEvent error," + ex.getClass().getSimpleName());
            return null;
        }
    }

}
