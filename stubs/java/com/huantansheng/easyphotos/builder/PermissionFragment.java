// Stand-in for EasyPhotos (com.huantansheng.easyphotos): asks for the permission to read the
// device's images on the album's behalf and tells it when it was granted.
package com.huantansheng.easyphotos.builder;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PermissionFragment extends Fragment {
    private static final String TAG = "EasyPhotosPermission";
    private static final int REQUEST = 0x3A1;

    private String permission;
    private Runnable onGranted;

    static void request(FragmentActivity activity, String permission, Runnable onGranted) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permission = permission;
        fragment.onGranted = onGranted;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permission == null) {
            finish();
            return;
        }
        requestPermissions(new String[]{permission}, REQUEST);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && onGranted != null) {
            onGranted.run();
        }
        finish();
    }

    private void finish() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
