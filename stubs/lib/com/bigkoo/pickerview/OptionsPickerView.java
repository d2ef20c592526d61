/*
 * Stand-in for the "Android-PickerView" library (com.bigkoo.pickerview.OptionsPickerView),
 * written for this project, with only the members the app calls. Instead of a wheel
 * it shows an android.app.AlertDialog with a single-choice list under the title,
 * with the cancel and submit words as its buttons. Tapping an item marks it;
 * the submit button (BUTTON_POSITIVE) calls onOptionsSelect(index, 0, 0, null);
 * the cancel button just closes. Content text size is kept but not applied.
 * A new dialog is built on every show(), so it is the latest dialog shown.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final String cancelText;
    private final String submitText;
    private final List<String> items = new ArrayList<>();
    private int selected;
    private int pending;
    private AlertDialog dialog;

    private OptionsPickerView(Builder b) {
        context = b.context;
        listener = b.listener;
        title = b.title;
        cancelText = b.cancelText;
        submitText = b.submitText;
        selected = b.selectOption;
    }

    /** Sets the options; each is shown with String.valueOf(option). */
    public void setPicker(List<?> options) {
        items.clear();
        if (options != null) {
            for (Object o : options) {
                items.add(String.valueOf(o));
            }
        }
    }

    public void show() {
        if (selected < 0 || selected >= items.size()) {
            selected = 0; // a wheel always has a row selected
        }
        pending = selected;
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (title != null) {
            b.setTitle(title);
        }
        b.setSingleChoiceItems(items.toArray(new CharSequence[0]), items.isEmpty() ? -1 : pending,
                (d, which) -> pending = which);
        b.setNegativeButton(cancelText, null);
        b.setPositiveButton(submitText, (d, which) -> {
            if (pending < 0 || pending >= items.size()) {
                return;
            }
            selected = pending;
            if (listener != null) {
                // v is always null in this stub, unlike the library, which passes the view that
                // was clicked.
                listener.onOptionsSelect(selected, 0, 0, null);
            }
        });
        dialog = b.create();
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private int contentTextSize;
        private int selectOption;
        private boolean centerLabel;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        /** Initially selected option; negative or out of range selects the first. */
        public Builder setSelectOptions(int option) {
            this.selectOption = option;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
