package com.qcloud.phonelive.videoeditor;

import com.qcloud.phonelive.R;

/** Picture-preview intent keys and the signed-in user's profile as the tianyuan screens keep it. */
public class TCConstants {

    /** ImagePreviewActivity extras: the list item's position and the tapped picture's index. */
    public static final String START_ITEM_POSITION = "start_item_position";
    public static final String START_IAMGE_POSITION = "start_image_position";

    public static final String tianyuan_URl = com.qcloud.phonelive.TCConstants.tianyuan_URl;

    /** Identity badges, indexed by identity - 1: 农友, 农技达人, 农资店, 专家. */
    public static final int[] background = {R.drawable.ty_identity_nongyou, R.drawable.ty_identity_daren,
            R.drawable.ty_identity_nongzidian, R.drawable.ty_identity_zhuanjia};

    /** The signed-in user's identity (1..4), grade, nickname, avatar and area. */
    public static int identry;
    public static String dengji;
    public static String name;
    public static String head;
    public static String place;

    /** The picked city; Address_flag 1 means the located place is used, 2 the picked city. */
    public static String Addres_city;
    public static int Address_flag = 1;

    /** The user's referral count, which point items priced above it can't be exchanged for. */
    public static int tuiguang;
}
