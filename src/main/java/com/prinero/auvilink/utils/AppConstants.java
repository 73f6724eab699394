/*
 * Holds shared constant values (intent and bundle keys, JSON field names, page settings, limits
 * and fixed addresses) together with one helper that puts an http scheme in front of a URL string.
 * Nothing here keeps state; other classes read these fields directly.
 */
package com.prinero.auvilink.utils;

/**
 * 系统常量
 */

public class AppConstants {

    /**
     * 登录用户绑定的设备did
     */
    public static final String userUniqueDidKey = "userUnqueDid";



    /**
     * Same value as valueTwo; valueOne, dataTypeOne and modeOne likewise all hold "1", so changing
     * one of them does not change its twins.
     */
    public static final String codeTwo = "2";

    /**
     * 最大ssid长度16
     */
    public static final int charLimit = 16;

    /**
     * Keeps the number 200 in its own name, so a new value would make the name misleading.
     */
    public static final int sizeLimit200 = 200;

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300,000.
     */
    public static final int timeoutMillis = 5 * 60 * 1000;

    /**
     * Fragment传递参数的键
     */
    public static final String hallKey = "hallKey";

    /**
     * 用于Activity参数传递时的key
     */
    public static final String channelTypeKey = "channelType";

    /**
     * 用于Activity参数传递时的key
     */
    public static final String liveTypeKey = "liveType";

    /**
     * Bundle key for passing a capture result between screens.
     */
    public static final String captureResultKey = "captureResultKey";

    /**
     * Android系统的短信内容字段
     */
    public static final String smsBodyKey = "sms_body";

    public static final String mobileHomeUrl = "http://m.10086.cn";
    public static final String serviceCenterUrl = "http://www.10086.cn/sc";

    /**
     * 爱家套餐证件办理指南地址
     */
    public static final String handlingGuideUrl = "http://m.portal.example/banli/aijia.html";

    /**
     * ChannelFavReceiver的Action
     */
    public static final String submitChannelFavReceiverAction = "SUBMITCHANNELFAV_RECEIVER";

    /**
     * 常量字段，1
     */
    public static final String valueOne = "1";

    /**
     * PageBean中的pageParamName参数的名称
     */
    public static final String pageParamName = "p";

    /**
     * PageBean中pageStart指定开始页码
     */
    public static final int startPage = 1;

    /**
     * 常量字段，2
     */
    public static final String valueTwo="2";

    /**
     * 每页记录数
     */
    public static final int pageSize = 10;

    /**
     * 回看记录编码类型（值）
     */
    public static final String watchRecordType = "watchrecord";

    /**
     * 收藏编码类型（值）
     */
    public static final String collectType = "collect";

    /**
     * 关注编码类型（值）
     */
    public static final String attentionType = "attention";

    /**
     * 返回结果集的条数（键）
     */
    public static final String totalRecordNumKey = "totalRecordNum";

    /**
     * 返回结果集的键
     */
    public static final String resultKey = "result";

    /**
     * 返回结果集的键Detail
     */
    public static final String detailKey = "Detail";

    /**
     * 值0
     */
    public static final String valueZero = "0";

    /**
     * 值1
     */
    public static final String dataTypeOne = "1";

    /**
     * 返回的结果JSONObject所包含的字段
     */
    public static final String dataKey = "data";

    /**
     * Second payload field name, read beside dataKey.
     */
    public static final String data2Key = "data2";
    /**
     * 频道首页-Home
     * 分栏目数据（推荐位）
     */
    public static final String homeRecommBeanKey = "home_recomm_bean";

    /**
     * 频道首页-Home
     * 精品TV和精品电影数据
     */
    public static final String homeUnionBeanKey = "home_union_bean";

    /**
     * 频道首页-Home
     * 业务bean key
     */
    public static final String busiListBeanKey = "busi_listbean_key";

    /**
     * 频道首页-Home
     * 业务栏目Id
     */
    public static final String serverSortIdKey = "ServerSortId";


    /**
     * 服务首页-ScnHall
     * 业务bean key
     */
    public static final String scnBusiBeanKey = "scnBusiBeanKey";

    /**
     * 精准推荐中心服务添加key
     */
    public static final String comIdKey = "comid";


    /**
     * 常量字段，1
     */
    public static final String modeOne="1";

    /**
     * 离开欢迎页倒计时
     */
    public static final int countTwo = 2;

    /**
     * 欢迎页图片的数据键
     */
    public static final String welcomePictureKey = "welcomePicture";

    /**
     * MessageActivity页面传递URL
     */
    public static final String pictureUrlKey = "pictureUrl";

    /**
     * 用户Id参数Key(userId)
     */
    public static final String userIdParamKey = "userIdParam";


    /***
     * 给传递过来的URL加上http://
     * @param url
     * @return
     */
    public static String ensureHttpPrefix(String url) {
        // Stays null for null, empty or whitespace-only input, which is then what the method
        // returns.
        String urlFinal = null;
        // The blank test uses the trimmed text, but a non-blank url keeps its surrounding spaces
        // in the result.
        if (url != null && !"".equals(url.trim())) {
            urlFinal = url;
            if (!urlFinal.startsWith("http://") && !urlFinal.startsWith("https://")) {
                urlFinal = "http://" + url;
            }
        }
        return urlFinal;
    }
}
