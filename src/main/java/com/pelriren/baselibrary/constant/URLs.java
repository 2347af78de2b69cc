/*
 * Holds the addresses of the HTTP endpoints the app calls, as public static final String
 * constants. Each one is built by appending a relative path to a single private host prefix.
 * Nothing here sends requests; other classes read the constants directly. The paths fall under
 * three roots on that host: api/company, api/worker and api/common, where only the two upload
 * endpoints live. Most constants are complete endpoints, but those ending in a slash are prefixes
 * that need a further path segment appended.
 */
package com.pelriren.baselibrary.constant;

/**
 * Every member is a compile-time constant, because it is a static final String built only from
 * literals and other such constants. The Java compiler therefore copies each value into every
 * class that reads it. After changing a path or the host here, recompile the classes that use it,
 * or they will keep sending requests to the old string.
 */
public class URLs {
    /**
     * The prefix ends with a slash, and every path below starts without one, so joining them gives
     * exactly one separator. For example, HOST_URL plus "api/company/front/public/login" yields
     * the host, then api/company/front/public/login. Changing the scheme, host or port here moves
     * every endpoint in the class at once.
     */
    private static final String HOST_URL = "https://api.example:8082/";
    private static final String MONITOR_HOST_URL = "https://api.example:8082/";

    /****************************************************  基本  ****************************************************/
    public static final String BASE_URL = HOST_URL + "api/company/";//基本接口
    /**
     * This company-side upload sits under api/common/front/company. The worker-side upload at
     * MONITOR_UPLOAD_FILE differs only in the segment worker instead of company.
     */
    public static final String FILE_UPLOAD = HOST_URL + "api/common/front/company/oss/upload";//文件上传
    public static final String SETTINGS = HOST_URL + "api/company/front/commonsettings/setting/getinfo";//参数设置
    /**
     * Despite being placed among the basic company entries, this path is under the api/worker
     * root, so requests go to the worker side of the API.
     */
    public static final String MONITOR_SEARCH_WORKER_BY_PHONE = HOST_URL + "api/worker/front/workerteam/invite/workerleader/phone/search";//按手机号搜索
    public static final String LOGIN = HOST_URL + "api/company/front/public/login";//登录
    public static final String OCR = HOST_URL + "api/company/front/company/ocr/listen";//轮询
    public static final String CHECK_CREDIT = HOST_URL + "api/company/front/company/check/credit";//企业信用检查
    public static final String CHECK_SMS = HOST_URL + "api/company/front/sms/checksms";//验证验证码
    public static final String SEND_SMS = HOST_URL + "api/company/front/sms/sendsms";//发送短信验证码
    public static final String SEND_LOGIN_SMS = HOST_URL + "api/company/front/public/sendloginsms";//发送短信登录验证码
    public static final String FAILURE_CAUSE = HOST_URL + "api/company/front/company/verify/cause";//认证失败原因
    /**
     * This company-side list of refusal reasons ends in program/cancelagreetype/list. The
     * worker-side MONITOR_REFUSE_LIST uses the same ending under api/worker/front/worker.
     */
    public static final String REFUSE_REASON_LIST = HOST_URL + "api/company/front/program/cancelagreetype/list";//拒绝监理主原因
    public static final String REFUSE_REASON = HOST_URL + "api/company/front/program/cancelagree/cause/list";//拒绝监理详细原因
    /**
     * Ends in a slash, so this is a prefix: an article segment must be appended to form the page
     * address. Used bare, it points at the detail path itself.
     */
    public static final String WEB_BASE = HOST_URL + "api/company/front/public/article/detail/";//文章服务协议等网页基础URL
    public static final String SELECT_LIST_COLLECTION = HOST_URL + "api/company/front/programoptions/list";//项目选项列表

