/*
 * Collects the server endpoint addresses the app requests as public string constants. Nearly all
 * are one of two base prefixes joined with a controller and action path. A few are full literals
 * on other paths or another host, and one group sits on a second base, BASE_STOCK. Because every
 * constant is built only from string literals and other constants, the compiler inlines the values
 * into the classes that use them, so a changed address takes effect only after those classes are
 * recompiled.
 */
package com.obvivan.medicine.support.manager;

public class Urls {

	/**
	 * Plain-HTTP base ending in the Index controller path; every constant not noted otherwise
	 * starts with it.
	 */
	private final static String index_head = "http://api.pharmacy.example/index.php/Index/";
	/**
	 * Only user_login, user_register, password_forget and password_change are built on this HTTPS
	 * base.
	 */
	private final static String index_head_https = "https://api.pharmacy.example/index.php/Index/";

	/**
	 * Some constants end in '?' and some do not, so code adding query parameters must match the
	 * form of the one it uses; user_login has no '?', while user_register does.
	 */
	public final static String user_login = index_head_https + "Userapi/doLogin";// 登录
	public final static String login_other = index_head + "Userapi/thirdLogin?";// 第三方登录
	public final static String user_register = index_head_https + "Userapi/doSign?";// 注册
	public final static String get_code = index_head + "Userapi/getYzm?";// 获取验证码
	public final static String password_forget = index_head_https
			+ "Userapi/forgetPwd?";// 忘记密码
	public final static String user_info = index_head + "Userapi/getInfo?";// 获取用户信息
	/**
	 * unread_count, msg_not_readcount and nofitymsg_not_readcount call three different actions,
	 * unreadNum, unreadNoticeNum and unreadNums, whose names differ by only a few letters.
	 */
	public final static String unread_count = index_head
			+ "Userapi/unreadNum?";// 获取信息未读数量

	public final static String user_isBinded = index_head
			+ "Bindapi/bindingInfo";// 获取药店绑定信息
	/**
	 * BINDING further down builds exactly the same address, so changing one leaves the other as it
	 * was.
	 */
	public final static String bing_pharmacy = index_head
			+ "Bindapi/binding";// 绑定药店
	public final static String store_attention = index_head
			+ "Bindapi/myFollow";// 我的关注
	public final static String delete_remind = index_head
			+ "Bindapi/delMedication";// 删除提醒
	public final static String yqht_url = index_head
			+ "Bindapi/bindingUrl";
	public final static String index_data = index_head + "Articleapi/hpage2";// 首页
	public final static String attention_store = index_head
			+ "Pharmacyapi/follow";// 关注
	public final static String go_agent = index_head + "Userapi/myAgent";// 我代理的系统
	public final static String agent_details = index_head + "Userapi/agent";// 我代理的系统
																			// 点击进入
	public final static String nearby_store = index_head
			+ "Pharmacyapi/nearby";// 附近药店
	public final static String user_suggestion = index_head
			+ "Userapi/advice?";// 建议反馈
	public final static String health_info = index_head + "Articleapi/health";// 健康资讯
	public final static String article_list = index_head + "Articleapi/info?";// 资讯列表

	public final static String article_details = index_head
			+ "Articleapi/details?";// 资讯列详情

	public final static String details_store = index_head
			+ "Pharmacyapi/pharmacy";// 药店详情

	/**
	 * goods_store, code_details, drug_details and drug_details_two share the same drug-details
	 * label but call four separate actions on two controllers.
	 */
	public final static String goods_store = index_head + "Pharmacyapi/drug";// 药品详情

	public final static String code_details = index_head
			+ "Homeapi/drug_xq";// 药品详情

	/**
	 * HOMEQUERY further down resolves to this same Homeapi/query address.
	 */
	public final static String code_true_false = index_head
			+ "Homeapi/query";// 真伪查询

	public final static String list_remind_drug = index_head
			+ "Homeapi/medicationList";// 历史提醒列表

	public final static String details_remind_drug = index_head
			+ "Homeapi/medication";// 详情提醒列表

	public final static String change_details_remind_drug = index_head
			+ "Homeapi/saveMedication";// 修改提醒

	public final static String increase_remind_drug = index_head
			+ "Homeapi/addMedication";// 保存提醒

