/*
 * Holds the app's shared constants and lookup tables: fixed ids, key strings and messages, plus
 * static builders that return category trees and tab lists for course and news filters. Each
 * course builder returns a new LinkedList of CourseType in which every top-level entry carries a
 * child filter list. Every child list except the one in getCourseTypeKtCz starts with an 'all'
 * item of id 0. getCourseType and getCourseTypeCz pick a builder from a numeric type, and
 * getTypeNameByCataTpCd maps top-level ids back to labels. The nested news classes pair a top-tab
 * list with a label lookup and a subtab list keyed by the top-tab id. REFRESH_LIST, Main, mustLog
 * and the Province values are non-final shared static state.
 */
package common;

import bean.common.IdName;
import bean.course.CourseType;

import com.evvinix.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 常量
 */
public class Constants {

    /**
     * 微信appId
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * APP分享标题
     */
    public static final String APP_SHARE_TITLE = "明途生涯";
    /**
     * APP分享内容
     */
    public static final String APP_SHARE_CONTENT = "明途与你，共同规划，共赢高考！";
    /**
     * 腾讯appId
     */
    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    /**
     * Top-level category ids for policy, university and major interpretation. getCourseTypeSy uses
     * them as its first three entries, but getTypeNameByCataTpCd checks the same numbers as
     * literals, so a change here must be made there as well.
     */
    public static final Long ZC_JIE_DU = 5007006001L;
    public static final Long GX_JIE_DU = 5007006002L;
    public static final Long ZY_JIE_DU = 5007006003L;

    /**
     * These two are Integer while ZJSCORE and the other score ids are Long. COLLEGE_LOCATION holds
     * the same number as ZJSCORE, but Integer.equals(Long) is false, so compare them by numeric
     * value.
     */
    public static final Integer COLLEGE_LOCATION = 2007101;//大学
    public static final Integer TEST_LOCATION = 2009101;//考试

    /**
     * Public, non-final and mutable: the static block fills it once with six page addresses when
     * the class is first loaded, and any code can add to it or clear it afterwards.
     */
    public static List<String> REFRESH_LIST = new ArrayList<String>();
    static {
        REFRESH_LIST.add("https://www.portal.example:4443/app/pages/question/testPaper.html");
        REFRESH_LIST.add("https://www.portal.example:4443/app/pages/question/testPaperCz.html");
        REFRESH_LIST.add("https://www.portal.example:4443/app/pages/question/myTestPaper.html");
        REFRESH_LIST.add("https://www.portal.example:4443/app/pages/bigEvent/subjectStudy/subStudyShow.html");
        REFRESH_LIST.add("https://www.portal.example:4443/app/pages/reading/allBooks.html");
        REFRESH_LIST.add("https://www.portal.example:4443/app/pages/reading/myBooks.html");
    }

    /**
     * Shared reference that starts as null and stays null until assigned, so every reader has to
     * check for null.
     */
    public static MainActivity Main = null;
    public static int mustLog = 0;

