/*
 * Base for one settings row bound to a PreferenceItemView: subclasses supply the text and may
 * override click, reset, value and switch behaviour, which by default do nothing or return false.
 * The view setters treat a null string or a zero resource id as hiding the matching child view,
 * and any other value as showing and filling it.
 */
package app.preference;

import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

public abstract class PreferenceItem {
    protected PreferenceItemView itemView;

    public PreferenceItem(PreferenceItemView itemView) {
        super();
        this.itemView = itemView;
    }

    public abstract String getText();

    public boolean isSwitchable() {
        return false;
    }

    public void onClick() {
    }

    public void onReset() {
    }

    public void setIcon(int resId) {
        if (resId == 0) {
            itemView.getIconView().setVisibility(View.GONE);
        } else {
            itemView.getIconView().setVisibility(View.VISIBLE);
            itemView.getIconView().setImageResource(resId);
        }
    }

    public void setSelectBoxIcon(int resId) {
        if (resId == 0) {
            itemView.getSelectBox().setVisibility(View.GONE);
        } else {
            itemView.getSelectBox().setVisibility(View.VISIBLE);
            itemView.getSelectBox().setImageResource(resId);
        }
    }


    /**
     * Only toggles the select box's selected state; its visibility and image are set by
     * setSelectBoxIcon.
     */
    public void setSelected2(boolean selected) {
        itemView.getSelectBox().setSelected(selected);
    }

    public void setSummary(String summary) {
        // Arrow rows put the summary in the tips view and always hide the summary view; other rows
        // show a non-null summary and hide the view for null.
        if (itemView.isArrowItem()) {
            setTips(summary);
        } else if (summary != null) {
            itemView.getSummeryView().setVisibility(View.VISIBLE);
            itemView.getSummeryView().setText(summary);
            return;
        }
        itemView.getSummeryView().setVisibility(View.GONE);
    }

    public void setTips(String tips) {
        if (tips == null) {
            itemView.getTipsView().setVisibility(View.GONE);
        } else {
            itemView.getTipsView().setVisibility(View.VISIBLE);
            itemView.getTipsView().setText(tips);
        }
    }

    public void setTitle(String title) {
        if (title == null) {
            itemView.getTitleView().setVisibility(View.GONE);
        } else {
            itemView.getTitleView().setVisibility(View.VISIBLE);
            itemView.getTitleView().setText(title);
        }
    }

    public void setValue(Object value) {
    }
}
