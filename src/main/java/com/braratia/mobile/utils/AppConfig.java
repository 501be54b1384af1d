/*
 * Holds the app's shared configuration as static fields: the local database name and location,
 * numeric and string type codes, feature flags, server endpoint templates, SMS values and a few
 * run-time switches. Each endpoint string is built once, during class initialisation, from two
 * system properties, braratia.server and braratia.website, and the website host falls back to the
 * server host. Templates containing %s are format patterns for String.format. Final fields never
 * change after loading. The non-final fields, such as toastShown and currentChannelId, are global
 * mutable state written by other classes; CommonUtils.showNetworkErrorOnce is one example.
 */
package com.braratia.mobile.utils;

import android.annotation.SuppressLint;
import android.net.Uri;

/**
 * 配置中心
 */
public class AppConfig {

	public static final int TYPE_SECOND = 2;

	// 数据库
	public static final String DB_NAME = "dzmr.db";
	public static final int DB_VERSION = 1;
	 /**
	  * This is an absolute path inside the app's private data directory, built from the package
	  * name. The annotation silences the lint warning about a hard-coded storage path.
	  */
	 @SuppressLint("SdCardPath")
	 public static final String DB_PATH = "/data/data/" + "com.braratia.mobile/databases/";// 存储在手机内存里面

    // 模块类型
    public final static int TYPE_ZERO = 0;
    /**
     * TYPE_ONE_A, TYPE_ONE_B and TYPE_ONE_C all hold 1, and TYPE_ZERO and TYPE_ZERO_B both hold 0.
     * Code comparing against them cannot tell these names apart, and a single switch cannot use
     * two of them as case labels.
     */
    public final static int TYPE_ONE_A = 1;
    public final static int TYPE_ONE_B = 1;
    public final static int TYPE_ONE_C = 1;
	public final static int TYPE_ZERO_B = 0;
	public final static int TYPE_THREE = 3;

	// 用户身份识别
	public final static String CODE_ONE = "1";
	public final static String CODE_TWO = "2";
	public final static String CODE_SIX = "6";
	public static final String CODE_SEVEN = "7";

	public static final String DEVICE_ID_A = "570AFEAB-040F-F9B1-B432-6A9082CECFC4";
	public static final String DEVICE_ID_B = "39BC3E2A-4403-AB78-536E-4E7D7FA0D182";
	public static final String DEVICE_ID_C = "92E559F6-792B-EF60-7528-BEE63FD0130A";
	public static final String DEVICE_ID_D = "93D7DFE1-6479-DF45-D828-3D6858ADA5AC";

    /**
     * This is read once, when the class loads. Setting the braratia.server property afterwards has
     * no effect on this field or on any URL built from it. Without the property, it points at the
     * loopback address on port 8086, which is the device itself.
     */
    public static final String SERVER_URL = System.getProperty("braratia.server", "http://127.0.0.1:8086");// 服务器地址：设置项，默认指向本机


    // 接口地址
	public static final String WEBSITE_HOST = System.getProperty("braratia.website", SERVER_URL);// 网站地址：设置项
	public static final String WEBSITE_BASE_URL = WEBSITE_HOST;
	//图片
	public static final String USER_PIC_URL = WEBSITE_HOST + "/User/UserGetPic.ashx";
	/**
	 * String.format fills each %s in order and does no URL encoding. A value containing '&', '='
	 * or spaces therefore changes the query as it stands.
	 */
	public static final String RECOMMEND_USER_URL = WEBSITE_HOST + "/RecommendUser/Index?Address=%s";
	// 版本
	public final static String UPDATE_VERSION_URL = SERVER_URL + "/UpdatedVersion.aspx";// 版本更新
	/**
	 * This one ignores both properties and points at an outside weather service. Its only %s is
	 * the location.
	 */
	public final static String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather?location=%s&output=json&ak=YOUR_BAIDU_AK";// 天气预报
	public final static String REGISTER_URL = SERVER_URL + "/MEMBER/UserRegister.aspx";// 注册
    public final static String REGISTER_BY_TEL_URL = SERVER_URL + "/MEMBER/UserRegisterByTel.aspx";
	/**
	 * The FLAG_* fields are compile-time constants, so other classes compile their values in.
	 * Changing one requires rebuilding those classes, and code guarded by a false constant can be
	 * left out at compile time.
	 */
	public final static boolean FLAG_A = true;

	public final static String CAT_PRODUCT_INFO_URL = SERVER_URL + "/PRODUCT/CatProductInfo.aspx?CatProductId=%s";// 订餐业务:商品

