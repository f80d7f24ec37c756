/*
 * Gives typed access to the concern toggle of a task list row, looked up once by id from the row's
 * root view.
 */
package com.taltevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.checkableview.CheckableImageView;

/** What view binding generates for list_item_task_manager.xml. */
public final class ListItemTaskManagerBinding {

    @NonNull
    public final CheckableImageView ivConcern;

    /**
     * Private, so instances come only from bind, which makes sure the field is never null.
     */
    private ListItemTaskManagerBinding(@NonNull CheckableImageView ivConcern) {
        this.ivConcern = ivConcern;
    }

    @NonNull
    public static ListItemTaskManagerBinding bind(@NonNull View rootView) {
        // Fails fast: a layout without iv_concern throws, with the resource name in the message,
        // rather than returning a binding with a null field.
        CheckableImageView ivConcern = rootView.findViewById(R.id.iv_concern);
        if (ivConcern == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.iv_concern));
        }
        return new ListItemTaskManagerBinding(ivConcern);
    }
}