    /**
     * Score ids. The three core subjects use the 2501 range, the six electives use the 2005 range,
     * and the last four are score kinds with ids of their own.
     */
    public static final Long TOTAL_SCORE = 2005000L;//总分
    public static final Long YU_WEN = 2501001L;//语文
    public static final Long SHU_XUE = 2501002L;//数学
    public static final Long YING_YU = 2501003L;//英语
    public static final Long WU_LI = 2005021L;//物理
    public static final Long HUA_XUE = 2005023L;//化学
    public static final Long SHENG_WU = 2005022L;//生物
    public static final Long LI_SHI = 2005012L;//历史
    public static final Long ZHEN_ZHI = 2005013L;//政治
    public static final Long DI_LI = 2005011L;//地理
    public static final Long ZJSCORE = 2007101L;//中戒分数
    public static final Long YMSCORE = 2009201L;//预估模考分数
    public static final Long EMSCORE = 2009202L;//实际模考分数
    public static final Long CJSCORE = 2007201L;//校内成绩分数
    public static final LinkedList<CourseType> getCourseType(Integer stuType){
        // stuType is unboxed by ==, so a null argument throws NullPointerException. Any value
        // other than 0, 1 or 2 falls through to the same list as 0.
        if(stuType==0){
            return getCourseTypeSy();
        }else if(stuType==1){
            return getCourseTypeKt();
        }else if(stuType==2){
            return getCourseTypeXk();
        }
        return getCourseTypeSy();
    }
    /**
     * Value 1 picks the topic list, while 0 and any other non-null value pick the policy/interview
     * list. A null argument throws NullPointerException on unboxing.
     */
    public static final LinkedList<CourseType> getCourseTypeCz(Integer momType){
        if(momType==0){
            return getCourseTypeSyCz();
        }else if(momType==1){
            return getCourseTypeKtCz();
        }
        return getCourseTypeSyCz();
    }
    /**
     * Builds two top-level entries. The interview children reuse id 2002 from the policy children,
     * so one filter id names the same category under both entries.
     */
    public static final LinkedList<CourseType> getCourseTypeSyCz(){
        LinkedList<CourseType> courseTypes = new LinkedList<CourseType>();
        //政策解读
        LinkedList<CourseType> examType = new LinkedList<CourseType>();
        Long allId = 0L;
        examType.add(new CourseType(allId,"全部"));
        examType.add(new CourseType(2001L,"中考"));
        examType.add(new CourseType(2002L,"综招"));
        examType.add(new CourseType(2003L,"中专"));
        //面试指导
        LinkedList<CourseType> schoolType = new LinkedList<CourseType>();
        schoolType.add(new CourseType(allId,"全部"));
        schoolType.add(new CourseType(2002L,"综招"));
        // The interview id 5007006014 is a bare literal here, in getCourseTypeSy and in
        // getTypeNameByCataTpCd, with no named constant, so all three places must change together.
        courseTypes.add(new CourseType(Constants.ZC_JIE_DU,"政策解读",examType));
        courseTypes.add(new CourseType(5007006014L,"面试指导",schoolType));
        return courseTypes;
    }
    /**
     * Returns a single top-level entry. Unlike the other builders, its child list has no 'all'
     * item at id 0 and starts at id 1.
     */
    public static final LinkedList<CourseType> getCourseTypeKtCz(){
        LinkedList<CourseType> natureType = new LinkedList<CourseType>();
        natureType.add(new CourseType(1L,"综合"));
        natureType.add(new CourseType(2L,"社会考察"));
        natureType.add(new CourseType(3L,"探究学习"));
        natureType.add(new CourseType(4L,"科学实验"));
        natureType.add(new CourseType(5L,"创新作品"));
        LinkedList<CourseType> courseTypes = new LinkedList<CourseType>();
        courseTypes.add(new CourseType(5007006015L,"课题指导",natureType));
        return courseTypes;
    }

