// Stand-in for CityPicker (com.lljjcoder.citypickerview), not served on Maven Central: only the members this app calls.
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Has no city data: show() offers the place the builder was given as editable text
 * ("province city district"); 确定 answers (province, city, district, "") with an empty zip code.
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;
        private String title = "";
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The styling and wheel setters ignore their arguments in this stub: text size and colors,
         * title background, cyclic wheels, visible item count and padding. The library applies
         * them to its wheel dialog.
         */
        public Builder textSize(int textSize) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int textColor) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean onlyShowProvinceAndCity) {
            this.onlyShowProvinceAndCity = onlyShowProvinceAndCity;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder builder;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText place = new EditText(builder.context);
        place.setText((builder.province + " " + builder.city + " " + builder.district).trim());
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(place)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] parts = place.getText().toString().trim().split("\\s+");
                        String district = builder.onlyShowProvinceAndCity || parts.length < 3 ? "" : parts[2];
                        if (listener != null) {
                            listener.onSelected(parts[0], parts.length > 1 ? parts[1] : "", district, "");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
