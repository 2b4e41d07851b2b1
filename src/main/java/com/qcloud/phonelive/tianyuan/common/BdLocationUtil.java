package com.qcloud.phonelive.tianyuan.common;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * One-shot location for the publish screens. The device here reports a fixed network fix, taken
 * from the system properties standin.province / standin.city / standin.district / standin.address /
 * standin.lat / standin.lng.
 */
public class BdLocationUtil {

    private static BdLocationUtil instance;

    /** The fix itself, then its address text. */
    public interface MyLocationListener2 {
        void myLocation(BDLocation location);

        void myLocation2(String address);
    }

    public static synchronized BdLocationUtil getInstance() {
        if (instance == null) {
            instance = new BdLocationUtil();
        }
        return instance;
    }

    /** Answers on the main thread once the fix is in. */
    public void requestLocation2(final MyLocationListener2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation();
                location.setLocType(BDLocation.TypeNetWorkLocation);
                location.setProvince(System.getProperty("standin.province", "山东省"));
                location.setCity(System.getProperty("standin.city", "济南市"));
                location.setDistrict(System.getProperty("standin.district", "历城区"));
                location.setAddrStr(System.getProperty("standin.address", "山东省济南市历城区"));
                location.setLatitude(Double.parseDouble(System.getProperty("standin.lat", "36.66")));
                location.setLongitude(Double.parseDouble(System.getProperty("standin.lng", "117.05")));
                listener.myLocation(location);
                listener.myLocation2(location.getAddrStr());
            }
        });
    }
}
