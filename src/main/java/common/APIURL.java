/*
 * Holds the app's addresses as string constants: server actions ending in .do, HTML page URLs, a
 * local asset base, and static image, video and file folders. Most action and page URLs derive
 * from BASE or HOST, so changing HOST moves them. Entries that spell out a full host, such as the
 * bind page, the OA payment actions and the static folders, do not follow HOST. NEWS and
 * SVC_VIEW_PDF end in a query key ("id=", "orderId=") and are built to have the value appended by
 * the caller. Each field is a constant expression, so Java inlines it into calling classes, and
 * those classes must be recompiled to see an edit here.
 */
package common;

/**
 * API地址常量
 *
 */
public class APIURL {
    //图片路径
    public final static String PICTURE_PATH="http://video.service.example/images/product_v1.1/";
    //文件路径
    public final static String SERVER_FILE_PATH="http://video.service.example/";
    //视频路径
    public final static String VIDEO_PATH="http://video.service.example/movie/";
    public final static String HOST = "https://www.service.example:4443";
    public final static String BASE = HOST + "/app/";
    /**
     * A file URL into the Android asset folder, naming pages bundled inside the installed app
     * rather than served from the network. It does not depend on HOST, so switching servers leaves
     * it unchanged. The trailing slash lets a relative page path be appended directly, the same
     * way BASE is used for actions.
     */
    public final static String APP_BASE = "file:///android_asset/pages/";
    //OA服务地址
    public final static String OA_BASE = "http://www.service.example:8086/";

    //检查版本信息
    public final static String CHECK_VERSION = BASE + "sys/getVerInfo.do";
    //app下载页并附带二维码
    public final static String APP_DOWN = "http://www.service.example/static/app/andriod/app_down.html";
    //app logo 路径
    public final static String APP_LOGO = "http://www.service.example/static/app/andriod/logo.png";

    //获取验证码
    public final static String GET_MSG_CODE = BASE + "user/getMsgCode.do";
    //检查手机号是否存在
    public final static String IS_PHONE_EXIST = BASE + "user/isPhoneExist.do";
    //新增用户
    public final static String ADD_USER = BASE + "user/addUser.do";
    //qq 登陆
    public final static String QQ_LOGIN = BASE + "login/qqLogin.do";
    //cpm 登陆
    public final static String CPM_LOGIN = BASE + "login/cpmLogin.do";
    //微信自动登陆
    public final static String WX_AUTO_LOGIN = BASE + "login/wxAutoLogin.do";
    //微信登陆
    public final static String WX_LOGIN = BASE + "login/wxLogin.do";
    //手机登陆
    public final static String PHONE_LOGIN = BASE + "login/phoneLogin.do";
    //退出
    public final static String LOGIN_OUT= BASE + "login/loginout.do";
    //检查登陆状态
    public final static String CHECK_LOGIN = BASE + "login/checkLogin.do";
    //绑定模式的注册页面
    public final static String BIND_PORTAL="https://www.service.example:4443/app/pages/login/register.html?bindMode=bindMode";
    //检查是否绑定oa
    public final static String BINDING= BASE + "user/binding.do";
    //oauth登陆绑定OA或新用户
    public final static String BIND_FOR_OAUTH_LOGIN=BASE + "login/bindUser4OauthLogin.do";
    //补全资料
    public final static String COMPLETE_INFO= BASE + "user/appendUser.do";
    //绑定手机号
    public final static String BINDING_PHONE= HOST + "/app/pages/login/bindingPhone.html";

    // 首页搜索
    public final static String INDEX_SEARCH = BASE + "main/search.do";
    //保存设备码
    public final static String SAVE_DEV_CODE = BASE + "user/saveDevCode.do";
    //删除外部用户信息
    public final static String LOGIN_OUT_USER= BASE + "user/deleteExtUser.do";

    //获取用户信息
    public final static String GET_USER_INFO = BASE + "user/getPsInfo2.do";

    //获取用户信息
    public final static String GET_USER_INFO_2 = BASE + "user/getPsInfo.do";

