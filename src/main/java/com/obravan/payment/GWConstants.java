package com.obravan.payment;

/**
 * 通用支付网关 Constants
 */

public class GWConstants {
    /**
     * Status codes are not in declaration order: CANCEL is 2 and FAIL is 3. Compare against the
     * names, not the order listed.
     */
    public static final int LAUNCH = 0;  //开始支付

    public static final int SUCCESS = 1;  //支付成功

    public static final int FAIL = 3;  //支付失败

    public static final int CANCEL = 2;  //取消支付

    /**
     * This is the only negative status. Keep new status codes distinct from every value above.
     */
    public static final int UNKNOWN = -3;

    public static final int SESSION_EXPIRED = 4; //登录信息过期

    public static final int PROCESSING = 5;   //短信正在处理中

    //第三方支付类型定义部分
    public static final int GW_WEIXIN = 21;//微信
    /**
     * GW_SWIFT has the same Weixin label as GW_WEIXIN but a different id, so each is matched on
     * its own value.
     */
    public static final int GW_SWIFT = 23;//微信

    /**
     * Each gateway id must be unique across this class, since any duplicate makes two channels
     * indistinguishable. The ids are not contiguous, and free numbers such as 10, 14 to 20 and 24
     * to 30 remain, so check the whole list before adding one.
     */
    public static final int GW_ALIPAY = 9; //支付宝支付
    public static final int GW_ALIWEXIN = 22;//微信支付宝混合

    public static final int GW_EGAME = 3;   //电信爱游戏支付
    public static final int GW_OURGAME = 4;   //掌游天下支付
    public static final int GW_SKY = 6;
    public static final int GW_WO = 2;   //联通沃商店支付
    public static final int GW_JIHUI = 12;   //极汇支付
    public static final int GW_UEPAY = 13;   //英特Pay
    public static final int GW_UMPAY = 11;   //运营商基地的联动支付
    public static final int GW_YDBASE = 8;
    public static final int GW_YDMM = 1;   //移动MM支付
    public static final int GW_OURGAME_SMS = 7;   //掌游短信支付
    /**
     * The new-SDK variant takes its own id, 93, rather than reusing 4 or 7. Callers must check it
     * separately.
     */
    public static final int GW_OURGAME_V2 = 93;   //掌游短信支付——新版sdk

    public static final int GW_TUYOO = 5;   //兔游渠道支付
    public static final int GW_PYW = 68; //popgame 平游网即兔游
    public static final int GW_ZWMOBI = 69; //popgame 掌窝网即兔游
    public static final int GW_JIMMEY = 70; //popgame 冀漫网即兔游
    public static final int GW_BENSHOUJI = 71; //popgame 奔手机网即兔游
    public static final int GW_LITIAN = 72; //popgame 里天即兔游
    public static final int GW_DATU = 73; //popgame 大兔网即兔游
    public static final int GW_NUBIA = 74; //popgame 努比亚网即兔游

    public static final int GW_KUGOU = 50; //酷狗支付
    public static final int GW_4399 = 51; //4399支付
    public static final int GW_TIANYI = 52; //天翼支付
    public static final int GW_COOLPAD = 53; //酷派支付
    public static final int GW_LENOVO = 38; //联想支付
    public static final int GW_OACGGAME = 82; //潮次元支付
    public static final int GW_LENOVO_PAY = 55; //联想独立支付

    public static final int GW_OPPO = 37; //oppo支付
    public static final int GW_OPPO_SINGLE = 56; //oppo独立支付
    public static final int GW_HUAWEI = 33; //华为支付
    public static final int GW_MI = 32; //小米支付
    public static final int GW_QH360 = 36; //奇虎360支付
    public static final int GW_BAIDU = 35; //百度支付
    public static final int GW_ZHUOYI = 57; //卓易支付
    public static final int GW_WANDOUJIA = 58; //豌豆荚支付
    public static final int GW_AYX = 87; //暗悠狮网络sdk支付
    public static final int GW_UC = 60;
    public static final int GW_UCSINGLE = 64; //UC单机游戏支付
    public static final int GW_VIVO = 61; //支付渠道——vivo单机支付
    public static final int GW_VIVO_ONLINE = 95;
    /**
     * GW_IPAY (39) and GW_IAPPAY (94) carry the same label but are distinct ids, and neither is an
     * alias of the other.
     */
    public static final int GW_IPAY = 39; //支付渠道——爱贝支付
    public static final int GW_JINLI = 31; //金立游戏单机支付
    public static final int GW_IPAYNOW = 80; //掌酷虚拟币支付
    public static final int GW_YOUKU_OFFLINE = 67; //优酷离线支付
    public static final int GW_MEIZU_OFFLINE = 66; //魅族离线支付

    public static final int GW_MEIZU = 59; //魅族支付
    public static final int GW_HTC = 84; //HTC支付
    public static final int GW_DREAMPAY = 85; //无限乐玩支付
    public static final int GW_DNPAY = 86; //动性科技支付
    public static final int GW_IQY = 122; //爱奇艺支付
    public static final int GW_KUAIPAN = 123; //快盘
    public static final int GW_LEPLAY = 91; //乐玩支付
    public static final int GW_ORO = 92; //欧若支付
    public static final int GW_WY = 90; //网易支付
    public static final int GW_TCL = 88; //TCL支付
    public static final int GW_MOPOTEPAY = 83; //摩珀特支付
    public static final int GW_MM = 111; //Moperator

    public static final int GW_MT = 89;

    public static final int GW_PAPA = 79; //爸爸娱乐支付
    public static final int GW_WIFIKEY = 81; //WiFi万能钥匙支付
    public static final int GW_ANZHI = 96; //安智支付
    public static final int GW_HISENSE = 97; //海信支付
    public static final int GW_OURGAME_MIGU = 98; //掌游咪咕支付
    public static final int GW_PPTV = 100;

    public static final int GW_SAMSUNG = 78; //三星支付
    public static final int GW_IAPPAY = 94; //爱贝支付

    public static final int GW_JUGONGHUI = 108; //聚攻会
    public static final int GW_YOUYI = 99; //悠易支付
    public static final int GW_MEITU = 109; //美图支付

    public static final int GW_TTVOICE = 101; //语音答题游戏
    public static final int GW_VANPLAY = 102; //元游支付渠道
    public static final int GW_PLD = 103; //76朋乐斗支付渠道
    public static final int GW_PLD_PAY = 106; //76朋乐斗独立支付
    public static final int GW_SOUGOU = 104; //搜狗游戏支付渠道
    public static final int GW_K57 = 105; //57朋友游戏支付渠道

    public static final int GW_IFENG = 107; //凤凰网支付渠道
    public static final int GW_XUNLEI = 112; //迅雷游戏支付
    public static final int GW_RTIGER = 114; //速游游戏支付
    public static final int GW_IMGO = 113; //芒果游戏支付
    public static final int GW_QTT = 115; //趣头条游戏支付
    public static final int GW_SW = 116; //西蒙游戏支付
    public static final int GW_ZC = 117; //猪蹄游戏支付
    public static final int GW_ANQU = 118; //安趣渠道支付
    public static final int GW_DUOYOU = 119; //多游渠道支付
    public static final int GW_OHAYOO = 120; //欧哈游渠道支付
    public static final int GW_NAWA = 121; //纳娃渠道支付
    public static final int GW_233 = 110; //娱乐233渠道支付
}
