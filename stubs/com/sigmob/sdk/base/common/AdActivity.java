// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the SDK's own full-screen ad activity.
// The stand-in plays no ad in it; adapters only recognise it by type.
package com.sigmob.sdk.base.common;

import android.app.Activity;

public class AdActivity extends Activity {
}