	public final static String change_remind_drug_state = index_head
			+ "Homeapi/remind";// 提醒药物状态修改

	public final static String change_details_remind_img = index_head
			+ "Homeapi/saveImg";// 修改用药提醒显示图片

	public final static String search_history = index_head
			+ "Homeapi/searchPharmacyDetails";// 我的关注药店详情

	public final static String change_user_head = index_head + "Userapi/saveIcon?";// 更改用户图像

	public final static String change_user_info = index_head + "Userapi/setInfo?";// 更改用户信息

	public final static String password_change = index_head_https + "Userapi/savePwd?";// 更改密码

	public final static String drug_details = index_head
			+ "Pharmacyapi/drug_details";// 药品详情

	public final static String drug_details_two = index_head
			+ "Pharmacyapi/drug_details_two";// 药品详情

	public final static String blank_list = index_head
			+ "Userapi/selectAccount";// 获取账户信息

	public final static String commit_warranty = index_head
			+ "Userapi/subAccount";// 绑定账户

	public final static String message_list = index_head
			+ "Articleapi/noticeList?";// 消息列表

	public final static String message_details = index_head
			+ "Articleapi/noticeDetails?";// 消息详情

	public final static String convert_good = index_head
			+ "Indexapi/exchange";// 商品兑换

	public final static String my_score = index_head
			+ "Indexapi/myIntegral?integral";// 获取我的积分

	public final static String score_details = index_head
			+ "Indexapi/detail";// 获取积分流水

	public final static String score_function = index_head
			+ "Indexapi/integralDetail";// 获取积分详情

	/**
	 * The base already ends in Index/, so this adds a second Index segment and the path ends
	 * Index/Index/jifen.html, a page file rather than an action.
	 */
	public final static String score_rule = index_head + "Index/jifen.html";// 兑换规则

	public final static String score_recommend = index_head
			+ "/Indexapi/recommend";// 积分推荐

	public final static String score_scan = index_head
			+ "Indexapi/integralMake";// 扫码获积分

	public final static String convert_details = index_head
			+ "Indexapi/orderDetail";// 兑换详情

	public final static String convert_history = index_head
			+ "Indexapi/erecord";// 兑换记录

	public final static String score_store = index_head + "Indexapi/integral?";// 商品信息获取

	public final static String search_store = index_head
			+ "Pharmacyapi/search";// 收索药店

	public final static String msg_not_readcount = index_head
			+ "Userapi/unreadNoticeNum";// 消息未读数量

	public final static String nofitymsg_not_readcount = index_head
			+ "Userapi/unreadNums";// 消息推送未读日志数量

	/**
	 * saveNoticeStates here and saveNoticeState in message_update differ only by the final s and
	 * are separate actions.
	 */
	public final static String update_msg_status = index_head
			+ "Articleapi/saveNoticeStates"; // 更改消息推送单个消息的阅读状态

	public final static String guanyuwomen = index_head + "Userapi/aboutMy";// 关于我们

	public final static String drug_search = index_head + "Homeapi/search_two";// 药品查询

	public final static String details_store_changetwo = index_head
			+ "Pharmacyapi/pharmacy_newone"; // 药店二维码

	public final static String not_tongbu_record = index_head
			+ "Homeapi/searchPharmacys?"; // 未同步记录

	public final static String message_update = index_head
			+ "Articleapi/saveNoticeState"; // 更改消息单个消息的阅读状态

	public final static String jiameng_yaodian = index_head + "Userapi/jiameng"; // 加盟药店

	public final static String userprofile = index_head + "Userapi/getUserProfile"; // 个人信息

	/**
	 * noticeLists here, noticeListes in chagemsg_notifyList and noticeList in message_list are
	 * three distinct actions.
	 */
	public final static String chagemsg_MessageList = index_head
			+ "Articleapi/noticeLists"; // 资讯消息

	public final static String chagemsg_notifyList = index_head
			+ "Articleapi/noticeListes"; // 推送消息

	// 溯源一物一码
	public final static String zwcx_url = index_head
			+ "Homeapi/getMedicineInfo2";

	/**
	 * drug_history and remove_history call recode and delRecode, the read and clear actions for
	 * the same scan history.
	 */
	public final static String drug_history = index_head + "Homeapi/recode"; // 扫码历史

