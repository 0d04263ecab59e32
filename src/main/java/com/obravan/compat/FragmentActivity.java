/*
 * Activity base that passes each permission result to PermissionHelper after the platform's own
 * handling, so requests made by the helper reach their actions from any subclass.
 */
package com.obravan.compat;

import android.app.Activity;

import com.obravan.permission.PermissionHelper;

public class FragmentActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