    //修改个人资料
    public final static String SAVE_INFO = BASE + "user/saveInfo.do";

    //修改个人资料
    public final static String SET_USER_INFO = HOST + "/app/pages/setting/setPsInfo.html";

    //设置首页
    public final static String SETTING_INDEX = HOST + "/app/pages/setting/setting_index.html";

    //重置密码
    public final static String RESET_PSW = BASE + "user/resetPsw.do";

    //保存自主志愿表单信息	服务
    public final static String VOLUNTEER_WEB_VIEW = HOST + "/app/pages/wish/wishInit.html";

    //获取省份信息
    public final static String GET_PROVINCE = BASE + "sys/getProvince.do";

    //更改省份信息
    public final static String SET_PROVINCE = BASE + "sys/setProvince.do";

    //更改高考类别
    public final static String SET_STU_TYPE = BASE + "sys/setStuType.do";

    //检查IP
    public final static String SYS_CHECK_IP = BASE + "sys/chkIp.do";

    //获取一级目录
    public final static String LIST_VIDEO_DIR = BASE + "courseVideo/listVideoDir.do";
    //获取二级目录
    public final static String GET_VIDEO_BY_DIR_ID = BASE + "courseVideo/getVideoByDirId.do";
    //推荐院校课程目录
    public final static String REC_COLLEGE_VIDEO_DIR = BASE + "courseVideo/listRecCollegeVideoDirSy.do";
    //推荐院校课程目录列表
    public final static String REC_COLLEGE_VIDEO_DIR_LIST = BASE + "courseVideo/listRecCollegeVideoDirXq.do";
    //推荐专业课程目录
    public final static String REC_MAJOR_VIDEO_DIR = BASE + "courseVideo/listRecMajorVideoDirSy.do";
    //推荐专业课程目录列表
    public final static String REC_MAJOR_VIDEO_DIR_LIST = BASE + "courseVideo/listRecMajorVideoDirXq.do";
    //获取YFB
    public final static String GET_YFB = BASE + "pay/getYfb.do";
    //支付宝
    public final static String ALIPAY = BASE + "pay/alipay.do";
    //微信支付调用
    public final static String WX_PAY = BASE + "pay/wxPay.do";
    //验证课程价格
    public final static String GET_PRICE = BASE + "courseVideo/getPrice.do";
    //创建订单
    public final static String CREATE_ORDER = BASE + "order/createOrder.do";
    //修改订单信息
    public final static String UPDATE_ORDER = BASE + "order/updateOrder.do";
    //查询订单
    public final static String GET_ORDER = BASE + "order/findOrder.do";
    //判断是否可以播放该课程
    public final static String CAN_PLAY = BASE + "courseVideo/canPlay.do";
    //判断是否可以播放该课程
    public final static String CAN_NEW_PLAY = BASE + "courseVideo/canNewPlay.do";
    //获取课程URL
    public final static String PLAY_BACK = BASE + "courseVideo/playBack.do";

    //获取课程URL
    public final static String PLAY_NEW_BACK = BASE + "courseVideo/playNewBack.do";
    //获取分页课程信息
    public final static String GET_VIDEO_BY_PAGE = BASE + "courseVideo/selectVideoList.do";
    //获取分页新闻信息
    public final static String GET_NEWS_BY_PAGE = BASE + "news/selectNewsList.do";
    //获取新闻list
    public final static String NEWS_LIST = BASE + "news/newsList.do";
    //获取最新新闻list
    public final static String LATEST_NEWS_LIST = BASE + "news/latestNewsList.do";
    //获取头条新闻list
    public final static String HEAD_NEWS_LIST = BASE + "news/headList.do";
    //根据登陆用户获取个人新闻
    public final static String MY_NEWS_LIST = BASE + "news/myNewsList.do";
    //删除个人新闻
    public final static String DELETE_NEWS = BASE + "news/deleteMyNews2.do";
    //增加新闻使用次数
    public final static String ADD_NEWS_USE_COUNT = BASE + "news/addNewsUseCount.do";
    //历史课程
    public final static String HISTORY_VIDEO_DIR = BASE + "courseVideo/listMyVideoDir.do";
    //课程指南
    public final static String GUIDE_RECOMMEND = BASE + "courseVideo/listVideoDir.do?cataTpCd=5007006007";

