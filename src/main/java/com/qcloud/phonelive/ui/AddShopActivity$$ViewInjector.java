/*
 * Binds the nine view fields of AddShopActivity by resource id and releases them again. inject
 * finds each view in source through the ButterKnife Finder and casts it to the field's type. reset
 * sets the same fields to null so the activity stops holding the views.
 */
package com.qcloud.phonelive.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;

public class AddShopActivity$$ViewInjector<T extends com.qcloud.phonelive.ui.AddShopActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when an id is missing from source, so every id listed here must
     * exist in the activity's layout. The quoted field name is used in that error message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.add_recycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.add_button, "field 'add'");
        target.add = finder.castView(view, R.id.add_button, "field 'add'");
        view = finder.findRequiredView(source, R.id.add_name, "field 'name'");
        target.name = finder.castView(view, R.id.add_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.add_price, "field 'price'");
        target.price = finder.castView(view, R.id.add_price, "field 'price'");
        view = finder.findRequiredView(source, R.id.add_specs, "field 'specs'");
        target.specs = finder.castView(view, R.id.add_specs, "field 'specs'");
        view = finder.findRequiredView(source, R.id.add_des, "field 'des'");
        target.des = finder.castView(view, R.id.add_des, "field 'des'");
        view = finder.findRequiredView(source, R.id.add_details, "field 'details'");
        target.details = finder.castView(view, R.id.add_details, "field 'details'");
        view = finder.findRequiredView(source, R.id.add_num, "field 'number'");
        target.number = finder.castView(view, R.id.add_num, "field 'number'");
        view = finder.findRequiredView(source, R.id.add_titler, "field 'back'");
        target.back = finder.castView(view, R.id.add_titler, "field 'back'");
    }

    /**
     * reset must null exactly the fields that inject sets. A field added to inject needs a
     * matching line here, or it keeps its view after reset.
     */
    @Override public void reset(T target) {
        target.recyclerView = null;
        target.add = null;
        target.name = null;
        target.price = null;
        target.specs = null;
        target.des = null;
        target.details = null;
        target.number = null;
        target.back = null;
    }
}