    /****************************************************  监理  ****************************************************/
    // 基本
    public static final String MONITOR_BASE_URL = HOST_URL + "api/worker/";
    /**
     * The worker-side login, mirroring LOGIN but under api/worker. Requests sent to one login path
     * are handled by that side's endpoint only.
     */
    public static final String MONITOR_LOGIN = HOST_URL + "api/worker/front/public/login";//监理登录
    public static final String MONITOR_UPLOAD_FILE = HOST_URL + "api/common/front/worker/oss/upload";//监理文件上传
    /**
     * Although named with MONITOR, this and MONITOR_LIST below resolve under
     * api/company/front/home, not under the worker root.
     */
    public static final String MONITOR_HOT_LIST = HOST_URL + "api/company/front/home/worker/catalog/list";//监理工种列表
    public static final String MONITOR_LIST = HOST_URL + "api/company/front/home/worker/list";//监理列表
    public static final String MONITOR_AD_LIST = HOST_URL + "api/worker/front/advert/getInfo";//监理列表广告
    public static final String BANK_APPLY = HOST_URL + "api/company/front/company/apply/bankapply";//银行预审
    public static final String UPDATE_LOGO = HOST_URL + "api/company/front/company/logo/update";//修改头像
    public static final String QUALT_APPLY = HOST_URL + "api/company/front/company/apply/qualtsapply";//资质预审
    public static final String LEADER_APPLY = HOST_URL + "api/company/front/company/apply/leaderapply";//类型确定提交审核
    public static final String MODIFY_AGENT = HOST_URL + "api/company/front/company/agent/modify";//修改经办人信息
    public static final String MODIFY_PRINCIPLE = HOST_URL + "api/company/front/account/modifyaccount";//修改账户信息
    public static final String PUBLISH_CARD_TIMES = HOST_URL + "api/company/front/publishcard/gettotal";//一级页面接单剩余次数
    public static final String PUBLISH_LOG_LIST = HOST_URL + "api/company/front/publishcardlog/list";//一级页面接单剩余次数记录
    /**
     * Holds exactly the same path as MONITOR_NEW_PROJECT_LIST. Editing one of the two does not
     * change the other.
     */
    public static final String MONITOR_MATCHING_PROJECT_LIST = HOST_URL + "api/worker/front/worker/program/home/list";//接单监理匹配中项目列表
    public static final String MONITOR_CREATE_TEAM = HOST_URL + "api/worker/front/workerteam/createTeam";//创建团队
    public static final String MONITOR_GET_TOTAL = HOST_URL + "api/worker/front/worker/program/home/gettotal";//同意通知及团队协同信息返回
    /**
     * Shares the workerteam/program path with MONITOR_TEAM_DETAIL but ends in getStatus rather
     * than getinfo.
     */
    public static final String MONITOR_PROJECT_TEAM = HOST_URL + "api/worker/front/workerteam/program/getStatus";
    // 我的项目
    public static final String MONITOR_MATCH_PROJECT_LIST = HOST_URL + "api/worker/front/worker/program/workerLeader/list";//我的项目-
    /**
     * Holds exactly the same path as WORKER_MATCH_PROJECT_LIST, kept as a separate constant.
     */
    public static final String MONITOR_PROJECT_LIST = HOST_URL + "api/worker/front/worker/program/workerofleader/list";//-已开始/结束
    public static final String MONITOR_INSPECT_FAIL_LIST = HOST_URL + "api/worker/front/worker/program/inspectfail/list";//-质检不合格
    public static final String MONITOR_REFUSE_LIST = HOST_URL + "api/worker/front/worker/program/cancelagreetype/list";//-监理已拒绝/质检已拒绝
    public static final String MONITOR_PROJECT_STATUS_LOGS = HOST_URL + "api/worker/front/worker/program/logs/detailByPid";//-查看日志
    /**
     * Ends in a slash, so a segment must be appended to reach a specific project's detail.
     * MONITOR_GET_PROJECT_DETAIL_BY_ID on the next line works the same way, under
     * workerleader/detail/.
     */
    public static final String MONITOR_GET_PROJECT_DETAIL = HOST_URL + "api/worker/front/worker/program/detail/";//我的项目-详情-报名监理
    public static final String MONITOR_GET_PROJECT_DETAIL_BY_ID = HOST_URL + "api/worker/front/worker/program/workerleader/detail/";//我的项目-项目详情
    public static final String MONITOR_CHANGE_PROJECT_STATUS = HOST_URL + "api/worker/front/worker/program/update/status";//-我的项目-报名从监理状态变更
    public static final String MONITOR_RATE_WORKER_LIST = HOST_URL + "api/worker/front/workerrate/listOfWorkerRate";//我的项目详情-协同工人列表
    public static final String MONITOR_RATE_WORKERS = HOST_URL + "api/worker/front/workerrate/addRateBatch";//我的项目详情-协同工人列表-评价工人
    public static final String MONITOR_RATE_WORKER_INFO = HOST_URL + "api/worker/front/workerrate/listbyworkerleaderid";//我的项目详情-协同工人列表-工人详情
    public static final String MONITOR_RATE_PROJECT_LIST = HOST_URL + "api/worker/front/workerrate/listOfWorkerProgram";//我的项目详情-协同项目列表
    public static final String MONITOR_COMPANY_APPRAISES = HOST_URL + "api/worker/front/rate/company/list";//我的项目详情-企业评价
    public static final String MONITOR_RATE_COMPANY = HOST_URL + "api/worker/front/rate/add";//我的项目详情-评价企业
    public static final String MONITOR_EXP_LIST = HOST_URL + "api/worker/front/workerLeaderProgram/page/listOfLid";//我的项目详情-作为主监历史执行项目
    /**
     * This worker-side path and MONITOR_EXPERIENCE end in the same workerLeaderProgram/page/list.
     * They differ only in the root: api/worker here, api/company there.
     */
    public static final String MONITOR_HISTORY_PROJECTS = HOST_URL + "api/worker/front/workerLeaderProgram/page/list";//历史执行项目（主充）
    public static final String MONITOR_WORK_CATEGORY_LIST = HOST_URL + "api/worker/front/workercatalog/list";//工种列表
    /**
     * Named with MONITOR, yet resolves under api/company, unlike the other workerLeaderProgram
     * entries around it.
     */
    public static final String MONITOR_EXPERIENCE = HOST_URL + "api/company/front/workerLeaderProgram/page/list";//的历史执行项目-我自己的
    public static final String MONITOR_RATE_COMPANY_INFO = HOST_URL + "api/worker/front/rate/program/list";//我的项目详情-评价企业
    // 接单
    public static final String MONITOR_NEW_PROJECT_LIST = HOST_URL + "api/worker/front/worker/program/home/list";//接单-最新项目
    public static final String WORKER_MATCH_PROJECT_LIST = HOST_URL + "api/worker/front/worker/program/workerofleader/list";//接单中已接项目列表
    public static final String MONITOR_CHANGE_INVITE_STATUS = HOST_URL + "api/worker/front/workerteam/invite/status/update";//监理更改状态（同意，拒绝）
    // 我的
    public static final String MONITOR_MESSAGE_LIST = HOST_URL + "api/worker/front/message/list";//我的-我的消息
    /**
     * Holds exactly the same prefix as MONITOR_WORKERS_DATA, and it also ends in a slash, so a
     * segment must be appended.
     */
    public static final String MONITOR_TEAM_INFO = HOST_URL + "api/worker/front/workerteam/analyse/";//我的-我的团队
    public static final String MONITOR_CHANGE_ROLE_TYPE = HOST_URL + "api/worker/front/account/roletype/update";//选择角色
    public static final String MONITOR_WORKERS_DATA = HOST_URL + "api/worker/front/workerteam/analyse/";//我的-我的团队-我的工人
    public static final String MONITOR_INFO = HOST_URL + "api/worker/front/worker/program/worker/program/total";//我的-我监理的项目
    public static final String MONITOR_PUBLISH_NOTICE = HOST_URL + "api/worker/front/workerteampopup/add";//我的-我的团队-发布通知
    public static final String MONITOR_INVITE_WORKER = HOST_URL + "api/worker/front/workerteam/invite/sendTeamInvite";// 我的-我的团队-发送邀请
    public static final String MONITOR_RATE_LIST = HOST_URL + "api/worker/front/rate/list";//评价（我的 ）
    public static final String MY_PROJECT_LIST = HOST_URL + "api/company/front/program/list";//我的项目列表
    public static final String ACCOUNT_INFO = HOST_URL + "api/company/front/account/getAccountInfo";//我的信息
    /**
     * Sits among company-root entries but resolves under api/worker/front/account.
     */
    public static final String REAL_NAME_UPDATE = HOST_URL + "api/worker/front/account/verify/update";//实名认证更改
    public static final String MESSAGE_LIST = HOST_URL + "api/company/front/message/list";//我的-消息中心
    public static final String INVOICE_DETAIL = HOST_URL + "api/company/front/orderinvoice/total";//发票
    public static final String INVOICE_LIST = HOST_URL + "api/company/front/orderinvoice/list";//发票列表
    public static final String MONITOR_NOTICE_LIST = HOST_URL + "api/worker/front/workerteampopup/list";//工人端消息通知列表
    public static final String MONITOR_SELF_CARD_INFO = HOST_URL + "api/worker/front/workercard/leader/detail";//自己工牌
    /**
     * A slash-terminated prefix for another leader's card. MONITOR_SELF_CARD_INFO above has no
     * trailing slash and needs no appended segment.
     */
    public static final String MONITOR_CARD_INFO = HOST_URL + "api/worker/front/workercard/leader/id/detail/";//别人工牌
    public static final String MONITOR_UPDATE_CARD = HOST_URL + "api/worker/front/workercard/leader/update";//更新监理工牌
    public static final String MONITOR_AGGREGATION_DATA = HOST_URL + "api/worker/front/workerleader/matchoptions/list";//获取监理中的所有属性 地区,工种,服务类型
    /**
     * This constant and the two below are worker-side counterparts of SEND_SMS, SEND_LOGIN_SMS and
     * CHECK_SMS. Each keeps the same path ending but sits under api/worker/front instead of
     * api/company/front.
     */
    public static final String MONITOR_SEND_SMS = HOST_URL + "api/worker/front/sms/sendsms";
    public static final String MONITOR_LOGIN_SMS = HOST_URL + "api/worker/front/public/sendloginsms";
    public static final String MONITOR_CHECK_SMS = HOST_URL + "api/worker/front/sms/checksms";
    public static final String MONITOR_GET_MATCH_CONDITIONS = HOST_URL + "api/worker/front/account/workermatch/detail";//获取匹配信息
    public static final String MONITOR_MATCH_CONDITIONS_SUBMIT_OR_UPDATE = HOST_URL + "api/worker/front/account/workermatch/update";//提交或修改匹配信息
    /**
     * The worker side's ID card recognition lives at account/verify/ocr/idcard. The company-side
     * OCR constant points at company/ocr/listen instead.
     */
    public static final String MONITOR_ID_CARD_OCR = HOST_URL + "api/worker/front/account/verify/ocr/idcard";//本地实名认证
    public static final String WORKER_UPDATE_CARD_INFO = HOST_URL + "api/worker/front/workercard/worker/update";//更新工人工牌信息
    public static final String WORKER_GET_CARD_INFO = HOST_URL + "api/worker/front/workercard/worker/detail";//获取工人工牌信息
    public static final String WORKER_CARD_TEMPLATE_LIST = HOST_URL + "api/worker/front/workerCardTemplate/list";//获取工牌列表
    public static final String MONITOR_CANCEL_COMPLAINT = HOST_URL + "api/worker/front/complaint/cancel";//撤销投诉
    public static final String WORKER_LEAVE_ADD = HOST_URL + "api/worker/front/workerTeamLeave/add";//工人申请离开
    public static final String WORKER_LEAVE_RECORD = HOST_URL + "api/worker/front/workerTeamLeave/worker/list";//工人离开团队记录
    public static final String MONITOR_LEAVE_LIST = HOST_URL + "api/worker/front/workerTeamLeave/workerleader/list";//监理查看工人离开申请列表
    public static final String MONITOR_UPDATE_LEAVE_STATUS = HOST_URL + "api/worker/front/workerTeamLeave/apply/update";//更改离开申请状态
    public static final String MONITOR_UPDATE_LOGO = HOST_URL + "api/worker/front/account/logo/update";//更新头像
    public static final String WORKER_FLAG = HOST_URL + "api/worker/front/account/workerflag/update";//更改工人端可见和接单状态
    public static final String WORKER_PROJECT_LIST = HOST_URL + "api/worker/front/worker/program/worker/list";//获取工人端我的项目列表
    /**
     * Ends in a slash, so a segment must be appended to select the project whose detail is
     * requested.
     */
    public static final String WORKER_COOPERATE_PROJECT_DETAIL = HOST_URL + "api/worker/front/workerteam/worker/proAndTeamDetail/";//获取工人端项目详情
    public static final String MONITOR_DELETE_HISTORY_PROJECT = HOST_URL + "api/worker/front/workerLeaderProgram/delete";//删除工人端历史项目
    public static final String MONITOR_ADD_HISTORY_PROJECT = HOST_URL + "api/worker/front/workerLeaderProgram/addorupd";//增加工人端历史项目
    public static final String MONITOR_MATCH_FLAG = HOST_URL + "api/worker/front/account/matchflag/update";//更改手机端可见和接单状态
    public static final String MONITOR_MODIFY_PRINCIPLE = HOST_URL + "api/worker/front/account/modifyaccount";//监理更改推荐监理
    public static final String MONITOR_ACCOUNT_INTO = HOST_URL + "api/worker/front/account/getAccountInfo";//监理新获取用户信息
    public static final String MONITOR_AREAS = HOST_URL + "api/worker/front/area/getarea";//省级地址
    public static final String MONITOR_CITIES = HOST_URL + "api/worker/front/area/getAreaCity";//市级地址
    /**
     * Unlike the other worker deposit endpoints, which sit under deposit/, this one uses
     * depositDetail/. Its path otherwise matches the company-side CHECK_SMS_2.
     */
    public static final String MONITOR_CHECK_SMS_2 = HOST_URL + "api/worker/front/depositDetail/apply/returndeposit/verifycompanyleader";//无团队提交押金退更验证码
    public static final String MONITOR_WORKER_MEMBER_INFO = HOST_URL + "api/worker/front/workerteam/team/getWorkerMemberinfo";//监理查看工人信息，团队协同-我的工人页使用
    public static final String MONITOR_DELETE_WORKERS = HOST_URL + "api/worker/front/workerteam/member/delete";//删除我的工人
    public static final String MONITOR_WORKERS_IN_TEAM = HOST_URL + "api/worker/front/workerteam/member/list";//团队协同-我的工人列表
    public static final String MONITOR_COOPERATE_WORKERS = HOST_URL + "api/worker/front/workerteam/invite/workerleader/cooperate/list";//工人平台团队
    /**
     * The worker deposit endpoints from here to MONITOR_DEPOSIT_DETAIL share the
     * api/worker/front/deposit prefix. The company-side versions further down use depositDetail
     * instead of deposit.
     */
    public static final String MONITOR_MARGIN_HAND_BACK_APPLY = HOST_URL + "api/worker/front/deposit/apply/returndepositapply";//押金退回申请
    public static final String MONITOR_DEPOSIT_APPLAY = HOST_URL + "api/worker/front/deposit/apply/depositapply";//监理押金申请
    public static final String MONITOR_DEPOSIT_STATUS = HOST_URL + "api/worker/front/deposit/apply/getreturndepositapplystatus";//监理申请及申请状态
    public static final String MONITOR_DEPOSIT_LIST = HOST_URL + "api/worker/front/deposit/list";//监理押金流水单
    public static final String MONITOR_DEPOSIT_DETAIL = HOST_URL + "api/worker/front/deposit/detail";//押金
    public static final String MONITOR_ACCOUNT_STATUS = HOST_URL + "api/worker/front/updateStatus/getInfo";//信息获取
    public static final String ADD_OR_UPDATE_WORKER_CERT = HOST_URL + "api/worker/front/workercert/addorupd";//上传工人证件
    public static final String WORKER_CERT_LIST = HOST_URL + "api/worker/front/workercert/list";//查看工人证件
    /**
     * Completes the workercert group with ADD_OR_UPDATE_WORKER_CERT and WORKER_CERT_LIST. All
     * three sit under api/worker/front/workercert.
     */
    public static final String DELETE_WORKER_CERT = HOST_URL + "api/worker/front/workercert/delete";
    public static final String WORKER_RATE_LIST = HOST_URL + "api/worker/front/workerrate/list";//工人评价列表
    public static final String MONITOR_WORKER_APPRAISES = HOST_URL + "api/worker/front/workerrate/listbyid";//获取某个工人被评价列表
    public static final String MONITOR_WORKER_CARD_INFO = HOST_URL + "api/worker/front/workercard/worker/id/detail/";//别人工人工牌信息
    /**
     * The worker-root counterpart of SETTINGS, using the same commonsettings/setting/getinfo
     * ending.
     */
    public static final String MONITOR_SETTINGS = HOST_URL + "api/worker/front/commonsettings/setting/getinfo";
    public static final String MONITOR_TEAM_DETAIL = HOST_URL + "api/worker/front/workerteam/program/getinfo";
    /**
     * Although described as a contract upload, the request goes to program/update/agree on the
     * company root, not to either upload endpoint.
     */
    public static final String UPLOAD_CONTRACT = HOST_URL + "api/company/front/program/update/agree";//上传合同
    public static final String DEPOSIT_DETAIL = HOST_URL + "api/company/front/depositDetail/detail";//押金
    public static final String DEPOSIT_STATUS = HOST_URL + "api/company/front/depositDetail/apply/getreturndepositapplystatus";//申请状态
    public static final String MARGIN_HAND_BACK_APPLY = HOST_URL + "api/company/front/depositDetail/apply/returndepositapply";//押金退回申请
    public static final String ORDER_ADD = HOST_URL + "api/company/front/order/add";//生成订单
    public static final String CHECK_SMS_2 = HOST_URL + "api/company/front/depositDetail/apply/returndeposit/verifycompanyleader";//无团队提交押金退更验证码
    public static final String DEPOSIT_APPLAY = HOST_URL + "api/company/front/depositDetail/apply/depositapply";//押金申请
    public static final String REPLY_COMPLAINT = HOST_URL + "api/company/front/complaint/reply/add";//回复投诉
    public static final String COMPLAINT_LIST = HOST_URL + "api/company/front/complaint/list";//投诉列表
    public static final String AGAINST_LIST = HOST_URL + "api/company/front/against/getlist";//申诉列表
    public static final String MONITOR_AGAINST_LIST = HOST_URL + "api/worker/front/against/getlist";//监理申诉列表
    public static final String CANCEL_COMPLAINT = HOST_URL + "api/company/front/complaint/cancel";//撤销投诉
    public static final String DEPOSIT_LIST = HOST_URL + "api/company/front/depositDetail/list";//押金流水单
    public static final String COMPLAINT_TYPE_LIST = HOST_URL + "api/company/front/complaintType/list";//投诉类型列表
    public static final String MONITOR_COMPLAINT_TYPE_LIST = HOST_URL + "api/worker/front/complaintType/list";//分类列表
    public static final String COMPLAINT_ADD = HOST_URL + "api/company/front/complaint/add";//增加投诉
    public static final String MONITOR_COMPLAINT_ADD = HOST_URL + "api/worker/front/complaint/add";//增加投诉
    /**
     * This prefix and MONITOR_COMPLAINT_DETAIL both end in a slash, so a complaint segment must be
     * appended. They differ only in the api/company versus api/worker root.
     */
    public static final String COMPLAINT_DETAIL = HOST_URL + "api/company/front/complaint/detail/";//投诉详情
    public static final String MONITOR_COMPLAINT_DETAIL = HOST_URL + "api/worker/front/complaint/detail/";//投诉详情
    public static final String MONITOR_COMPLAINT_LIST = HOST_URL + "api/worker/front/complaint/list";//投诉列表
    public static final String AGAINST_COUNT = HOST_URL + "api/company/front/against/gettotal";//申诉列表个数
    public static final String ALL_COMPLAINT_LIST = HOST_URL + "api/company/front/complaint/gettotal";//投诉与申诉合并列表
    public static final String MONITOR_COOPERATED = HOST_URL + "api/worker/front/workerteam/invite/worker/cooperate/list";//选择继承团队接口（第一次）
    /**
     * This worker-side path and MONITOR_EVALUATE_LIST both end in rate/workerleader/list, under
     * api/worker and api/company respectively.
     */
    public static final String RATE_MONITOR_LIST = HOST_URL + "api/worker/front/rate/workerleader/list";//评监
    public static final String MONITOR_EVALUATE_LIST = HOST_URL + "api/company/front/rate/workerleader/list";//监理评价列表
    public static final String EVALUATE_MONITOR = HOST_URL + "api/company/front/rate/add";//评监
    public static final String REFUSE_MONITOR = HOST_URL + "api/company/front/program/programMatch/update";//拒绝监理
    public static final String UPDATE_PROJECT_STATUS = HOST_URL + "api/company/front/program/update/status";//更改项目状态
    public static final String UPDATE_PROJECT = HOST_URL + "api/company/front/program/update/content";//更改项目
    public static final String PROJECT_DETAIL = HOST_URL + "api/company/front/program/detail";//项目详情
    /**
     * Holds exactly the same path as MATCH_PROJECT_LIST, which is defined separately a few lines
     * below.
     */
    public static final String MATCH_PROJECT_MOUNT = HOST_URL + "api/company/front/program/gettotal";//匹配项目个数
    public static final String AD_LIST = HOST_URL + "api/company/front/advert/public/getInfo";//广告列表
    public static final String PROJECT_PUBLISH = HOST_URL + "api/company/front/program/add";//发布项目
    public static final String MATCH_PROJECT_LIST = HOST_URL + "api/company/front/program/gettotal";//我的发布-匹配中
    public static final String RATE_COMPANY_INFO = HOST_URL + "api/company/front/rate/program/list";//项目评价
    public static final String WORKER_CATALOG_LIST = HOST_URL + "api/company/front/programoptions/workercatalog/list";//项目类别列表
    /**
     * Ends in a slash, so a segment must be appended to pick whose card number is fetched.
     */
    public static final String WORKER_PHONE_NUMBER = HOST_URL + "api/company/front/program/worker/telphone/";//获取工人工牌里的号码

    /**
     * Two slash-terminated card prefixes coexist. This one goes through home/worker/workercard/,
     * while WORKER_CARD_NEW goes through program/workercard/, and a segment must be appended to
     * either.
     */
    public static final String WORKER_CARD = HOST_URL + "api/company/front/home/worker/workercard/";//监理工牌
    public static final String WORKER_CARD_NEW = HOST_URL + "api/company/front/program/workercard/";//监理工牌


    public static final String PRODUCT_LIST = HOST_URL + "api/company/front/product/list";//监理服务类型

    /**
     * This company-side rating list ends in rate/list, the same ending MONITOR_RATE_LIST uses
     * under api/worker.
     */
    public static final String RATE_LIST = HOST_URL + "api/company/front/rate/list";//评价（我的）

    public static final String WORKER_MATCH_LIST = HOST_URL + "api/company/front/program/workermatch/list";//工人详情监理的项目

    /**
     * The company-root counterpart of MONITOR_INSPECT_FAIL_LIST, sharing the
     * program/inspectfail/list ending.
     */
    public static final String INSPECT_FAIL_LIST = HOST_URL + "api/company/front/program/inspectfail/list";//巡检结束项目信息列表


}
