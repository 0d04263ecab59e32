/*
 * Defines the integer channel codes that identify each account provider, such as the code
 * QMAccountProvider returns from getId. The codes are unique except for one pair. VM_GUEST and
 * AC_DEFAULT both use 999, so a check against 999 cannot tell them apart. Declaration order is not
 * numeric order, so scan the whole list before picking a new code.
 */
package com.obravan.account;

/**
 * Holds only static constants, so callers read it as AccountConstants.AC_X and never create an
 * instance.
 */
public class AccountConstants {

    /**
     * 渠道定义
     */
    public static final int VM_GUEST = 999;
    public static final int AC_DEFAULT = 999;
    public static final int AC_MMY = 1; //MMY
    public static final int AC_OPPO = 2; //OPPO
    public static final int AC_XIAOMI = 27; //小米
    public static final int AC_HUAWEI = 28; //华为
    public static final int AC_BAIDU = 29; //百度
    public static final int AC_LENOVO = 30; //联想
    public static final int AC_TENCENT = 31; //腾讯
    public static final int AC_KUGOU = 33; //酷狗
    public static final int AC_4399 = 35; //4399
    public static final int AC_TY = 36;
    public static final int AC_MEIZU = 38; //魅族
    public static final int AC_UC = 39; //UC
    public static final int AC_PYW = 41;
    public static final int AC_BSJ = 42;
    public static final int AC_DATU = 44;
    public static final int AC_NUBIA = 45; //努比亚
    public static final int AC_KUAIYA = 46;
    public static final int AC_QUICK = 47; //Quick
    public static final int AC_COOLPAD = 53; //酷派
    public static final int AC_HTC = 52; //HTC
    public static final int AC_AYX = 54;
    public static final int AC_TCL = 55; //TCL
    public static final int AC_OURGAME = 60;
    public static final int AC_VIVO = 61; //Vivo
    /**
     * Its value, 360, lies far above the 1 to 91 range that every other code except 999 stays
     * within.
     */
    public static final int AC_360 = 360; //360
    public static final int AC_ANZHI = 62; //安智市场
    public static final int AC_IFENG = 70; //凤凰
    public static final int AC_JUGONGHUI = 71;
    public static final int AC_MGTV = 75; //芒果TV
    public static final int AC_RTIGER = 76;
    public static final int AC_QTT = 77; //趣头条
    public static final int AC_SW = 78;
    public static final int AC_ANQU = 80; //安趣
    public static final int AC_UMENG = 81;
    public static final int AC_OHAYOO = 83;
    public static final int AC_NAWA = 85; //Nawa
    public static final int AC_QM = 90; //QMWAN
    public static final int AC_DUOYOU = 82; //多游
    public static final int AC_IQY = 86; //爱奇艺
    public static final int AC_KUAIPAN = 87;
    public static final int AC_HALUO = 88;
    public static final int AC_SAMSUNG = 89; //Samsung
    public static final int AC_DWK = 79;
    public static final int AC_YYB = 84; //应用宝
    public static final int AC_MM = 91; //MM

    /**
     * The constants below fill codes 59 and 63 to 74. Checked against the list above, none of them
     * collides with an earlier value.
     */
    public static final int AC_57K = 69; //57K

    public static final int AC_PLD = 68;

    public static final int AC_LIAOBEI = 67;

    public static final int AC_VANPLAY = 66;

    public static final int AC_TTVOICE = 65;

    public static final int AC_PPTV = 64; //PPTV

    public static final int AC_HISENSE = 63;

    public static final int AC_MEITU = 72;

    public static final int AC_META = 73;

    public static final int AC_XUNLEI = 74;

    public static final int AC_RYQPS = 59;
}
