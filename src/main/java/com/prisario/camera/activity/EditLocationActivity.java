/*
 * Lets the user choose the address stored under the "EDIT_LOCATION" preference: a typed address, a
 * saved address or, with the preference cleared, the located city. Saved addresses live in the
 * SQLite "location" table. They are read newest first on a background thread into two adapter
 * lists: the full list and a filtered copy that the text input narrows. Row 0 is a header holding
 * the typed-address entry, the located city and the history button; the rows after it are saved
 * addresses. Each choice writes the preference, finishes the activity and posts a
 * LocationChangedEvent. The event bus registers in onResume and unregisters in onPause.
 */
package com.prisario.camera.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.watermarks.DatabaseHelper;
import com.prisario.camera.watermarks.LocationChangedEvent;
import com.lb.library.DensityUtils;
import com.lb.library.IoUtil;
import com.lb.library.ListUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.UiHandler;

import app.camera.common.FuPreferences;
import app.device.LocationHelper;
import executor.BackgroundExecutor;
import bus.EventBus;
import o8.DatabaseConnection;
import bus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * 定位获取、编辑
 * 更新SharePreference里面的“EDIT_LOCATION”字段
 * 同时保存编辑的地址在Sqlite数据库中
 */
public class EditLocationActivity extends BaseActivity implements View.OnClickListener, LocationHelper.AddressCallback {
    /**
     * Holds both address lists and the edit-mode flag that the holders and the text watcher read
     * and change.
     */
    private LocationAdapter locationAdapter;
    /**
     * Shown only while a GPS request is running; dismissDialog sets it to null again.
     */
    private ProgressDialog requestLocationDialog;
    private AppCompatEditText locationEditView;
    /**
     * Each database method pairs getDatabase with release in a finally block, so every call opens
     * and gives back its own use of the helper.
     */
    private DatabaseConnection databaseProxy;
    /**
     * Posted 1000 ms after a locating result, so the success or failure message stays readable
     * before the dialog closes and locating stops.
     */
    private final Runnable dismissDialog = new Runnable() {
        @Override
        public void run() {
            // The isShowing check lets a run after the user cancelled the dialog do nothing.
            if (requestLocationDialog != null && requestLocationDialog.isShowing()) {
                requestLocationDialog.dismiss();
                requestLocationDialog = null;
                LocationHelper.getInstance().stopLocating(EditLocationActivity.this);
            }
        }
    };

