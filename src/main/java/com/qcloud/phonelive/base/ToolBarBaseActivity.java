/*
 * Gives the screens one onCreate order: set the layout from getLayoutId(), inject views with
 * Butter Knife, then run initView() and initData(), so views exist before either init runs. It
 * also keeps one reusable ProgressDialog and a click listener that does nothing until a subclass
 * overrides it.
 */
package com.qcloud.phonelive.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.qcloud.phonelive.AppContext;

import butterknife.ButterKnife;

/**
 * Base of the phonelive screens: the layout from getLayoutId(), Butter Knife injection, then
 * initView() and initData(); a wait dialog and toasts.
 */
public abstract class ToolBarBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, or Butter Knife finds no views to bind.
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected boolean hasActionBar() {
        return true;
    }

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onClick(View v) {
    }

    protected void setActionBarTitle(String title) {
        setTitle(title);
    }

    public ProgressDialog showWaitDialog(int resId) {
        // Text from a string resource, and the user may cancel the dialog.
        return showWaitDialog(getString(resId), true);
    }

    public ProgressDialog showWaitDialog(String message, boolean cancelable) {
        // One dialog per activity, made on first use; later calls only change its message and
        // cancelability and show it again.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
        }
        waitDialog.setMessage(message);
        waitDialog.setCancelable(cancelable);
        waitDialog.show();
        return waitDialog;
    }

    public ProgressDialog showWaitDialog2(String message, boolean cancelable) {
        return showWaitDialog(message, cancelable);
    }

    public void hideWaitDialog() {
        // Does nothing if no dialog was ever made or it is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public String getUserID() {
        return AppContext.getInstance().getLoginUid();
    }

    public void showToast3(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }
}
