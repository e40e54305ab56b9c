/*
 * Bridges a Lua game layer and an account and payment SDK reached through SuperHelper.geApi().
 * Each doSdk* entry point takes a JSON string, acts on it, and answers through SdkAdapter's
 * doLuaFunction with a callback name such as onLuaDoSdkLogin and a JSON result. One shared
 * instance from getInstance holds the session state: a successful login fills uid and token,
 * either logout path clears them, and doSdkLoginVerify sends them to a verification server through
 * startCheckToken and sendPost. init must run first, because it stores the context that onKeyDown
 * casts to an Activity and registers the listener that reports SDK-side logouts to Lua as
 * envLogout.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.presenter.SuperHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkImpl {
	/**
	 * Created lazily by the first getInstance call; every later call returns this same object, so
	 * uid, token and rolecTime are shared by all callers.
	 */
	private static SdkImpl impl = null;
	/**
	 * Set only by init; onKeyDown casts it to Activity, so init must receive an Activity rather
	 * than an application context.
	 */
	private Context context = null;

	private String SDK_NAME = "281";

	private String SDK_SUB_NAME = "11";
	
	private String SDK_SIGN = "lianmeng01";

	private String SDK_BIN_VERSION = "102";

	private String SDK_LANG_NAME = "zhcn";
	
	private String ProductCode = "YOUR_PRODUCT_CODE";
	
	private String ProductKey = "YOUR_PRODUCT_KEY";
	
	private boolean isSdkInit = false;
	
	/**
	 * Role creation time as a decimal string, written by doSdkSubmitData from the long roleCTime
	 * and passed on as the role time of the reported game info.
	 */
	private String rolecTime = "";
	
	/**
	 * SDK user id from the last successful login, or "" when nobody is logged in; doSdkLoginVerify
	 * treats "" as logged out and answers isSuccess "0" without any network call.
	 */
	private String uid = "";
	
	/**
	 * Login token paired with uid; startCheckToken sends both to the verification server, and both
	 * logout paths reset it to "".
	 */
	private String token = "";
	
	private String realuid = "";
	
	/**
	 * Built once from SDK_NAME during construction, which works because SDK_NAME is declared and
	 * initialised above this field.
	 */
	private String LOG_TAG = "SdkImpl_" + SDK_NAME;
	
	public static SdkImpl getInstance() {
		if (impl == null) {
			impl = new SdkImpl();
		}
		return impl;
	}

	/**
	 * Call once before the other methods: the logout listener registered here handles logouts that
	 * start on the SDK side, clearing the session and sending envLogout with optionId "1", the
	 * same reply doSdkLogout sends.
	 */
	public void init(Context _ctx) {
		context = _ctx;
		SuperHelper.geApi().register_logoutListen(new LogoutListen() {
			@Override
			public void logout_success(String resultdata) {
				uid = "";
				token = "";
				JSONObject json = new JSONObject();
				try {
					json.put("optionId", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SdkAdapter.getInstance().doLuaFunction("envLogout", json.toString());
			}
			@Override
			public void defeat(String resultdata) {}
			@Override
			public void logout_defeat(String resultdata) {}
		});
	}

	public String getSdkName() {
		return SDK_NAME;
	}

	public String getSdkSubName() {
		return SDK_SUB_NAME;
	}
	public String getSdkSign() {
		return SDK_SIGN;
	}
	public String getSdkBinVersion() {
		return SDK_BIN_VERSION;
	}

	public String getSdkLangName() {
		return SDK_LANG_NAME;
	}

	/**
	 * Ignores flashJson and always answers onLuaDoSdkFlash with isSuccess "1".
	 */
	public void doSdkFlash(String flashJson) {
		JSONObject json = new JSONObject();
		try {
			json.put("isSuccess", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkFlash", json.toString());
	}

	/**
	 * Ignores initJson and always answers onLuaDoSdkInit with isSuccess "1", without calling the
	 * SDK.
	 */
	public void doSdkInit(String initJson) {
		JSONObject json = new JSONObject();
		try {
			json.put("isSuccess", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkInit", json.toString());
	}

	public void doSdkLogin(String loginJson) {
        if(uid != ""){
        	Log.e(LOG_TAG, "22222222222222222222222");
        	JSONObject json = new JSONObject();
    		try {
    			json.put("sdkLogin", "1");
    			json.put("isSuccess", "1");
    			json.put("userid", uid);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLogin", json.toString());
        }else{
        	// No cached session, so the SDK login flow starts; the answer reaches Lua later, from
        	// whichever listener method the SDK calls.
        	SuperHelper.geApi().login(new LoginListen() {
    			@Override
    			public void login_success(String resultdata) {
    				try {
    					// The SDK result is JSON; super_user_id becomes uid and token is kept for
    					// the server check in startCheckToken.
    					JSONObject resultdatas = new JSONObject(resultdata); 
    					uid = resultdatas.getString("super_user_id");
    					token = resultdatas.getString("token");
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    				// The success reply carries sdkLogin "1", isSuccess "1" and userid set to the
    				// uid just read.
    				JSONObject json = new JSONObject();
    				try {
    					json.put("sdkLogin", "1");
    					json.put("isSuccess", "1");
    					json.put("userid",uid);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    				SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLogin", json.toString());
    			}
    			@Override
    			public void login_defeat(String resultdata) {
    				Log.e(LOG_TAG, "22222222222222222222222222");
    				Log.e("SdkLog", resultdata);
    				answerLoginRefused();
    			}
    			@Override
    			public void defeat(String resultdata) {
    				Log.e(LOG_TAG, "11111111111111111111111");
    				Log.e("SdkLog", resultdata);
    				answerLoginRefused();
    			}
    			// Shared by both failure callbacks, so Lua gets one refusal shape: sdkLogin "1"
    			// with isSuccess "0" and no userid.
    			private void answerLoginRefused() {
    				JSONObject json = new JSONObject();
    				try {
    					json.put("sdkLogin", "1");
    					json.put("isSuccess", "0");
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    				SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLogin", json.toString());
    			}
    		});
        }
	}



	/**
	 * Gives one of three results: isSuccess "0" when there is no uid, "1" with userid when the
	 * server reports code 200, and "2" for any other code or a reply that does not parse.
	 */
	public void doSdkLoginVerify(String loginVerifyJson) {
		if(uid.equals("")){
			JSONObject json = new JSONObject();
			try {
				json.put("sdkLoginVerify", "1");
				json.put("isSuccess", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLoginVerify", json.toString());
		}else{
			// Synchronous network call: the calling thread waits here until sendPost returns.
			String resultString = startCheckToken();
			int isSucc = 0;
			try {
				// If sendPost failed it returns "", which fails to parse as JSON; the exception is
				// only printed, isSucc stays 0, and the else branch answers "2".
				JSONObject resultdata = new JSONObject(resultString);
				isSucc = resultdata.getInt("code");
				Log.e(LOG_TAG, resultdata.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(isSucc == 200){
				JSONObject json = new JSONObject();
				try {
					json.put("sdkLoginVerify", "1");
					json.put("isSuccess", "1");
					json.put("userid", uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLoginVerify", json.toString());
			}else{
				JSONObject json = new JSONObject();
				try {
					json.put("sdkLoginVerify", "1");
					json.put("isSuccess", "2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLoginVerify", json.toString());
			}
		}
	}

	/**
	 * Ignores its argument and acknowledges with an empty payload; doSdkLoginBefore and doSdkExtra
	 * follow the same pattern.
	 */
	public void doSdkLoginAfter(String loginAfterJson) {
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLoginAfter", "");
	}
	
	public void doSdkLoginBefore(String loginBeforeJson) {
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkLoginBefore", "");
	}
	
	/**
	 * Only a successful SDK logout clears uid and token and tells Lua through envLogout; on either
	 * failure callback the session is kept and Lua gets no reply.
	 */
	public void doSdkLogout(String logoutJson) {
		SuperHelper.geApi().logout(new LogoutListen() {
			@Override
			public void logout_success(String resultdata) {
				Log.e("SdkLog", resultdata);
				uid = "";
				token = "";
				JSONObject json = new JSONObject();
				try {
					json.put("optionId", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SdkAdapter.getInstance().doLuaFunction("envLogout", json.toString());
			}
			@Override
			public void logout_defeat(String resultdata) {
				Log.e("SdkLog", resultdata);
			}
			@Override
			public void defeat(String resultdata) {
				Log.e("SdkLog", resultdata);
			}
		});
	}

	/**
	 * Reads every field with getString, so a missing key throws JSONException, skips both replies
	 * inside the try, and lands in the catch below.
	 */
	public void doSdkPay(String payJson) {
		try {
			JSONObject callLuaData = new JSONObject(payJson);
			String platformId = callLuaData.getString("platformId");
			String userId = callLuaData.getString("userId");
			String serverId = callLuaData.getString("serverId");
			String serverName = callLuaData.getString("serverName");
			String serverTime = callLuaData.getString("serverTime");
			String roleId = callLuaData.getString("roleId");
			String roleName = callLuaData.getString("roleName");
			String goodsId = callLuaData.getString("goodsId");
			String goodsPrice = callLuaData.getString("goodsPrice");
			String goodsName = callLuaData.getString("goodsName");
			String goodsDesc = callLuaData.getString("goodsDesc");
			String productId = callLuaData.getString("productId");
			String orderId = callLuaData.getString("orderId");
			String uniqueId = callLuaData.getString("uniqueId");
			String extbase64encode = callLuaData.getString("extbase64encode");

			String payType = callLuaData.getString("payType");
			String roleLevel = callLuaData.getString("roleLevel");
			String currStone = callLuaData.getString("currStone");
			String roleVipLevel = callLuaData.getString("roleVipLevel");
			String factionName = callLuaData.getString("factionName");


			// Only payType "2" goes to the SDK; any other value is refused with isSuccess "0" and
			// a message saying no such top-up method is available.
			if(payType.equals("2")){
				// goodsPrice is divided by 100 in integer arithmetic, so "600" gives a money value
				// of 6 and any remainder is dropped; a non-numeric price throws
				// NumberFormatException, caught below.
				int totalFee = Integer.parseInt(goodsPrice)/100;
				MellerelPay mellerelPay = new MellerelPay();
				mellerelPay.setCount(1);// 购买的物品数量
				mellerelPay.setGame_order_sn(orderId);// 订单号(发货透传)
				mellerelPay.setGood_id(goodsId);// 物品ID
				mellerelPay.setGood_name(goodsName);// 物品名称
				mellerelPay.setMoney(totalFee);// 支付的人民币
				mellerelPay.setPay_time(serverTime);// 购买时间
				mellerelPay.setRemark(extbase64encode);// 备注信息（发货透传）
				mellerelPay.setRole_id(roleId);// 角色ID
				mellerelPay.setRole_name(roleName);// 角色名
				mellerelPay.setRole_level(roleLevel);// 角色等级
				mellerelPay.setService_id(serverId);// 服ID
				mellerelPay.setService_name(serverName);//服务器名
				SuperHelper.geApi().pay(mellerelPay, new PayListen() {
					@Override
					public void pay_success(String resultdata) {
						Log.e("SdkLog", "支付上报成功"+resultdata);
					}
					@Override
					public void pay_defeat(String resultdata) {
						Log.e("SdkLog", "支付上报失败"+resultdata);
					}
					@Override
					public void defeat(String resultdata) {
						Log.e("SdkLog", "支付上报失败"+resultdata);
					}
				});
				// Sent straight after handing the order to the SDK, without waiting for the pay
				// callbacks, which only log; the message asks the player to wait.
				JSONObject json = new JSONObject();
				try {
					json.put("payType", payType);
					json.put("isSuccess", "1");
					json.put("errmsg", "请您耐心等待");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkPay", json.toString());
			}else{
				JSONObject json = new JSONObject();
				try {
					json.put("payType", payType);
					json.put("isSuccess", "0");
					json.put("errmsg", "暂时没有此类充值方式");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkPay", json.toString());
			}



		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs after the try block on every path, so even a malformed payJson still gets an
		// onLuaDoSdkPay call, with an empty payload.
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkPay", "");
	}

	public void doSdkSubmitData(String submitJson) {

		try {
			JSONObject callLuaData = new JSONObject(submitJson);
			String roleId = callLuaData.getString("roleId");
			String roleName = callLuaData.getString("roleName");
			String roleLevel = callLuaData.getString("roleLevel");
			// roleCTime must be a JSON number or numeric string for getLong; it is kept as a
			// string in rolecTime for the role time below.
			long roleCTime = callLuaData.getLong("roleCTime");
			String serverId = callLuaData.getString("serverId");
			String serverName = callLuaData.getString("serverName");

			String subType = callLuaData.getString("subType");
			String isWelcome = callLuaData.getString("isWelcome");
			String roleSex = callLuaData.getString("roleSex");
			String fightPower = callLuaData.getString("fightPower");
			String roleVipLevel = callLuaData.getString("roleVipLevel");
			String factionId = callLuaData.getString("factionId");
			String factionName = callLuaData.getString("factionName");
			String factionJob = callLuaData.getString("factionJob");
			String factionJobName = callLuaData.getString("factionJobName");
			String currStone = callLuaData.getString("currStone");
			String friendIds = callLuaData.getString("friendIds");

			rolecTime = roleCTime + "";

			GameInfor gameInfor = new GameInfor();
			gameInfor.setService_name(serverName);
			gameInfor.setService_id(serverId);
			gameInfor.setRole_id(roleId);
			gameInfor.setRole_name(roleName);
			gameInfor.setRole_level(roleLevel);
			// Describe, money, experience and party name are sent as fixed values rather than
			// taken from submitJson.
			gameInfor.setDescribe("");
			gameInfor.setMoney("0");
			gameInfor.setExperience("1");
			gameInfor.setVip(roleVipLevel);
			gameInfor.setPartyName("");
			gameInfor.setRole_time(rolecTime);
			// Role type mapping: enterServer with isWelcome "1" gives createrole, enterServer
			// otherwise gives enterserver, levelUp gives levelup, and any other subType leaves the
			// role type unset.
			if(subType.equals("enterServer")){
				if(isWelcome.equals("1")){
					gameInfor.setRole_type("createrole");
				}else{
					gameInfor.setRole_type("enterserver");
				}
			}else if(subType.equals("levelUp")){
				gameInfor.setRole_type("levelup");
			}

			// The report outcome is only logged; Lua is not told whether it succeeded.
			SuperHelper.geApi().setData(gameInfor, new GameInforListen() {
				@Override
				public void game_info_success(String resultdata) {
					Log.e("SdkLog", "角色上报成功"+resultdata);
				}
				@Override
				public void game_info_defeat(String resultdata) {
					Log.e("SdkLog", "角色上报失败"+resultdata);
				}
				@Override
				public void defeat(String resultdata) {
					Log.e("SdkLog", "角色上报失败"+resultdata);
				}
			});
		} catch (Exception ex) {
		}

		// Sent on every path, including when parsing threw and the catch above swallowed the
		// exception silently.
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkSubmitData", "");
	}

	public void doSdkExtra(String extraJson) {
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkExtra", "");
	}
	
	public void onDestroy() {
		
	}
	
	/**
	 * Shows the SDK's end-game prompt; confirm finishes the stored activity and then ends the
	 * process by its own pid, while cancel leaves the game running.
	 */
	public void onKeyDown(){
		SuperHelper.geApi().EndGame(new LogoutGameListen() {
			@Override
			public void confirm() {
				((Activity) context).finish();
				android.os.Process.killProcess(android.os.Process.myPid());  //获取PID 
			}
			@Override
			public void cancel() {
				
			}
		});
	}

	public void doSdkExit(String exitJson) {
		android.os.Process.killProcess(android.os.Process.myPid());  //获取PID 
		SdkAdapter.getInstance().doLuaFunction("onLuaDoSdkExit", "");
	}
	
	//=================================签名===========================================
	 public static String getMD5(String val) {
		String md5 = null;
	    try {
	        byte[] hash = MessageDigest.getInstance("MD5").digest(val.getBytes("UTF-8"));
	        
			// Create Hex String
	        StringBuilder hexString = new StringBuilder(2 * hash.length);
	        for (byte b : hash) {
	            // Integer.toHexString drops leading zeros, so a byte of 0x0A would give "a";
	            // prefixing "0" keeps two digits per byte, giving "0a", while 0xFF & b turns a
	            // negative byte such as -1 into 255, giving "ff".
	            if ((0xff & b) < 0x10) {
	                hexString.append("0");//小于0x10的字节前面补一个0
	            }
	            hexString.append(Integer.toHexString(0xFF & b));//转为16进制
	        }
	        md5 = hexString.toString();
	    } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();  
        }  
	    return md5;
	  }
	//=================================登录验证===========================================
	public static String sendPost(String url, String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			// setDoOutput(true) is what lets getOutputStream be called below; the output is
			// flushed before reading so the server receives the whole body first.
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				// Each stream is closed only if it was opened, since the exception may have come
				// before either was created.
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Appends "?" and param to url without encoding, so param must already be a URL-encoded query
	 * string; like sendPost it returns "" or a partial body on failure.
	 */
	public static String sendGet(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			connection.connect();
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Sends a POST with no body to httpUrl and returns the joined response lines; unlike sendPost
	 * and sendGet it returns null, not "", when the request fails.
	 */
	public static String getHttpPostVerify(String httpUrl) {
        HttpURLConnection urlConnection = null;
        InputStreamReader in = null;
        String result = null;
        try {
            URL url = new URL(httpUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection
                    .setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Charset", "utf-8");
            // 连接网络
            in = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString(); // 返回内容
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (urlConnection != null) {
                	urlConnection.disconnect();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
	//开始验签
	public String startCheckToken() {
		String result = null;
		try {
			// Form body with the token and uid from the last login, sent unencoded, so values
			// holding & or = would change the parameters.
			String content = "token="+ token + "&super_user_id=" + uid;
			// The verification address can be overridden through the checkuserinfo.url system
			// property; otherwise the built-in default is used.
			String strurl = System.getProperty("checkuserinfo.url", "https://mellerel.7pa.com/login/checkuserinfo");
			result = sendPost(strurl, content);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
}
