/*
 * Fetches the current weather for a city in two network steps and publishes it through static
 * fields and listeners. getWeather stores a context and starts a worker thread. That thread first
 * resolves a location string to a city id with getCityId, but only when no id is set or the
 * preference marks the current location as the city. It then requests the weather for that id and
 * posts the reply text to getWeatherHandler. The handler parses the reply, fills now_temp,
 * city_name, weather, weather_detail and last_fetch_weather_time, and calls notifyUpdateWeather.
 * mCityId is shared between threads and written under the class lock.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.chromium.base.ContextUtils;
import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.json.JSONObject;

public class YywWeatherControl {
    /**
     * Marks "no city known"; getCityId returns it for an empty name, a failed request or any
     * exception.
     */
    public static final int INVALID_CITY_ID = -1;
    /**
     * Set only by getWeather with a non-null context and read by the worker thread for
     * preferences; OnYywUserSetLocation passes it on, so that call fetches nothing until
     * getWeather has stored a context.
     */
    public static Context mContext;
    public static int now_temp = 0;
    public static String city_name = "";
    public static String weather = "";
    public static String weather_detail = "";
    /**
     * Zero means never fetched. The handler sets it only after a reply passes the error_code and
     * weatherinfo checks.
     */
    public static long last_fetch_weather_time = 0;
    /**
     * Volatile because the worker thread and the caller of OnYywUserSetLocation both write it, and
     * the worker thread reads it.
     */
    public static volatile int mCityId = INVALID_CITY_ID;
    private static ObserverList<UpdateWeatherListener> updateWeatherListenerList = new ObserverList();
    public static void addUpdateWeatherListener(UpdateWeatherListener updateWeatherListener) {
        updateWeatherListenerList.addObserver(updateWeatherListener);
    }
    public static void removeUpdateWeatherListener(UpdateWeatherListener updateWeatherListener) {
        updateWeatherListenerList.removeObserver(updateWeatherListener);
    }
    /**
     * Runs on the looper thread of getWeatherHandler when called from there, so listeners are
     * called on that thread.
     */
    public static void notifyUpdateWeather(){
        Iterator<UpdateWeatherListener> iterator = updateWeatherListenerList.iterator();
        while(iterator.hasNext()){
            iterator.next().onUpdateWeather();
        }
    }
    public interface UpdateWeatherListener{
        void onUpdateWeather();
    }
    /**
     * Example: last fetch at T and now T + 3,600,001 ms gives true; exactly one hour later gives
     * false, since the test is strictly greater.
     */
    public static boolean isNeedFetchWeather(){
        if(last_fetch_weather_time == 0)
            return true;
        long l = System.currentTimeMillis();
        if(l - last_fetch_weather_time > 1 * 60 * 60 * 1000)// 1 hour update weather
                return true;
        else
            return false;
    }

    /**
     * A null context returns at once, and no fetch starts.
     */
    public static void getWeather(Context context){
        if(null == context)
            return;
        mContext = context;

        getWeatherHandle();
    }

    /**
     * Each call starts its own thread, so overlapping calls run independent fetches and each may
     * post a reply.
     */
    public static void getWeatherHandle() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Quit is requested before loop runs at the end, so loop returns at once and the
                // thread ends after one pass.
                Looper.prepare();
                    ChromePreferenceManager cpm = ChromePreferenceManager.getInstance(mContext);

                       // The location string from LocationMgr is preferred. When it is empty, the
                       // city name from LocationMgr is looked up instead.
                       if (mCityId == INVALID_CITY_ID||cpm.getIsCurrentCity()==true ) {// no city id
                                LocationMgr.instance().isLocInfoChange();
                                String locinfo_for_ad = LocationMgr.instance().getLocInfoForAd();
                                int foundCityId;
                                if(TextUtils.isEmpty(locinfo_for_ad)){
                                    String manual_locinfo = LocationMgr.instance().getCityName();
                                    foundCityId = getCityId(manual_locinfo);
                                }else {
                                    foundCityId = getCityId(locinfo_for_ad);
                                }
                                // Re-checks under the lock because OnYywUserSetLocation may store
                                // a user-chosen id while the lookup ran. If that id is not marked
                                // as the current city, the looked-up id is dropped. A failed
                                // lookup writes -1 back.
                                synchronized (YywWeatherControl.class) {
                                    if (mCityId == INVALID_CITY_ID || cpm.getIsCurrentCity()) {
                                        mCityId = foundCityId;
                                    }
                                }
                            }
                // Read once, so the request uses one id even if another thread changes mCityId
                // meanwhile.
                int cityId = mCityId;
                if (cityId != INVALID_CITY_ID) {
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    try {
                        String get_url = "https://weather-api.example/weather/index.php/api/weather_browser_detail/areaid/"
                                + cityId
                                + "/cb/Weather.com_callback";
                        URL url = new URL(get_url);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");//使用get请求
                        conn.connect();
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();//获取输入流
                            // The weather reply is decoded as GBK. Lines are joined without
                            // separators.
                            BufferedReader br = new BufferedReader(new InputStreamReader(is, "gbk"));//读取输入流
                            StringBuffer sb = new StringBuffer();
                            String line = null;
                            while ((line = br.readLine()) != null) {//循环，读取数据
                                sb.append(line);
                            }

                            String result = sb.toString();
                            if (result != null && !result.isEmpty()) {
                                    Message msg = new Message();
                                    msg.obj = result;
                                    // The reply is handed to getWeatherHandler, whose looper is
                                    // that of the thread that loaded this class, so parsing and
                                    // notification happen there rather than on this worker thread.
                                    getWeatherHandler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        close(is, conn);
                    }
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        });
        thread.start();
    }

    /**
     * Created with the no-argument constructor when the class initialises, so it is bound to that
     * thread's looper.
     */
    static Handler getWeatherHandler = new Handler() {
        public final void handleMessage(Message message) {
            ChromePreferenceManager.getInstance(ContextUtils.getApplicationContext());
            String result = (String)message.obj;
            if(null == result||result.isEmpty())
                return;
            try {
            if (result != null && !result.isEmpty()) {
                String key = "Weather.com_callback(";
                // Removes the prefix by length only; the text is not checked to start with it.
                if (result.length() > key.length()) {
                    // strip the JSONP callback prefix
                    String json = result.substring(key.length(), result.length());
                    if (json != null && !json.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(json);
                        // getInt throws when error_code is missing. The catch below then leaves
                        // every field unchanged.
                        int error_code = jsonObject.getInt("error_code");
                        if(0 != error_code)
                            return;
                        String weatherinfo = jsonObject.getString("weatherinfo");
                        if(null == weatherinfo||weatherinfo.isEmpty())
                            return;
                        JSONObject weatherinfoJsonObject = new JSONObject(weatherinfo);
                        // Set before the temperature is parsed, so a later parse failure still
                        // counts as a fetch for the next hour.
                        last_fetch_weather_time = System.currentTimeMillis();
                        if (weatherinfoJsonObject.isNull("nowtemp")) {
                            String temp = weatherinfoJsonObject.optString("temp1");
                            if(!temp.isEmpty()){
                                String temps[] = temp.split(",");
                                if(temps.length==2){
                                    // Midpoint of the "low,high" pair with integer division:
                                    // "10,20" gives 10/2+10 = 15, "10,15" gives 5/2+10 = 12, and
                                    // "-5,2" gives 7/2-5 = -2.
                                    now_temp = (Integer.parseInt(temps[1])-Integer.parseInt(temps[0]))/2+Integer.parseInt(temps[0]);
                                }
                            }
                        }else{
                            now_temp = weatherinfoJsonObject.optInt("nowtemp");
                        }
                        city_name = weatherinfoJsonObject.optString("city");
                        weather = weatherinfoJsonObject.optString("weather1");
                        String aqi = weatherinfoJsonObject.optString("air_aqi");
                        String condition = weatherinfoJsonObject.optString("air_quality");
                        // optString turns a JSON null into the text "null", so both cases are
                        // treated as no AQI; otherwise the air quality label and AQI are appended
                        // to the weather text.
                        if(TextUtils.isEmpty(aqi)||aqi.equals("null"))
                            weather_detail = weather + "";
                        else
                            weather_detail = weather +"   空气"+condition+"   "+aqi;
                        notifyUpdateWeather();
                    }
                }
            }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
         /**
          * Blocking network call, so it runs on the worker thread. On success it returns city_id
          * from the data object; a missing city_id yields 0 from optInt.
          */
         static int getCityId(String city_name){
            int cityid = INVALID_CITY_ID;
            if(city_name == null || city_name.isEmpty())
                return cityid;
             HttpURLConnection conn = null;
             InputStream is = null;
             try{
                 String get_url = "";
                 // Environment value 1 selects a different host for the lookup.
                 if(CommonHelper.get().getEnvironment()== 1)
                     get_url =  "https://rc.weather-city.example/api/weather/city.php?city_name=" + URLEncoder.encode(city_name,"UTF-8");
                 else
                    get_url =  "https://weather-city.example/api/weather/city.php?city_name=" + URLEncoder.encode(city_name,"UTF-8");
                 URL url = new URL(get_url);
                 conn = (HttpURLConnection) url.openConnection();
                 conn.setRequestMethod("GET");
                 // Environment value 2 adds a cookie header to the request.
                 if(CommonHelper.get().getEnvironment()== 2)
                    conn.setRequestProperty("Cookie","GIVEMEFIVE=1");
                 conn.connect();//连接（与访问网络一样，类似与HttpClient）
                 if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                     is = conn.getInputStream();//获取输入流
                     // Decoded with the platform default charset, unlike the GBK weather reply.
                     BufferedReader br = new BufferedReader(new InputStreamReader(is));//读取输入流
                     StringBuffer sb = new StringBuffer();
                     String line = null;
                     while ((line = br.readLine()) != null) {//循环，读取数据
                         sb.append(line);
                     }

                     String result = sb.toString();
                     if(!result.isEmpty()){
                         JSONObject jsonObject = new JSONObject(result);
                         boolean state = jsonObject.optBoolean("state");
                         if(state) {
                             String data = jsonObject.optString("data");
                             // optString never returns null. A missing data field gives an empty
                             // string, whose parse throws, and the method returns -1.
                             if (data != null) {
                                 JSONObject dataJsonObject = new JSONObject(data);
                                 cityid = dataJsonObject.optInt("city_id");
                             }
                         }
                     }
                 }
    }catch (Exception e) {
        e.printStackTrace();
    } finally {
        close(is, conn);
    }

    return cityid;

}
//    用户主动选择后请调用此接口
    public static void OnYywUserSetLocation(String cityid, boolean isGps){
        // A null or empty id is ignored. A non-numeric id makes parseInt throw to the caller
        // before anything changes.
        if(null == cityid ||cityid.isEmpty())
            return;
        synchronized (YywWeatherControl.class) {
            // Stored under the class lock so the worker thread's re-check sees it. With isGps
            // true, the next fetch may still replace it with a looked-up id.
            mCityId = Integer.parseInt(cityid);
            ChromePreferenceManager cpm = ChromePreferenceManager.getInstance(ContextUtils.getApplicationContext());
            cpm.setIsCurrentCity(isGps);
        }
        // Reuses the stored context, so this fetch only runs once getWeather has been called with
        // one.
        getWeather(mContext);
    }

    /** Closes the reply stream if there is one, then disconnects; a failure to close is only printed. */
    private static void close(InputStream is, HttpURLConnection conn) {
        try {
            if (is != null) is.close();//关闭输入流
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when closing the stream failed.
        if (conn != null) conn.disconnect();//断开连接
    }
}