    //获取轮播图
    public final static String GET_BANNER = BASE + "sys/getBanner.do";
    public final static String GET_BANNER_CZ = BASE + "sys/getBannerCz.do";

    //获取年份设置
    public final static String GET_YEAR_SETTING = BASE + "sys/getYearSetting.do";
    //隐私政策
    public final static String SECRET_RULE = HOST + "/app/pages/about/secretRule.html";

    //获取大学信息
    public final static String GET_SCHOOL = BASE + "school/getSchools.do";

    //自主志愿
    //获取用户各省志愿专业
    public final static String GET_WISH_ALL_INFO = BASE + "admin/wish/getWishAllInfo.do";
    //创建院校组
    public final static String CREATE_COLLEGE_GROUP = BASE + "admin/wish/createCollegeGroup.do";
    //获取专业组
    public final static String GET_MAJOR_GROUP = BASE + "admin/wish/getMajorGroup.do";
    //获取专业类别
    public final static String GET_BG_MAJOR_TYPES = BASE + "admin/wish/getBGMajorTypes.do";
    //获取院校所属地区
    public final static String GET_POSITION_TYPE = BASE + "admin/wish/getPositionType.do";
    // 获取院校组
    public final static String GET_COLLEGE_GROUP = BASE + "admin/wish/getCollegeGroups.do";
    // 新获取院校组
    public final static String GET_COLLEGE_GROUP2 = BASE + "admin/wish/getCollegeGroups2.do";
    //人气排名部分
    public final static String GET_PEOPLE_RANK = BASE + "admin/wish/getPeopleRank.do";
    //人气排名
    public final static String DO_RANK = BASE + "admin/wish/doRank.do";
    //保存新按钮中存在省份的分数。
    public final static String SAVE_NEW_CONFIG_INFO = BASE + "admin/wish/saveNewConfigInfo.do";
    //保存自由组合按钮中存在省份的分数。
    public final static String SAVE_FREE_CONFIG_INFO = BASE + "admin/wish/saveFreeConfigInfo.do";
    //新梦想清单
    public final static String SAVE_NEW_DREAM_LIST = BASE + "admin/wish/saveNewDreamList.do";
    //新梦想清单 入口选择
    public final static String ONE_KEY_WISH = HOST+"/app/pages/wish/oneKeyWish/oneKeyWishStep1.html";
    //彩虹匹配页面
    public final static String RAINBOW = HOST+"/app/pages/wish/rainbow.html";
    //清空梦想清单
    public final static String REMOVE_DREAM_LIST = BASE + "admin/wish/removeDreamList.do";
    //浙江院校详情
    public final static String SHOW_ZJ_SEND_COLLEGE_DETAIL = BASE + "admin/wish/showZjSendCollegeDetail.do";
    //--------保存浙江梦想清单
    public final static String SAVE_ZJ_DREAM_LIST = BASE + "admin/wish/saveZjDreamList.do";
    //获取专业组、院校组排名志愿
    public final static String GET_DREAM_LIST = BASE + "admin/wish/getDreamList.do";
    //直接查看梦想清单
    public final static String CHECK_DREAM_LIST = BASE + "admin/wish/checkDreamList.do";
    //查看决策报告 口袋版PDF显示
    public final static String SHOW_SEND_COLLEGE_DETAIL = BASE + "admin/wish/showSendCollegeDetail.do";
    //新梦想单 口袋版PDF 显示
    public final static String SHOW_NEW_SEND_COLLEGE_DETAIL = BASE + "admin/wish/showNewSendCollegeDetail.do";
    //彩虹匹配 PDF 显示
    public final static String SHOW_SEND_COLLEGE_DETAIL_RAIN = BASE + "admin/wish/showSendCollegeDetailRain.do";
    //新彩虹匹配 PDF 显示
    public final static String SHOW_NEW_SEND_COLLEGE_DETAIL_RAIN = BASE + "admin/wish/showNewSendCollegeDetailRain.do";
    // 下载PDF统计功能
    public final static String DOWNLOAD_PDF = BASE + "user/downLodeHtmlToPdf.do";
    //获取关注专业
    public final static String GET_ATTENTION_MAJOR = BASE + "admin/wish/getAttentionMajor.do";
    //查询大类选择是否收费
    public final static String CHECK_TEST_CARE = BASE + "major/checkTestCare.do";
    //获取专业组二级目录
    public final static String GET_NEW_BG_MAJOR_TYPES = BASE + "admin/wish/getNewBGMajorTypes.do";

