/*
 * Fixes the order in which a screen starts. onCreate reads the intent extras into initParms,
 * inflates bindLayout() into mContextView and sets it as the content, locks portrait unless
 * rotation was allowed, then calls initView, initData and doBusiness. Clicks on views that use
 * this activity as their listener reach widgetClick. It also offers a typed find-view helper,
 * startActivity overloads that take a class, and a short toast.
 */
package com.qcloud.phonelive.newbase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the tianyuan screens: initParms(extras), the layout from bindLayout(), initView(view),
 * initData(), then doBusiness(context); clicks go to widgetClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    private boolean isAllowScreenRoate = false;
    protected View mContextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent has no extras, so initParms must accept null.
        Bundle bundle = getIntent().getExtras();
        initParms(bundle);
        // Inflated with no parent, so the layout root's own layout params are not applied.
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        // Checked during onCreate, so setScreenRoate(true) takes effect only if called before this
        // point, for example in initParms.
        if (!isAllowScreenRoate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initView(mContextView);
        initData();
        doBusiness(this);
    }

    public abstract void initParms(Bundle parms);

    public abstract int bindLayout();

    public abstract void initView(final View view);

    /** Runs after initView: the listeners and first loads. */
    public void initData() {
    }

    /** A click on a view this screen listens to; nothing by default. */
    public void widgetClick(View v) {
    }

    public abstract void doBusiness(Context mContext);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int resId) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the call
        // site.
        return (T) super.findViewById(resId);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle just starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void setScreenRoate(boolean isAllowScreenRoate) {
        this.isAllowScreenRoate = isAllowScreenRoate;
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
