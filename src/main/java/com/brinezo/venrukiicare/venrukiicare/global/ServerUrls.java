/*
 * Builds every server endpoint as a string by appending an action name to one base address, chosen
 * once during class initialization. The base comes from the useProductionServer flag and can be
 * replaced by the server.url system property. All endpoint fields are then computed from that
 * base. The APK download and about-page addresses are absolute and do not depend on it.
 */
package com.brinezo.venrukiicare.venrukiicare.global;

public class ServerUrls {
	// 服务器地址
	public static boolean useProductionServer = true;
	public static String baseUrl;
	static {  //生产环境服务器
		// The flag is read only here, so changing it after the class is loaded alters neither
		// baseUrl nor any endpoint.
		if (useProductionServer) {
			baseUrl = "https://203.0.113.10:8082/electric/";
		} else {
			baseUrl = "https://192.168.0.23:8080/electric/";
		}
		// 设置 server.url 时指向该地址（运行与测试指向本机）
		baseUrl = System.getProperty("server.url", baseUrl);
	}

	//添加用户在线状态
	public static String addUserOnlineStatusUrl = baseUrl + "addUserOnlineStatus.action";

	//获取验证码
	public static String getCertPicUrl = baseUrl + "getCertPic.action";

	//手机注册
	public static final String regWidthPhoneUrl = baseUrl + "regWidthPhone.action";

	//修改用户密码
	public static final String updatePhonePassUrl = baseUrl + "updatePhonePass.action";

	//添加设备
	public static final String addEquipmentUrl = baseUrl + "addEquipment.action";

	//手机登陆
	public static String phoneLoginUrl = baseUrl + "phoneLogin.action";

	//账号登录
	public static final String signLoginUrl = baseUrl+"signLogin.action";

	//获取设备列表
	public static final String getEquListUrl = baseUrl + "getEquList.action";

	//删除设备
	public static final String delEquipmentUrl = baseUrl + "delEquipMent.action";

	//修改设备名称
	public static final String updateEquipmentNameUrl = baseUrl + "updateEquipmentName.action";

	//修改设备照片
	public static final String updateEquipmentPhotoUrl = baseUrl + "updateEquipmentPhoto.action";

	//获取设备状态信息
	public static final String getEquStatusListUrl = baseUrl + "getEquStatusList.action";

	//添加意见反馈
	public static final String addFeedbackUrl = baseUrl + "addFeedback.action";

	//获取安全区域
	public static final String getSafetyzoneListUrl = baseUrl + "getSafetyzoneList.action";

	//删除安全区域
	public static final String deleteSafetyzoneUrl = baseUrl + "deleteSafetyzone.action";

	//添加安全区域
	public static final String addSafetyzoneUrl = baseUrl + "addSafetyzone.action";

	//修改安全区域
	public static final String updateSafetyzoneUrl = baseUrl + "updateSafetyzone.action";

	//修改安全区域状态
	public static final String updateSafetyzoneStatusUrl = baseUrl + "updateSafetyzoneStatus.action";
	
	//获取设备运动状态
	public static final String getEquRunStatusListUrl = baseUrl + "getEquRunStatusList.action";

	//获取历史轨迹
	public static final String getPlaybackListUrl = baseUrl + "getPlaybackList.action";

	//发送OEM消息
	public static final String sendOEMMsgUrl = baseUrl+"sendOEMMsg.action";

	//获取当前设备位置的经纬度数据
	public static final String getDeviceLatLngUrl = baseUrl+"getDeviceLatLng.action";

	//删除设备报警信息
	public static final String delEquAlarmUrl = baseUrl+"delEquAlarm.action";

	//获取电量信息
	public static final String batteryPowerUrl = baseUrl+"BatteryPower.action";

	//获取APP版本号
	public static final String getVersionUrl = baseUrl+"getVersion.action";

	//APP错误信息存储接口
	public static final String addErrorInfoUrl =  baseUrl+"addErrorInfo.action";

	//APK下载地址
	public static final String apkDownloadUrl ="https://www.vendor.example/eletroicdownload/file/ridingCare.apk";

	//关于我们地址
	public static final String aboutUsUrl = "http://www.vendor.example/aboutUs/aboutUs.html";     //页面链接
}
