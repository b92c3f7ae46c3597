/*
 * Preference row that picks one of a fixed list of strings and stores the chosen index as an int
 * under key in an MMKV-backed store. onClick opens a themed single-choice list dialog with the
 * current index selected; picking a different row dismisses all dialogs, saves the index, updates
 * the summary and notifies the item view. Stored indexes are wrapped with modulo so a value past
 * the list still maps into it.
 */
package app.preference;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.camera.common.DialogStyles;

import app.prefs.MmkvPreferences;

import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import java.util.Arrays;

import photo.camera.beauty.makeup.camera.R;

import prefs.LegacyPreferenceImporter;

public class ChoicePreferenceItem extends PreferenceItem {
    private LegacyPreferenceImporter store;
    private String key;
    private String[] options;
    private String title;

    public ChoicePreferenceItem(PreferenceItemView itemView, String storageKey, String key, String[] options) {
        super(itemView);
        this.key = key;
        this.options = options;
        this.store = new LegacyPreferenceImporter(new MmkvPreferences(storageKey, true));
    }

    private int getSelectedIndex() {
        return this.store.getInt(this.key, 0);
    }


    public String getText() {
        // Modulo keeps the stored index inside the array, e.g. 5 with 3 options gives options[2].
        return this.options[getSelectedIndex() % this.options.length];
    }

    public void onClick() {
        Context context = this.itemView.getContext();
        CommenMaterialListDialog.ListParams params = DialogStyles.buildListDialog(context);
        params.title = this.title;
        params.items = Arrays.asList(this.options);
        params.singleLine = false;
        params.selectedIndex = getSelectedIndex();
        params.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
                ChoicePreferenceItem.this.onOptionClicked(adapterView, view, position, id);
            }
        };
        params.negativeButtonText = this.itemView.getResources().getString(R.string.cancel);
        params.adapter = new DialogStyles.ThemedListAdapter(context, params);
        // Casts the item view's context to Activity, so this row must sit in a view hosted by an
        // activity.
        CommenMaterialListDialog.showCommenListDialog((Activity) this.itemView.getContext(), params);
    }

    private void onOptionClicked(AdapterView adapterView, View view, int position, long id) {
        // Tapping the row already selected neither dismisses, saves nor notifies; only a change
        // does.
        if (position != getSelectedIndex()) {
            CommenBaseDialog.dismissAll();
            setValue(Integer.valueOf(position));
            this.itemView.notifyPreferenceChanged(Integer.valueOf(position));
        }
    }


    /**
     * Index 0 is also what getSelectedIndex reads when nothing is stored yet.
     */
    public void onReset() {
        setValue(0);
    }


    /**
     * Kept for the dialog header as well as shown on the row.
     */
    public void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }


    public void setValue(Object value) {
        if (value instanceof Integer) {
            // Non-Integer values are ignored. E.g. position 4 with 3 options stores 1 and shows
            // options[1].
            int index = ((Integer) value).intValue() % this.options.length;
            this.store.putInt(this.key, index);
            setSummary(this.options[index]);
        }
    }
}
