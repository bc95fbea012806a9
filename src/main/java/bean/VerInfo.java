/*
 * Version-check result holding the version code, a Y/N forced-update flag, release notes whose
 * lines are separated by semicolons, and the download address.
 */
package bean;

/**
 * 版本信息
 */
public class VerInfo {

    private String verCode; //版本号
    private String must; //是否强制更新 Y/N
    private String verInfo; //更新说明，以 ; 分行
    private String url; //下载地址

    public String getVerCode() {
        return verCode;
    }

    public String getMust() {
        return must;
    }

    public String getVerInfo() {
        return verInfo;
    }

    public String getUrl() {
        return url;
    }
}
