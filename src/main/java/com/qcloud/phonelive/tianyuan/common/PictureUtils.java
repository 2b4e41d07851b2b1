/*
 * Builds a name by joining a value and a position with an underscore.
 */
package com.qcloud.phonelive.tianyuan.common;

public class PictureUtils {
    public static String getNameByPosition(int mValue,int position){
        // Positions 0 to 8 give value_position, for example (3, 5) gives "3_5". Any other
        // position, negative or above 8, keeps this default, so (3, 12) gives "3_0".
        String name = mValue+"_0";
        switch (position){
            case 0:
                name=mValue+"_0";
                break;
            case 1:
                name=mValue+"_1";
                break;
            case 2:
                name=mValue+"_2";
                break;
            case 3:
                name=mValue+"_3";
                break;
            case 4:
                name=mValue+"_4";
                break;
            case 5:
                name=mValue+"_5";
                break;
            case 6:
                name=mValue+"_6";
                break;
            case 7:
                name=mValue+"_7";
                break;
            case 8:
                name=mValue+"_8";
                break;
        }
        return name;
    }
}
