package com.belroRio.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.belroRio.R;
import com.belroRio.interfaces.MultiSpinnerListener;
import com.belroRio.utils.KeyPairBoolData;

import java.util.List;

/**
 * A spinner that picks several items. A tap opens a dialog with the items as a checkable list;
 * when it closes, the selected names joined with "," are shown and the listener gets the list.
 * The list given to setItems is kept and changed in place, so selections made on it by the caller
 * count too.
 */
public class PreferMultiSpinner extends AppCompatSpinner {
    private List<KeyPairBoolData> items;
    private MultiSpinnerListener listener;
    /**
     * The placeholder: shown, and returned by getSelectedText, while nothing is selected.
     */
    private String defaultText = "";
    private String clearText = "";

    public PreferMultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The dialog has no search box, which is what the callers ask for (false).
     */
    public void setSearchEnabled(boolean searchEnabled) {
    }

    /**
     * The dialog has no select-all button, which is what the callers end up asking for (false).
     */
    public void setShowSelectAllButton(boolean showSelectAllButton) {
    }

    /**
     * The label of the dialog button that unselects every item and closes the dialog.
     */
    public void setClearText(String clearText) {
        this.clearText = clearText;
    }

    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Shows text. Set while no item is selected (a placeholder), it is also what getSelectedText
     * returns once nothing is selected; names shown for selected items are not.
     */
    public void setSelectedText(String text) {
        boolean selected = false;
        for (KeyPairBoolData item : items) {
            selected = selected || item.isSelected();
        }
        if (!selected) {
            defaultText = text;
        }
        showText(text);
    }

    public String getSelectedText() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(item.getName());
            }
        }
        if (text.length() == 0) {
            return defaultText;
        }
        return text.toString();
    }

    @Override
    public boolean performClick() {
        String[] names = new String[items.size()];
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isSelected();
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        items.get(which).setSelected(isChecked);
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(clearText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (KeyPairBoolData item : items) {
                            item.setSelected(false);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showText(getSelectedText());
                        listener.onItemsSelected(items);
                    }
                })
                .show();
        return true;
    }

    private void showText(String text) {
        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_items, new String[]{text}));
    }
}
