/*
 * Collects device, network and location details into static fields and routes list, detail and
 * statistics requests to one of four per-server loaders. getBasicInfo fills most fields at once
 * and starts a background thread that reads the last known location and reverse-geocodes it into
 * province and city names, so those fields may still be empty right after it returns. Each request
 * method creates a fresh loader for the chosen server with this object's context and handler and
 * delegates to it; the list request uses the static serverID, the detail request takes an ID
 * argument, and the count and hasDetail methods use the app's own serverID.
 */
package net.bradavo.show;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.obj.Apps;
import net.bradavo.show.util.L;
import net.bradavo.show.util.MainLoadCavasUtil;
import net.bradavo.show.util.Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//  注意事项 ：
//  在AndroidManifest.xml中添如下权限：
//  <uses-permission android:name="android.permission.INTERNET"></uses-permission> 
//  <uses-permission android:name="android.permission.READ_PHONE_STATE"></uses-permission>
//	<uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION"></uses-permission>
//	<uses-permission android:name="android.permission.ACCESS_FINE_LOCATION"></uses-permission>
//	<uses-permission android:name="android.permission.ACCESS_WIFI_STATE"></uses-permission>

public class DataLoader {

//	serverID
//	0 MainLoadCavas
//	1 一机分
//	2 aduu
//	3 赚力方

    public static final int SERVER_MOGO = 0;
    public static final int SERVER_YIJIFEN = 1;
    public static final int SERVER_ADUU = 2;
    public static final int SERVER_ZHUANLIFANG = 3;

	/**
	 * Lists the Yijifen and Zhuanlifang servers only.
	 */
	public static final int[] OTHER_SERVER_ARRAY = {SERVER_YIJIFEN, SERVER_ZHUANLIFANG};
    /**
     * Static and shared by every DataLoader; both constructors reset it to SERVER_MOGO, so any
     * value set earlier is lost when a new loader is built.
     */
    public static int serverID = SERVER_MOGO;		
	
	public static final String ADMOGO_KEY = "ADMOGO_KEY";

    /**
     * Both timeouts are in milliseconds, 30 seconds each, and here apply only to the geocoding
     * request.
     */
    public static final int connectTimeout = 30000; // 连接超时
    public static final int socketTimeout = 30000; // 回传超时

    /**
     * Copied once when the class loads, so it holds 103.
     */
    public static int ver = MogoOffersUtil.VERSION;

    /**
     * These stay empty or zero until getBasicInfo, or for the location fields its background
     * thread, writes them.
     */
    public static String uuid = "";
    public static String imei = "";
    public static String imsi = "";
    public static String countryCode = "";
    public static double latitude = 0;
    public static double longitude = 0;
    public static String provinceName = "";
    public static String cityName = "";
    public static String areaName = "";
    public static String deviceName = "";
    public static String screenSize = "";
    public static String operator = "";
    public static String netType = "";
    public static String osInfo = "";
    public static String ipAddress = "";

    public static int testMode = 0;

    /**
     * Static page number shared by all instances; getJsonString passes it on only for SERVER_MOGO.
     */
    public static int serverPage = 0;
  
    Context context;
    Handler handler;

    /**
     * Leaves handler null, so every loader this object creates gets a null handler, and gathers no
     * device details.
     */
    public DataLoader(Context context) {
        this.context = context;
		serverID = SERVER_MOGO;
    }

