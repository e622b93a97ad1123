/*
 * Supplies fixed application settings through static methods that take no input and read no
 * external state, so every call returns the same value. The package name from getPackageName
 * drives getHostUrl, which maps it to a server base address through a string switch. Because that
 * package name is fixed, the host lookup always resolves to the same branch. The logging and debug
 * flags, the build type and the version data are likewise constant, and the two policy page
 * addresses are public mutable fields.
 */
package com.zenrezo.aiad.other;

/**
 * 应用配置
 */
public final class AppConfig {


    /**
     * Always false, so any logging gated on this flag stays off.
     */
    public static boolean isLogEnable() {
        return false;
    }

    /**
     * Always false by its own literal, independent of what getBuildType returns.
     */
    public static boolean isDebug() {
        return false;
    }

    public static String getBuglyId() {
        return "BuildConfig.BUGLY_ID";
    }

    // 按包名选择服务器地址
    public static String getHostUrl() {
        // Every case assigns hostUrl before its break, so it is definitely assigned at the return;
        // a new case that skips the assignment would not compile.
        String hostUrl;
        // Matching is by string equality, so the order of the cases does not change the result,
        // and Java rejects duplicate labels at compile time. A null name would throw a
        // NullPointerException here, but the shown getPackageName never returns null. With the
        // value it returns, "xz.hlkj.hlai", only that one case matches and its address is
        // returned.
        switch (AppConfig.getPackageName()) {
            case "cn.kh.yyai131":
                 hostUrl = "http://site01.example/";
                break;
            case "xx.kj.xxkjai":
                hostUrl = "http://site02.example/";
                break;
            case "sz.bxdwl.xdai003":
                hostUrl = "http://site03.example/";
                break;
            case "by.kj.syai":
                hostUrl = "http://site04.example/";
                break;
            case "com.kh.bzhiai":
                hostUrl = "http://site05.example/";
                break;
            case "com.kh.mrwenan":
                hostUrl = "http://site06.example/";
                break;
            case "com.kh.khai":
                hostUrl = "http://site07.example/";
                break;
            case "cn.kh.qmai131":
                hostUrl = "http://site08.example/";
                break;
            case "xs.wq.kxai866":
                hostUrl = "http://site09.example/";
                break;
            case "com.kh.mhai":
                hostUrl = "http://site10.example/";
                break;
            case "com.rongyi.allai":
                hostUrl = "http://203.0.113.10/";
                break;
            case "fx.qsy.whai":
                hostUrl = "http://site11.example/";
                break;
            case "cn.kh.sjai133":
                hostUrl = "http://site12.example/";
                break;
            case "tj.jt.cwai910":
                hostUrl = "http://site13.example/";
                break;
            case "cn.kh.cwai131":
                hostUrl = "http://site14.example/";
                break;
            case "cn.kh.cxai131":
                hostUrl = "http://site15.example/";
                break;
            case "szs.wm.tyai913":
                hostUrl = "http://site16.example/";
                break;
            case "com.jckj.czai137":
                hostUrl = "http://site17.example/";
                break;
            case "lyg.sck.ckai001":
                hostUrl = "http://site18.example/";
                break;
            case "sd.pyy.tgai874":
                hostUrl = "http://site19.example/";
                break;
            case "com.kh.hyll124":
                hostUrl = "http://site20.example/";
                break;
            case "sms.fls.zxai906":
                hostUrl = "http://site21.example/";
                break;
            case "com.ku.dmai819":
                hostUrl = "http://site22.example/";
                break;
            case "com.kh.tqai821":
                hostUrl = "http://site23.example/";
                break;
            case "com.zykj.mddai":
                hostUrl = "http://site24.example/";
                break;
            // This is the only branch taken at present, because its label equals the literal that
            // getPackageName returns.
            case "xz.hlkj.hlai":
                hostUrl = "http://site25.example/";
                break;
            case "hyk.kj.bsai":
                hostUrl = "http://site26.example/";
                break;
            case "com.nd.jih312":
                hostUrl = "http://site27.example/";
                break;
            case "com.kh.rmy":
                // A few entries give a host with an explicit port instead of a domain name. Every
                // entry, including the fallback, ends with a slash, so keep that format when
                // adding entries.
                hostUrl = "http://203.0.113.11:3003/";
                break;
            case "lhx.gy.skai001":
                hostUrl = "http://site28.example/";
                break;
            case "ym.cm.klai861":
                hostUrl = "http://site29.example/";
                break;
            case "com.kh.xiboaisst":
                hostUrl = "http://site30.example/";
                break;
            case "bj.sz.ybkj156":
                hostUrl = "http://site31.example/";
                break;
            case "com.gyjy.kj134":
                hostUrl = "http://site32.example/";
                break;
            case "com.fhh.wngj":
                hostUrl = "https://site33.example/";
                break;
            case "cn.kh.jzai11":
                hostUrl = "http://site34.example/";
                break;
            case "fs.fdwl.fdai002":
                hostUrl = "http://site35.example/";
                break;
            case "com.zj.jhai":
                hostUrl = "http://site36.example/";
                break;
            case "com.hk.jtai13":
                hostUrl = "http://site37.example/";
                break;
            case "kh.com.ljai232":
                hostUrl = "http://site38.example/";
                break;
            case "fa.slkj.slai":
                hostUrl = "http://site39.example/";
                break;
            case "com.kh.sjai1":
                hostUrl = "http://203.0.113.12:2076/";
                break;
            case "com.hk.zbai":
                hostUrl = "http://site40.example/";
                break;
            case "com.kh.sykejixinxi":
                hostUrl = "http://site41.example/";
                break;
            case "fz.kh.sjai914":
                hostUrl = "http://203.0.113.13:2001/";
                break;
            // Any package name that is not listed lands here, so the method never returns null.
            default:
                hostUrl = "https://www.baidu.com/";
                break;
        }
        return hostUrl;
    }

    //引导协议
    public static String PRIVATE_URL="http://203.0.113.14:8083/pages/policy";
    /**
     * Both policy addresses are public, static and non-final, so any code can reassign them at
     * runtime and later readers see the new value. Unlike the server host, they do not depend on
     * getPackageName.
     */
    public static String PROTOCOL_URL="http://203.0.113.14:8083/pages/agreement";


    /**
     * This literal selects the getHostUrl branch, so changing it changes which server address the
     * app uses.
     */
    public static String getPackageName() {
        return "xz.hlkj.hlai";
    }

    /**
     * Hard-coded, and not consulted by isDebug or isLogEnable.
     */
    public static String getBuildType() {
        return "release";
    }

    public static String getVersionName() {
        return "3.0.1";
    }

    /**
     * Both this code and getVersionName are literals, so each release needs them edited by hand
     * and kept in step.
     */
    public static int getVersionCode() {
        return 300;
    }
}
