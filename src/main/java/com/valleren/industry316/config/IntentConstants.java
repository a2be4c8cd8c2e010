package com.valleren.industry316.config;

/**
 * 这里存放Intent的相关的常量
 */
public class IntentConstants {
	/**
	 * 消息导航栏改变的Action
	 * */
	public static final String CHANGE_MESSAGE = "com.valleren.action.changeMessageAction";
	/**
	 * 隐藏消息导航栏的Action
	 * */
	public static final String HIDE_MESSAGE = "com.valleren.action.hideMessageAction";
	/**
	 * 显示消息页面tab的事件
	 * */
	public static final String SLIDING_CHECK_TAB = "com.valleren.action.slidingchecktabAction";
	/**
	 * 消息通知取消的Action
	 * */
	public static final String MESSAGE_NOTI_CANCEL = "com.valleren.action.noticancelAction";

	/**
	 * 用户登录成功后，本地广播Action
	 * */
	public static final String MY_LOGIN_SUCCESS_ACTION = "com.valleren.action.loginSuccessAction";

	/**
	 * 支付成功
	 * */
	public static final String PAY_ORDER_SUCCESS_ACTION = "com.valleren.action.payOrderSuccessAction";

	/**
	 * 用户注册成功后，本地广播Action
	 * */
	public static final String MY_REGISTER_SUCCESS_ACTION = "com.valleren.action.registerSuccessAction";

	/**
	 * 用户退出成功后，本地广播Action
	 * */
	public static final String MY_LOGOUT_SUCCESS_ACTION = "com.valleren.action.logOutSuccessAction";

	/**
	 * Fragment切换的Action
	 * */
	public static final String FRAGMENT_CHANGE = "com.valleren.action.fragmentChange";

	/**
	 * 接收到一个新消息
	 * */
	public static final String NEW_MESSAGE = "com.valleren.action.newmessageAction";

	/**
	 * 创建求购信息成功的Action
	 * */
	public static final String CREATE_BUYINFO_SUCCESS_ACTION = "com.valleren.action.createbuysellAction";
	/**
	 * 创建供应信息成功的Action
	 * */
	public static final String CREATE_SELLINFO_SUCCESS_ACTION = "com.valleren.action.createsellInfoAction";
	/**
	 * 修改求购信息成功的Action
	 * */
	public static final String MODIFY_BUYINFO_SUCCESS_ACTION = "com.valleren.action.modifybuysellAction";
	/**
	 * 修改供应信息成功的Action
	 * */
	public static final String MODIFY_SELLINFO_SUCCESS_ACTION = "com.valleren.action.modifySellInfoAction";
	
	/**
	 * 图片上传成功的Action
	 * */
	public static final String IMAGE_UPLOAD_ACTION = "com.valleren.action.imageUploadAction";
	/**
	 * 创建招聘信息成功的Action
	 * */
	public static final String CREATE_RECRUIT_SUCCESS_ACTION = "com.valleren.action.createrecruitAction";
	/**
	 * 修改招聘信息成功
	 * */
	public static final String MODIFY_RECRUIT_SUCCESS_ACTION = "com.valleren.action.modifyrecruitAction";
	/**
	 * 发表评论成功
	 * */
	public static final String SEND_COMMENT_SUCCESS_ACTION = "com.valleren.action.sendCommentAction";
	/**
	 * 操作简历成功的Action
	 * */
	public static final String OPREAT_RESUME_SUCCESS_ACTION = "com.valleren.action.opreatResumeAction";
	/**
	 * 升级企业入驻成功
	 * */
	public static final String UPGRADE_ENTER_SUCCESS = "com.valleren.action.upgradeenterAction";
	/**
	 * 显示分类产品或需求的Action
	 * */
	public static final String SHOW_CATA_PRODUCT_OR_DEMEND_ACTION = "com.valleren.action.showCataProAction";
	/**
	 * 闹钟触发的Action
	 * */
	public static final String ACTION_ALARM = "com.valleren.industry316.action.alarm";
	/**
	 * 检查消息导航
	 * **/
	public static final String CHECK_MESSAGE_TAB = "com.valleren.action.CHECK_MESSAGE_TAB";

}
