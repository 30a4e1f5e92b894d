/*
 * Collects the server endpoint addresses as string constants and routes every request through one
 * shared AsyncHttpClient. The static initializer sets that client's timeout when the class loads,
 * so it is in place before any get or post call can run. Each get overload and the single post
 * pass their arguments straight to the same client, and results come back asynchronously through
 * the handler the caller supplies. getClient hands out that same instance, so any setting changed
 * on it affects every later request made through this class.
 */
package com.ralrinex.repaircar.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtils {
	
	/**
	 * Created once at class load and used by every static method, so all requests share its
	 * configuration.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	// The upload URL comes from the setting repaircar.upload.url (runs point it at this machine); the fixed address is only its default.
	public final static String IMAGE_UPLOAD_PATH = System.getProperty("repaircar.upload.url", "http://203.0.113.10:8056/interface/HandlerTest.ashx");
	
	/**
	 * HOST ends with a slash, so the endpoints built from it append a relative path such as
	 * "interfaceflie/..." with no leading slash.
	 */
	public final static String HOST = "http://api.carrepair.example/";

	// 版本更新
	public static final String CHECK_UPDATE = HOST
			+ "interfaceflie/car_upgrade.ashx";

	// 车品牌接口
	public final static String URL_CAR_BRANDTYPESTYLE = HOST
			+ "interfaceflie/CarBrandTypeStyle.ashx";

	// 车主信息
	public final static String URL_CAR_USER = HOST
			+ "interfaceflie/CarUser.ashx";

	public final static String MAST = "http://203.0.113.10:8056/";
	
	// 车维修铺
	public final static String CAR_DISPLAY_USER = HOST
			+ "interfaceflie/car_display_user.ashx";
	
	public final static String CAR_SAVE = HOST
		+ "interfaceflie/car_save.ashx";
	
	
    
	public final static String SHARE = "http://app.carrepair.example/";

	/** 积分流水 */
	public final static String CAR_INTEGRAL_FLOW = HOST
			+ "interfaceflie/car_integral_flow.ashx";

	/** 更新 */
	public final static String CAR_UPDATE = HOST
			+ "interfaceflie/car_update.ashx";

	// 注册
	public final static String DO_REGISTER_URL = HOST
			+ "interfaceflie/caruser_register.ashx";
	// 验证码接口
	public final static String CHECK_VERCODE_URL = HOST
			+ "interfaceflie/VerificationCode.ashx";

	// 登陆接口
	public final static String DO_LOGIN_URL = HOST
			+ "interfaceflie/mobile_login.ashx";

	public final static String MODIFY_USERINFO_URL = "";
	/**
	 * PAYMENT has no trailing slash, so the paths appended to it, as in NEW_URL_MAKEAN, begin with
	 * "/".
	 */
	public final static String PAYMENT = "http://shop.carrepair.example";

	public final static String SALE = "http://shop.carrepair.example";
	/** 头像显示路径前缀 **/
	public final static String Picture_Front = HOST + "system/fileimage/";

	public final static String packname = "com.ralrinex.repaircar";

	// 工厂详情
	public static final String FACTORY_INFO_URL = "http://www.carrepair.example";

	//问题单提交
	public final static String ProblemEstablish = HOST
			+ "interfaceflie/factory_applicantinfo_interface.ashx";
	
  //问题单列表
	
	public final static String MY_FACTORY_CONPLAINT= HOST
			+"interfaceflie/complaint_interface.ashx";
	
			//问题单列表回答

	
	public final static String ProblemAnswerlish = HOST
			+"interfaceflie/answer_user_all_interface.ashx";
	
	
	// 工厂类型
	public static final String URL_ACTION_TYPE = "http://api.carrepair.example/interfaceflie/wx_shop_category_interface.ashx";

	/** 打折车子的属于用户的名下的车 */
	public static final String URL_ACTION_USER = "http://api.carrepair.example/interfaceflie/Discount_user.ashx";
	
	// 工厂类型
	public static final String NEW_URL_ACTION_TYPE = "http://api.carrepair.example/interfaceflie/wx_shop_category_interface.ashx";

	public static final String NEW_URL_ACTION_USER = "http://shop.carrepair.example/admin/innerfacefile/wx_shop_product.ashx";
	
	public static final String NEW_URL_ACTIONCAR = "http://shop.carrepair.example/shop/shopmgrapp.ashx";
	
	//地址

	public static final String NEW_URL_ADDRESS = "http://shop.carrepair.example/shop/shopmgrapp.ashx";
	
	public final static String NEW_URL_DETAILEDD = "http://shop.carrepair.example/shop/templates/detailapp.aspx";

	//首页预约按键文字
	public final static String KEYTEXT_APPOINTMENT = HOST
			+ "interfaceflie/SoKeyWords_interface.ashx";
	
	//快车行更多

	public final static String LABLE_INFO = HOST
			+ "interfaceflie/YJ_labelInfo_interface.ashx";
	
	
	//车主的问题滚动条

	public final static String REPAIT_INFO_HANDEL = HOST
			+ "interfaceflie/repairinformation_interface.ashx";
	
	//问题我的团队

	public final static String REPAIT_INFO_MYTEAM = HOST
	+ "interfaceflie/Handler.ashx";
	
	public final static String REPAIT_INFO_APPOINTMENT= HOST
	+ "interfaceflie/factory_appointment.ashx";
	
	
	public final static String ShuoMingUrl= HOST
	+ "system/shuoming.aspx";
	
	//返利消费
	public final static String REPAIT_SALE_REBATE= HOST
	+ "interfaceflie/CarUser.ashx";

	
	public final static String NEW_URL_MAKEAN = PAYMENT
	+ "/api/payment/alipay/yypayinfo.ashx";
	
	
	//支付宝
	
	public final static String NEW_URL_ZFB_PAY = PAYMENT
	+ "/api/payment/alipay/payinfo.ashx";
	
	//普通支付
	public final static String NEW_URL_PAY = PAYMENT
	+ "/api/payment/wxpay/notify_url.aspx";
	
	//预约支付
	public final static String NEW_URL_WECACHPAY = PAYMENT + "/api/payment/wxpay/yy_notify_url.aspx";
	
	
	/**
	 * Ends with "fatherid=", so callers append the parameter value; SHARE ends with a slash, so
	 * the path joins cleanly.
	 */
	public final static String WX_ENTRY_SHARE = SHARE
	+ "interfaceflie/CaruserRegister.aspx?fatherid=";
	
	//返利支付
	public final static String Price_Return = HOST
	+ "interfaceflie/wxpay_user.aspx";
	
	//订单统计
	public final static String URL_ORDER_NUM = HOST
	+ "interfaceflie/ordernum_interface.ashx";
	
	//订单处理
	public final static String URL_ORDER_USER = HOST
	+ "interfaceflie/Order_Handle.ashx";
	
	//客户付款
	public final static String URL_ORDER_PAY = HOST
	+ "interfaceflie/Discount_factory.ashx";
	
	
	//修改积分接口
	public final static String Integer_get_Handle = HOST
	+ "interfaceflie/integral_interface.ashx";
	
	
	// 版本更新接口
	public static final String GET_EDITION_URL = HOST + "interfaceflie/app_softwareupgrade.ashx";

	// 获取验证码接口
	public static final String GET_VERCODE_URL = HOST
			+ "interfaceflie/mobile_verification.ashx";
	
	public static final String CITY_LIST_INFO = HOST
			+ "interfaceflie/login_thirdparty.ashx";

	//获取权限接口
	public final static String CHECK_DEVICE_URL = HOST
			+ "interfaceflie/user_jurisdictionmethod.ashx";

	static {
		// The value is in milliseconds, so 11 seconds. Static initializers run in textual order,
		// so client is already constructed when this line runs.
		client.setTimeout(11000); // 设置链接超时
	}

	/**
	 * 用一个完整url获取一个string对象
	 * 
	 * @param urlString
	 * @param res
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) {
		// Returns at once; the response is delivered later to res.
		client.get(urlString, res);
	}

	/**
	 * url里面带参数
	 * 
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

	/**
	 * 用一个完整url获取一个json对象
	 * 
	 * @param urlString
	 * @param res
	 */
	public static void get(String urlString, JsonHttpResponseHandler res) {
		// When the argument's static type is JsonHttpResponseHandler, Java picks this overload
		// over the AsyncHttpResponseHandler one; both end in the same client call.
		client.get(urlString, res);
	}

	/**
	 * url里面带参数
	 * 
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) {
		// The params are encoded into the query string of the GET request.
		client.get(urlString, params, res);
	}

	/**
	 * 下载数据
	 * 
	 * @param uString
	 *            地址
	 * @param bHandler
	 *            回调
	 */
	public static void get(String uString, BinaryHttpResponseHandler bHandler) {
		// Suited to downloads: the binary handler receives the response body as raw bytes.
		client.get(uString, bHandler);
	}

	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		// The params are sent in the request body rather than in the URL.
		client.post(urlString, params, res);
	}

	/**
	 * Returns the shared instance itself, so headers or timeouts changed on it apply to every
	 * request made through this class.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

}