    //保存专业组填报
    public final static String SAVE_GROUP_WISH = BASE + "admin/wish/saveGroupWish.do";
    //获取专业列表
    public final static String LIST_MAJORS = BASE + "admin/wish/listMajors.do";
    //查看梦想清单
    public final static String VIEW_WISH = BASE + "admin/wish/viewWish.do";
    //查看梦想清单权限
    public final static String CAN_VIEW = BASE + "admin/wish/canView.do";
    //获取目标院校
    public final static String GET_GOAL_COLLEGE = BASE + "admin/wish/getGoalCollege.do";
    //查询新梦想按钮页
    public final static String CHECK_POSITION = BASE + "admin/wish/checkPosition.do";
    //查询梦想按钮页
    public final static String CHECK_POSITION2 = BASE + "admin/wish/checkPosition2.do";
    //保存学校分数
    public final static String SAVE_SCHOOL_SCORE = BASE + "admin/wish/saveSchoolScore.do";
    //保存学校分数
    public final static String SAVE_SCHOOL_SCORE2 = BASE + "admin/wish/saveSchoolScore2.do";
    //保存学校分数
    public final static String SAVE_SCHOOL_SCORE3 = BASE + "admin/wish/saveSchoolScore3.do";
    //保存学校分数
    public final static String SAVE_SCHOOL_SCORE4 = BASE + "admin/wish/saveSchoolScore4.do";
    //保存学校分数
    public final static String SAVE_SCHOOL_SCORE5 = BASE + "admin/wish/saveSchoolScore5.do";
    //保存学校分数
    public final static String SAVE_SCHOOL_SCORE6 = BASE + "admin/wish/saveSchoolScore6.do";
    //跳转到学校分数
    public final static String DO_POSITION = BASE + "admin/wish/doPosition.do";

    /**
     * A numbered sibling of DO_POSITION under admin/wish/. The digit is part of the server action
     * name (doPosition2.do) rather than a request parameter, so each constant reaches a distinct
     * action. The same pattern appears in CHECK_POSITION2 and in SAVE_SCHOOL_SCORE2 through
     * SAVE_SCHOOL_SCORE6, where the digit likewise selects a separate action instead of being sent
     * as data.
     */
    public final static String DO_POSITION2 = BASE + "admin/wish/doPosition2.do";
    public final static String DO_POSITION3 = BASE + "admin/wish/doPosition3.do";
    //梦想清单页面
    public final static String DREAM_LIST = HOST + "/app/pages/wish/dreamList.html";
    //选课报告展示
    public final static String SUB_STUDY_SHOW = HOST + "/app/pages/bigEvent/subjectStudy/subStudyShow.html";
    //我的选课报告
    public final static String MY_SUB_STUDY = HOST + "/app/pages/bigEvent/subjectStudy/mySubStudy.html";
    //彩虹匹配输入框
    public final static String HIGHT_TEXT_POSITION=HOST + "/app/pages/wish/hightTestPosition.html";

    //志愿报告分析
    public final static String SCHOOL_POSITION = HOST + "/app/pages/wish/schoolPosition.html";

    //获取专业详情
    public final static String GET_MAJOR_DETAIL_MORE = BASE + "major/getMajorDetailMore.do";
    //获取专业
    public final static String GET_MAJORS = BASE + "major/getMajors.do";
    //获取学校信息
    public final static String SCHOOL_SEARCH = BASE + "school/getSchools.do";
    /**
     * The search action for majors, the counterpart to SCHOOL_SEARCH (which reuses the same
     * school/getSchools.do path as GET_SCHOOL). The path keeps the exact spelling
     * getMajorsearch.do with a lowercase "s". Server paths are commonly matched character for
     * character, so changing the case here would point at a different action.
     */
    public final static String MAJOR_SEARCH = BASE + "major/getMajorsearch.do";

