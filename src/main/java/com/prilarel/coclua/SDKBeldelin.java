/*
 * Connects Lua code to the Beldelin SDK and its Google services for login, account inheritance,
 * purchases, achievements, ad setup, URL opening and forwarding of activity lifecycle events. Most
 * methods follow one path: post work to the UI thread, call the SDK with a listener, build a JSON
 * string from the result, then post to the GL thread to call the Lua function handle and release
 * it. The shared state is the activity and the inited flag. The SDK init callback sets inited,
 * destroy clears it, and initServer and purchase return early while it is false.
 */
package com.prilarel.coclua;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.google.GoogleSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.cocos2dx.lib.CCLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between Lua and the Beldelin SDK. setActivity must run before any other method,
 * because every method dereferences activity at once. SDK calls are posted to the UI thread, and
 * results are posted back to the GL thread, where Lua callbacks run.
 */
public class SDKBeldelin {
    private static Coclua activity = null;
    private static Beldelin.LoginListener loginListener;
    /**
     * True only after the init callback in setActivity reports retCode 0, and set back to false by
     * destroy; because init completes asynchronously, calls made right after setActivity can still
     * see false.
     */
    private static boolean inited = false;
    
    /**
     * onComplete is a Lua function handle that is called once with a JSON string and then
     * released. On retCode 0 it gets
     * {"retCode":0,"message":...,"userId":...,"loginName":...,"sessionId":...}, and on any other
     * code only retCode and message.
     */
    public static void login(final int onComplete) {
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	        	
		        // Registers a logout listener whose handler does nothing, so logout events from
		        // the SDK reach no Lua code.
		        BeldelinProxy.getInstance().setLogoutListener(
		        	new Beldelin.LogoutListener() {
		           		@Override
			        public void onLogout(Object object) {
			        		// logout events are ignored
			        	}    	
		            }
		        );
                
		        BeldelinProxy.getInstance().doLogin(SDKBeldelin.activity, loginListener = new Beldelin.LoginListener() {
                    public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                        String jsonResult;
                        if (retCode == 0) {

	                            BeldelinToastUtil.showMessage(SDKBeldelin.activity, "お帰りなさい：" + entity.getUname());
		                        // The JSON is assembled by string concatenation with retMsg and
		                        // the entity fields inserted as they are; sessionId comes from
		                        // getKLSSO.
		                        jsonResult = "{\"retCode\":" + retCode +",\"message\":\"" + retMsg + "\",\"userId\":\"" + entity.getUserId() + "\",\"loginName\":\"" +   entity.getUname() + "\",\"sessionId\":\"" + entity.getKLSSO() + "\"}";
                                Log.d("SDKBeldelin", "login, getUserId=" + entity.getUserId() + ", getUname=" + entity.getUname());
                        } else {
                            BeldelinToastUtil.showMessage(SDKBeldelin.activity, retMsg);
                            jsonResult = "{\"retCode\":" + retCode + ",\"message\":\"" + retMsg + "\"}";
                            Log.d("SDKBeldelin", "login , retCode = " + retCode + "  retMsg = " + retMsg);
                        }
                        
                        // Copied into a final local so the GL-thread Runnable can capture it,
                        // since jsonResult is assigned in two branches.
                        final String back = jsonResult;
                        // Lua functions are called on the GL thread; releasing right after the
                        // call frees the handle, so the same onComplete cannot be invoked a second
                        // time.
                        SDKBeldelin.activity.runOnGLThread(new Runnable() {
                            public void run() {
                                CCLuaJavaBridge.callLuaFunctionWithString(onComplete, back);
                                CCLuaJavaBridge.releaseLuaFunction(onComplete);
                            }
                        });
                    }
                });
	        }
	    });
    }

    /**
     * Same result format as login. pid is passed unchanged to Beldelin.autoPlay.
     */
    public static void autoLogin(final String pid, final int onComplete) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Beldelin.autoPlay(SDKBeldelin.activity, pid, new Beldelin.LoginListener() {
                    public void onComplete(int retCode, String retMsg,BeldelinEntity entity) {
                        String jsonResult;
                        if (retCode == 0) {
                            BeldelinToastUtil.showMessage(SDKBeldelin.activity, "お帰りなさい：" + entity.getUname());
                            jsonResult = "{\"retCode\":" + retCode +",\"message\":\"" + retMsg + "\",\"userId\":\"" + entity.getUserId() + "\",\"loginName\":\"" +   entity.getUname() + "\",\"sessionId\":\"" + entity.getKLSSO() + "\"}";
                            Log.d("SDKBeldelin", "login, getUserId=" + entity.getUserId() + ", getUname=" + entity.getUname());
                        } else {
                            BeldelinToastUtil.showMessage(SDKBeldelin.activity, retMsg);
                            jsonResult = "{\"retCode\":" + retCode + ",\"message\":\"" + retMsg + "\"}";
                            Log.d("SDKBeldelin", "autoLogin , retCode = " + retCode + "  retMsg = " + retMsg);
                        }
                        // Logged after either branch, so the pid appears for both success and
                        // failure.
                        Log.d("SDKBeldelin", "login, pid=" + pid);
                        final String back = jsonResult;
                        SDKBeldelin.activity.runOnGLThread(new Runnable() {
                            public void run() {
                                CCLuaJavaBridge.callLuaFunctionWithString(onComplete, back);
                                CCLuaJavaBridge.releaseLuaFunction(onComplete);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Lua always receives the literal string "nothing" once the SDK answers, whatever retCode is;
     * the login outcome and user data are only written to the log.
     */
    public static void googlePlusLogin(final int onComplete) {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
                {
                    Log.d("beldelin.googlesdk.googleLogin", "start login");

                    GoogleSdk.login(activity, new Beldelin.LoginListener() {
                        public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                            Log.d("beldelin.googlesdk.googleLogin", "retCode:" + retCode + "|" + "retMsg:" + retMsg);
                            if (retCode == 0) {
                                Log.d("googleLogin", "Uname:" + beldelinEntity.getUname() + "|" + "UserId:" + beldelinEntity.getUserId());
                            } else {
                                // Negative and positive failure codes differ only in the log text;
                                // both lead to the same Lua call below.
                                if (retCode < 0) {
                                    Log.d("googleLogin", "retCode<0:" + retCode);
                                } else if (retCode > 0) {
                                    Log.d("googleLogin", "retCode>0:" + retCode);
                                }
                            }

                            SDKBeldelin.activity.runOnGLThread(new Runnable() {
                                public void run() {
                                    CCLuaJavaBridge.callLuaFunctionWithString(onComplete, "nothing");
                                    CCLuaJavaBridge.releaseLuaFunction(onComplete);
                                }
                            });
	                        }
	                    });
	                }
	            });
	        }

    /**
     * The SDK's retCode and retMsg are only logged; Lua gets the fixed string "nothing_unlock" in
     * every case.
     */
    public static void unlockAchievements(final String achievementId, final int onComplete) {
        activity.runOnUiThread(new Runnable(){
            public void run() {
                GoogleSdk.unlockAchievements(activity,achievementId, new GoogleSdk.Callback() {
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        BeldelinUtil.logd("beldelin.googlesdk.unlockAchievements", "retCode:" + retCode + "|retMsg:" + retMsg);

                        SDKBeldelin.activity.runOnGLThread(new Runnable() {
                            public void run() {
                                CCLuaJavaBridge.callLuaFunctionWithString(onComplete, "nothing_unlock");
                                CCLuaJavaBridge.releaseLuaFunction(onComplete);
                                    }
                                });
	                        }
	                    });
	            }
	        });
	    }
		    
    /**
     * The Lua callback is posted as soon as showAchievements returns, without waiting for the
     * achievements screen to close, and always receives "showAchievements".
     */
    public static void showAchievements(final int onComplete) {
        activity.runOnUiThread(new Runnable(){
            public void run() {
                GoogleSdk.showAchievements(activity);

                SDKBeldelin.activity.runOnGLThread(new Runnable() {
                    public void run() {
                        CCLuaJavaBridge.callLuaFunctionWithString(onComplete, "showAchievements");
                        CCLuaJavaBridge.releaseLuaFunction(onComplete);
                    }
                });
            }
        });
    }

    /**
     * Before init has succeeded the serverId is dropped, not saved for later, so this must be
     * called again after inited becomes true.
     */
    public static void initServer(final String serverId) {
    	if(!inited) {
    		Log.d("SDKBeldelin", "not inited");
    		return;
    	}
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	BeldelinProxy.getInstance().setBeldelinServerId(serverId);
            }
        });
    }
    
    /**
     * Sends the three role strings as a Bundle under the keys roleId, roleName and roleLevel;
     * there is no inited check and no Lua callback.
     */
    public static void submitRoleInfo(final String roleId, final String roleName, final String roleLevel) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle gameRoleInfo = new Bundle();
                gameRoleInfo.putString("roleId", roleId);
                gameRoleInfo.putString("roleName", roleName);
                gameRoleInfo.putString("roleLevel", roleLevel);
                BeldelinProxy.getInstance().submitRoleInfo(SDKBeldelin.activity, gameRoleInfo);
            }
        });
    }

    /**
     * Returns without any Lua call while not inited. price and appRate must be decimal integer
     * strings: parseInt runs on the calling thread before anything is posted, so "1.5" or ""
     * throws NumberFormatException there.
     */
    public static void purchase(final String itemName, final String price, final String appRate, final String orderId, final int onComplete) {
    	if(!inited) {
    		Log.d("SDKBeldelin", "not inited");
    		return;
    	}
    	Log.d("itemName ------->> ","----------->>");
    	Log.d("itemName ------->> ",itemName);
    	Log.d("price ------->> ","" + price);
    	Log.d("appRate ------->> ","" + appRate);
    	Log.d("orderId ------->> ","" + orderId);
		final int    p = Integer.parseInt(price);
		final int    thisApprate = Integer.parseInt(appRate);		
    	
    	
    	activity.runOnUiThread(new Runnable() {
            public void run() {
            	
	            // The success listener is registered before purchase is started below, so it is in
	            // place when the SDK reports the payment. Lua is called only when retCode is 0 and
	            // retMsg parses to an object whose "data" holds pay_amount and pay_coins; in any
	            // other outcome this listener does nothing.
	            BeldelinProxy.getInstance().setPurchaseSuccessListener(new Beldelin.PurchaseListener() {
		            @Override
		            public void onComplete(int retCode, String retMsg) {
					if (retCode == 0) {
					    try {
						// success
						JSONObject msg = BeldelinUtil.parseJson(retMsg);
						JSONObject data = msg.getJSONObject("data");
						String pay_amount = data.getString("pay_amount");
						String pay_coins = data.getString("pay_coins");
						Log.d("Kljp - PurchaseSuccess", msg + "|" + data + "|" + pay_amount + "|" + pay_coins);
						// Lua gets the whole parsed message through callLua, which posts to the GL
						// thread; the purchase is then tracked with the price string as a float,
						// e.g. "300" becomes 300.0f.
						callLua(onComplete, msg.toString());
					    	activity.trackPurchase(itemName, Float.valueOf(price));
					    } 
					                    catch (JSONException e) {
					    }
					}
				}
		   	});

	      
	            // The integer price and rate parsed above go to the SDK together with itemName and
	            // orderId; the payment result reaches Lua only through the success listener set
	            // above.
	            BeldelinProxy.getInstance().purchase(SDKBeldelin.activity, itemName, p, thisApprate, orderId, new Beldelin.PurchaseDialogListener() {
				public void onComplete(int retCode, String retMsg) {
					try {
						JSONObject msg = new JSONObject();
						msg.put("retCode", retCode);
						msg.put("retMsg", retMsg);
					} 
					            catch (JSONException e) {
						e.printStackTrace();
					}
   				}
	    		});
	    		
	        }
	    });
	}

    /**
     * Runs three steps in order: prepare a single-channel purchase for orderId, register the
     * success listener, then start the Google Play purchase for goodsId, so the listener exists
     * before the purchase can finish.
     */
    public static void doGooglePay(final String goodsId, final String orderId, final int onComplete) {
        activity.runOnUiThread(new Runnable(){
            public void run() {
 
	      // The prepare step's outcome is not inspected; its callback body is empty.
	      Beldelin.prepareSingleChannelPurchase(SDKBeldelin.activity, orderId, new Beldelin.PurchaseDialogListener() {
		      @Override
		      public void onComplete(int retCode, String retMsg) { 
			  
		      }
		  });
		Beldelin.setPurchaseSuccessListener(new Beldelin.PurchaseListener() {
			@Override
			    public void onComplete(final int retCode, final String retMsg) {
			      // Parsing runs on the GL thread. Any exception, such as retMsg without a "data"
			      // object holding pay_amount and pay_coins, skips both the Lua call and the
			      // release of onComplete.
			      SDKBeldelin.activity.runOnGLThread(new Runnable() {
				      public void run() {
				  String jsonResult;
				  try {
					  final JSONObject msg = BeldelinUtil.parseJson(retMsg);
					  final JSONObject data = msg.getJSONObject("data");
					  String pay_amount = data.getString("pay_amount");
					  final String pay_coins = data.getString("pay_coins");
					  BeldelinUtil.logd("PurchaseSuccess", msg+ "|" + data + "|" + pay_amount + "|" + pay_coins );
					  Log.d("SDKBeldelin", "purchase retCode:"+retCode +" retMsg:"+retMsg);	
		
					  // Lua receives only retCode and the raw retMsg string, e.g.
					  // {"retCode":0,"message":"<retMsg>"}, not the parsed pay fields.
					  jsonResult = "{\"retCode\":" + retCode +",\"message\":\"" + retMsg + "\"}";
	
					  CCLuaJavaBridge.callLuaFunctionWithString(onComplete, jsonResult);
					  CCLuaJavaBridge.releaseLuaFunction(onComplete);

				  } 
				  catch (Exception e) {    }
			
                          }
			});
		}	
	});
		
		Beldelin.googlePlayPurchaseV3(SDKBeldelin.activity, goodsId);
	    }
	});
    }

    /**
     * Only packageId is passed to the SDK; referer is accepted but not used here.
     */
    public static void initAd(final String packageId,final String referer) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Beldelin.initAd(SDKBeldelin.activity, packageId);
            }
        });
    }

    /**
     * On success with a bitmap, the image is saved as cacheFile.png in the app cache directory and
     * Lua gets its path as pngPath; if saving fails, the JSON omits pngPath. On failure or a null
     * bitmap only a toast appears and Lua is not called.
     */
    public static void getUserCode(final int onComplete) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Beldelin.getUserCode(SDKBeldelin.activity, new Beldelin.GetUserCodeListener() {
                    @Override
                    public void onComplete(int retCode, String retMsg, Bitmap bmp) {
                    	if (retCode == 0 && bmp != null) {
                	    	String jsonResult;
				File cacheDir = activity.getCacheDir();
				String cachePath = cacheDir.getPath();
				// The fixed file name means each call overwrites the previous image.
				boolean isOk = saveBmpToSd(bmp, cachePath + "/cacheFile.png");
			    	Log.d("-----cacheDir----------------get",cachePath + "/cacheFile.png");
				if (isOk){
					jsonResult = "{\"retCode\":" + retCode +",\"message\":\"" + retMsg + "\",\"pngPath\":\"" + cachePath+"/cacheFile.png" + "\"}";
				}else{
					jsonResult = "{\"retCode\":" + retCode +",\"message\":\"" + retMsg + "\"}";
				}

				final String back = jsonResult;
				SDKBeldelin.activity.runOnGLThread(new Runnable() {
					public void run() {					
						CCLuaJavaBridge.callLuaFunctionWithString(onComplete, back);
						CCLuaJavaBridge.releaseLuaFunction(onComplete);
					}						
				});
				}else{
					BeldelinToastUtil.showMessage(SDKBeldelin.activity, retMsg);
				}
			}
		    });
		}
	    });
	}

    /**
     * Returns true only when the file was opened, the PNG written, flushed and closed without any
     * exception; null inputs return false at once. PNG compression is lossless, so the quality
     * value 100 has no effect.
     */
    private static boolean saveBmpToSd(Bitmap bm, String filename) {
        boolean iswrite = false;
        if (bm == null || filename == null) {
            return iswrite;
        }
            File file = new File(filename);
            OutputStream outStream = null;
            try {
                // The boolean result is ignored; if the file already exists, FileOutputStream
                // still opens it and truncates it.
                file.createNewFile();
            outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            iswrite = true;
        } catch (Exception e) {
            Log.d("--save --- png--  error -  >> --", "maybe  io  or  file-not-find ");
            // Closes the stream when the failure happened after it was opened, so the file handle
            // is not left open; a failure while closing is ignored.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception closeError) {
                }
            }
        }
        return iswrite;
    }

    /**
     * On retCode 0 Lua receives the inherit password from entity.getData() under "randpwd";
     * otherwise a toast shows retMsg and Lua gets only retCode and message. Lua is called in both
     * cases.
     */
    public static void getInheritPasswd(final String user_code, final int onComplete) {
    	activity.runOnUiThread(new Runnable() {
    		public void run() {
        		 Beldelin.getInheritPwd(SDKBeldelin.activity, user_code, new Beldelin.RequestDataListener() {
                         public void onComplete(int retCode, String retMsg, BeldelinDataEntity entity) {
                                 String jsonResult;
                                 if (retCode == 0) {
                                     Log.d("SDKBeldelin", "getInheritPwd success!!!");
                                     jsonResult = "{\"retCode\":" + retCode +",\"message\":\"" + retMsg + "\",\"randpwd\":\"" + entity.getData() + "\"}";                  
                                 } else {
                                	 Log.d("SDKBeldelin", "getInheritPwd failed!!!");
                                	 jsonResult = "{\"retCode\":" + retCode + ",\"message\":\"" + retMsg + "\"}";    
                                     BeldelinToastUtil.showMessage(SDKBeldelin.activity, retMsg);                                  
                                 }
                                 Log.d(
								             "SDKBeldelin - inheritPasswd - get",
								             "getInheritPwd retCode = " + retCode);                              
                         final String back = jsonResult;
                         SDKBeldelin.activity.runOnGLThread(new Runnable() {

                             public void run() {

                                 CCLuaJavaBridge.callLuaFunctionWithString(onComplete, back);
                                 CCLuaJavaBridge.releaseLuaFunction(onComplete);
                             }
                         });

                                 }
                         });
        		 
             	}
         });
  }
    
    /**
     * Signs in with an inherit password and user code; on success Lua receives the same fields as
     * login (userId, loginName, sessionId), otherwise a toast and retCode with message.
     */
    public static void setInheritByPwd(final String password, final String usercode,final int onComplete) {
    	activity.runOnUiThread(new Runnable() {
    		public void run() {
        		 Beldelin.setInheritByPwd(SDKBeldelin.activity, password, usercode, new Beldelin.LoginListener() {
					public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
						String jsonResult;
						if (retCode == 0) {		
							jsonResult = "{\"retCode\":" + retCode + ",\"message\":\""
							+ retMsg + "\",\"userId\":\""
							+ beldelinEntity.getUserId() + "\",\"loginName\":\""
							+ beldelinEntity.getUname() + "\",\"sessionId\":\""
							+ beldelinEntity.getKLSSO() + "\"}";
							} else {
								BeldelinToastUtil.showMessage(activity, retMsg);
								jsonResult = "{\"retCode\":" + retCode + ",\"message\":\""
								+ retMsg + "\"}";
							}
							Log.d(
							"SDKBeldelin - inheritPasswd - login",
							"login, getUserId="
							+ beldelinEntity.getUserId() + ", getUname="
							+ beldelinEntity.getUname());

							final String back = jsonResult;
							SDKBeldelin.activity.runOnGLThread(new Runnable() {
								public void run() {
									CCLuaJavaBridge.callLuaFunctionWithString(onComplete, back);
			                        CCLuaJavaBridge.releaseLuaFunction(onComplete);
							}
						});
					}
				});
        		}
        });      
    }

    public static void openUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Beldelin.redirectUrl(SDKBeldelin.activity, URLEncoder.encode(url));
            }
        });
    }

    /**
     * The activity is stored before init is posted, so other methods can post to its threads at
     * once, while inited turns true only later in the callback; a nonzero retCode leaves inited
     * false and is only logged.
     */
    public static void setActivity(Coclua activity) {
    	Log.d("SDKBeldelin", "setActivity");
        SDKBeldelin.activity = activity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	BeldelinProxy.getInstance().init(SDKBeldelin.activity, new Beldelin.initCallback() {
            		public void onComplete(int retCode, Object object) {
            			if(retCode == 0) {
            				inited = true;
            				Log.d("SDKBeldelin", "setActivity success !!");
            			} else {
            				Log.d("SDKBeldelin", "setActivity failed !!");
            			}
            		}
            	});
            }
        });
    }

    /**
     * The lifecycle forwarders below pass the activity given as an argument to the SDK, but post
     * through the stored activity, which therefore must already be set.
     */
    public static void onStop(final Coclua gameActivity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                BeldelinProxy.getInstance().onStop(gameActivity);
            }
        });
    }

    public static void destroy(final Coclua gameActivity) {
    	// Cleared right away on the calling thread, before the SDK's onDestroy runs on the UI
    	// thread, so initServer and purchase stop at once.
    	inited = false;
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	Log.d("SDKBeldelin", "destroy");
                BeldelinProxy.getInstance().onDestroy(gameActivity);
            }
        });
    }

    public static void onResume(final Coclua gameActivity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                BeldelinProxy.getInstance().onResume(gameActivity);
            }
        });
    }

    public static void onPause(final Coclua gameActivity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                BeldelinProxy.getInstance().onPause(gameActivity);
            }
        });
    }
    
    public static void onRestart(final Coclua gameActivity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                BeldelinProxy.getInstance().onRestart(gameActivity);
            }
        });
    }

    /**
     * Passes the request code, result code and Intent unchanged to the SDK so it can handle
     * results of activities it started.
     */
    public static void onActivityResult(final Coclua gameActivity, final int requestCode, final int resultCode, final Intent result) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                BeldelinProxy.getInstance().onActivityResult(gameActivity, requestCode, resultCode, result);
            }
        });
    }
    
    /**
     * Posts the call to the GL thread and releases the handle afterwards, the same steps the other
     * methods write inline; purchase is the only caller here.
     */
    private static void callLua(final int callback, final String result) {
        activity.runOnGLThread(new Runnable() {
            public void run() {
                CCLuaJavaBridge.callLuaFunctionWithString(callback, result);
                CCLuaJavaBridge.releaseLuaFunction(callback);
            }
        });
    }
}