	public final static String PRODUCT_TOP5_URL = SERVER_URL + "/PRODUCT/GetListTop5.aspx?StateType=%s";// 订餐业务:热搜top5

	public final static String ADD_PRAISE_URL = SERVER_URL + "/COMMENT/AddPraise.aspx";// 订餐业务:点赞/

    public final static String ADD_COLLECTION_URL = SERVER_URL + "/COLLECTION/AddCollection.aspx";// 订餐业务:收藏

	public final static String ADD_COMMENT_URL = SERVER_URL + "/COMMENT/AddComment.aspx";// 订餐业务:评论

	public final static String DELETE_COMMENT_URL = SERVER_URL + "/COMMENT/DeleteComment.aspx";// 订餐业务:删除评论

	public final static String ABOUT_URL = WEBSITE_HOST + "/App/dzmr_about.html";// 关于我们
	public final static String RELATION_URL = WEBSITE_HOST + "/App/dzmr_relation.html";
	public final static String TERM_URL = WEBSITE_HOST + "/App/dzmr_term.html";// 使用条款
	public final static String GET_PREPAY_ID_URL = SERVER_URL + "/Pay/WeiXinPay/GetPrepayId.aspx";// 会员缴费：获取微信预订单id
	public final static String PAY_PERSONAL_URL = SERVER_URL + "/Pay/WeiXinPay/PayPersonal.aspx";// 会员缴费：
	public final static String GET_PAY_ORDER_URL = SERVER_URL + "/Pay/GetPayOrder.aspx";// 会员缴费：获取支付单号

	/**
	 * The three %s take the app id, the secret and the authorization code, in that order.
	 */
	public final static String WEIXIN_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	public final static String SAVE_PAY_INFO_URL = SERVER_URL + "/Pay/Alipay/GetPIdSavePayInfo.aspx";// 保存支付宝
	public final static String WITHDRAWAL_INFO_URL = SERVER_URL + "/Pay/Alipay/Withdrawal/GetWithdrawalInfo.aspx";// 申请提现信息
	public final static String NOT_READ_REBATE_URL = SERVER_URL + "/WELL/NotIsReadRebate.aspx?UserId=%s";
	public final static String PRODUCT_ORDER_URL = SERVER_URL + "/ORDER/ProductOrder.aspx";// 提交商品单
	public final static String PAY_ORDER_URL = SERVER_URL + "/ORDER/PayOrder.aspx";// 获取支付订单


	/**
	 * Here the arguments are OrderId then UserId. DELETE_ORDER_URL and CANCEL_ORDER_URL below take
	 * userId then orderId, so moving a call from one to another means swapping its arguments.
	 */
	public final static String ORDER_DETAIL_URL = SERVER_URL + "/ORDER/OrderDetail.aspx?OrderId=%s&UserId=%s";// 订单详情
	public final static String DELETE_ORDER_URL = SERVER_URL + "/ORDER/DeleteOrder.aspx?userId=%s&orderId=%s";// 删除订单详情
	public final static String CANCEL_ORDER_URL = SERVER_URL + "/ORDER/CancelOrder.aspx?userId=%s&orderId=%s";// 取消订单详情

	public final static String BUSINESS_COMMON_LIST_URL = SERVER_URL + "/COMMENT/BusinessCommonList.aspx?shopid=%s";// 商家评论详情
	public final static String PRODUCT_COMMON_LIST_URL = SERVER_URL + "/COMMENT/ProductCommonList.aspx?productid=%s";// 商品评论详情

	public static final String BUSINESS_APPLY_URL = SERVER_URL + "/MEMBER/BusinessAppy.aspx";// 商家申请

	public static final String EMPLOYEE_NUM_URL = SERVER_URL + "/Employee/EmployeeNum.aspx?WorkNum=%s";// 获取登录员工信息

    public static final String PHONE_SEARCH_URL = SERVER_URL + "/SEARCH/PHONESEARCH.aspx?searchState=%s&searchName=%s";// 手机号码快速查询

