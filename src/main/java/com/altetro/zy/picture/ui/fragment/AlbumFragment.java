/*
 * Work starts in onViewCreated: it wires the grid and folder list, subscribes to two RxBus event
 * types, and starts loading the folders off the main thread. Each subscription goes into one
 * CompositeDisposable, which onDestroyView clears. loadFolders builds the folder list on an io
 * thread, and showFolders and showFolder then fill the grid on the main thread. The fragment is
 * left only through finishWith, which both the "完成" button and an ImageItem posted on the bus
 * reach.
 */
package com.altetro.zy.picture.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetro.zy.R;
import com.altetro.zy.picture.PicturePickerManager;
import com.altetro.zy.picture.bean.FolderSelectEvent;
import com.altetro.zy.picture.bean.ImageFolder;
import com.altetro.zy.picture.bean.ImageItem;
import com.altetro.zy.picture.ui.adapter.FolderAdapter;
import com.altetro.zy.picture.ui.adapter.PickerAdapter;
import com.altetro.zy.utils.RxBus;
import com.altetro.zy.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The picker's album: the device's images (MediaStore), newest first, in a grid, with a list of
 * their folders ("全部图片" first) to narrow the grid down. Single select returns the tapped image
 * at once; multiple select returns the checked images on "完成". The result goes back to the
 * picker activity's caller as RESULT_OK with the list under "media_result" and their paths under
 * "select_result".
 */
public class AlbumFragment extends Fragment {
    /**
     * Used both as the grid's column count and as the divisor for each cell's size, so the two
     * always agree.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Cleared, not disposed, in onDestroyView, so the same container can take new subscriptions if
     * the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PickerAdapter pickerAdapter;
    private RecyclerView folderView;
    private TextView folderName;

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView imageView = (RecyclerView) view.findViewById(R.id.rv_image);
        folderView = (RecyclerView) view.findViewById(R.id.rv_folder);
        folderName = (TextView) view.findViewById(R.id.tv_folder);
        View doneView = view.findViewById(R.id.tv_done);

        // Cell side in pixels, by integer division: a 1080-pixel-wide screen gives 1080 / 4 = 270.
        pickerAdapter = new PickerAdapter(ScreenUtils.getScreenWidth() / SPAN_COUNT);
        imageView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        imageView.setAdapter(pickerAdapter);
        folderView.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderView.setVisibility(folderView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // In single select the button is hidden, so the only way out with a result is the
        // ImageItem subscription below.
        if (PicturePickerManager.getInstance().getConfig().isSingleSelect()) {
            doneView.setVisibility(View.GONE);
        } else {
            doneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(pickerAdapter.getSelectedImages());
                }
            });
        }

        // Every ImageItem posted on the bus while this view exists ends the picker with just that
        // image, in either mode. RxBus is a PublishSubject, so an item posted before this
        // subscription is made is not seen.
        disposables.add(RxBus.getInstance().toObservable(ImageItem.class).subscribe(new Consumer<ImageItem>() {
            @Override
            public void accept(ImageItem item) {
                List<ImageItem> items = new ArrayList<>();
                items.add(item);
                finishWith(items);
            }
        }));
        // Only the folder is used here. The grid is swapped, but no folder's checked flag is
        // changed.
        disposables.add(RxBus.getInstance().toObservable(FolderSelectEvent.class).subscribe(new Consumer<FolderSelectEvent>() {
            @Override
            public void accept(FolderSelectEvent event) {
                showFolder(event.getFolder());
            }
        }));
        // The resolver is fetched here, on the main thread, so the background callable does not
        // touch the fragment.
        final ContentResolver resolver = getActivity().getContentResolver();
        // The MediaStore scan runs on an io thread. The result is delivered on the main thread
        // because showFolders changes views.
        disposables.add(Observable.fromCallable(new Callable<List<ImageFolder>>() {
            @Override
            public List<ImageFolder> call() {
                return loadFolders(resolver);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ImageFolder>>() {
            @Override
            public void accept(List<ImageFolder> folders) {
                showFolders(folders);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Stops a load still in progress from reaching views that no longer exist, and stops bus
        // events from calling finishWith after the view is gone.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Reads every image from MediaStore, newest first: the first folder holds them all, then one
     * folder per directory. Folders without images are left out.
     */
    private List<ImageFolder> loadFolders(ContentResolver resolver) {
        List<ImageItem> all = new ArrayList<>();
        // A LinkedHashMap keeps directories in order of first appearance. Because the cursor is
        // newest first, the folder of the newest image follows "全部图片". For example, rows /a/x,
        // /b/y, /a/z give 全部图片 [x, y, z], then a [x, z], then b [y].
        Map<String, List<ImageItem>> byDir = new LinkedHashMap<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a path are skipped, so they count in no folder.
                    if (path == null) {
                        continue;
                    }
                    ImageItem item = new ImageItem(path);
                    all.add(item);
                    String dir = new File(path).getParent();
                    if (!byDir.containsKey(dir)) {
                        byDir.put(dir, new ArrayList<ImageItem>());
                    }
                    // The same ImageItem object goes into both the all list and its directory's
                    // list.
                    byDir.get(dir).add(item);
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }
        }
        List<ImageFolder> folders = new ArrayList<>();
        // The all-images folder is added only when at least one image was read, so an empty device
        // gives an empty list.
        if (!all.isEmpty()) {
            folders.add(new ImageFolder("全部图片", all));
        }
        for (Map.Entry<String, List<ImageItem>> entry : byDir.entrySet()) {
            // The label is only the directory's last name segment, so two directories with the
            // same last segment show the same label but stay separate folders.
            folders.add(new ImageFolder(new File(entry.getKey()).getName(), entry.getValue()));
        }
        return folders;
    }

    private void showFolders(List<ImageFolder> folders) {
        FolderAdapter folderAdapter = new FolderAdapter(folderView, folders, ScreenUtils.dpToPx(60));
        folderAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderView.setVisibility(View.GONE);
            }
        });
        folderView.setAdapter(folderAdapter);
        // With no folders, the grid is given an empty list so it shows nothing.
        if (folders.isEmpty()) {
            pickerAdapter.setImages(new ArrayList<ImageItem>());
            pickerAdapter.notifyDataSetChanged();
        } else {
            // The first folder, which is "全部图片" whenever any image exists, is marked checked and
            // shown first.
            folders.get(0).setChecked(true);
            showFolder(folders.get(0));
        }
    }

    private void showFolder(ImageFolder folder) {
        folderName.setText(folder.getName());
        // The adapter gets the folder's own list, and the whole grid is redrawn.
        pickerAdapter.setImages(folder.getImages());
        pickerAdapter.notifyDataSetChanged();
    }

    private void finishWith(List<ImageItem> items) {
        Activity activity = getActivity();
        Intent data = new Intent();
        // The items are copied into an ArrayList, which is Serializable, as is ImageItem, so the
        // list can travel as an extra.
        data.putExtra("media_result", new ArrayList<>(items));
        ArrayList<String> paths = new ArrayList<>();
        // The paths follow the same order as the items. An empty selection from "完成" still returns
        // RESULT_OK with two empty lists, and ImagePicker's Observable then completes without a
        // value.
        for (ImageItem item : items) paths.add(item.getPath());
        data.putStringArrayListExtra("select_result", paths);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
