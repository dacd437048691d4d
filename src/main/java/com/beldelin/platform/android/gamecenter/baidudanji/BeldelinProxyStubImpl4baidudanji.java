/*
 * Connects the Beldelin proxy's lifecycle, init, login, exit and purchase calls to the Baidu
 * DKPlatform single-player SDK. onCreate sets up Frontia with the application context. init reads
 * the SDK settings from the proxy's meta-data and starts DKPlatform. The Activity hooks forward
 * statistics pause and resume, and stop the suspension service on destroy, while onPause and
 * onResume share lastPauseTime to decide whether bdgamePause runs. purchase first fetches an order
 * id from the Beldelin server, then hands it to DKPlatform.pay on the UI thread and relays the
 * SDK's answer to the listener.
 */
package com.beldelin.platform.android.gamecenter.baidudanji;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage:
 * <application>
 *  <meta-data android:name="Beldelin.baidudanji.isLandScape" android:value="true"></meta-data>
 *  <meta-data android:name="Beldelin.baidudanji.sdkpay" android:value="true"></meta-data>
 *  <!-- if use sdkpay == false should config appid<,appkey> -->
 *  <meta-data android:name="Beldelin.baidudanji.mmAppId" android:value="000000"></meta-data>
 *  <meta-data android:name="Beldelin.baidudanji.mmAppKey" android:value="00000000000000000000000000000000"></meta-data>
 * 
 *  <meta-data android:name="Beldelin.baidudanji.gameName" android:value="游戏的名称"></meta-data>
 *  <meta-data android:name="Beldelin.baidudanji.cpName" android:value="运营商"></meta-data>
 *  <meta-data android:name="Beldelin.baidudanji.cpServerNum" android:value="游戏编号"></meta-data> 
 * </application>
 * 
 */
