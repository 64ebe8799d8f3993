/*
 * Holds the SOAP service addresses, namespaces and operation names that the app's remote calls
 * use, all as public static fields. Apart from NAMESPACE none is final, so any code can repoint a
 * service at run time and every later reader sees the change. Each remote operation is described
 * by a pair: a method name sent as the SOAP operation, and a service path relative to a host base.
 */
package com.garsaria.af.android.util;

public class UrlAccessUtils {

	//服务器IP地址和端口号
	public static String mIP = "203.0.113.10";
	/**
	 * The port is boxed as Integer, so it can hold null, and unboxing it to an int would then
	 * throw.
	 */
	public static Integer mProt = 5000;

	/**
	 * These are complete WSDL addresses rather than relative paths, so each can be passed as is as
	 * the endpoint argument of WebService.InvokeWebServiceMethod.
	 */
	public static String EndPoint = "https://iden.service-one.example/identify/services/AuthenticationService?wsdl";
	public static String MasEndPoint = "https://identify.service-two.example/services/AuthenticationService?wsdl";
	public static String EndPoint2 = "https://mas.service-one.example/masfs/services/MobileMessageService?wsdl";
	//认证服务命名空间
	public static final String NAMESPACE = "http://action.web.identify.garsaria.com";
	//  营销服务命名空间
	public static String namespace = "http://action.web.mas.garsaria.com";
	/**
	 * 测试环境主机URL

	 */
	public static String testServerIp = "https://mas.service-one.example/";
	public static String HeaderUrl = "http://i.service-two.example";
	public static String HeaderUrl2 = "http://iden.service-one.example/identify";
	/**
	 * 正式环境主机URL

	 */
	public static String officialServierIp = "";

	/**
	 * 轮播图的业务方法名和服务路径
	 * */
	public static String imagePlayMethod = "showAdvertisement";
	/**
	 * Service paths start without a slash, so the base they are appended to must end with one, as
	 * testServerIp does.
	 */
	public static String imagePlayPoint = "masfs/services/AdvertisementInfoService?wsdl";
	/**
	 * 用于获取产品评价方法名和服务路径
	 * */
	public static String rankMethod = "Comment";
	public static String rankPoint = "masfs/services/CommentsManageService?wsdl";
	/**
	 * 用于获取厂家活动信息
	 * */
	public static String factoryMethod = "showFdSales";
	public static String factoryPoint = "masfs/services/ActivitiesService?wsdl";
	/**
	 * 用于获取商场展示信息
	 * */
	public static String shopSellMethod = "showFdSales";
	public static String shopSellPoint = "masfs/services/ActivitiesService?wsdl";
	/**
	 * 用于用户评价添加信息
	 * */
	public static String commentMethod = "submitManage";
	public static String commentPoint = "masfs/services/CommentsManageService?wsdl";
	/**
	 * 用于获取经销商的方法名和服务路径
	 * */
	public static String dealerMethod = "getDealer_ID";
	public static String dealderPoint = "masfs/services/DownloadLogService?wsdl";
	/**
	 * 用于扫描计数的方法名和服务路径
	 * */
	public static String scanCountMethod = "ScanCount";
	public static String scanCountPoint = "masfs/services/ScanCountService?wsdl";
	/**
	 * 用于获取其他产品的方法名和服务路径
	 * */
	public static String otherhopMethod = "fetchElseProducts";
	public static String otherShopPoint = "masfs/services/ElseProductsService?wsdl";
	/**
	 * 用于按名称查询产品的方法名和服务路径
	 * */
	public static String searchMethod = "fetchProsByName";
	public static String searchPoint = "masfs/services/FindProductsService?wsdl";

	/**
	 * 用于按编码获取该产品的信息数据
	 * */
	public static String compareMethod = "fetchProductInfoByCode";
	public static String comparePoint = "masfs/services/FindByCodeService?wsdl";
	
	/**
	 *  用于获取验证码 
	 */
	public static String smsMethod = "getSmsCode";
	public static String smsPoint = "masfs/services/SMSService?wsdl";
	
	/**
	 *  用于登陆 
	 */
	public static String loginMethod = "ConsumerLogin";
	/**
	 * The login, register and password-update pairs share one service path, and only the method
	 * name selects which operation runs.
	 */
	public static String loginPoint = "masfs/services/ConsumerService?wsdl";
	
	/**
	 *  用于注册
	 */
	public static String registMethod = "ConsumerRegister";
	public static String registPoint = "masfs/services/ConsumerService?wsdl";
	
	/**
	 *  用于找回密码
	 */
	public static String updatePwdMethod = "ConsumerUpdatePassword";
	public static String updatePwdPoint = "masfs/services/ConsumerService?wsdl";
}