    //获取选科信息
    public final static String MY_SELECT_SUBJECT = HOST + "/app/pages/subject/mySelected.html?fromUserInfo=1";

    //获取关注专业
    public final static String GET_CARE_MAJOR_MORE = BASE + "major/getCareMajorMore.do";
    //更改关注专业
    public final static String CHANGE_CARE_MAJOR = BASE + "major/changeCareMajor.do";
    /**
     * A variant of CHANGE_CARE_MAJOR that calls major/changeCareMajormyLike.do instead of
     * major/changeCareMajor.do. Both sit under the same major/ segment and BASE, so a host change
     * moves them together. As with MAJOR_SEARCH, the mixed case in the action name is part of the
     * URL and has to be kept exactly as written.
     */
    public final static String CHANGE_CARE_MAJOR_MY_LIKE = BASE + "major/changeCareMajormyLike.do";

    //获取关注院校
    public final static String GET_CARE_COLLEGE_MORE = BASE + "college/getCareCollegeMore.do";
    //获取院校列表
    public final static String COLLEGE_LIST = BASE + "college/collegeList.do";
    //获取目标院校列表
    public final static String GOAL_COLLEGE_LIST = BASE + "college/goalCollegeList.do";
    //获取收藏或浏览院校
    public final static String GET_CARE_COLLEGE = BASE + "college/getCareCollege.do";
    //获取收藏或浏览专业
    public final static String GET_CARE_MAJOR = BASE + "major/getCareMajor.do";
    //获取研究社列表
    public final static String SELECT_RESEARCH = BASE + "research/selectResearch.do";
    //获取学校专业信息
    public final static String COLLEGE_MAJOR = BASE + "college/getCollegeVMajor.do";
    //获取学校专业信息
    public final static String COLLEGE_MAJOR2 = BASE + "college/getCollegeVMajor2.do";

    //获取大学信息
    public final static String COLLEGE_DETAIL = BASE + "college/getCollegeDetail.do";
    //获取高校类别
    public final static String COLLEGE_SELECT_TYPES = BASE + "college/getSelectTypes.do";
    //获取高校伯乐信息
    public final static String GET_COLLEGE_RECU = BASE + "college/getCollegeRecu.do";
    //取消收藏专业
    public final static String DELETE_CARE_MAJOR = BASE + "major/deleteCareMajor.do";
    //进入搜索页
    public final static String MAJOR_ALL_SHOW = HOST + "/app/pages/major/allShow.html";
    //跳转专业详情
    public final static String MAJOR_DETAIL = HOST + "/app/pages/major/majorDetail.html";
    //关于我们
    public final static String ABOUT_US = HOST + "/app/pages/about/aboutUs.html";
    //关于我们
    public final static String ABOUT_US_GD = HOST + "/app/pages/about/aboutUs_gd.html";
    //关注专业
    public final static String TO_CARE_MAJOR = BASE + "major/saveCareMajor.do";

    //跳转我的关注专业
    public final static String MY_CARE_MAJOR = HOST + "/app/pages/major/myCare.html";

    //跳转我的选科测试
    public final static String MY_TEST_RESULT = HOST + "/app/pages/question/myTestPaper.html";
    //跳转测试
    public final static String TEST_PAPER = HOST + "/app/pages/question/testPaper.html";
    //app指南
    public final static String GUIDE = HOST + "/app/pages/appGuide/appGuide.html";
    //关注院校
    public final static String TO_CARE_COLLEGE = BASE + "college/saveCareCollege.do";
    //取消关注院校
    public final static String REMOVE_COLLEGE_CARE = BASE + "college/removeCareCollege.do";
    //判断是否关注
    public final static String CHECK_CARE = BASE + "college/checkCare.do";
    //跳转关注学校
    public final static String MY_CARE_COLLEGE = HOST + "/app/pages/college/myCare.html";
    //挑战选课首页
    public final static String SUBJECT_SELECT = HOST + "/app/pages/subject/select.html";
    //文章列表
    public final static String ARTICLE = HOST + "/app/pages/guide/article/artList.html";