public class BeldelinProxyStubImpl4baidudanji implements BeldelinProxyStub {
    /**
     * Wall-clock time of the most recent onPause, in milliseconds; it stays 0 until the first
     * pause, and onResume treats 0 as a reason to skip bdgamePause.
     */
    private long lastPauseTime;
    private BeldelinProxy beldelinProxy;
    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "onCreate");
        // Uses the application context rather than an Activity, so this setup is not tied to any
        // single Activity's lifetime.
        FrontiaApplication.initFrontiaApplication(application.getApplicationContext());
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "onResume");
        
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);//（请将次代码调入到游戏中）
        //在onResume接口中调用
        if(lastPauseTime != 0 && System.currentTimeMillis() - lastPauseTime > 1000) {//从游戏切出到游戏（或游戏外）超过1秒才显示百度浮动按钮
        	// Reached only after at least one onPause and more than 1000 ms away. Paused at
        	// t=10000 and resumed at t=11500 gives 1500 > 1000, so bdgamePause runs; resumed at
        	// t=10800 gives 800, so it is skipped.
        	DKPlatform.getInstance().bdgamePause(activity, new IDKSDKCallBack() {
				@Override
				public void onResponse(String jsonResult) {
					BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "bdgamePause success");
					Log.d("GameMainActivity", "bdgamePause success");
				}
			});
        }
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "onPause");
        
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);//（请将次代码调入到游戏中）
        // Stored after statistics are paused, so the next onResume can measure how long the game
        // was away.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "onDestroy");
        
        //隐藏所有悬浮按钮
        DKPlatform.getInstance().stopSuspenstionService(activity);
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback proxyCallback) {
        // Only init assigns beldelinProxy, and reLogin dereferences it, so init must run first.
        beldelinProxy = BeldelinProxy.getInstance(); 

        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "init");
        boolean isLandScape = beldelinProxy.getMetaData().getBoolean("Beldelin.baidudanji.isLandScape");
        boolean sdkpay = beldelinProxy.getMetaData().getBoolean("Beldelin.baidudanji.sdkpay");
        String mmAppId = beldelinProxy.getMetaData().getString("Beldelin.baidudanji.mmAppId");
        String mmAppKey = beldelinProxy.getMetaData().getString("Beldelin.baidudanji.mmAppKey");
        String gameName = beldelinProxy.getMetaData().getString("Beldelin.baidudanji.gameName");
        String cpName = beldelinProxy.getMetaData().getString("Beldelin.baidudanji.cpName");
        String cpServerNum = beldelinProxy.getMetaData().getString("Beldelin.baidudanji.cpServerNum");
        DKPlatformSettings.SdkMode sdkMode = sdkpay ? DKPlatformSettings.SdkMode.SDK_BASIC : DKPlatformSettings.SdkMode.SDK_PAY;
        // Each settings object is built only when all of its meta-data values are non-null. For
        // example, gameName and cpName set but cpServerNum missing leaves gb null, and that null
        // is passed to DKPlatform.init as is.
        DKCMMMData mm = (mmAppId == null || mmAppKey == null) ? null : new DKCMMMData(mmAppId, mmAppKey);
        DKCMGBData gb = (gameName == null || cpName == null || cpServerNum == null) ? null : new DKCMGBData(gameName, cpName, cpServerNum);
        
        //初始化SDK，context必传
        DKPlatform.getInstance().init(activity, isLandScape, sdkMode, mm, gb, new IDKSDKCallBack() {
			@Override
			public void onResponse(String jsonResult) {
				//返回内容包含码值等信息, 具体返回值含义和普通网游一致
				try {
					JSONObject jsonObject = new JSONObject(jsonResult);
					int code = jsonObject.getInt("function_code");
					if(code == 5001) {//初始化成功
                        BeldelinProxyStubImpl4baidudanji.this.initAds(activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always reports code 0 whatever the init response held, even when parsing fails
				// or initAds throws, because every exception is caught above; only the initAds
				// call depends on the function_code.
				proxyCallback.onComplete(0, "init complete");
			}
		});
    }
    /**
     * Starts the bdgame features for the given Activity; it is called only from the init callback
     * after the success code, and its own response is ignored.
     */
    protected void initAds(Activity mainActivity) {
        DKPlatform.getInstance().bdgameInit(mainActivity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String jsonResult) {
			}
    	});
    }

    @Override
    public void reLogin(Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "reLogin");
        // Tells the registered logout listener, if there is one, that the current session ended
        // before a new login starts.
        if (beldelinProxy.logoutListener != null)
            beldelinProxy.logoutListener.onLogout("success");
        doLogin(activity, loginListener);
    }
    
    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        // Only logs; no login request reaches the SDK, so loginListener is not called from here.
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "login");
    }
    
    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "exit");
        
        DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String jsonResult) {
				try {
				    // Any exception from stopping the service is swallowed, so callback.onComplete
				    // below still runs once the SDK answers the exit request.
				    DKPlatform.getInstance().stopSuspenstionService(activity);
				}catch(Exception e) {
				    
				}
				callback.onComplete();
			}
		});
    }
    
    @Override
    public void purchase(final Activity activity, final String itemName, final int price, final int appRate,
            String extraInfo, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4baidudanji", "purchase:"+itemName+","+price+","+appRate+","+extraInfo);
        
        Beldelin.prepareSingleChannelPurchase(activity, extraInfo, listener);
        // The progress dialog stays up while the order is requested, and the getOrder callback
        // hides it first on every outcome.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("baidudanji", new Beldelin.GetOrderListener() {
            public void onComplete(int resultCode, String resultMessage, BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();
                if(resultCode == 0) {
                    String response = data.getData();
                    try {
                        JSONObject orderReply = BeldelinUtil.parseJson(response);
                        // A reply without an order_id key lands in the JSONException branch below,
                        // and the listener then gets -1 with the order-failure message.
                        final String orderid = orderReply.getString("order_id");
                        
                        // pay is posted to the Activity's UI thread instead of being called
                        // directly inside the getOrder callback.
                        activity.runOnUiThread(new Runnable(){
                            public void run(){
                                DKPlatform.getInstance().pay(activity, orderid, itemName, price, new IDKSDKCallBack() {
                                    @Override
                                    public void onResponse(String jsonResult) {
                                        try {
                                            // 0 when paid, else the payment's own code and message.
                                            JSONObject result = new JSONObject(jsonResult);
                                            listener.onComplete(result.getInt("code"), result.getString("message"));
                                        } catch (JSONException e) {
                                            // A payment response that is not JSON, or lacks code
                                            // or message, is passed on raw with -1, e.g. a
                                            // plain-text reply "timeout" becomes onComplete(-1,
                                            // "timeout").
                                            listener.onComplete(-1, jsonResult);
                                        }
                                    }
                                });
                            }	
                        });

                    }
                    catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        listener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // Server-side order failure: the server's own code and message go to the
                    // listener unchanged, after being shown as a toast.
                    BeldelinToastUtil.showMessage(activity, resultMessage);
                    listener.onComplete(resultCode, resultMessage);
                }
            }
        });
    }
}
