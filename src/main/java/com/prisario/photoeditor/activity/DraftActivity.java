/*
 * Shows drafts in a two-column grid with a selection mode. A long press enters the mode with that
 * draft chosen, taps then toggle drafts, and the all-select button chooses or clears every draft.
 * Delete asks for confirmation in DialogDraftDelete, then passes the chosen list to DraftManager.d
 * and leaves the mode; back leaves the mode before leaving the screen. The activity, adapter and
 * holders share drafts, selectDrafts and select, and check changes are redrawn through "check"
 * payload binds that skip reloading thumbnails.
 */
package com.prisario.photoeditor.activity;

import bus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.dialog.DialogDraftEdit;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.lb.library.ClickGuard;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.recycler.EmptyRecyclerView;

import e8.DraftManager;
import f8.DraftUpdateEvent;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import y7.ColorIds2;
import y7.IdRes;
import y7.LayoutIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseActivity implements View.OnClickListener {

    private EmptyRecyclerView recyclerView;
    private ImageView btnAllSelect;
    private ImageView btnDelete;
    private ImageView btnCreate;

    /**
     * Taken from DraftManager.b() in bindView and on update events; the adapter reads this field
     * directly, so any reassignment needs notifyDataSetChanged.
     */
    private List<DraftEntity> drafts;
    /**
     * Drafts chosen in selection mode; created in the constructor so it exists before any row
     * binds. contains and remove on it rely on DraftEntity equality.
     */
    private List<DraftEntity> selectDrafts;
    private DraftAdapter draftAdapter;
    /**
     * True while selection mode is on; holders read it to show or hide the check overlay.
     */
    private boolean select;
    private DialogDraftDelete dialogDraftDelete;

    public DraftActivity() {
        selectDrafts = new ArrayList<>();
    }

    /**
     * Entering keeps any selection already made, such as the draft a long press adds; leaving
     * clears it and the all-select state. Uses the views and adapter set in bindView, so it must
     * not run earlier.
     */
    private void setSelect(boolean selected) {
        select = selected;
        if (!selected) {
            selectDrafts.clear();
            btnAllSelect.setSelected(false);
        }
        draftAdapter.refreshAllChecks();

        // All-select and delete show only in selection mode, create only outside it.
        btnAllSelect.setVisibility(selected ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(selected ? View.VISIBLE : View.GONE);
        btnCreate.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.e;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(IdRes.j6);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnAllSelect = findViewById(IdRes.u);
        btnDelete = findViewById(IdRes.W);
        btnCreate = findViewById(IdRes.L);
        btnAllSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        draftAdapter = new DraftAdapter(this);
        drafts = DraftManager.b();
        recyclerView = findViewById(IdRes.M4);
        // 8dp converted to pixels, e.g. 24px on a screen with density 3.
        int space = DensityUtils.dp2px(DraftActivity.this, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(draftAdapter);
        View empty = findViewById(IdRes.w1);
        recyclerView.setEmptyView(empty);
    }

    @Subscribe
    public void onDraftUpdate(DraftUpdateEvent draftUpdateEvent) {
        // Only events whose a() is true reload the list; a full rebind follows because the list
        // object is replaced.
        if (draftUpdateEvent.a()) {
            drafts = DraftManager.b();
            draftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only a press outside the mode leaves the screen.
        if (select) {
            setSelect(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // When every draft is already chosen the selection is cleared; otherwise it is refilled
        // with all drafts, e.g. 3 of 5 chosen becomes 5 of 5 and the button turns selected.
        if (v.getId() == IdRes.u) {
            //全选
            if (selectDrafts.size() == drafts.size()) {
                selectDrafts.clear();
                btnAllSelect.setSelected(false);
            } else {
                // Clearing before addAll keeps drafts from appearing twice.
                selectDrafts.clear();
                selectDrafts.addAll(drafts);
                btnAllSelect.setSelected(true);
            }
            draftAdapter.refreshAllChecks();
        } else if (v.getId() == IdRes.W) {
            //删除
            if (selectDrafts.size() > 0) {
                // The dialog fragment is made once and reused; its listener is set again on every
                // click.
                if (dialogDraftDelete == null) {
                    dialogDraftDelete = new DialogDraftDelete();
                }
                dialogDraftDelete.setListener(new DialogDraftDelete.DraftDeleteListener() {
                    @Override
                    public void onDeleteConfirmed() {
                        // Reads selectDrafts at confirm time, so the current selection is what
                        // gets passed.
                        DraftManager.d(selectDrafts);
                        setSelect(false);
                    }
                });
                // Skips showNow while the same fragment is still added, so a quick second tap does
                // not add it again.
                if (!dialogDraftDelete.isAdded()) {
                    dialogDraftDelete.showNow(getSupportFragmentManager(), DialogDraftDelete.class.getSimpleName());
                }
            }
        } else if (v.getId() == IdRes.L) {
            //创建
            AppConfig.openPhotoSelect(this, 0, new PhotoSelectParams().setMode(0).setMaxCount(1).setPhotoSelectListener(new PhotoSelectListener()));
        }
    }

    public class DraftAdapter extends RecyclerView.Adapter<DraftHolder> {

        private AppCompatActivity activity;

        public DraftAdapter(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DraftHolder(LayoutInflater.from(activity).inflate(LayoutIds.l0, parent, false));
        }

        /**
         * A non-empty payload such as "check" updates only the check overlay; the thumbnail is not
         * reloaded.
         */
        @Override
        public void onBindViewHolder(DraftHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public void onBindViewHolder(DraftHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Zero until drafts is assigned.
            return drafts == null ? 0 : drafts.size();
        }

        /**
         * Marks every row with the "check" payload, so each goes through the partial bind path.
         */
        private void refreshAllChecks() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class DraftHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private DraftEntity draftEntity;
        private ImageView ivThumb;
        private ImageView ivSelect;
        private FrameLayout layoutSelect;

        public DraftHolder(View itemView) {
            super(itemView);
            layoutSelect = itemView.findViewById(IdRes.S3);
            ivThumb = itemView.findViewById(IdRes.f3);
            ivSelect = itemView.findViewById(IdRes.P2);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            // Stores the draft so clicks and check refreshes act on the entity shown in this row.
            draftEntity = drafts.get(position);
            // The thumbnail file sits inside the draft's directory: a draft path "d" loads
            // "d/thumb" where the separator is "/".
            ImageLoader.loadImage(DraftActivity.this, draftEntity.getPath().concat(File.separator).concat("thumb"), ivThumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            if (select) {
                // ivSelect's selected state mirrors membership in selectDrafts and decides between
                // remove and add; all-select is recomputed afterwards, e.g. selected once 4 of 4
                // drafts are chosen.
                if (ivSelect.isSelected()) {
                    selectDrafts.remove(draftEntity);
                    btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                } else {
                    selectDrafts.add(draftEntity);
                    btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                }
                // Redraws only this row's check state.
                draftAdapter.notifyItemChanged(getAdapterPosition(), "check");
            } else {
                // ClickGuard.canClick() filters rapid repeat clicks so the edit dialog is not opened
                // twice.
                if (ClickGuard.canClick()) {
                    DialogDraftEdit dialogDraftEdit = new DialogDraftEdit(DraftActivity.this, draftEntity);
                    dialogDraftEdit.show();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Outside selection mode the draft is added before entering the mode so it shows
            // checked; inside the mode a long press changes nothing.
            if (!select) {
                selectDrafts.add(draftEntity);
                btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                setSelect(true);
            }
            // Returning true consumes the long press so no click follows for the same touch.
            return true;
        }

        public void refreshCheckState(int position) {
            // Reads draftEntity, so bind must have run for this holder first; the overlay shows
            // only in selection mode and gets the foreground drawable only when checked.
            layoutSelect.setVisibility(select ? View.VISIBLE : View.GONE);
            boolean checked = selectDrafts.contains(draftEntity);
            layoutSelect.setForeground(checked ? ContextCompat.getDrawable(DraftActivity.this, ColorIds2.N3) : null);
            ivSelect.setSelected(checked);
        }
    }
}
