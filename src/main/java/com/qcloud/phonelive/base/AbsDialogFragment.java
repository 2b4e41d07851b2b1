package com.qcloud.phonelive.base;

import android.support.v4.app.DialogFragment;

/**
 * Base of the live room's bottom sheets and dialogs: each builds its own Dialog in onCreateDialog.
 */
public abstract class AbsDialogFragment extends DialogFragment {
}