	public final static String remove_history = index_head + "Homeapi/delRecode"; // 扫码历史
																						// 清空

	public final static String commit_history = index_head + "Homeapi/synchro"; // 上传历史

	// 商品
	public final static String PRODUCT_TITLE = index_head + "Pharmacyapi/drug_top"; // 商品分类标签

	public final static String PRODUCT_DRAGALL = index_head
			+ "Pharmacyapi/drug_all"; // 全部商品

	public final static String warranty_user = index_head + "Userapi/baodan"; // 报单

	/**
	 * Points to a separate tracing service host, not to either base prefix; BINDINGCOMPANY uses
	 * the same endpoint.
	 */
	public final static String DRUG_INFO = "http://trace.service.example/tdca/publicapi.api"; // 药品信息

	public final static String warranty_history = index_head
			+ "Userapi/baodanRecord"; // 报单记录

	public final static String jiameng_xieyi = index_head + "Userapi/jiamengAgent"; // 加盟协议

	public final static String jiameng_history = index_head
			+ "Userapi/jiamengRecord"; // 加盟历史

	public final static String jiameng_upload_pic = index_head
			+ "Userapi/jiamengSubmit"; // 加盟数据上传

	public final static String jiameng_yanzheng = index_head
			+ "Userapi/jiamengConfirm"; // 加盟地址验证

	public final static String warranty_add_account = index_head
			+ "Userapi/addAccount"; // 添加联系人

	/**
	 * The type parameter is fixed inside the constant, so any further parameter must be appended
	 * with '&' rather than '?'.
	 */
	public final static String banbengengxin = index_head
			+ "Versionapi/version?type=0"; // 版本更新

	public final static String haved_tongbu_record = index_head
			+ "Homeapi/recoded?"; // 已同步历史记录

	// 搜索比较价格
	public final static String sousuoyaopinguri = index_head
			+ "Homeapi/search_pharmacy"; // 搜索药品

	// 采购

	public final static String CaiGouSouYaoPing = index_head
			+ "Homeapi/search_firm_drug"; // 搜索比较价格

	public final static String CaiGouSearchDetail = index_head
			+ "Pharmacyapi/drug_details_firm"; // 绑定供货商后查看供货商历史信息

	/**
	 * Carries its whole query string, including the action and fixed parameters, so callers use it
	 * as is; changing those values means editing this literal.
	 */
	public final static String BINDINGCOMPANY = "http://trace.service.example/tdca/publicapi.api?key=YOUR_API_KEY&action=getDistributorInfo&sn=1060173958729854";

	/**
	 * Full literal on an API/User path instead of index_head, so changes to the base prefixes do
	 * not reach it.
	 */
	public final static String VERIFIED = "http://api.pharmacy.example/index.php/API/User/authentic";

	public final static String BDMESSAGE = index_head + "Bindapi/bindingMessage";

	public final static String CHANGEBINDING = index_head + "Bindapi/bindingChange";

	public final static String BINDING = index_head + "Bindapi/binding";

	public final static String DOWNBUY = index_head + "Indexapi/downBuy";

	public final static String UPBUY = index_head + "Indexapi/upBuy";

	public final static String HOMEQUERY = index_head + "Homeapi/query";

	/**
	 * OUTOFSTORAGE, BEFOREOUTOFSTORAGE and OUTOFSTORAGELIST are the storageInOut, drugExist and
	 * storageHistory actions on Userapi, separate from the stock base below.
	 */
	public final static String OUTOFSTORAGE = index_head + "Userapi/storageInOut";

	public final static String NEWPHARMACY = index_head + "Userapi/newYF";

	public final static String SETACTIVE = index_head + "Userapi/setActive";

	public final static String BEFOREOUTOFSTORAGE = index_head + "Userapi/drugExist";

	public final static String OUTOFSTORAGELIST = index_head + "Userapi/storageHistory";

	public final static String FLOWCOMPANY = index_head + "Userapi/getYfList";

	/**
	 * Second base for the Firm controller's storage actions; its trailing slash separates it from
	 * the action name, so STOCK ends in StorageAPI/drugStorage.
	 */
	public final static String BASE_STOCK = "http://api.pharmacy.example/index.php/Firm/StorageAPI/";

	public final static String STOCK = BASE_STOCK + "drugStorage";

}