    public DataLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
		serverID = SERVER_MOGO;
        getBasicInfo();
    }

    /*
    get basic information; invoking one time at most
    */
    public void getBasicInfo() {

		// The location lookup and network request run off the calling thread; the fields below are
		// filled synchronously before this method returns.
		new Thread(new Runnable() {
			public void run() {
				getCityName();
			}
		}).start();

		countryCode = MainLoadCavasUtil.getCountryCode(context);
        uuid = Util.getDeviceID(context);
        imei = Util.getImei(context);
        imsi = Util.getImsi(context);
        deviceName = Build.MODEL;
        screenSize = Util.getScreenSize(context);
        operator = Util.getOperator(context, imsi);
        netType = Util.getNetType(context);
        osInfo = Util.getOSInfo(context);
        ipAddress = Util.getLocalIpAddress();
        L.v(ipAddress);
    }

	// 获取省市的名字 
    private void getCityName() {
        // 获取位置管理服务  
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Prefers the GPS fix and falls back to the network provider; with neither, no request is
        // made and all location fields keep their values.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (location != null) {

            latitude = location.getLatitude(); // 纬度  
            longitude = location.getLongitude(); // 经度  

            // For example, latitude 31.2 and longitude 121.5 give latlng=31.2,121.5, with results
            // requested in Simplified Chinese.
            String url = "http://maps.google.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=false&language=zh-cn";

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            try {
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // Only a 200 response with a body is parsed; any other status, or any exception in
                // this block, leaves the names as they were.
                if (httpEntity != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                    String jsonString = EntityUtils.toString(httpEntity);
                    parseCityJsonString(jsonString);
                }
            } catch (Exception e) {
            } finally {
                // Runs on success and failure alike so the client's connections are released.
                httpClient.getConnectionManager().shutdown();
            }

        }
    }

	// 获取省市的名字 
    private void parseCityJsonString(String jsonString) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        String cityNameTemp, provinceNameTemp;
        // Clears the published names first, so a failed parse leaves them empty; areaName is not
        // cleared and keeps its previous value.
        provinceName = "";
        cityName = "";
        cityNameTemp = provinceNameTemp = "";   // 先清空  

        try {
            jsonObject = new JSONObject(jsonString);
            jsonArray = jsonObject.getJSONArray("results");
            // Only the first result is read; an empty results array throws JSONException here.
            JSONObject firstResult = jsonArray.getJSONObject(0);
            JSONArray addressComponents = firstResult.getJSONArray("address_components");

            for (int i = 0; i < addressComponents.length(); i++) {
                JSONObject component = addressComponents.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                // Only the first type of each component is checked, and a later match overwrites
                // an earlier one.
                String firstType = types.getString(0);
                if (firstType.equals("locality")) {
                    cityNameTemp = component.getString("long_name");
                } else if (firstType.equals("administrative_area_level_1")) {
                    provinceNameTemp = component.getString("long_name");
                }
            }

        } catch (JSONException e) {
			L.e(MainLoadCavasUtil.ADMOGO, "Caught JSONException in parseCityJsonString()", e);
        }

        // Publishes only when both names were found. For example, a locality of A and an
        // administrative_area_level_1 of B give provinceName B, cityName A and areaName B,A.
        if (!TextUtils.isEmpty(cityNameTemp) && !TextUtils.isEmpty(provinceNameTemp)) {
            provinceName = provinceNameTemp;
            cityName = cityNameTemp;

            areaName = provinceName + "," + cityName;
        }
    }
	
	/*
    get json string from server
	根据各服务器类型,获取每个服务商的JSON格式数据
    */
	public void getJsonString() {
		// Any serverID outside the four constants matches no case and nothing is requested.
		switch (serverID) {
			// mogo服务器
			case SERVER_MOGO: {
								  DataLoaderForMainLoadCavas dataLoaderForMainLoadCavas = new DataLoaderForMainLoadCavas(context, handler);
								  // Only this loader receives the shared page number.
								  dataLoaderForMainLoadCavas.serverPage = serverPage;
								  dataLoaderForMainLoadCavas.getJsonString();
							  }
							  break;

				// 一机分服务器   
				case SERVER_YIJIFEN: {
										 DataLoaderForYijifen dataLoaderForYijifen = new DataLoaderForYijifen(context, handler);
										 dataLoaderForYijifen.getJsonString();
									 }
									 break;

									 // aduu服务器 
				case SERVER_ADUU: {
									  DataLoaderForAduu dataLoaderForAduu = new DataLoaderForAduu(context, handler);
									  dataLoaderForAduu.getJsonString();
								  }
								  break;

								  // 赚力方服务器
				case SERVER_ZHUANLIFANG: {
											 DataLoaderForZhuanlifang dataLoaderForZhuanlifang = new DataLoaderForZhuanlifang(context, handler);
											 dataLoaderForZhuanlifang.getJsonString();
										 }
										 break;
		}
	}

	/*
    get object detail information json
	获取点击后,cavas内部显示的那个几个终端的详细内容
    */
    public void getDetailJsonString(String adid, int nwid, int serverID) {
       
		// This parameter hides the static serverID, so the caller's value picks the loader and the
		// static field is neither read nor changed.
		switch (serverID) {
			// mogo服务器
			case SERVER_MOGO: {
								  DataLoaderForMainLoadCavas dataLoaderForMainLoadCavas = new DataLoaderForMainLoadCavas(context, handler);
								  dataLoaderForMainLoadCavas.getDetailJsonString(adid, nwid);
							  }
							  break;

				// 一机分服务器
				case SERVER_YIJIFEN: {
										 DataLoaderForYijifen dataLoaderForYijifen = new DataLoaderForYijifen(context, handler);
										 dataLoaderForYijifen.getDetailJsonString(adid, nwid);
									 }
									 break;

									 // aduu服务器
				case SERVER_ADUU: {
									  DataLoaderForAduu dataLoaderForAduu = new DataLoaderForAduu(context, handler);
									  dataLoaderForAduu.getDetailJsonString(adid, nwid);
								  }
								  break;

								  // 赚力方
				case SERVER_ZHUANLIFANG: {
											 DataLoaderForZhuanlifang dataLoaderForZhuanlifang = new DataLoaderForZhuanlifang(context, handler);
											 dataLoaderForZhuanlifang.getDetailJsonString(adid, nwid);
										 }
										 break;
		}
    }

	/*
    设置视图的页码
	*/
    public void setServerPage(int _serverPage)
    {
		serverPage =  _serverPage;
	}


    public void sendCount(Apps app, int actionType) {
		//  通过app的服务器ID，而选择不同的方法
        switch (app.serverID) {
            case SERVER_MOGO: {
								  DataLoaderForMainLoadCavas dataLoaderForMainLoadCavas = new DataLoaderForMainLoadCavas(context, handler);
								  dataLoaderForMainLoadCavas.sendCount(app, actionType);
							  }
							  break;

				case SERVER_YIJIFEN: {
										 DataLoaderForYijifen dataLoaderForYijifen = new DataLoaderForYijifen(context, handler);
										 dataLoaderForYijifen.sendCount(app, actionType);
									 }
									 break;

				case SERVER_ADUU: {
									  DataLoaderForAduu dataLoaderForAduu = new DataLoaderForAduu(context, handler);
									  dataLoaderForAduu.sendCount(app, actionType);
								  }
								  break;

				case SERVER_ZHUANLIFANG: {
											 DataLoaderForZhuanlifang dataLoaderForZhuanlifang = new DataLoaderForZhuanlifang(context, handler);
											 dataLoaderForZhuanlifang.sendCount(app, actionType);
										 }
										 break;
        }
    }

    public void sendCountsForInstallAndActive(Apps app) {

        // Same dispatch as sendCount; an unknown ID sends nothing.
        switch(app.serverID){
            case SERVER_MOGO:{
				DataLoaderForMainLoadCavas dataLoaderForMainLoadCavas = new DataLoaderForMainLoadCavas(context, handler);
				dataLoaderForMainLoadCavas.sendCountForInstallAndActive(app);
							 }
                break;

			case SERVER_YIJIFEN: {
									 DataLoaderForYijifen dataLoaderForYijifen = new DataLoaderForYijifen(context, handler);
									 dataLoaderForYijifen.sendCountForInstallAndActive(app);
								 }
								 break;

			case SERVER_ADUU: {
								  DataLoaderForAduu dataLoaderForAduu = new DataLoaderForAduu(context, handler);
								  dataLoaderForAduu.sendCountForInstallAndActive(app);
							  }
							  break;

			case SERVER_ZHUANLIFANG: {
										 DataLoaderForZhuanlifang dataLoaderForZhuanlifang = new DataLoaderForZhuanlifang(context, handler);
										 dataLoaderForZhuanlifang.sendCountForInstallAndActive(app);
									 }
									 break;
        }
    }

    public boolean hasDetail(Apps app) {
        // Stays false for any server ID outside the four constants.
        boolean hasDetail=false;
        
        switch(app.serverID){
            case SERVER_MOGO:{
				DataLoaderForMainLoadCavas dataLoaderForMainLoadCavas = new DataLoaderForMainLoadCavas(context, handler);
				hasDetail = dataLoaderForMainLoadCavas.hasDetail(app);
							 }
                break;

			// The three other servers always report a detail view without asking their loaders.
			case SERVER_YIJIFEN:hasDetail=true;
								break;
			case SERVER_ADUU:hasDetail=true;
								break;
			case SERVER_ZHUANLIFANG:hasDetail=true;
								break;
        }   
        return hasDetail;
    }

	
}
