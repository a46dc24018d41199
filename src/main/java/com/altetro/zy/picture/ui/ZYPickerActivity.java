/*
 * Host screen of the picture picker that shows the album fragment only once read access to
 * external storage is held. initData checks the permission. If it is already granted the fragment
 * is shown at once; otherwise the system prompt is raised and onRequestPermissionsResult decides.
 * Denial shows an error toast and closes the screen.
 */
package com.altetro.zy.picture.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.altetro.zy.R;
import com.altetro.zy.base.ZYActivity;
import com.altetro.zy.picture.ui.fragment.AlbumFragment;
import com.altetro.zy.widget.ToastUtil;

/**
 * <p/>
 * 描    述：图片选择主界面
 */
public class ZYPickerActivity extends ZYActivity {
    /**
     * Request code that lets onRequestPermissionsResult tell this request apart from any other.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0x00;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle state) {
        requestStoragePermission();
    }

    /**
     * 请求授权
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            showAlbumFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first grant result belongs to READ_EXTERNAL_STORAGE, the only permission requested.
        // An empty array, as when the prompt is cancelled, counts as denial.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showAlbumFragment();
            } else {
                ToastUtil.showError("获取读取相册权限失败");
                finish();
            }
        }
    }

    /**
     * 显示图片选择界面
     */
    private void showAlbumFragment() {
        String tag = AlbumFragment.class.getSimpleName();
        // Looks the fragment up by tag first, so a recreated activity that still has it does not
        // add a second copy.
        AlbumFragment fragment = (AlbumFragment) getFragmentManager().findFragmentByTag(tag);
        if (null == fragment) {
            fragment = AlbumFragment.newInstance();
            // commitAllowingStateLoss lets the transaction run even if state was already saved,
            // which can happen when it is called from the permission callback.
            getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, tag).commitAllowingStateLoss();
        }
    }
}
