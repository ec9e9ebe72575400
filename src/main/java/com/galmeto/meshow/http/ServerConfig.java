/*
 * Holds the client's server addresses as public static strings, which are filled once when the
 * class is initialized. The static block picks a set of addresses by the private environment
 * constant. The release branch assigns every field directly, while each of the other two named
 * branches calls loadTestUrls and then sets the remaining fields itself. If the system property
 * meshow.server is set, useServer then rewrites the addresses to point at that host and port,
 * keeping each path and query. Callers read the fields directly, so a later call to useServer
 * changes what they see from then on.
 */
package com.galmeto.meshow.http;

final public class ServerConfig {

	/**
	 * Chooses which branch of the static block runs; with RELEASE, the test branches and
	 * loadTestUrls never run.
	 */
	final static private ServerEnvironment environment = ServerEnvironment.RELEASE;

	final static public boolean isDebug = (environment != ServerEnvironment.RELEASE) ? true : false;

	public static String entranceUrl = null; // 入口地址

    public static String siteUrl = null; // 官网地址

	public static String s0Url = null;

	public static String apiEntranceUrl = null; // 请求地址

	public static String roomUrl = null; // 房间地址

	public static String entranceBackupUrl = null; // 备用接口入口地址

	public static String s3Url = null;

	public static String s3BackupUrl = null;

    public static String entranceWdUrl = null;
    
    public static String homeUrl = null;

    public static String oauthUrl = null; //带参数需要有oauth认证的三方登陆

    public static String clientListUrl = null; //三方登陆列表

    /**
     * Holds a bare host name with no scheme, so the pattern in useServer never matches it;
     * useServer sets it separately after its loop.
     */
    public static String host = null; //服务器ip地址

    public static String shareStateUrl = null; //新闻分享入口
    
    public static String vipShopUrl = null; //贵族商店
    
    public static String carShopUrl = null; //座驾商店
    
    public static String resUrl = null; //资源地址

    public static String roomBackupUrl = null;

    public static String orderUrl = null; //支付下单

    public static String orderQueryUrl = null; //订单查询

    /**
     * The only field with a value before the static block runs, and no branch reassigns it;
     * useServer still rewrites it like the rest and turns its https scheme into http.
     */
    public static String upyunUrl = "https://v0.api.upyun.com/"; //又拍云上传

	static {
		// Runs after the field initializers above because it comes later in the text; a field
		// declared below this block with an initializer would overwrite what the block assigns
		// here.
		switch (environment) {
		case DEBUG:
			loadTestUrls();
            entranceUrl = "http://10.0.0.105:9090/kkworld/entrance?parameter=";
			roomUrl = "http://10.0.0.23:30001/?roomId=";
			host = "10.0.0.81";
			entranceBackupUrl = "http://10.0.0.105:9090/kkworld/entrance?parameter=";
			s0Url = "http://10.0.0.23:9292/api8/s0?params=";
			roomBackupUrl = "http://10.0.0.23:8880/?roomId=";
			break;
		case RELEASE:
			siteUrl = "http://www.portal.example";
			apiEntranceUrl = "http://api8.liveshow.example:8080/api8/entrance?parameter=";
			s3Url = "http://api8.liveshow.example:8080/api8/s3?params=";
			s3BackupUrl = "http://api8.liveshow.example:8080/api8/s3?params=";
            entranceWdUrl = "http://apiwd.liveshow.example:8080/kkworld/entrance";
            homeUrl = "http://www.home.example";
            oauthUrl = "http://open.media.example/OpenServer/oauth2/authorize";
            clientListUrl = "http://open.media.example:9595/OpenServer/getClientList?type=";
            shareStateUrl = "http://www.liveshow.example/extra/share_state?newsId=";
            vipShopUrl = "http://m.liveshow.example/APP/shop/vip/"; // its callers append "?referrerId="
            carShopUrl = "http://m.liveshow.example/APP/shop?type=car";
            resUrl = "http://ures.media.example/kktv";
			entranceUrl = "http://apiwd.liveshow.example:8080/kkworld/entrance?parameter=";
			roomUrl = "http://intowd.liveshow.example/?roomId=";
			host = "t.media.example";
			entranceBackupUrl = "http://apiwd.liveshow.example:8080/kkworld/entrance?parameter=";
			s0Url = "http://api8.liveshow.example:8080/api8/s0?params=";
			roomBackupUrl = "http://intowd2.liveshow.example/?roomId=";
			orderUrl = "http://api8.liveshow.example:8080/api8/order?parameter=";
			orderQueryUrl = "http://api8.liveshow.example:8080/api8/orderQuery?parameter=";
			break;
		case ZHANGJUNJIE:
			loadTestUrls();
            entranceUrl = "http://10.0.3.21:9090/kkworld/entrance?parameter=";
			roomUrl = "http://10.0.3.31:30001/?roomId=";
			host = "10.0.3.15";
			entranceBackupUrl = "http://10.0.3.21:9090/kkworld/entrance?parameter=";
			s0Url = "http://10.0.3.19:8080/api8/entrance?parameter=";
			roomBackupUrl = "http://10.0.3.31:8880/?roomId=";
			break;
		default:
			break;
		}
		// Read only here, during class initialization, so setting the property later has no effect
		// unless useServer is called directly.
		if (System.getProperty("meshow.server") != null)
			useServer(System.getProperty("meshow.server"));
	}

	/** Points every address at hostPort (e.g. "127.0.0.1:8080"), keeping each path: the local stand-in server. */
	public static void useServer(String hostPort) {
		try {
			for (java.lang.reflect.Field f : ServerConfig.class.getFields())
				if (f.getType() == String.class && f.get(null) != null)
					f.set(null, ((String) f.get(null)).replaceFirst("^\\w+://[^/?]+", "http://" + hostPort));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		host = hostPort.replaceFirst(":.*", "");
	}
	
	/**
	 * Fills the fields the test branches do not set themselves. Those branches then assign
	 * entranceUrl, roomUrl, host, entranceBackupUrl, s0Url and roomBackupUrl, so together the two
	 * cover every field the release branch sets.
	 */
	private static void loadTestUrls() {
		siteUrl = "http://10.0.0.82:1339";
        apiEntranceUrl = "http://10.0.0.23:9292/api8/entrance?parameter=";
		s3Url = "http://10.0.0.23:9292/api8/s3?params=";
		s3BackupUrl = "http://api8.liveshow.example:8080/api8/s3?params=";
        entranceWdUrl = "http://10.0.0.105:9090/kkworld/entrance";
        homeUrl = "http://10.0.0.82:1339";
        oauthUrl = "http://10.0.0.2:9595/OpenServer/oauth2/authorize";
        clientListUrl = "http://10.0.0.2:9595/OpenServer/getClientList?type=";
        shareStateUrl = "http://cc.liveshow.example:100/extra/share_state?newsId=";
        vipShopUrl = "http://10.0.0.82:1337/appshop/vip/";
        carShopUrl = "http://10.0.0.82:1337/appshop/car/";
        resUrl = "http://ures.media.example/kktv";
        orderUrl = "http://10.0.0.23:9292/api8/order?parameter=";
        orderQueryUrl = "http://10.0.0.23:9292/api8/orderQuery?parameter=";
	}
}
