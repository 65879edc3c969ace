package cn.bd.lolmobilebox.share;

/**
 * Targets the share grid can offer; the adapter only builds the WeChat and QQ entries.
 */
public enum SharePlatform {

    /* 微信好友 */
    WeChat,

    /* 微信朋友圈 */
    WeChatMoments,

    /* QQ好友 */
    QQ,

    /* QQ空间 */
    QZone,

    /* 新浪微博 */
    Weibo,
    
    /* 短信 */
    MMS
}