	public final static String USER_IS_TEL_URL = SERVER_URL + "/MEMBER/UserIsTel.aspx";// 1.验证手机号码是否已注册
	public final static String USER_LOG_URL = SERVER_URL + "/MEMBER/UserLog.aspx";// 2.用户登录接口
	public final static String BACK_PWD_URL = SERVER_URL + "/MEMBER/BackPwd.aspx";// 3.找回密码
	public final static String SET_BACK_PWD_URL = SERVER_URL + "/MEMBER/SetBackPwd.aspx";// 4.找回密码-设置新密码
	public final static String QUERY_MEMBER_INFO_URL = SERVER_URL + "/MEMBER/QueryMemberinfo.aspx?UserId=%s";// 5.获取用户信息
	public final static String MODIFY_USER_INFO_URL = SERVER_URL + "/MEMBER/ModifyUserInfo.aspx";// 6.修改用户信息
	public final static String MODIFY_USER_PWD_URL = SERVER_URL + "/MEMBER/ModifyUserPwd.aspx";// 7.用户修改密码
	public final static String MEMBER_AMOUNT_URL = SERVER_URL + "/MEMBER/MemberAmount.aspx";// 8.查询有效金额
	public final static String FACE_TO_FACE_PAYMENT_URL = SERVER_URL + "/MEMBER/FaceToFacepayment.aspx";// 9.付款
	public final static String QUERY_CODE_URL = SERVER_URL + "/MEMBER/QueryCode.aspx?IdentificationCode=%s";// 10.查询识别码是否有效

	public final static String REBATE_LIST_URL = SERVER_URL + "/WELL/RebateList.aspx?UserId=%s";// 11.获取返佣记录
	/**
	 * This takes two format arguments: identity, then TypeName.
	 */
	public final static String MEMBER_RECOMMEND_LIST_URL = SERVER_URL + "/MEMBER/MemberRecommendList.aspx?identity=%s&TypeName=%s";// 12.我推荐的人
	public final static String ORDER_LIST_URL = SERVER_URL + "/ORDER/OrderList.aspx?UserId=%s&OrderState=%s";// 13.订单管理
	public final static String MY_INTEGRAL_LIST_URL = SERVER_URL + "/INTEGRAL/MyIntegralList.aspx?UserId=%s";// 14.我的积分

    public final static String AMOUNT_LIST_URL = SERVER_URL + "/WELL/AmountList.aspx?UserId=%s";// 15.查询用户的资金流水记录

    public final static String MY_COMMENT_LIST_URL = SERVER_URL + "/COMMENT/MyCommentList.aspx?UserId=%s";// 16.我的评论
	public final static String COLLECTION_LIST_URL = SERVER_URL + "/COLLECTION/CollectionList.aspx?UserId=%s";// 17.我的收藏
	public final static String ADD_LEAVE_MESSAGE_URL = SERVER_URL + "/WEBSITE/AddLeaveMessage.aspx";// 18.意见留言
	public final static String CUMULATIVE_URL = SERVER_URL + "/WELL/CumuLative.aspx";// 19.获取积分
	public final static String TASK_TO_GROW_URL = SERVER_URL + "/WELL/TaskToGrow.aspx";// 20.兑换成长值

	public static final boolean FLAG_B = true;
	/**
	 * ShopType is fixed at 0 in the text. The six %s fill CategoryType, city, personalLo,
	 * personaltLa, startDistance and endDistance, in that order.
	 */
	public final static String DIET_BY_INFO_URL = SERVER_URL + "/PRODUCT/DietByInfo.aspx?CategoryType=%s&city=%s"
			+ "&ShopType=0&personalLo=%s&personaltLa=%s&startDistance=%s&endDistance=%s";// B1.店铺列表
	
	/**
	 * This is the same page with only the first two parameters, so it needs two format arguments
	 * instead of six.
	 */
	public final static String DIET_BY_INFO_SIMPLE_URL = SERVER_URL + "/PRODUCT/DietByInfo.aspx?CategoryType=%s&city=%s";// B1.美食（店铺信息）列表

	public final static String DIET_INFO_BY_ID_URL = SERVER_URL + "/PRODUCT/DietInfoByDietId.aspx?deitShopId=%s";// B2.美食（店铺信息）详情页

	public final static String PRODUCT_BY_DIET_SHOP_URL = SERVER_URL + "/PRODUCT/ProductByDietShopId.aspx?deitshopId=%s";// B3.美食-商品信息

	public final static String PRODUCT_INFO_BY_DIET_PRODUCT_URL = SERVER_URL + "/PRODUCT/ProudctInfoByDietProductId.aspx?deitprodcutId=%s";// B4.美食-商品详情

	public final static String AUTO_SERVICE_URL = SERVER_URL + "/PRODUCT/AutoService.aspx?CategoryId=%s";// B5 编辑搜索引擎用户信息的关键词

