// Stand-in for material-dialogs' MaterialDialog (not served here): a framework single-choice list
// whose positive button hands the chosen index and text to the callback.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Collection;

/**
 * A bare object in this stub, while the library's MaterialDialog is a Dialog that can itself be
 * dismissed; here the AlertDialog does the showing.
 */
public class MaterialDialog {

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private CharSequence[] items;
        private int selectedIndex;
        private ListCallbackSingleChoice callback;
        private CharSequence positiveText;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder title(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder items(Collection<? extends CharSequence> collection) {
            items = collection.toArray(new CharSequence[0]);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.callback = callback;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog materialDialog = new MaterialDialog();
            builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedIndex = which;
                }
            });
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onSelection(materialDialog, null, selectedIndex, selectedIndex >= 0 ? items[selectedIndex] : null);
                }
            });
            builder.show();
            return materialDialog;
        }
    }
}