    /**
     * Builds four categories, each with a child list headed by the 'all' item at id 0. Every call
     * creates new lists, so callers can change the result without affecting later calls.
     */
    public static final LinkedList<CourseType> getCourseTypeSy(){
        LinkedList<CourseType> courseTypes = new LinkedList<CourseType>();
        //政策解读
        LinkedList<CourseType> examType = new LinkedList<CourseType>();
        Long allId = 0L;
        examType.add(new CourseType(allId,"全部"));
        Long autumnId = 1001L;
        examType.add(new CourseType(autumnId,"秋考"));
        Long springId = 1002L;
        examType.add(new CourseType(springId,"春考"));
        Long comprehensiveId = 1003L;
        examType.add(new CourseType(comprehensiveId,"综招"));
        examType.add(new CourseType(1004L,"大专"));
        examType.add(new CourseType(1005L,"留学"));
        //高校解读
        LinkedList<CourseType> schoolType = new LinkedList<CourseType>();
        schoolType.add(new CourseType(allId,"全部"));
        schoolType.add(new CourseType(2003001L,"综合"));
        schoolType.add(new CourseType(2003002L,"理工"));
        schoolType.add(new CourseType(2003003L,"农林"));
        schoolType.add(new CourseType(2003004L,"医学"));
        schoolType.add(new CourseType(2003005L,"师范"));
        schoolType.add(new CourseType(2003006L,"语言"));
        schoolType.add(new CourseType(2003007L,"财经"));
        schoolType.add(new CourseType(2003008L,"政法"));
        schoolType.add(new CourseType(2003009L,"体育"));
        schoolType.add(new CourseType(2003010L,"艺术"));
        schoolType.add(new CourseType(2003011L,"民族"));
        schoolType.add(new CourseType(2003012L,"军事"));
        schoolType.add(new CourseType(2003013L,"其他"));
        //专业解读
        LinkedList<CourseType> majorType = new LinkedList<CourseType>();
        majorType.add(new CourseType(allId,"全部"));
        majorType.add(new CourseType(1L,"哲学"));
        majorType.add(new CourseType(2L,"经济学"));
        majorType.add(new CourseType(3L,"法学"));
        majorType.add(new CourseType(4L,"教育学"));
        majorType.add(new CourseType(5L,"文学"));
        majorType.add(new CourseType(6L,"历史学"));
        majorType.add(new CourseType(7L,"理学"));
        majorType.add(new CourseType(8L,"工学"));
        majorType.add(new CourseType(9L,"农学"));
        majorType.add(new CourseType(10L,"医学"));
        majorType.add(new CourseType(11L,"军事学"));
        majorType.add(new CourseType(12L,"管理学"));
        majorType.add(new CourseType(13L,"艺术"));
        //面试指导
        LinkedList<CourseType> interviewType = new LinkedList<CourseType>();
        // Interview children reuse the ids 1001–1003 from the policy children, so the same filter
        // id selects the same exam kind under either category.
        interviewType.add(new CourseType(allId,"全部"));
        interviewType.add(new CourseType(autumnId,"秋考"));
        interviewType.add(new CourseType(springId,"春考"));
        interviewType.add(new CourseType(comprehensiveId,"综招"));

        courseTypes.add(new CourseType(ZC_JIE_DU,"政策解读",examType));
        courseTypes.add(new CourseType(GX_JIE_DU,"高校解读",schoolType));
        courseTypes.add(new CourseType(ZY_JIE_DU,"专业解读",majorType));
        courseTypes.add(new CourseType(5007006014L,"面试指导",interviewType));
        return courseTypes;
    }
    /**
     * All six subjects are given the very same allType list object rather than a separate list
     * each.
     */
    public static final LinkedList<CourseType> getCourseTypeKt(){
        LinkedList<CourseType> allType = new LinkedList<CourseType>();
        allType.add(new CourseType(0L,"全部"));
        LinkedList<CourseType> courseTypes = new LinkedList<CourseType>();
        courseTypes.add(new CourseType(5006006001L,"社科",allType));
        courseTypes.add(new CourseType(5006006002L,"数学",allType));
        courseTypes.add(new CourseType(5006006003L,"工科",allType));
        courseTypes.add(new CourseType(5006006004L,"人工智能",allType));
        courseTypes.add(new CourseType(5006006005L,"化学",allType));
        courseTypes.add(new CourseType(5006006006L,"生物",allType));
        return courseTypes;
    }
    /**
     * All nine subjects share one gradeType list object. The first three subject ids equal YU_WEN,
     * SHU_XUE and YING_YU; the other six sit in the 2501 range rather than the 2005 range used by
     * WU_LI and the other elective score ids.
     */
    public static final LinkedList<CourseType> getCourseTypeXk(){
        //年级
        LinkedList<CourseType> gradeType = new LinkedList<CourseType>();
        gradeType.add(new CourseType(0L,"全部"));
        gradeType.add(new CourseType(3001L,"高一"));
        gradeType.add(new CourseType(3002L,"高二"));
        gradeType.add(new CourseType(3003L,"高三"));
        gradeType.add(new CourseType(3004L,"综合"));
        LinkedList<CourseType> courseTypes = new LinkedList<CourseType>();
        courseTypes.add(new CourseType(2501001L,"语文",gradeType));
        courseTypes.add(new CourseType(2501002L,"数学",gradeType));
        courseTypes.add(new CourseType(2501003L,"英语",gradeType));
        courseTypes.add(new CourseType(2501004L,"物理",gradeType));
        courseTypes.add(new CourseType(2501005L,"化学",gradeType));
        courseTypes.add(new CourseType(2501006L,"生物",gradeType));

        courseTypes.add(new CourseType(2501007L,"历史",gradeType));
        courseTypes.add(new CourseType(2501008L,"政治",gradeType));
        courseTypes.add(new CourseType(2501009L,"地理",gradeType));
        return courseTypes;
    }
    /**
     * Reverses the builders by returning the label for a top-level id from getCourseTypeSy,
     * getCourseTypeKt or getCourseTypeXk, or an empty string when nothing matches. For example,
     * 5007006015 from getCourseTypeKtCz is not listed and yields an empty string. Each == unboxes
     * cataTpCd, so a null argument throws NullPointerException.
     */
    public static String getTypeNameByCataTpCd(Long cataTpCd){
        //大科目
        if(cataTpCd==5007006001L) return "政策解读";
        if(cataTpCd==5007006002L) return "高校解读";
        if(cataTpCd==5007006003L) return "专业解读";
        if(cataTpCd==5007006014L) return "面试指导";
        //小科目
        if(cataTpCd==5006006001L) return "社科";
        if(cataTpCd==5006006002L) return "数学";
        if(cataTpCd==5006006003L) return "工科";
        if(cataTpCd==5006006004L) return "人工智能";
        if(cataTpCd==5006006005L) return "化学";
        if(cataTpCd==5006006006L) return "生物";

        //小科目
        if(cataTpCd==2501001) return "语文";
        if(cataTpCd==2501002) return "数学";
        if(cataTpCd==2501003) return "英语";
        if(cataTpCd==2501004) return "物理";
        if(cataTpCd==2501005) return "化学";
        if(cataTpCd==2501006) return "生物";

        if(cataTpCd==2501007) return "历史";
        if(cataTpCd==2501008) return "政治";
        if(cataTpCd==2501009) return "地理";
        return "";
    }
    /**
     * Maps payment-method codes 1–5 to labels. The null check comes first so that the later ==
     * comparisons never unbox null; null, 0 and any other code return an empty string.
     */
    public static String getBackType(Integer type){
        if(type==null) return "";
        if(type==1) return "支付宝";
        if(type==2) return "银行";
        if(type==3) return "POS机";
        if(type==4) return "现金";
        if(type==5) return "微信支付";
        return "";
    }