    // 考试指南
    public final static String GUIDE_EXAM = HOST + "/app/pages/guide/exam/exam.html";
    //志愿经
    public final static String GUIDE_INTERVIEW = HOST + "/app/pages/guide/interview/service.html";
    //远志规则，关于远志，清晰规划，助你成才
    public final static String GUIDE_INTERVIEW_GD = HOST + "/app/pages/guide/interview/interview_gd.html";
    //远志服务
    public final static String GUIDE_SERVICE = HOST + "/app/pages/guide/project/service.html";
    //远志服务 提高申请效率
    public final static String GUIDE_SERVICE_GD = HOST + "/app/pages/guide/project/service_gd.html";
    //典型案例1
    public final static String GUIDE_TYPICAL_1 = HOST + "/app/pages/guide/typeical/typicalArt.html";
    //典型案例_艺术
    public final static String GUIDE_TYPICAL_1_GD = HOST + "/app/pages/guide/typeical/typicalArt_gd.html";
    //典型案例2
    public final static String GUIDE_TYPICAL_2 = HOST + "/app/pages/guide/typeical/typicalCase.html";
    //典型案例_理科
    public final static String GUIDE_TYPICAL_2_GD = HOST + "/app/pages/guide/typeical/typicalCase_gd.html";

    //写作服务
    public final static String WRITE_SERVICE_GD = HOST + "/app/pages/guide/typeical/writeService_gd.html";
    //新闻通用路径
    public final static String NEWS = HOST + "/app/pages/news/news.html?id=";
    //精英阅读
    public final static String READING_VIEW_ALL = HOST+"/app/pages/reading/allBooks.html";
    // 新闻图片
    public final static String NEWS_IMAGE_PATH = "http://www.service.example/static/app/news/";
    // 获取推荐话题
    public final static String RECOMMEND_TOPICS = BASE + "reading/getRecommendTopics.do";
    // 视频图片
    public final static String IMAGE_PATH = "http://www.service.example/static/app/dir/";
    // 远志头部简介
    public final static String GET_SELF_INT_SVC = BASE + "guide/getSelfIntSvc.do";
    // 用户协议
    public final static String USER_RULE = HOST + "/app/pages/about/userRule.html";

    // 获取学校logo
    public final static String COLLEGE_IMAGE_PATH = "http://www.service.example/static/app/college/";

    // 聚焦》课程
    public final static String FOCUS_VIDEO = BASE + "focus/listFocusVideo.do";
    //获取聚焦
    public final static String GET_FOCUS = BASE + "focus/getFocus.do";
    //获取主页聚焦
    public final static String MAIN_FOCUSE = BASE + "focus/getMainFocus.do";
    //------------OA支付创建订单
    public final static String OA_PAY = "http://www.service.example:8086/appPay/precreate.do";
    //关闭OA支付订单
    public final static String OA_CLOSE_PAY = "http://www.service.example:8086/appPay/closeOrder.do";
    //产品开通服务列表
    public final static String OPEN_SVC_LIST = BASE + "user/getOAProOrderList.do";
    //产品开通服务详情
    public final static String OPEN_SVC_DETAIL = BASE + "user/getOAProOrderDetail.do";
    //产品开通服务确认状态
    public final static String OPEN_SVC_COMFIRM = BASE + "user/confirmProOrder.do";
    //福利派送
    public final static String SAVE_ACTIVITY = BASE + "activity/saveActivity.do";
    //用户活动
    public final static String USER_ACTIVITY = BASE + "activity/userActivity.do";
    // 查看pdf
    public final static String SVC_VIEW_PDF = HOST + "/app/pages/user/pdfTest.html?orderId=";

    /**
     * 开通的服务列表
     */
    public final static String ORDER_LIST = BASE+"order/prodOrderList.do";
}
