package com.qcloud.phonelive.utils;

import com.baidu.location.BDLocation;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.tianyuan.common.BdLocationUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Locates the user (at the app's start and again from Settings → 定位): a network fix becomes the
 * app's province, city, district, address and coordinates, and a LocationEvent tells the home page.
 */
public class LocationUtil {
    private static final LocationUtil instance = new LocationUtil();

    public static LocationUtil getInstance() {
        return instance;
    }

    public void startLocation() {
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String address) {
                AppContext.addressInfo = address;
            }

            @Override
            public void myLocation(BDLocation location) {
                if (location != null && location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    AppContext.province = location.getProvince();
                    AppContext.city = location.getCity();
                    AppContext.district = location.getDistrict();
                    AppContext.addressInfo = location.getAddrStr();
                    AppContext.lat = "" + location.getLatitude();
                    AppContext.lng = "" + location.getLongitude();
                    Event.LocationEvent event = new Event.LocationEvent();
                    event.action = "1";
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}