	// 广告图片
	public final static String ADVERT_IMGS_URL = SERVER_URL + "/SEARCH/AdvertImgs.aspx?place=%s";
	// 消息中心
	public final static String UNREAD_MESSAGES_URL = SERVER_URL + "/MessageCenter/UnreadMessages.aspx?userId=%s";
	public final static String ADD_MESSAGE_URL = SERVER_URL + "/MessageCenter/AddMessage.aspx";
	public final static String MSG_LIST_URL = SERVER_URL + "/MessageCenter/MsgList.aspx?userId=%s";
	public final static String VALIDATE_USER_EXISTS_URL = SERVER_URL + "/MessageCenter/ValidateUserIsExits.aspx?userName=%s";
	public final static String RECEIVE_MSG_DETAIL_URL = SERVER_URL + "/MessageCenter/ReceiveMsgDetail.aspx?receiveId=%s";
	public final static String RECEIVED_REPLY_MSG_URL = SERVER_URL + "/MessageCenter/ReceivedReplyMsg.aspx";
	public final static String LOGIC_DELETE_MSG_URL = SERVER_URL + "/MessageCenter/LogicDeleteMsg.aspx?userId=%s&receiveId=%s";
	// 活动
	public final static String SELECT_ACTIVITY_LIST_URL = SERVER_URL + "/ACTIVITY/SelectActivity.aspx?type=1";
	/**
	 * This shares SelectActivity.aspx with the list URL above. The two are told apart only by
	 * type=2 versus type=1, and only this one needs an ActivityId argument.
	 */
	public final static String SELECT_ACTIVITY_DETAIL_URL = SERVER_URL + "/ACTIVITY/SelectActivity.aspx?type=2&ActivityId=%s";
	/**
	 * This is the same SingUp.aspx as ACTIVITY_SIGN_UP_URL. The type=1 query with UserId and
	 * ActivityId distinguishes this form, while the bare URL below carries no query at all.
	 */
	public final static String ACTIVITY_SIGN_UP_QUERY_URL = SERVER_URL + "/ACTIVITY/SingUp.aspx?UserId=%s&type=1&ActivityId=%s";
	public final static String ACTIVITY_SIGN_UP_URL = SERVER_URL + "/ACTIVITY/SingUp.aspx";
	public final static String REWARD_LIST_URL = SERVER_URL + "/ACTIVITY/RewardList.aspx?ActivityId=%s";
	public final static String REBATE_RECORD_USER_LIST_URL = SERVER_URL + "/MEMBER/RebatereCordUserList.aspx?UserCode=%s";
	public final static String EMPIRE_ACTIVITY_SIGN_UP_URL = SERVER_URL + "/ACTIVITY/EmpireActivitySingUp.aspx";
	public final static String ACTIVITY_IS_EXCHANGE_URL = SERVER_URL + "/ACTIVITY/ActivityIsExchange.aspx?UserId=%s";

	public static final boolean FLAG_C = true;

	public static final boolean FLAG_D = false;

	public static final boolean FLAG_E = true;
	
	public static final boolean FLAG_F = true;

	public static final boolean FLAG_G = true;
	public static final boolean FLAG_H = false;
	public static final boolean FLAG_J = false;
	public static final boolean FLAG_K = true;
	public static final boolean FLAG_L = true;
	public static final boolean FLAG_M = true;
	public static final boolean FLAG_O = true;
	/**
	 * These are plain mutable statics, not compile-time constants. Every class in the process
	 * reads and writes the same value at run time.
	 */
	public static boolean logEnabled = false;
	public static boolean forceUpdate = false;

    /** 离线缓存存放的目录 */
    public static final String OFFLINE_CACHE_DIR = DeviceUtil.getStorageRoot() + "OfflineCaching";
    /** 缓存离线更新时间 */
    public final static int CACHE_TIMEOUT_MS = 5 * 60 * 1000;
    /**
     * CommonUtils.showNetworkErrorOnce sets this after showing an error toast and clears it when
     * it sees a response it does not recognise as an error. While it is true, that method shows no
     * further error toasts.
     */
    public static boolean toastShown = false;
	public static final int NO_VALUE = -1;

	public static int errorCount = 0;

	// sms短信
	public static final Uri SMS_URI = Uri.parse("content://sms/");
	public static final String SMS_CODE_PREFIX = "3";

	public static final String PAY_CHANNEL_ID_A = "106905705719909919";
	public static final String PAY_CHANNEL_ID_B = "10690640046";
	public static final String PAY_CHANNEL_ID_C = "10659820330000569";
	public static final String SMS_CODE_SENDER = "1069000000";// 验证码短信的发送号码

	/**
	 * This starts equal to PAY_CHANNEL_ID_A and is not final, so it can be switched while the app
	 * runs. Compare it with equals, because a value assigned later need not be the same String
	 * object as a constant.
	 */
	public static  String currentChannelId = "106905705719909919"; // 模式选择
	
}
