package cn.bd.lolmobilebox.load;

/**
 * 加载页广告,对应 loadrecommend 表的一行
 */
public final class AdInfo {
    public int id; // ggid
    public String subject; // 广告标题
    public String img; // 图片地址
    public int stat;
    public String url; // 点击后打开的页面
    public long startTime; // 开始显示时间(毫秒)
    public long endTime; // 结束显示时间(毫秒)
    public String pinUrl; // 展示上报地址
    public String clickPingUrl; // 点击上报地址
    public boolean isNow;
    /**
     * Stays 3 unless set elsewhere. AdListRequest does not set it.
     */
    public int duration = 3; // 过渡页停留秒数

    public AdInfo() {
    }
}
