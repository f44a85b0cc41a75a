/*
 * Holds the SDK's endpoint settings and response codes as static, mutable state shared by the
 * whole process. BASEURL starts at the production address and is replaced by initUrl or
 * initUrlConfigable. The pay flow builds its request URL from BASEURL plus getPayInfo when a
 * payment starts, so an init call must come before that to take effect. The pay flow also matches
 * its result code against ResponseStatus codes and stores the WeChat appid in APP_ID.
 */
package com.drasato.xdfpaysdk;

import com.drasato.xdfpaysdk.util.Logs;

import java.io.File;

public class Contants {
	
	private static final String HOST = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":18080/";
	public static final String BASEURL_TEST = HOST + "pay-test/AppPay/";
	public static final String BASEURL_SIMULATOR = HOST + "pay-sim/AppPay/";
	public static final String BASEURL_PRODUCT = HOST + "pay/AppPay/";
	
	public static String BASEURL = BASEURL_PRODUCT; //默认生产环境地址
	public class EnvMode {
		public static final int MODE_TEST = 1;
		public static final int MODE_SIMULATOR = 2;
		public static final int MODE_PRODUCT = 3;
	}
	
	public static void initUrl(int mode){
		
		// A mode other than 1, 2 or 3 matches no case and leaves BASEURL as it was.
		switch(mode){
		case EnvMode.MODE_TEST:
			Logs.i("Env: MODE_TEST "+EnvMode.MODE_TEST);
			BASEURL = BASEURL_TEST;
			break;
		case EnvMode.MODE_SIMULATOR:
			Logs.i("Env: MODE_SIMULATOR "+EnvMode.MODE_SIMULATOR);
			BASEURL = BASEURL_SIMULATOR;
			break;
		case EnvMode.MODE_PRODUCT:
			Logs.i("Env: MODE_PRODUCT "+EnvMode.MODE_PRODUCT);
			BASEURL = BASEURL_PRODUCT;
			break;
		}
	}
	
	public static void initUrlConfigable(String mBaseUrl){
		BASEURL = mBaseUrl+File.separator;
		Logs.i("request url is "+BASEURL+Contants.getPayInfo);
	}
	
	public static void initUrlConfigable(String mBaseUrl, String actionGetToken){
		BASEURL = mBaseUrl+File.separator;
		// This replaces the action name for every later request, not just this call.
		Contants.getPayInfo = actionGetToken;
		Logs.i("request url is "+BASEURL+Contants.getPayInfo);
	}

	public static final String JSON_CODE = "State";
	public static final String JSON_MSG = "Error";
	public static final String JSON_DATA = "Data";
	
	public static final String XDF_SDK_VERSION = "1.2";
	
	public static String APP_ID = "";
	
	public static String ENC_UN = "";
	public static String ENC_PW = "";
	public static String ENC_KEY = "";
	
	public static String getPayInfo = "GetPayInfo";
	
	public static final String GET = "get";
	public static final String POST = "post";
	public static final String PUT = "put";
	
	public enum ResponseStatus {
		S_CODE_SUCCESS ("1"),
		S_CODE_FAIL ("0"),
		
		STATUSCODE_NO_DATA ("-1"),
		STATUSCODE_NO_SERVICE ("2"),
		STATUSCODE_LOCAL_DATA_ERROR ("-2"),
		STATUSCODE_SOCKET_TIME_OUT ("-3"),
		STATUSCODE_NON_NORMAL_ERROR ("-4"),
		STATUSCODE_IO_EXC_ERROR ("-5"),
		STATUSCODE_UNKNOWN_ERROR ("110"), 
		STATUSCODE_LOCAL_PARSE_JSON_ERROR ("119");
		/**
		 * Codes are strings and are compared with equals, not by ordinal.
		 */
		public String code;

		ResponseStatus(String code) {
			this.code = code;
		}

	}

}
