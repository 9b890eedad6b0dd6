package com.elnevik.xqc.main.start;

/**
 * Login transitions; each constant's comment names its trigger.
 */
public enum LOGIN_STATE{
		LOGIN,			//登陆后
		LOGOUT,			//退出登录
		OTHER_LOGIN,	//其他设备登录
		RESET_PWD,		//重新设置密码
		RESET_SKEY		//重新登录获取skey
	}