    /**
     * 家长用户无权限提示
     */
    public static final String MOM_FAIL = "家长用户不可进行此操作";
    /**
     * 网络请求失败
     */
    public static final String CONNECT_ERROR = "请求失败，请检查您的网络";

    /**
     * 家长类型
     */
    public static final String MOM_TYPE = "mom_type";
    /**
     * 那个学科
     */
    public static final String TO_COURSE = "toCourse";

    public static final String WX_OPENID = "wxOpenid";

    public static final String PHONE = "cellphone";

    public static final String AUTH_LIST = "authList";

    /**
     * Province codes in two forms, String and Long, with the same digits. The fields are public
     * and non-final, so an assignment anywhere changes them for every reader.
     */
    public static class Province {
        public static String SHANG_HAI = "310000";
        public static String ZHE_JIANG = "330000";
        public static String GUANG_DONG = "440000";
        public static Long SHANG_HAI_L = 310000L;
        public static Long ZHE_JIANG_L = 330000L;
        public static Long GUANG_DONG_L = 440000L;
    }

    /**
     * Each constant carries a lowercase code that getLoginType returns. The codes differ from the
     * constant names, so valueOf cannot turn a code back into a constant; valueOf("phone") throws
     * IllegalArgumentException.
     */
    public static enum LoginType {
        PHONE_LOGIN("phone"), CPM_LOGIN("cpm"), QQ_LOGIN("qq"), WX_LOGIN("wx");
        String loginType;

        LoginType(String loginType) {
            this.loginType = loginType;
        }

        public String getLoginType() {
            return this.loginType;
        }
    }

    /**
     * Account-kind codes 1 and 2, held as public non-final Integer fields. Compare them with
     * equals or by unboxing, because == between two Integer objects compares references.
     */
    public static class MomType {
        public static Integer STUDENT = 1, MOM = 2;
    }

    public static class UseLogin {
        public static Integer CPM = 1, PORTAL = 2;
    }

    /**
     * 课程自然属性
     */
    public static LinkedList<CourseType> getNatureList(int Type) {
        // Each call returns a new five-entry list built by getNatureListKt, with price tiers 0
        // through 4.
        return getNatureListKt();
    }

