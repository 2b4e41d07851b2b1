// Stand-in for AlertView (com.bigkoo.alertview), not served on Maven Central: only the members this app calls.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows an android AlertDialog. The buttons are the destructive ones then the others, numbered
 * 0..n-1 for onItemClick; the cancel button answers -1. Up to three buttons are dialog buttons
 * (cancel is the negative one, button 0 the positive one); more are shown as a list.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> buttons = new ArrayList<>();
    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        int total = buttons.size() + (cancel == null ? 0 : 1);
        if (style == Style.Alert && total <= 3) {
            builder.setMessage(msg);
            int[] which = cancel == null
                    ? new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}
                    : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < buttons.size(); i++) {
                setButton(builder, which[i], buttons.get(i), i);
            }
            if (cancel != null) {
                setButton(builder, DialogInterface.BUTTON_NEGATIVE, cancel, -1);
            }
        } else {
            final List<String> items = new ArrayList<>(buttons);
            if (cancel != null) {
                items.add(cancel);
            }
            builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    itemClick(which < buttons.size() ? which : -1);
                }
            });
        }
        // The choices appear in a platform AlertDialog, unlike the library, which draws its own
        // view inside the activity's window rather than a Dialog.
        builder.show();
    }

    private void setButton(AlertDialog.Builder builder, int which, String text, final int position) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                itemClick(position);
            }
        };
        if (which == DialogInterface.BUTTON_POSITIVE) {
            builder.setPositiveButton(text, listener);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            builder.setNegativeButton(text, listener);
        } else {
            builder.setNeutralButton(text, listener);
        }
    }

    private void itemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }
}
