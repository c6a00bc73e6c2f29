/*
 * Holds every server address the app calls, built once when the class loads. SERVER comes from the
 * bravafen.server system property, with a fixed fallback. URL appends /app to it, and each
 * endpoint field appends its own path to SERVER or URL. Image fields end with a slash so a file
 * name can be added.
 */
package com.bravafen.net;

public class API {

	/**
	 * Read once during static initialisation, so setting the property later changes none of these
	 * strings.
	 */
	private static final String SERVER = System.getProperty("bravafen.server", "http://203.0.113.10");
	private static final String URL = SERVER + "/app";
	/**
	 * Image prefixes hang directly off SERVER, not under /app, and several share the same
	 * /appfaceimg/ path.
	 */
	public static String URL_headportrait = SERVER + "/appfaceimg/";
	public static String URL_RecipesImage=SERVER + "/upload/";
	public static String URL_AttendanceImage=SERVER + "/cardimg/";
	public static String URL_ClassCircle_PhotoImage=SERVER + "/appfaceimg/";
	public static String URL_ClassCircle_ContentImage=SERVER + "/appfaceimg/";
	public static String URL_COURSELIST=URL + "/timerTable";/*课程表*/
	public static String URL_RECIPES=URL + "/getYoyoFood";/*菜谱*/

	/**
	 * URL_TOKEN and URL_LOGIN resolve to the same endpoint.
	 */
	public static String URL_TOKEN=URL + "/parnetLogin";
	public static String URL_LOGIN=URL + "/parnetLogin";/*登录*/
	/*宝宝*/
	public static String URL_BABYGET=URL + "/getChildMessage";/*获取宝宝信息*/
	/**
	 * Uploading and fetching the child's photo use the same endpoint.
	 */
	public static String URL_BABYPHOTOPOST = URL + "/updateChildImg";
	public static String URL_BABYPHOTOGET = URL + "/updateChildImg";
	public static String URL_BABYPOST=URL + "/updateChildMessage";/*更改宝宝信息*/
	/*家长*/
	public static String URL_PARENTGET=URL + "/getParentMsg";/*获取家长信息*/
	public static String URL_PARENTPOST=URL + "/updateParentMsg";/*更改家长信息*/
	/*作业*/
	public static String URL_BABYTASKDETAILS = URL + "/parent/addworkresponse";/*今日作业（今日宝宝任务具体的内容？）*/
	public static String URL_BABYTASK = URL + "/parent/seework2";/*所有作业*/
	/*班群动态*/
	public static String URL_CLASSCIRCLEGET = URL + "/getClassCircleMsg";/*获取班群的信息*/
	public static String URL_CLASSCIRCLEPUBLISH = URL + "/addClassCirlcleMsg";/*发布班群信息*/
	public static String URL_CLASSCIRCLEREPLY = URL + "/addClassCircleRespMsg";/*回复评论*/
	//注册
	public static String URL_REGISTER =URL +"/parent/addparent?phone=11oo11&password=ppp";
	//修改登录密码
	public static String URL_MODIFYPASS =URL +"/parent/upparentpass";
	//聊天好友列表
	public static String URL_MAILLIST =URL +"/parent/phone";
	//专家解答
	public static String URL_EXPERTOL =URL	+"/parent/seequest";
	//意见反馈
	public static String URL_FEEDBACK =URL	+"/parent/appInfo";
	//我的幼儿园
	public static String URL_MYSCHOOL =URL	+"/parent/mypark";
	//宝宝考勤
	public static String URL_BABYKAOQIN =URL	+"/parent/getChildChekcWork";
	//获取班级通知
	public static String URL_CLASSNOTICE =URL	+"/getClasstagNotice";
	//获取系统通知
	public static String URL_SYSNOTICE =URL	+"/getAllSystemNotice";

	public static String URL_EXPERTOL_DETAILS = URL + "/parent/questall";/*专家解答*/
	/**
	 * A query string is already part of this constant, so further parameters must be joined with
	 * &.
	 */
	public static String URL_UPDATE = URL + "/getVersion?apptype=0";
	//充值记录
	public static String URL_RechargeRecord = URL + "/getAllPay";
}