    /**
     * Price-tier filter with 'all' at id 0 and tiers 1–3. getNatureListKt has the same four
     * entries plus id 4.
     */
    public static LinkedList<CourseType> getNatureListSy() {
        LinkedList<CourseType> courseTypes = new LinkedList<CourseType>();
        courseTypes.add(new CourseType(0L, "全部"));
        courseTypes.add(new CourseType(1L, "免费课程"));
        courseTypes.add(new CourseType(2L, "收费课程"));
        courseTypes.add(new CourseType(3L, "VIP免费课程"));
        return courseTypes;
    }

    public static LinkedList<CourseType> getNatureListKt() {
        LinkedList<CourseType> courseTypes = new LinkedList<CourseType>();
        courseTypes.add(new CourseType(0L, "全部"));
        courseTypes.add(new CourseType(1L, "免费课程"));
        courseTypes.add(new CourseType(2L, "收费课程"));
        courseTypes.add(new CourseType(3L, "VIP免费课程"));
        courseTypes.add(new CourseType(4L, "特权课程"));
        return courseTypes;
    }

    public static final String OPEN_PLAYER="openPlayer";//打开播放器
    public static final String GOTO_LOCAL_HTML="gotoLocalHtml";
    public static final String IS_LOGIN="isLogin";//登录状态
    public static final String TO_LOGIN_PAGE="toLoginPage";
    public static final String TO_LOGIN_PAGE2="toLoginPage2";
    public static final String LOGIN_ACCOUNT="loginAccount";
    public static final String PASSWORD="password";
    public static final String GROUP_ID_NUMBER="groupIdNumber";
    public static final String CLOSE_VIEW="closeView";
    public static final String QQ_OPENID="qqOpenid";//qq登录
    public static final String PROVINCE_ID="provinceId";//省份id
    public static final String PROVINCE_NAME="provinceName";//省份名
    public static final String LOGIN_TYPE="loginType";
    public static final String STU_TYPE="studentType";
    public static final String GET_MAJOR="mj001";
    public static final String SET_MAJOR="mj002";
    public static final String OPEN_BINDING="openBinding";//绑定
    public static final String OPEN_WEB_VIEW="openWebView";//HTML页面
    /**
     * News filters in three levels: getTab1 gives the top tabs, getTab2 gives the subtabs for one
     * top-tab id, and getTab3 gives the sort orders. getTab1Str and getNameById turn ids back into
     * labels. A subtab id is its parent id plus a two-digit suffix; for example, 260102 gives
     * 26010201–26010204.
     */
    public static class NewsTypes{
        public static List<IdName> getTab1(){
            List<IdName> tab = new ArrayList<>();
            tab.add(new IdName("0","推荐"));
            tab.add(new IdName("260101","加三"));
            tab.add(new IdName("260102","专业"));
            tab.add(new IdName("260103","高校"));
            tab.add(new IdName("260104","生涯"));
            tab.add(new IdName("260105","政策"));
            tab.add(new IdName("260106","面试"));
            tab.add(new IdName("260107","填报"));
            tab.add(new IdName("260108","其他"));
            return tab;
        }
        /**
         * tab is unboxed for each comparison, so null throws NullPointerException, and an unknown
         * id returns an empty string. Ids are Long here but String in getTab1, so a value taken
         * from getTab1 must be parsed before it is passed in.
         */
        public static String getTab1Str(Long tab){
            if(tab==0) return "推荐";
            if(tab==260101) return "加三";
            if(tab==260102) return "专业";
            if(tab==260103) return "高校";
            if(tab==260104) return "生涯";
            if(tab==260105)  return "政策";
            if(tab==260106) return "面试";
            if(tab==260107) return "填报";
            if(tab==260108) return "其他";
            return "";
        }

