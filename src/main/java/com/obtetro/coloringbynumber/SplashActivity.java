/*
 * Does first-run setup, then forwards at once. On a fresh database it inserts the app-info and
 * user-property rows and sets the new-user flags. While the offline-zip flag is set it unpacks the
 * bundled archive. Then it starts the remote config load, opens SplashAdActivity and finishes.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtetro.coloringbynumber.activity.SplashAdActivity;
import com.obtetro.coloringbynumber.config.RemoteConfigLoader;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AssetCopyUtils;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First run: the rows the screens update, and the new-user flags the remote config reads.
        if (!GreenDaoUtils.checkExist()) {
            GreenDaoUtils.insertAppInfoBean(new PainByNumberInfoBean());
            GreenDaoUtils.insertUserPropertyInfo(new UserPropertyBean());
            AppPreferences.setFirstPaint(this, true);
            AppPreferences.setNewUser143(this, true);
            AppPreferences.setNewUserWeekCard(this, true);
            AppPreferences.setNewUserForTemplate(this, true);
        }
        if (AppPreferences.isInitOfflineZip(this)) {
            // The thumbnails of the bundled pictures, which the grid reads from the files folder.
            AssetCopyUtils.copyAndUnzip(this, "offline.zip", getFilesDir().getAbsolutePath());
            // The flag is cleared only after the copy returns, so later launches skip the
            // unpacking.
            AppPreferences.setInitOfflineZip(this, false);
        }
        // Gets the application context because this activity finishes right after.
        new RemoteConfigLoader(getApplicationContext()).initConfigs();
        startActivity(new Intent(this, SplashAdActivity.class));
        // Finishing removes the splash from the back stack, so leaving the ad screen does not
        // return here.
        finish();
    }
}
