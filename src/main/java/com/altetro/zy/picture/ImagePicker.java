package com.altetro.zy.picture;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import com.altetro.zy.picture.bean.ImageItem;
import com.altetro.zy.picture.ui.ZYPickerActivity;
import com.altetro.zy.utils.ImageLoader2;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Front of the picture picker: sets up PicturePickerManager, opens ZYPickerActivity and hands back
 * the images it returns (the "media_result" extra read by PicturePickerManager.getResult).
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private boolean single;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public static void setImageLoader(ImageLoader2 imageLoader) {
        PicturePickerManager.getInstance().setImageLoader(imageLoader);
    }

    public ImagePicker single(boolean single) {
        this.single = single;
        return this;
    }

    /**
     * Opens the picker from activity. The Observable emits the chosen images once, on the main
     * thread, and completes; it completes without a value when the picker is left without a choice.
     */
    public Observable<List<ImageItem>> start(final Activity activity) {
        setUp();
        return Observable.create(new ObservableOnSubscribe<List<ImageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageItem>> emitter) {
                FragmentManager fm = activity.getFragmentManager();
                ResultFragment fragment = new ResultFragment();
                fragment.emitter = emitter;
                fm.beginTransaction().add(fragment, ResultFragment.TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
                fragment.startActivityForResult(new Intent(activity, ZYPickerActivity.class), ResultFragment.REQUEST_PICK);
            }
        });
    }

    /**
     * Opens the picker from activity under requestCode: the activity's onActivityResult gets the
     * chosen images, their paths under "select_result".
     */
    public void start(Activity activity, int requestCode) {
        setUp();
        activity.startActivityForResult(new Intent(activity, ZYPickerActivity.class), requestCode);
    }

    private void setUp() {
        PicturePickerManager manager = PicturePickerManager.getInstance();
        manager.setConfig(new PickerConfig());
        manager.setMode(single ? PickerConfig.Mode.SINGLE : PickerConfig.Mode.MULTIPLE);
    }

    /**
     * Headless fragment that receives the picker's result for the activity that started it.
     */
    public static class ResultFragment extends Fragment {
        static final String TAG = "ImagePicker.ResultFragment";
        static final int REQUEST_PICK = 0x1A;
        ObservableEmitter<List<ImageItem>> emitter;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            if (emitter != null && !emitter.isDisposed()) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<ImageItem> items = PicturePickerManager.getInstance().getResult(data);
                    if (items != null && !items.isEmpty()) {
                        emitter.onNext(items);
                    }
                }
                emitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