    /**
     * Called by LocationHelper when an address lookup ends, with result telling whether it
     * succeeded.
     */
    @Override
    public void addressLoad(boolean result) {
        // The callback may arrive off the main thread, so every view and adapter change is moved
        // onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebinding the header shows the new city name from LocationHelper.
                locationAdapter.notifyItemChanged(0);
                if (requestLocationDialog != null && requestLocationDialog.isShowing()) {
                    requestLocationDialog.setMessage(getString(result ? R.string.request_location_locating_success : R.string.request_location_locating_failed));
                    // Removing before posting restarts the one-second delay when a second result
                    // arrives, instead of queuing two dismissals.
                    UiHandler.getInstance().removeCallbacks(dismissDialog);
                    UiHandler.getInstance().postDelayed(dismissDialog, 1000);
                }
            }
        });
    }

    /**
     * databaseProxy must exist before the adapter is built, because the adapter constructor starts
     * loadLocations, which queries through it.
     */
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this, true);
        ((Toolbar) findViewById(R.id.edit_location_tb)).setNavigationOnClickListener(this);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseProxy = new DatabaseConnection(databaseHelper);
        ((AppCompatImageView) findViewById(R.id.request_location)).setOnClickListener(this);
        final AppCompatImageView clearButton = findViewById(R.id.location_edit_clear);
        clearButton.setOnClickListener(this);
        locationEditView = findViewById(R.id.location_edit_view);
        // Returning false leaves the keyboard action to the default handling.
        locationEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView editText, int editorId, final KeyEvent event) {
                return false;
            }
        });
        locationEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charInput, int start, int count, int after) {
            }

            // Each change rebuilds the shown rows from allLocations, so deleting characters brings
            // back rows that an earlier filter hid.
            @Override
            public void onTextChanged(CharSequence charInput, int start, int before, int count) {
                // 关闭编辑模式
                locationAdapter.editMode = false;
                // A non-empty input shows the header's entry row (through the header rebind) and
                // filters the saved rows.
                if (charInput.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    // 从所有的地址列表里面搜索，然后刷新地址列表
                    ArrayList<LocationInfo> locationList = locationAdapter.getAllLocations();
                    // With nothing saved, or before loading has finished, only the header needs
                    // rebinding to show the typed text.
                    if (locationList == null || locationList.isEmpty()) {
                        locationAdapter.notifyItemChanged(0);
                    } else {
                        // 在所有地址列表里面筛选
                        final ArrayList<LocationInfo> displayList = locationAdapter.getDisplayLocations();
                        displayList.clear();
                        displayList.addAll(locationList);
                        // Matching ignores case and looks for a substring. For example, input
                        // "Par" becomes "par": "Paris Nord" stays and "Lyon" is removed.
                        final String inputText = charInput.toString().toLowerCase();
                        // displayList is the adapter's own list object; it is cleared, refilled
                        // from every address and filtered in place, then passed back to trigger a
                        // full refresh.
                        ListUtil.removeIf(displayList, new ListUtil.ListPredicate<LocationInfo>() {
                            @Override
                            public boolean test(LocationInfo locationInfo) {
                                return !locationInfo.address.toLowerCase().contains(inputText);
                            }
                        });
                        // 刷新地址列表
                        locationAdapter.setDisplayLocations(displayList);
                    }
                } else {
                    // The clear button stays INVISIBLE rather than GONE, so the field keeps its
                    // width.
                    clearButton.setVisibility(View.INVISIBLE);
                    ArrayList<LocationInfo> displayList = locationAdapter.getDisplayLocations();
                    if (displayList == null) {
                        // Before loading finishes there is no list yet; only the header is refreshed.
                        locationAdapter.notifyItemChanged(0);
                        return;
                    }
                    displayList.clear();
                    // An empty input shows every saved address again; loading has finished here,
                    // since both lists are set together.
                    displayList.addAll(locationAdapter.getAllLocations());
                    locationAdapter.setDisplayLocations(displayList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Building the adapter starts the asynchronous load at once; until it ends the list shows
        // only the header.
        locationAdapter = new LocationAdapter();
        RecyclerView locationRecyclerView = findViewById(R.id.location_recycler_view);
        locationRecyclerView.setAdapter(locationAdapter);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        MaterialDividerItemDecoration dividerItemDecoration = new MaterialDividerItemDecoration(this, MaterialDividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDividerColor(getResources().getColor(R.color.black_line));
        dividerItemDecoration.setDividerInsetStart(DensityUtils.dp2px(this, 22));
        dividerItemDecoration.setDividerInsetEnd(DensityUtils.dp2px(this, 8));
        dividerItemDecoration.setDividerThickness(1);
        locationRecyclerView.addItemDecoration(dividerItemDecoration);
        // Without an item animator, the frequent notifyItemChanged calls redraw rows in place with
        // no change animation.
        locationRecyclerView.setItemAnimator(null);
    }

    /**
     * 清空历史地址
     */
    public void clearLocations() {
        try {
            // 地址变化的时候一定要清空编辑地址
            FuPreferences.getInstance().putString("EDIT_LOCATION", null);
            // A null where clause deletes every row of the table.
            SQLiteDatabase db = databaseProxy.getDatabase();
            // Any exception is caught and dropped; release still runs in the finally block.
            db.delete("location", null, null);
        } catch (Exception e) {
        } finally {
            databaseProxy.release();
        }
    }

    /**
     * 删除指定的历史记录
     */
    public void deleteLocation(String address) {
        // Clears the chosen address only when it is the one being deleted, so the preference never
        // names an address that has just been removed.
        try {
            // 地址变化的时候一定要清空编辑地址
            String editAddress = FuPreferences.getInstance().getString("EDIT_LOCATION", null);
            if (!TextUtils.isEmpty(editAddress) && editAddress.equals(address)) {
                FuPreferences.getInstance().putString("EDIT_LOCATION", null);
            }
            SQLiteDatabase db = databaseProxy.getDatabase();
            // Deletes every row whose address equals the argument, so repeated saves of the same
            // text all go in one call.
            db.delete("location", "address = ?", new String[]{address});
        } catch (Exception e) {
        } finally {
            databaseProxy.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_location;
    }

    /**
     * Runs on a background thread from the header's entry row and adds a row stamped with the
     * current time, which sets its place in the newest-first order.
     */
    public void insertLocation(String address) {
        try {
            SQLiteDatabase db = databaseProxy.getDatabase();
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            values.put("address", address);
            db.insert("location", null, values);
        } catch (Exception e) {
        } finally {
            databaseProxy.release();
        }
    }

    /**
     * Back first leaves edit mode; only outside edit mode does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (locationAdapter.editMode) {
            locationAdapter.editMode = false;
            // 刷新标题和所有地址
            locationAdapter.notifyItemRangeChanged(1, locationAdapter.getItemCount());
            // Payload 1 routes to updateClearBtn, which resets the history button's selected state
            // and tint now that edit mode is off.
            locationAdapter.notifyItemChanged(0, 1);
        } else {
            // Closing with back also posts the event, so listeners re-read the preference even
            // when nothing was picked.
            super.onBackPressed();
            EventBus.getDefault().post(new LocationChangedEvent());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks other than the locate button, the clear button and the text field go to back
        // handling; this covers the toolbar navigation icon.
        if (id != R.id.request_location) {
            if (id == R.id.location_edit_clear) {
                locationEditView.setText(null);
            } else {
                onBackPressed();
            }
            return;
        }
        LocationManager gpsManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With location turned off the tap does nothing: no dialog appears and no request starts.
        if (gpsManager == null || !LocationHelper.isLocationEnabled(gpsManager)) {
            return;
        }
        requestLocationDialog = new ProgressDialog(EditLocationActivity.this, R.style.RequestLocation);
        requestLocationDialog.setCancelable(true);
        requestLocationDialog.setMessage(getString(R.string.request_location_locating));
        requestLocationDialog.show();
        // The callback is set right after locating starts. When startLocating returns false,
        // requestAddress is asked for directly so that addressLoad still fires and closes the
        // dialog.
        boolean result = LocationHelper.getInstance().startLocating(this, true);
        LocationHelper.getInstance().setAddressCallback(this);
        if (!result) {
            LocationHelper.getInstance().requestAddress();
        }
    }

    /**
     * Other screens, or this one, may post this event; only the header depends on the located city
     * and the preference, so only row 0 is refreshed.
     */
    @Subscribe
    public void onDataChanged(LocationChangedEvent event) {
        // 位置信息变化时通知头部刷新UI
        locationAdapter.notifyItemChanged(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps location updates from running while the screen is hidden; onResume
        // does not restart them.
        LocationHelper.getInstance().stopLocating(this);
        // Unregistering can throw if registration never happened; the exception is printed and the
        // pause continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Called from loadLocations on a background thread. It returns a list that may be empty but is
     * never null, because query failures are caught and printed.
     */
    public ArrayList<LocationInfo> queryLocations() {
        SQLiteDatabase db = databaseProxy.getDatabase();
        ArrayList<LocationInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ordering by time DESC puts the most recently saved address first, right under the
            // header.
            String sql = "SELECT * FROM location ORDER BY time DESC";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    result.add(new LocationInfo(time, address));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed quietly after release, whether the loop ended or threw.
            databaseProxy.release();
            IoUtil.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Has no equals override, so list removal matches the same object; both adapter lists hold the
     * same instances, which lets one object be removed from each.
     */
    private static class LocationInfo {
        private final long time;
        private final String address;

        public LocationInfo(long time, String address) {
            this.time = time;
            this.address = address;
        }

        @NonNull
        @Override
        public String toString() {
            return "LocationInfo{" +
                    "time=" + time +
                    ", address='" + address + '\'' +
                    '}';
        }
    }

    /**
     * Row for one saved address. A tap selects it, or in edit mode the delete icon asks before
     * removing it.
     */
    private class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LocationInfo locationInfo;
        private final TextView locationTextView;
        private final AppCompatImageView locationDeleteBtn;
        private final View locationSelectBtn;

        public LocationHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            locationTextView = itemView.findViewById(R.id.location_text_view);
            locationDeleteBtn = itemView.findViewById(R.id.location_delete_btn);
            locationDeleteBtn.setOnClickListener(this);
            locationSelectBtn = itemView.findViewById(R.id.location_select_btn);
        }

        /**
         * 绑定数据到UI上面显示
         */
        public void bind(LocationInfo locationInfo) {
            // The address is kept so the click handlers know which record to act on.
            this.locationInfo = locationInfo;
            locationTextView.setText(locationInfo.address);
            String editLocation = FuPreferences.getInstance().getString("EDIT_LOCATION", null);
            // The check mark appears only outside edit mode and only on the row whose address
            // equals the saved choice.
            if (locationAdapter.editMode || !locationInfo.address.equals(editLocation)) {
                locationSelectBtn.setVisibility(View.GONE);
            } else {
                locationSelectBtn.setVisibility(View.VISIBLE);
            }
            // Edit mode shows the delete icon and dims the text to the secondary colour.
            locationDeleteBtn.setVisibility(locationAdapter.editMode ? View.VISIBLE : View.GONE);
            int textColor = getResources().getColor(locationAdapter.editMode ? R.color.black_secondary : R.color.black_primary);
            locationTextView.setTextColor(textColor);
        }

        @Override
        public void onClick(View view) {
            // Delete icon: after confirmation the row leaves the database, both lists and the
            // RecyclerView.
            if (view.getId() == R.id.location_delete_btn) {
                // 提示确认地址删除记录
                new AlertDialog.Builder(EditLocationActivity.this)
                        .setTitle(R.string.delete)
                        .setMessage(R.string.delete_one_edit_location_history)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Database removal runs on the UI thread here, unlike the insert,
                                // which runs in the background.
                                deleteLocation(locationInfo.address);
                                locationAdapter.getDisplayLocations().remove(locationInfo);
                                locationAdapter.getAllLocations().remove(locationInfo);
                                // The adapter position already counts the header, so it is the
                                // right index for the removal animation.
                                locationAdapter.notifyItemRemoved(getAdapterPosition());
                                // Once the last saved address is gone there is nothing left to
                                // edit, so edit mode ends and the header resets its history
                                // button.
                                if (ListUtil.isEmpty(locationAdapter.getAllLocations())) {
                                    // 为空的话 刷新头部
                                    locationAdapter.editMode = false;
                                    locationAdapter.notifyItemChanged(0, 1);
                                }
                            }
                        })
                        .show();
            } else {
                // A tap on the row body in edit mode is ignored, so a mis-tap near the delete icon
                // cannot select the address.
                if (!locationAdapter.editMode) {
                    // 修改当前最新的地址
                    FuPreferences.getInstance().putString("EDIT_LOCATION", locationInfo.address);
                    EditLocationActivity.this.finish();
                    EventBus.getDefault().post(new LocationChangedEvent());
                }
            }
        }
    }

    /**
     * Header at position 0: the entry row for the typed text, the located city with its check
     * mark, and the history button that first enters edit mode and then clears all.
     */
    private class LocationHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView locationTextView;
        private final View enterLocationLayout;
        private final TextView enterTextView;
        private final AppCompatImageView gpsLocationCheckBtn;
        private final AppCompatImageView removeHistoryBtn;

        public LocationHeaderHolder(@NonNull View headerView) {
            super(headerView);
            enterLocationLayout = headerView.findViewById(R.id.enter_location_layout);
            enterLocationLayout.setOnClickListener(this);
            removeHistoryBtn = headerView.findViewById(R.id.remove_history_btn);
            removeHistoryBtn.setOnClickListener(this);
            enterTextView = headerView.findViewById(R.id.enter_text);
            locationTextView = headerView.findViewById(R.id.location_text);
            gpsLocationCheckBtn = headerView.findViewById(R.id.gps_location_check_btn);
            headerView.findViewById(R.id.gps_location_layout).setOnClickListener(this);
        }

        /**
         * Rebuilt on every header rebind, which is how text changes and location results reach it.
         */
        public void bind() {
            updateEnter(locationEditView.getText());
            locationTextView.setText(LocationHelper.getInstance().getCityName());
            String editLocation = FuPreferences.getInstance().getString("EDIT_LOCATION", null);
            // The GPS mark shows when no address is chosen or when the chosen one equals the city
            // name. For example, preference "Lyon" with city "Lyon" shows it; preference "Paris"
            // hides it.
            if (editLocation != null && !editLocation.equals(LocationHelper.getInstance().getCityName())) {
                gpsLocationCheckBtn.setVisibility(View.GONE);
            } else {
                gpsLocationCheckBtn.setVisibility(View.VISIBLE);
            }
            updateClearBtn();
        }

        @Override
        public void onClick(final View view) {
            int id = view.getId();
            // The button's selected state mirrors edit mode: a first tap selects it and enters
            // edit mode, a second tap asks to clear all history.
            if (id == R.id.remove_history_btn) {
                // 没有历史记录不需要点击
                if (ListUtil.isEmpty(locationAdapter.getDisplayLocations())) {
                    return;
                }
                // 做清空过滤地址历史的操作
                if (view.isSelected()) {
                    // 提示确认地址删除记录
                    new AlertDialog.Builder(EditLocationActivity.this)
                            .setTitle(R.string.delete)
                            .setMessage(R.string.clear_all_edit_location_history)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Clearing runs on the UI thread; the reload then picks up the
                                    // empty table in the background.
                                    clearLocations();
                                    // 关闭编辑模式
                                    locationAdapter.editMode = false;
                                    // Reloading replaces both lists and rebinds all rows, header
                                    // included, so the rows return to normal display.
                                    locationAdapter.loadLocations();
                                    view.setSelected(false);
                                    ImageViewCompat.setImageTintList(removeHistoryBtn, ColorStateList.valueOf(getResources().getColor(R.color.black_primary)));
                                }
                            })
                            .show();
                } else {
                    // 修改编辑状态，刷新UI    进入编辑模式
                    ImageViewCompat.setImageTintList(removeHistoryBtn, ColorStateList.valueOf(Color.RED));
                    // The address rows are rebound to show delete icons; the header itself is not
                    // rebound here.
                    locationAdapter.editMode = true;
                    locationAdapter.notifyItemRangeChanged(1, locationAdapter.getItemCount());
                    view.setSelected(true);
                }
            } else if (id == R.id.enter_location_layout) {
                // 让自己输入的地址替换原来的地址
                final String address = enterTextView.getText().toString();
                // The text is read on the UI thread first, and the insert finishes in the
                // background even after the activity has closed.
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 保存到本地数据库
                        insertLocation(address);
                    }
                });
                // The typed text becomes the chosen address before the saved row exists; readers
                // use the preference, not the table.
                FuPreferences.getInstance().putString("EDIT_LOCATION", address);
                EditLocationActivity.this.finish();
                EventBus.getDefault().post(new LocationChangedEvent());
            } else if (id == R.id.gps_location_layout) {
                // 清空编辑地址，改用定位地址
                FuPreferences.getInstance().putString("EDIT_LOCATION", null);
                // A null preference means the located city is used, which the GPS mark in bind
                // reflects.
                EditLocationActivity.this.finish();
                EventBus.getDefault().post(new LocationChangedEvent());
            }
        }

        /**
         * Only acts outside edit mode, so a rebind during edit mode keeps the red, selected
         * button.
         */
        public void updateClearBtn() {
            if (!locationAdapter.editMode) {
                removeHistoryBtn.setSelected(false);
                ImageViewCompat.setImageTintList(removeHistoryBtn, ColorStateList.valueOf(getResources().getColor(R.color.black_primary)));
            }
        }

        /**
         * The entry row mirrors the input text and hides when the input is empty.
         */
        public void updateEnter(Editable editable) {
            if (editable.length() > 0) {
                enterLocationLayout.setVisibility(View.VISIBLE);
            } else {
                enterLocationLayout.setVisibility(View.GONE);
            }
            enterTextView.setText(editable);
        }
    }

    /**
     * Row 0 is always the header, so address row n shows displayLocations index n - 1.
     */
    private class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A filtered view of allLocations. It is null until the first load ends and is a separate
         * list object from allLocations after each load.
         */
        private ArrayList<LocationInfo> displayLocations;
        /**
         * Every saved address, newest first, as last loaded; it is cut down only by single
         * deletions.
         */
        private ArrayList<LocationInfo> allLocations;
        /**
         * When true, rows show delete icons and ignore selection taps; back, text input, clearing
         * and deleting the last row set it to false.
         */
        private boolean editMode = false;

        public LocationAdapter() {
            loadLocations();
        }

        /**
         * Counts the header plus any loaded rows. For example, null lists give 1 and three
         * addresses give 4.
         */
        @Override
        public int getItemCount() {
            if (displayLocations != null) {
                return 1 + displayLocations.size();
            }
            return 1;
        }

        /**
         * View type 1 is the header at position 0; every other position uses type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            }
            return 0;
        }

        public ArrayList<LocationInfo> getAllLocations() {
            return allLocations;
        }

        public ArrayList<LocationInfo> getDisplayLocations() {
            return displayLocations;
        }

        /**
         * 异步加载历史位置信息列表
         */
        public void loadLocations() {
            // The query runs off the main thread, and the list fields are assigned only on the UI
            // thread, so binding never sees them half-written.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<LocationInfo> theLocations = queryLocations();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新显示地址和所有地址
                            displayLocations = new ArrayList<>(theLocations);
                            // The query result is kept as the full list, while the shown list gets
                            // its own copy, so filtering in place never shrinks the full list.
                            allLocations = theLocations;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        /**
         * Full bind, reached directly or through super when no payload is given.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof LocationHolder) {
                LocationHolder locationHolder = (LocationHolder) holder;
                // Subtracting one skips the header; position 1 binds the newest address.
                locationHolder.bind(displayLocations.get(position - 1));
            } else if (holder instanceof LocationHeaderHolder) {
                LocationHeaderHolder locationHeaderHolder = (LocationHeaderHolder) holder;
                locationHeaderHolder.bind();
            }
        }

        /**
         * A payload of 1 refreshes only the header's history button; any other payload value
         * leaves the holder unchanged.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.size() > 0) {
                // Payload 1 is only ever sent for position 0, so the cast to the header holder
                // holds for the callers shown.
                int flag = (int) payloads.get(0);
                if (flag == 1) {
                    LocationHeaderHolder headerHolder = (LocationHeaderHolder) holder;
                    headerHolder.updateClearBtn();
                }
            } else {
                // With no payload, super falls back to the full two-argument bind.
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        /**
         * Inflates the header layout for type 1 and the address-row layout for any other type.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new LocationHeaderHolder(LayoutInflater.from(EditLocationActivity.this).inflate(R.layout.edit_location_header, parent, false));
            } else {
                return new LocationHolder(LayoutInflater.from(EditLocationActivity.this).inflate(R.layout.edit_location_item, parent, false));
            }
        }

        /**
         * Callers often pass the same list object they have just refilled; the full refresh
         * rebinds the header as well.
         */
        public void setDisplayLocations(ArrayList<LocationInfo> displayLocations) {
            this.displayLocations = displayLocations;
            notifyDataSetChanged();
        }
    }
}
