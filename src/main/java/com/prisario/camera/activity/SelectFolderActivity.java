/*
 * Lets the user browse device folders and pick one, starting from the readable, non-hidden
 * subfolders of external storage. The user moves through folders by tapping list rows or
 * breadcrumb segments, and goes back with the back key. Each move deeper pushes the folder being
 * left onto oldPaths and saves the list's scroll state in mListStates, keyed by the stack depth
 * before the push. Back pops that stack. Tapping a row's checkbox asks for confirmation. It then
 * marks the folder's bucket as not excluded in the image database on a background thread, saves it
 * as the last folder, and returns its file URI as the activity result.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.photoeditor.utils.Constants;
import com.prisario.photoeditor.utils.SettingsManager;
import com.lb.library.DensityUtils;
import com.lb.library.StatusBarUtil;

import app.database.ImageDatabaseManager;
import app.util.PinyinUtils;
import executor.BackgroundExecutor;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import photo.camera.beauty.makeup.camera.R;

@Deprecated
public class SelectFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the breadcrumb TextViews, which setDirLayoutText rebuilds from scratch on every folder
     * change.
     */
    private LinearLayout mDirLayout;
    private Toolbar toolbar;
    private ListView mListView;
    private FileAdapter adapter;
    /**
     * Rows currently shown; FileAdapter reads this list directly, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<File> mList = new ArrayList<File>();
    /**
     * Top-level folders captured once by initData and copied into mList by setFirstDir.
     */
    private ArrayList<File> defaultList = new ArrayList<File>();
    /**
     * Scroll state saved when leaving a level, keyed by oldPaths.size() just before the departed
     * path is pushed.
     */
    private SparseArray<ScrollState> mListStates = new SparseArray<ScrollState>();
    /**
     * Stack of folders to return to; onBackPressed pops the last one and finishes the activity
     * once the stack is empty.
     */
    private ArrayList<String> oldPaths = new ArrayList<String>();
    /**
     * Blocks a second row tap while a listing is pending; onItemClick clears it and onDirChanged
     * sets it again only after listing a readable folder.
     */
    private boolean isDirLoaded = true;
    /**
     * String.compareTo is ordinal and case-sensitive, so "Zeta" sorts before "alpha".
     */
    private Comparator<File> comparator = new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };
    /**
     * Plain files are never listed; a row always stands for an existing, readable, non-hidden
     * directory.
     */
    private FileFilter filter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.exists() && file.canRead() && !file.isHidden() && file.isDirectory();
        }
    };

    /**
     * Resets the back stack and lists the external storage root; listFiles returns null on an I/O
     * error, which leaves defaultList empty.
     */
    private void initData() {
        oldPaths.clear();
        defaultList.clear();
        File dir = Environment.getExternalStorageDirectory();
        if (dir.exists() && dir.canRead() && dir.isDirectory()) {
            File[] files = dir.listFiles(filter);
            if (files != null) {
                Collections.addAll(defaultList, files);
            }
            Collections.sort(defaultList, comparator);
        }
    }

    /**
     * The breadcrumb is updated even when the path cannot be read, in which case mList and
     * isDirLoaded keep their previous values.
     */
    private void onDirChanged(String path) {
        setDirLayoutText(path);
        File file = new File(path);
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] array = file.listFiles(filter);
            mList.clear();
            if (array != null && array.length > 0) {
                mList.addAll(Arrays.asList(array));
            }
            Collections.sort(mList, comparator);
            isDirLoaded = true;
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Does not touch oldPaths; bindView relies on initData having cleared it just before.
     */
    private void setFirstDir() {
        mList.clear();
        mList.addAll(defaultList);
        adapter.notifyDataSetChanged();
        setDirLayoutText(Constants.rootPath);
        mListStates.clear();
    }

    /**
     * The caller gets RESULT_OK with the chosen folder's file URI as data under the given request
     * code.
     */
    public static void start(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, SelectFolderActivity.class), code);
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        StatusBarUtil.setLightStatusBar(this, true);
        StatusBarUtil.fitStatusBarHeight(findViewById(R.id.action_bar_margin_top));
        changeNavigationBarColor(Color.WHITE, true);
        toolbar = findViewById(R.id.folder_tb);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDirLayout = findViewById(R.id.folder_select_dir_layout);
        mListView = findViewById(R.id.folder_select_list);
        // The adapter must exist before setFirstDir calls notifyDataSetChanged, and toolbar must
        // already be set because setDirLayoutText sets its title.
        adapter = new FileAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        initData();
        setFirstDir();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_select;
    }

    @Override
    public void onBackPressed() {
        // With nothing to return to, the default back handling closes the activity; no result has
        // been set in that case.
        if (oldPaths.isEmpty()) {
            super.onBackPressed();
        } else {
            int oldSize = oldPaths.size();
            String oldPath = oldPaths.remove(oldPaths.size() - 1);
            // "/storage" is treated as a pseudo level that shows only the external storage
            // directory instead of listing /storage itself.
            if ("/storage".equals(oldPath)) {
                mList.clear();
                mList.add(Environment.getExternalStorageDirectory());
                setDirLayoutText(oldPath);
                adapter.notifyDataSetChanged();
            } else {
                onDirChanged(oldPath);
            }
            // Restore the scroll position saved when this level was left
            ScrollState state = mListStates.get(oldSize, null);
            mListStates.delete(oldSize);
            if (state != null) {
                mListView.setSelectionFromTop(state.position, state.top);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File item = adapter.getItem(position);
        // isDirectory is checked again because the folder may have been removed since it was
        // listed.
        if (item.isDirectory() && isDirLoaded) {
            isDirLoaded = false;
            ScrollState state = new ScrollState();
            state.position = mListView.getFirstVisiblePosition();
            View top = mListView.getChildAt(0);
            state.top = top != null ? top.getTop() : 0;
            mListStates.put(oldPaths.size(), state);
            // With an empty root path, back from the first level leads to the "/storage" pseudo
            // level. Otherwise the tapped folder's parent is pushed; tapping
            // /storage/emulated/0/DCIM pushes /storage/emulated/0.
            if (TextUtils.isEmpty(com.prisario.photoeditor.utils.Constants.rootPath)) {
                oldPaths.add("/storage");
            } else {
                oldPaths.add(item.getParentFile().getAbsolutePath());
            }

            onDirChanged(item.getAbsolutePath());
        }
    }


    /**
     * Builds one clickable segment per path component, each tagged with its full path. Example:
     * "/storage/emulated/0" gives names [storage, emulated, 0]; values[2] is the full path, then
     * parents fill values[1]="/storage/emulated" and values[0]="/storage". The labels are
     * "/storage ", "/emulated " and "/0 ". The path must start with "/" because its first
     * character is dropped before splitting.
     */
    public void setDirLayoutText(final String dirLayoutText) {
        mDirLayout.removeAllViews();
        toolbar.setTitle(dirLayoutText);
        String substring = dirLayoutText.substring(1);
        String[] names = substring.split("/");
        // Full path of every breadcrumb segment, filled from the last one backwards
        String[] values = new String[names.length];
        values[names.length - 1] = dirLayoutText;
        for (int pos = 0; pos < names.length - 1; pos++) {
            File f = new File(values[names.length - 1 - pos]);
            values[names.length - 2 - pos] = f.getParentFile().getAbsolutePath();
        }
        for (int i = 0; i < names.length; i++) {
            TextView textView = new TextView(this);
            textView.setText("/".concat(names[i]).concat(" "));
            textView.setTag(values[i]);
            textView.setMaxWidth(DensityUtils.dp2px(this, 120f));
            textView.setSingleLine();
            int pad = DensityUtils.dp2px(this, 8f);
            textView.setPadding(0, pad, 0, pad);
            textView.setBackgroundResource(R.drawable.btn_selector1);
            // Pushes the folder shown when the segment was tapped, not its parent, so back returns
            // there even after jumping up several levels.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dir = (String) v.getTag();
                    ScrollState state = new ScrollState();
                    state.position = mListView.getFirstVisiblePosition();
                    View top = mListView.getChildAt(0);
                    state.top = top != null ? top.getTop() : 0;
                    mListStates.put(oldPaths.size(), state);
                    oldPaths.add(dirLayoutText);
                    if ("/storage".equals(dir)) {
                        mList.clear();
                        mList.add(Environment.getExternalStorageDirectory());
                        setDirLayoutText(dir);
                        adapter.notifyDataSetChanged();
                    } else {
                        onDirChanged(dir);
                    }
                }
            });
            mDirLayout.addView(textView);
        }
    }

    /**
     * First visible adapter position and the pixel offset of its top edge, the two values
     * setSelectionFromTop takes.
     */
    private static final class ScrollState {
        int position;
        int top;
    }

    class FileAdapter extends BaseAdapter {
        @Override
        public File getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // View holder pattern: a recycled row keeps its looked-up views in its tag, so
            // findViewById runs only on first inflation.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.folder_select_list_item, null);
                holder = new ItemHolder();
                holder.title = convertView.findViewById(R.id.folder_select_item_title);
                holder.checkBox = convertView.findViewById(R.id.folder_select_item_box);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            File file = getItem(position);
            holder.title.setText(file.getName());
            // The listener is replaced on every bind because rows are recycled and it captures
            // this row's position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFolderActivity.this);
                    String absolutePath = getItem(position).getAbsolutePath();
                    builder.setMessage(absolutePath);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The database update runs on the background executor without waiting;
                            // the activity finishes immediately after setting its result.
                            BackgroundExecutor.getExecutor().execute(() -> addFolderToGallery(absolutePath));
                            SettingsManager.getInstance().saveLastFolder(absolutePath);
                            Intent intent = new Intent();
                            intent.setData(Uri.fromFile(getItem(position)));
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        private void addFolderToGallery(String absolutePath) {
                            ImageDatabaseManager.getInstance().setBucketExcluded(PinyinUtils.getBucketId(absolutePath), false);
                        }
                    });
                    // A checkbox click has already toggled it on before this listener runs, so
                    // cancelling unchecks it again.
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AppCompatCheckBox) v).setChecked(false);
                        }
                    });
                    // With cancel-by-outside-touch off, the dialog closes only through OK or
                    // Cancel, so the checkbox is always either used or reset.
                    builder.setCancelable(false);
                    builder.show();
                }
            });
            return convertView;
        }

        class ItemHolder {
            TextView title;
            AppCompatCheckBox checkBox;
        }
    }
}