        public static List<IdName> getTab2(String parent){
            List<IdName> tab2 = new ArrayList<>();
            // Every result starts with the 'comprehensive' entry, whose id is the empty string.
            // parent must be non-null because equals is called on it, and an unmatched parent
            // returns only this first entry. For example, 260107 yields three entries with ids '',
            // 26010701 and 26010702.
            tab2.add(new IdName("","综合"));//0

            if(parent.equals("260101")) {//加三
                tab2.add(new IdName("26010101", "加三选科目录"));
                tab2.add(new IdName("26010102", "如何选科"));
            }else if(parent.equals("260102")) {//专业
                tab2.add(new IdName("26010201", "专业介绍"));
                tab2.add(new IdName("26010202", "专业区分"));
                tab2.add(new IdName("26010203", "中外合作专业"));
                tab2.add(new IdName("26010204", "就读体验"));
            }else if(parent.equals("260103")) {//高校
                tab2.add(new IdName("26010301", "高校介绍"));
                tab2.add(new IdName("26010302", "中外合作院校"));
                tab2.add(new IdName("26010303", "就业升学"));
            }else if(parent.equals("260104")) {//生涯
                tab2.add(new IdName("26010401", "综评平台"));
                tab2.add(new IdName("26010402", "研究性课题"));
                tab2.add(new IdName("26010403", "生涯规划"));
                tab2.add(new IdName("26010404", "事件提醒"));
            }else  if(parent.equals("260105")) {//政策
                tab2.add(new IdName("26010501", "高考报名"));
                tab2.add(new IdName("26010502", "重要通知"));
                tab2.add(new IdName("26010503", "招生计划"));
                tab2.add(new IdName("26010504", "录取规则"));
                tab2.add(new IdName("26010505", "自主招生"));
                tab2.add(new IdName("26010506", "特殊院校招生"));
                tab2.add(new IdName("26010507", "高职专科"));
                tab2.add(new IdName("26010508", "春考招生"));
                tab2.add(new IdName("26010509", "春考志愿"));
                tab2.add(new IdName("26010510", "春考面试"));
            }else if(parent.equals("260106")){//面试
                tab2.add(new IdName("26010601", "综招报名"));
                tab2.add(new IdName("26010602", "综招招生"));
                tab2.add(new IdName("26010603", "综招志愿"));
                tab2.add(new IdName("26010604", "综招面试"));
            }else if(parent.equals("260107")){//填报
                tab2.add(new IdName("26010701", "分数解析"));
                tab2.add(new IdName("26010702", "填报攻略"));
            }else if(parent.equals("260108")) {//其他
                tab2.add(new IdName("26010801", "高中介绍"));
                tab2.add(new IdName("26010802", "学科知识"));
                tab2.add(new IdName("26010803", "学习指导"));
                tab2.add(new IdName("26010804", "轻松一刻"));
                tab2.add(new IdName("26010805", "明途系统"));
                tab2.add(new IdName("26010806", "明途游学"));
            }
            return tab2;
        }
        public static List<IdName> getTab3(){
            List<IdName> tab = new ArrayList<>();
            // Sort choices: reverse chronological order with id 2 comes first, then chronological
            // order with id 1, so the ids do not follow list position.
            tab.add(new IdName("2","时间逆序"));
            tab.add(new IdName("1","时间顺序"));
            return tab;
        }
        /**
         * Builds a new HashMap on every call and looks the id up in it. Any unknown id, including
         * every 2602 id from NewsTypesCz, returns null rather than an empty string. The empty id
         * maps to the 'comprehensive' label, and a null id returns null because HashMap accepts
         * null keys.
         */
        public static String getNameById(String id){
            Map<String,String> map = new HashMap<>();
            map.put("","综合");//0
            map.put("26010101","加三选科目录");//加三
            map.put("26010102","如何选科");
            map.put("26010201","专业介绍");//专业
            map.put("26010202","专业区分");
            map.put("26010203","中外合作专业");
            map.put("26010204","就读体验");
            map.put("26010301","高校介绍");//高校
            map.put("26010302","中外合作院校");
            map.put("26010303","就业升学");
            map.put("26010401","综评平台");//生涯
            map.put("26010402","研究性课题");
            map.put("26010403","生涯规划");
            map.put("26010404","事件提醒");
            map.put("26010501","高考报名");//政策
            map.put("26010502","重要通知");
            map.put("26010503","招生计划");
            map.put("26010504","录取规则");
            map.put("26010505","自主招生");
            map.put("26010506","特殊院校招生");
            map.put("26010507","高职专科");
            map.put("26010508","春考招生");
            map.put("26010509","春考志愿");
            map.put("26010510","春考面试");
            map.put("26010601","综招报名");//面试
            map.put("26010602","综招招生");
            map.put("26010603","综招志愿");
            map.put("26010604","综招面试");
            map.put("26010701","分数解析");//填报
            map.put("26010702","填报攻略");
            map.put("26010801","高中介绍");//其他
            map.put("26010802","学科知识");
            map.put("26010803","学习指导");
            map.put("26010804","轻松一刻");
            map.put("26010805","明途系统");
            map.put("26010806","明途游学");
            return map.get(id);
        }
    }
    /**
     * Same structure as NewsTypes for the other user group, with top-tab ids in the 2602 range and
     * no getTab3 or getNameById. Its top tabs skip 260201–260203.
     */
    public static class NewsTypesCz{
        public static List<IdName> getTab1(){
            List<IdName> tab = new ArrayList<>();
            tab.add(new IdName("0","推荐"));
            tab.add(new IdName("260204","生涯"));
            tab.add(new IdName("260205","政策"));
            tab.add(new IdName("260206","面试"));
            tab.add(new IdName("260207","填报"));
            tab.add(new IdName("260208","其他"));
            return tab;
        }
        /**
         * Only 0 and 260204–260208 have labels here. Any other id, including the 2601 ids of
         * NewsTypes, returns an empty string, and null throws on unboxing.
         */
        public static String getTab1Str(Long tab){
            if(tab==0) return "推荐";
            if(tab==260204) return "生涯";
            if(tab==260205)  return "政策";
            if(tab==260206) return "面试";
            if(tab==260207) return "填报";
            if(tab==260208) return "其他";
            return "";
        }
        public static List<IdName> getTab2(String parent){
            List<IdName> tab2 = new ArrayList<>();
            // As in NewsTypes.getTab2, the empty-id entry comes first and a null parent throws.
            // The interview tab 260206 has just one subtab, so its list has two entries.
            tab2.add(new IdName("","综合"));
            if(parent.equals("260204")) {//生涯
                tab2.add(new IdName("26020401", "综合素质评价平台"));
                tab2.add(new IdName("26020402", "研究性课题"));
                tab2.add(new IdName("26020403", "生涯规划"));
                tab2.add(new IdName("26020404", "事件提醒"));
            }else  if(parent.equals("260205")) {//政策
                tab2.add(new IdName("26020501", "中考报名"));
                tab2.add(new IdName("26020502", "重要通知"));
                tab2.add(new IdName("26020503", "招生计划"));
                tab2.add(new IdName("26020504", "录取规则"));
                tab2.add(new IdName("26020505", "自主招生"));
            }else if(parent.equals("260206")) {//面试
                tab2.add(new IdName("26020601", "面试技巧"));
            }else if(parent.equals("260207")) {//填报
                tab2.add(new IdName("26020701", "分数解析"));
                tab2.add(new IdName("26020702", "填报攻略"));

            }else if(parent.equals("260208")) {//其他
                tab2.add(new IdName("26020801", "高中介绍"));
                tab2.add(new IdName("26020802", "学科知识"));
                tab2.add(new IdName("26020803", "学习指导"));
                tab2.add(new IdName("26020804", "轻松一刻"));
                tab2.add(new IdName("26020805", "明途系统"));
                tab2.add(new IdName("26020806", "明途游学"));
            }
            return tab2;
        }
    }

    /**
     * 品牌名称
     */
    public static List<String> getBrandList(){
        // Returns six lowercase names in a new list on every call. A mixed-case name does not
        // match any of them with equals.
        List<String> list = new ArrayList<>();
        list.add("huawei");
        list.add("xiaomi");
        list.add("vivo");
        list.add("oppo");
        list.add("honor");//荣耀
        list.add("redmi");//红米
        return list;
    }
    /**
     * Message text with a literal {{0}} token where the price of one coupon goes. The constant
     * supplies no value for it, so the token stays in the text unless a caller replaces it. The
     * text says one paid lesson costs one coupon and one downloaded plan costs five.
     */
    public static final String YFB_TIP="明途券为明途在线付费的凭证，可用于听付费课程和下载一键填报的志愿方案。" +
            "如您需听付费课程或下载志愿方案，请按需购买相应数量的明途券。明途券{{0}}元1张，听1节在线付费课程需要1张明途券，下载1个志愿方案需要5张明途券。";

}
