/*
 * Collects app-wide constants in one class: integer codes for gender, network type and video
 * recording type, user-facing error and prompt messages, server endpoint names, and string keys
 * for recording results. Every member is static final except redbag, a mutable static int shared
 * across the process. The endpoint names are bare relative names with no leading slash, so they
 * form a request path only when joined after a base that ends in a slash, such as the one in
 * tianyuan_URl.
 */
package com.qcloud.phonelive;

public class TCConstants {

    /**
     * Gender codes are the signed values -1, 0 and 1, so a stored gender int compares directly
     * against these constants; an int field left at its default of 0 matches MALE.
     */
    public static final int WOMAN = -1; //女性
    public static final int MALE = 0; //男性
    public static final int FEMALE = 1;
    /**
     * Network codes are not ordered by speed: WIFI is 0 and NONE is 1, so a check such as type >
     * NETTYPE_NONE would count 2G, 3G and 4G as connected but leave WIFI out; test each code by
     * equality.
     */
    public static final int NETTYPE_WIFI = 0;
    public static final int NETTYPE_NONE = 1;
    public static final int NETTYPE_2G = 2;
    public static final int NETTYPE_3G = 3;
    public static final int NETTYPE_4G = 4;

    public static final String ERROR_MSG_NET_DISCONNECTED = "网络异常，请检查网络";
    public static final String ERROR_MSG_NO_LOGIN_CACHE = "您的帐号已在其它地方登录";
    public static final String ERROR_MSG_GROUP_NOT_EXIT = "直播已结束，加入失败";
    public static final String ERROR_MSG_LIVE_STOPPED = "直播已结束";
    /**
     * Messages ending in "Error:" are shaped as prefixes and read correctly only with an error
     * detail appended after the colon, unlike the complete sentences above.
     */
    public static final String ERROR_MSG_JOIN_GROUP_FAILED = "加入房间失败，Error:";
    public static final String ERROR_MSG_CREATE_GROUP_FAILED = "创建直播房间失败,Error:";
    public static final String ERROR_MSG_GET_PUSH_URL_FAILED = "拉取直播推流地址失败,Error:";
    public static final String ERROR_MSG_NOT_QCLOUD_LINK = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final String ERROR_MSG_OPEN_MIC_FAIL = "无法打开麦克风，需要麦克风权限";
    public static final String ERROR_MSG_OPEN_CAMERA_FAIL = "无法打开摄像头，需要摄像头权限";
    public static final String ERROR_MSG_RECORD_PERMISSION_FAIL = "无法进行录屏,需要录屏权限";


    public static final String TIPS_MSG_STOP_PUSH ="当前正在直播，是否退出直播？";

    public static final String ERROR_RTMP_PLAY_FAILED ="视频流播放失败，Error:";


    public static final String tianyuan_URl ="http://admin.example/";

    /**
     * Holds the same base as tianyuan_URl; per its note, icon file names such as a.png go after
     * it.
     */
    public static final String tian_image ="http://admin.example/";//小图标连接  /a.png

    //发送验证码
    public static final String tian_send_code ="send_code";
    //微信钉绑定手机
    public static final String tian_wei_phone ="";
    //登录
    public static final String tian_login ="";
    //注册
    public static final String tian_regesit ="";
    //微信登录
    public static final String tian_wechat ="wechat_login";
    //修改密码
    public static final String tian_updatepass ="";

    //完善资料
    public static final String tian_wanshan ="perfect_identity";
    //用户信息
    public static final String tian_userifo ="user_info";

    //首页轮播
    public static final String tian_lunbo ="get_module_banners";
    //行情列表
    public static final String tian_hangqing_list ="goods_prices";

    //文章列表
    public static final String tian_article_list ="articles";
    //点赞文章
    public static final String ty_zan_wen ="article_zan";
    public static final String ty_zan_wenti ="forums_zan";
    //评论文章
    public static final String tian_article_pinglun ="create_article_comment";

    public static final String tian_cats ="cats";
    public static final String tian_appraises ="appraises";

    //种植者列表
    public static final String ty_zhong_list ="shop_info";
    public static final String ty_zhong_more ="shop_cat_info";
    //技术人员列表
    public static final String tian_tech ="technicians";

    public static final String tian_appraise ="appraise";

    //申请升级
    public static final String tian_up_shop ="upgrade_shop";

    public static final String tian_forums ="forums";

    public static final String tian_forum ="";

    public static final String tian_my_zan ="myzansstar";

    /**
     * ty_zan_shipin below holds this same endpoint name, so both likes go to one endpoint, and
     * editing one constant does not change the other.
     */
    public static final String ty_zan_binghai ="zan_illness";
    //创建文章
    public static final String ty_creat ="create_article";

    public static final String tian_illess ="illness";
    //升级信息
    public static final String tian_up_info ="upgrade_info";
    public static final String tian_illess_one ="illness_one";
    public static final String tian_illess_ones ="";
    public static final String tian_article_comment ="comment";


    //积分商城列表
    public static final String ty_jifen_list ="integral_shops";
    public static final String tian_shops ="";
    public static final String tian_shop ="";
    /**
     * Only non-final member: it starts at 0, and any write is seen by every later reader in the
     * same process, but nothing here keeps it across restarts.
     */
    public static int redbag;
    //检查升级
    public static final String tian_check ="";

    //点赞申请手机商家
    public static final String  ty_shou_phone="zan_phone";

    //帮助电话
    public static final String  tian_help="help_phone";

    //消息数量
    public static final String  tian_message_number="msgs_num";

    //我的发布列表
    public static final String  ty_fabu_list="my_articles";

    //上传头像
    public static final String  tian_head="upload_avatar";

    public static final String  tian_miao="";

    //课堂
    public static final String ty_ketang_list="get_classroom_videos";
    //视频列表
    public static final String video_list="videos";
    //课堂详情
    public static final String ty_ketang_message="get_classroom_video";
    //消息列表
    public static final String tian_mess_list="";
    //余额记录
    public static final String tian_yue="";
    //点赞短视频
    public static final String ty_zan_shipin="zan_illness";




    /*
    视频录制
    */
    public static final int VIDEO_RECORD_TYPE_PLAY=2; //录制类型-播放
    /**
     * Recording type codes are 1 and 2, so 0, the default of an unset int, matches neither type.
     */
    public static final int VIDEO_RECORD_TYPE_PUBLISH=1; //录制类型-录制
    public static final String VIDEO_RECORD_VIDEPATH = "path";
    public static final String VIDEO_RECORD_COVERPATH = "coverpath";
    public static final String VIDEO_RECORD_DURATION = "duration";
    public static final String VIDEO_RECORD_FILENAME = "";
    public static final String VIDEO_RECORD_DESCMSG = "descmsg";

    public static final String VIDEO_RECORD_RESULT = "result";
    public static final String VIDEO_RECORD_TYPE = "type";
    public static final String VIDEO_RECORD_ROTATION = "rotation";
    public static final String VIDEO_RECORD_NO_CACHE = "nocache";
    public static final String ACTIVITY_RESULT = "activity_result";
    /**
     * A folder name only, with no path separator, so it must be joined under a parent directory to
     * form a location.
     */
    public static final String DEFAULT_MEDIA_PACK_FOLDER = "txrtmp";
}
