/*
 * Wraps the app's server API in one shared instance from getInstance: each public method builds a
 * URL from a base address and a path, adds query or form fields, and sends the request
 * asynchronously through either the xUtils HttpUtils client or the loopj AsyncHttpClient. Results
 * are never returned to the caller; each callback parses the JSON reply, either by hand with
 * org.json or with Gson/GsonUtils into a bean, and publishes it on the default EventBus, and most
 * failures publish an empty or status-false event of the same type. Screens subscribe to the event
 * class they expect, and many requests share CommonEvents, told apart by the number handed to its
 * constructor. login stores the token in BaseApplication and posts a sticky UserEvent, which later
 * calls read back for their token, so login has to succeed first. Most methods also overwrite the
 * shared url field just before sending.
 */
package org.lordenor.weishangalliance.http;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import core.chat.utils.GsonUtils;
import core.chat.utils.L;
import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ApplicantEvent;
import org.lordenor.weishangalliance.bean.ApplicantTotalEvent;
import org.lordenor.weishangalliance.bean.ArticleBannerBean;
import org.lordenor.weishangalliance.bean.ArticleLists;
import org.lordenor.weishangalliance.bean.ArticleRecoBean;
import org.lordenor.weishangalliance.bean.ArticleRelated;
import org.lordenor.weishangalliance.bean.ArticleTopBean;
import org.lordenor.weishangalliance.bean.ArticleView;
import org.lordenor.weishangalliance.bean.CenterAnswer;
import org.lordenor.weishangalliance.bean.CenterCommon_problems;
import org.lordenor.weishangalliance.bean.CenterHot_issue;
import org.lordenor.weishangalliance.bean.CheckRegisterCodeBean;
import org.lordenor.weishangalliance.bean.CommentDataEvent;
import org.lordenor.weishangalliance.bean.CommentRemove_comment;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.CreditAttchBean;
import org.lordenor.weishangalliance.bean.CreditBean;
import org.lordenor.weishangalliance.bean.CreditDetailEvent;
import org.lordenor.weishangalliance.bean.CreditEditApplicantEvent;
import org.lordenor.weishangalliance.bean.CreditEditEvent;
import org.lordenor.weishangalliance.bean.CreditEvent;
import org.lordenor.weishangalliance.bean.ImageAvartBean;
import org.lordenor.weishangalliance.bean.MyScopeBean;
import org.lordenor.weishangalliance.bean.NewPasswordBean;
import org.lordenor.weishangalliance.bean.NoticeEvent;
import org.lordenor.weishangalliance.bean.ObserveDetailsEvent;
import org.lordenor.weishangalliance.bean.ReportAttchBean;
import org.lordenor.weishangalliance.bean.ReportEvent;
import org.lordenor.weishangalliance.bean.SearchCertifyEvent;
import org.lordenor.weishangalliance.bean.SubmiApplyEvent;
import org.lordenor.weishangalliance.bean.SubmitComment;
import org.lordenor.weishangalliance.bean.SupportEvent;
import org.lordenor.weishangalliance.bean.SysMsgNumBean;
import org.lordenor.weishangalliance.bean.UpdateEvent;
import org.lordenor.weishangalliance.bean.UserAgreement;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.utils.ApplyManager;

/**
 * HTTP请求处理类
 */
public class WSHttpIml {
	/**
	 * Log tag used by the Log and L calls that pass TAG; many callbacks log under other literal
	 * tags instead.
	 */
	private static String TAG = "WSHttpIml";

	/**
	 * Singleton instance, created lazily by getInstance together with gsonUtils; both stay null
	 * until the first call.
	 */
	private static WSHttpIml wsHttpIml;
	/**
	 * Shared GsonUtils instance used by the article, center and avatar callbacks; other callbacks
	 * call GsonUtils.json2Bean through the class or build their own Gson.
	 */
	private static GsonUtils gsonUtils;
	public static String HTTP_RELEASE = "https://api.service-host.example/";
	/**
	 * Base address read from the system property weishang.api, falling back to the same address as
	 * HTTP_RELEASE when the property is absent. Methods that read HTTP_APITEST directly will see
	 * any later reassignment of this public field.
	 */
	public static String HTTP_APITEST = System.getProperty("weishang.api", "https://api.service-host.example/");
	/**
	 * Copied once from HTTP_APITEST when the class initialises, so reassigning HTTP_APITEST later
	 * does not move the URLs of the methods built on HTTP_TEST.
	 */
	private static String HTTP_TEST = HTTP_APITEST;

	/**
	 * JSON keys of the reply envelope. A request counts as successful only when status is the text
	 * true; any other value, or a missing key, counts as failure because optString never yields
	 * that text.
	 */
	private static String STATUS = "status";
	private static String TOKEN = "token";
	private static String TRUE = "true";
	/**
	 * Shared xUtils client for GET requests and URL-encoded form POSTs; every request from the
	 * singleton goes through this one instance.
	 */
	HttpUtils httpUtils = new HttpUtils();
    /**
     * Shared loopj client, used for multipart file uploads (RequestParams.put with a File) and for
     * some plain requests such as notices, comment lists, avatar changes and code checks.
     */
    AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * URL most recently built by a request method; each of those methods overwrites it just before
	 * send, get or post reads it, and no callback reads it afterwards.
	 */
	private String url = null;
	

	// 构造方法
	private WSHttpIml() {
	}

	/**
	 * Returns the single instance, creating it and the shared GsonUtils the first time, when both
	 * fields are still null.
	 */
	public static WSHttpIml getInstance() {
		// Both fields are assigned in the same block, so after the first call neither is null and
		// every later call just returns the stored instance.
		if (wsHttpIml == null && gsonUtils == null) {
			synchronized (WSHttpIml.class) {
				wsHttpIml = new WSHttpIml();
				gsonUtils = new GsonUtils();
			}
		}
		return wsHttpIml;
	}

	// 请求注册验证码
	public void getRegisterCode(String mobile, Handler resultHandler) {
		// 构造拼接URL
		url = String.format(HTTP_TEST + "%s?M=%s", "user/register_send_code", mobile);
		// For mobile 12345 the GET goes to the base address plus user/register_send_code?M=12345.
		// One CommonEvents(0) is created per call and filled by whichever callback runs, so each
		// call posts one event for the waiting screen.
		final CommonEvents commonEvents = new CommonEvents(0);
		// 请求URL地址
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			// Parses the envelope by hand: status decides the event's status flag, and msg is
			// mapped through StringUtils.getErrorMsg and stored as the event message in both
			// branches.
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("Http--getRegisterCode--小明", objectResponseInfo.result);
				JSONObject json = null;
				try {
					json = new JSONObject(objectResponseInfo.result);
					String status = json.optString(STATUS);
					String msg = json.optString("msg");

					String message = StringUtils.getErrorMsg(msg);
					if (TRUE.equals(status)) {
						commonEvents.status = true;
						commonEvents.msg = message;
						EventBus.getDefault().post(commonEvents);
					} else {
						commonEvents.status = false;
						commonEvents.msg = message;
						EventBus.getDefault().post(commonEvents);
					}
					L.e("Http--getRegisterCode--小明", "status=" + status + "  msg=" + msg);
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON still yields a failed event with a fixed exception
					// message, so the subscriber is answered on this path too.
					commonEvents.status = false;
					commonEvents.msg = "报异常";
					EventBus.getDefault().post(commonEvents);
					L.e("Http--getRegisterCode--小明", "JSONException=" + e.toString());
				}

			}

			// Network or HTTP failure: the same event object is posted with status false and a
			// fixed connection-failure message.
			@Override
			public void onFailure(HttpException e, String s) {
				commonEvents.status = false;
				commonEvents.msg = "连接服务器失败";
				EventBus.getDefault().post(commonEvents);
				L.e("Http--getRegisterCode--小明", "onFailure--连接网络失败");
			}
		});
	}

	// 忘记密码获取验证码
	public void getRetriveCode(String mobile, Handler resultHandler) {
		// Same flow as getRegisterCode against retrieve/get_mobile_code. The event carries number
		// 9 instead of 0, which is the only field that separates the two replies for a
		// CommonEvents subscriber.
		url = String.format(HTTP_TEST + "%s?M=%s", "retrieve/get_mobile_code", mobile);
		final CommonEvents commonEvents = new CommonEvents(9);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			// The message goes through StringUtils.getErrorMsg in both branches, as in the
			// registration-code handler.
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("忘记密码获取验证码", objectResponseInfo.result);
				JSONObject json = null;
				try {
					json = new JSONObject(objectResponseInfo.result);
					String status = json.optString(STATUS);
					String msg = json.optString("msg");
					if (TRUE.equals(status)) {
						commonEvents.status = true;
						commonEvents.msg = StringUtils.getErrorMsg(msg);
						EventBus.getDefault().post(commonEvents);
					} else {
						commonEvents.status = false;
						commonEvents.msg = StringUtils.getErrorMsg(msg);
						EventBus.getDefault().post(commonEvents);
					}
					L.e("忘记密码获取验证码", "status=" + status + "  msg=" + msg);
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure still posts a failed event, so each call answers once.
					commonEvents.status = false;
					commonEvents.msg = "报异常";
					EventBus.getDefault().post(commonEvents);
					L.e("忘记密码获取验证码", "JSONException=" + e.toString());
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				commonEvents.status = false;
				commonEvents.msg = "连接服务器失败";
				EventBus.getDefault().post(commonEvents);
				L.e("忘记密码获取验证码", "onFailure--连接网络失败");
			}
		});
	}

	/**
	 * 提交验证码和手机号，注册，并登录
	 * 
	 * @param mobile
	 * @param registerCode
	 * @param password
	 * @param lo
	 * @param la
	 * @param jpid
	 */
	public void register(String mobile, String registerCode, String password, String lo, String la, String jpid) {
		// Sends mobile, code, password, coordinates and JP as a UTF-8 form body to
		// User_2_0/register; the charset keeps non-ASCII field values intact.
		url = String.format(HTTP_TEST + "%s", "User_2_0/register");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("M", mobile);
		params.addBodyParameter("V", registerCode);
		params.addBodyParameter("P", password);
		params.addBodyParameter("LO", lo);
		params.addBodyParameter("LA", la);
		params.addBodyParameter("T", "1");// 1=android,2=ios
		params.addBodyParameter("JP", jpid);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			// Every outcome posts a plain UserEvent: only a true status fills id, token and name;
			// a server refusal carries the mapped message, while bad JSON and network failure
			// carry fixed messages.
			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				L.e("校验验证码并注册", stringResponseInfo.result);
				String json = stringResponseInfo.result;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);

					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					// The token sits at the top level of the envelope beside status, not inside
					// data.
					String token = jsonObject.optString("token");

					String message = StringUtils.getErrorMsg(msg);
					if (TRUE.equals(status)) {// 正确返回信息、注册成功
						// user_id and userName come from the nested data object; login reads its
						// name from user_name instead.
						JSONObject data = jsonObject.optJSONObject("data");
						String userId = data.optString("user_id");
						String userName = data.optString("userName");
						UserEvent user = new UserEvent();
						user.setId(userId);
						user.setToken(token);
						user.setName(userName);
						user.setMsg(message);
						// Posted without sticky, so only screens subscribed at this moment receive
						// it; unlike login, register does not store the token in BaseApplication.
						EventBus.getDefault().post(user);
						L.e("校验验证码并注册", "user=" + user.toString());
					} else {// 注册失败
						UserEvent user = new UserEvent();
						user.setMsg(message);
						EventBus.getDefault().post(user);
					}
					L.e("register--小明", "msg:" + msg);
				} catch (JSONException e) {
					e.printStackTrace();
					UserEvent user = new UserEvent();
					user.setMsg("报异常");
					EventBus.getDefault().post(user);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UserEvent user = new UserEvent();
				user.setMsg("连接服务器失败！");
				EventBus.getDefault().post(user);
			}
		});
	}
	
	//注册协议
	public void registerAgreement(){
		// Uses a local URL built on HTTP_APITEST, leaving the shared url field untouched.
		String url = HTTP_APITEST + "user_2_0/agreement";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			// The whole body is mapped to UserAgreement and posted with no status check; a failed
			// request posts nothing, so the screen gets no reply in that case.
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				L.e("注册协议"+json);
				UserAgreement userAgreement = GsonUtils.json2Bean(json,UserAgreement.class);
				EventBus.getDefault().post(userAgreement);
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				
			}
		});
	}

	/**
	 * 忘记密码校验忘记验证码
	 * 
	 * @param mobile
	 * @param retrieveCode
	 * @param newPassword
	 */
	public void retrieve(String mobile, String retrieveCode, String newPassword) {
		// Posts mobile, code and new password to retrieve. The reply is handled like register's,
		// except that the raw msg is used without getErrorMsg mapping.
		url = String.format(HTTP_TEST + "%s", "retrieve");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("M", mobile);
		params.addBodyParameter("V", retrieveCode);
		params.addBodyParameter("N", newPassword);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				L.e("Http--retrieve--小明", stringResponseInfo.result);
				String json = stringResponseInfo.result;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					String token = jsonObject.optString("token");
					if (TRUE.equals(status)) {// 正确返回信息、找回成功
						// data is read only when status is true; user_id and userName come from
						// it, as in register.
						JSONObject data = jsonObject.optJSONObject("data");
						String userId = data.optString("user_id");
						String userName = data.optString("userName");
						UserEvent user = new UserEvent();
						user.setId(userId);
						user.setToken(token);
						user.setName(userName);
						user.setMsg(msg);
						EventBus.getDefault().post(user);
						L.e("retrieve--小明", "user=" + user.toString());
					} else {// 找回失败
						UserEvent user = new UserEvent();
						user.setMsg(msg);
						EventBus.getDefault().post(user);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UserEvent user = new UserEvent();
					user.setMsg("报异常");
					EventBus.getDefault().post(user);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UserEvent user = new UserEvent();
				user.setMsg("连接服务器失败");
				EventBus.getDefault().post(user);
			}
		});
	}

	/**
	 * type is sent as the JP field, the same field register fills from jpid; T is fixed to 1 as in
	 * register.
	 */
	public void login(final String mobile, String password, String lo, String la, String type) {
		url = String.format(HTTP_TEST + "%s", "user_2_0/login");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("M", mobile);
		params.addBodyParameter("P", password);
		params.addBodyParameter("LO", lo);
		params.addBodyParameter("LA", la);
		params.addBodyParameter("T", "1");
		params.addBodyParameter("JP", type);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			// One UserEvent is created up front and posted sticky at the end whether parsing
			// succeeded, the server refused or the JSON was malformed; msg is copied in all parsed
			// cases.
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.d("Http--login", objectResponseInfo.result);
				UserEvent userEvent = new UserEvent();
				try {
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					// The token is read from the top level of the envelope with the TOKEN key.
					String token = jsonObject.optString(TOKEN);

					userEvent.setMsg(msg);
					if (TRUE.equals(status)) {// 正确返回信息、登录成功
						JSONObject json = jsonObject.optJSONObject("data");
						String userId = json.optString("user_id");
						String userName = json.optString("user_name");
						// The same avatar value is stored both as imageHead and as avatar.
						String avatar = json.optString("avatar");

						userEvent.setId(userId);
						userEvent.setName(userName);
						userEvent.setToken(token);
						userEvent.setMobile(mobile);
						userEvent.setImageHead(avatar);
						userEvent.setAvatar(avatar);
						//保存用户登录状态
						if (userEvent != null) {
							// The token is saved to the application object only on success;
							// applicant, review and attachCredit later read it from there.
							BaseApplication.application.setUserToken(token);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sticky posting keeps this as the latest UserEvent, which submitApply,
				// applicantSheet, getCredit, getCreditEdit and feedBack later read with
				// getStickyEvent.
				EventBus.getDefault().postSticky(userEvent);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				// An empty UserEvent is posted sticky, replacing any earlier sticky UserEvent,
				// since EventBus keeps one sticky event per class.
				UserEvent userEvent = new UserEvent();
				EventBus.getDefault().postSticky(userEvent);
			}
		});
	}

	//校验忘记密码验证码
	public void checkRevisePasswordCode(String v){
		// Sends only the code V to retrieve_2_0/check_code, with RequestParams built without a
		// charset argument.
		url = String.format(HTTP_APITEST + "%s", "retrieve_2_0/check_code");
		RequestParams params = new RequestParams();
		params.addBodyParameter("V", v);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null body posts nothing; otherwise the whole body maps to
				// CheckRegisterCodeBean and is posted.
				if(responseInfo.result!=null){
					CheckRegisterCodeBean checkRegisterCodeBean = GsonUtils.json2Bean(responseInfo.result, CheckRegisterCodeBean.class);
					EventBus.getDefault().post(checkRegisterCodeBean);
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				// Network failure posts a bean with status false so the screen is still answered.
				CheckRegisterCodeBean checkRegisterCodeBean =new CheckRegisterCodeBean();
				checkRegisterCodeBean.status =false;
				EventBus.getDefault().post(checkRegisterCodeBean);
			}
		});
	}
	
	// 密码修改
	public void revisePassword(String token, String oldPassword, String newPassword) {
		// Sends token, old and new password as form fields to user/amend.
		url = String.format(HTTP_TEST + "%s", "user/amend");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter(TOKEN, token);
		params.addBodyParameter("old", oldPassword);
		params.addBodyParameter("new", newPassword);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e(TAG, "密码修改：" + objectResponseInfo.result);
				// Event number 2: status stays at its default unless the server answers true,
				// while msg is copied in every parsed case.
				CommonEvents commonEvents = new CommonEvents(2);
				try {
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					commonEvents.msg = msg;
					if (TRUE.equals(status)) {
						commonEvents.status = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonEvents.status = false;
				} finally {
					// Posting in finally means the success callback answers once even when the
					// body is malformed JSON.
					EventBus.getDefault().post(commonEvents);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("密码修改失败");
				// Network failure posts a bare CommonEvents(2) with no message.
				EventBus.getDefault().post(new CommonEvents(2));
			}
		});
	}

	// 忘记密码
	public void forgetPassword(String mobile, String uid, String newPassword) {
		// Sets a new password for mobile, also identified by uid sent as U, at retrieve_2_0; the
		// reply maps directly to NewPasswordBean.
		url = String.format(HTTP_TEST + "%s", "retrieve_2_0");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("M", mobile);
		params.addBodyParameter("N", newPassword);
		params.addBodyParameter("U", uid);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e(TAG, "忘记密码：" + objectResponseInfo.result);
				// A null body posts nothing; any other body is mapped and posted without a status
				// check.
				if(objectResponseInfo.result!=null){
					NewPasswordBean newPasswordBean = GsonUtils.json2Bean(objectResponseInfo.result, NewPasswordBean.class);
					EventBus.getDefault().post(newPasswordBean);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("密码修改失败");
				// Failure posts a bean with status false so the screen can leave its waiting
				// state.
				NewPasswordBean newPasswordBean = new NewPasswordBean();
				newPasswordBean.status = false;
				EventBus.getDefault().post(newPasswordBean);
			}
		});
	}

	public void getNotice(String token, int page, int item) {
		// Page and page size go into the query as P and Li; page 2 with 10 items gives
		// my/notice?token=<token>&P=2&Li=10.
		url = String.format(HTTP_TEST + "%s?token=%s&P=%s&Li=%s", "my/notice", token, String.valueOf(page), String.valueOf(item));
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The loopj handler receives raw bytes, decoded here with the platform default
                // charset.
                String result = new String(responseBody);
                Log.d(TAG,"---请求系统消息返回数据---"+result);
                Gson gson = new Gson();
                // Gson maps the whole body to NoticeEvent without checking status; posting sticky
                // lets a screen that registers later still receive the latest notice page.
                NoticeEvent noticeEvent = gson.fromJson(result, NoticeEvent.class);
                EventBus.getDefault().postSticky(noticeEvent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody may be null on failure, hence the guard; an empty NoticeEvent is
                // then posted sticky in place of data.
                String result = responseBody == null ? null : new String(responseBody);
                L.e("notice请求失败:"+result);
                EventBus.getDefault().postSticky(new NoticeEvent());
			}
		});

	}

	/**
	 * 请求评论 K认证编号；Pa页码；Li每页的条数；
	 * 
	 * @需要的参数：String certifyNumber, String page, String item
	 * @返回的参数：CommentDataEvent(返回的评论数据)
	 */
	public void getComment(final String certifyNumber, String page, String item, final int position) {
		// certifyNumber 88, page 1 and 20 items give comment/get_comment?K=88&Pa=1&Li=20.
		url = String.format(HTTP_TEST + "%s?K=%s&Pa=%s&Li=%s", "comment/get_comment", certifyNumber, page, item);
		Log.d(TAG, "请求评论的url:" + url);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a status of true posts anything here; a refused request or malformed JSON
				// leaves subscribers without an event.
				try {
					String result = new String(responseBody);
					Log.d(TAG, "---请求返回来的评论数据---" + result);
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString(STATUS);
					if (TRUE.equals(status)) {// 正确返回信息、获取成功
						Gson gson = new Gson();
						CommentDataEvent commentDataEvent = gson.fromJson(result, CommentDataEvent.class);
						// These log lines dereference data and credit, so the parsed reply needs
						// both sections before the event is posted.
						Log.d(TAG, "---解析后的评论数据---" + commentDataEvent.getData().getComment().toString());
						Log.d(TAG, "总条数--" + commentDataEvent.getData().getTotal_conut());
						Log.d(TAG, "总评数" + commentDataEvent.getData().getCredit().getComment_num());
						Log.d(TAG, "好评数" + commentDataEvent.getData().getCredit().getGood_comment());
						Log.d(TAG, "中评数" + commentDataEvent.getData().getCredit().getGreat_comment());
						Log.d(TAG, "差评数" + commentDataEvent.getData().getCredit().getBad_comment());
						// position is copied from the caller so the subscriber can match the reply
						// to the position it asked for.
						commentDataEvent.position = position;
						EventBus.getDefault().postSticky(commentDataEvent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failure posts a sticky event with only a message and no position.
				error.printStackTrace();
				CommentDataEvent commentDataEvent = new CommentDataEvent();
				commentDataEvent.setMsg("连接服务器失败");
				EventBus.getDefault().postSticky(commentDataEvent);
			}
		});
	}

	/**
	 * 回复评论
	 */
	public void replyComment(final String ouid, final String crid, final String cid, final String replyContent, String token,String lo,String la) {
		// Every value goes as a UTF-8 form body to comment_2_0/reply; token is written as the
		// literal key, which equals the TOKEN constant.
		url = String.format(HTTP_TEST + "%s", "comment_2_0/reply");
		L.e(TAG, "回复评论的url:" + url);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("ouid", ouid);//被回复的人的id
		params.addBodyParameter("crid", crid);//评论的id
		params.addBodyParameter("cid", cid);//回复的评论的id
		params.addBodyParameter("comment", replyContent);//回复的内容
		params.addBodyParameter("token",token);
        params.addBodyParameter("lo", lo);
        params.addBodyParameter("la", la);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                // The progress dialog is closed as soon as a reply arrives, before the body is
                // parsed.
                ProgressDialogUtil.dismiss();
				L.e(TAG, "回复评论返回成功：" + objectResponseInfo.result);
				if(objectResponseInfo.result!=null){
					SubmitComment json2Bean = GsonUtils.json2Bean(objectResponseInfo.result, SubmitComment.class);
					// Only a non-null parse result leads to a post; the posted object comes from a
					// second parse of the same body.
					if(json2Bean!=null){
						EventBus.getDefault().postSticky(GsonUtils.json2Bean(objectResponseInfo.result, SubmitComment.class));
					}
				}
				
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Failure only logs; no event is posted.
				L.e(TAG, "回复评论失败:" + e);
			}
		});
	}

	/**
	 * 提交评论
	 * 
	 * @param crid 认证id
	 * @param level 星级
	 * @param comment 评论内容
	 * @param token 用户token
	 * @param lo 经度
	 * @param la 纬度
	 */
	public void submitComment(String crid, String level, String comment, String token, String lo, String la) {
		// Posts certification id, rating level, text, token and coordinates to
		// comment_2_0/comment.
		url = String.format(HTTP_TEST + "%s", "comment_2_0/comment");
		L.e(TAG, "提交评论url:" + url);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("crid", crid);
		params.addBodyParameter("level", level);
		params.addBodyParameter("comment", comment);
		params.addBodyParameter("token", token);
		params.addBodyParameter("lo", lo);
		params.addBodyParameter("la", la);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e(TAG, "提交评论完成:" + objectResponseInfo.result);

				// The body maps to SubmitComment and is posted sticky with no status check;
				// failure posts an empty SubmitComment sticky, so the subscriber receives one of
				// the two.
				EventBus.getDefault().postSticky(GsonUtils.json2Bean(objectResponseInfo.result, SubmitComment.class));

			}

			@Override
			public void onFailure(HttpException e, String s) {
				EventBus.getDefault().postSticky(new SubmitComment());
				L.e(TAG, "提交评论失败:" + e);
			}
		});
	}

	/**
	 * 删除评论
	 */
	public void removeComment(String cid, String crid, String token, String tp) {
		// All four values travel in the query string of a GET; tp is passed through as given.
		url = String.format(HTTP_TEST + "%s?cid=%s&crid=%s&token=%s&tp=%s", "comment/remove_comment", cid, crid, token, tp);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("提交删除，返回的数据是：" + objectResponseInfo.result);
				// Success and failure both post CommentRemove_comment sticky, the failure one
				// empty.
				EventBus.getDefault().postSticky(GsonUtils.json2Bean(objectResponseInfo.result, CommentRemove_comment.class));
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("删除失败");
				EventBus.getDefault().postSticky(new CommentRemove_comment());
			}
		});
	}

	/**
	 * 点赞 cid 评论的id crid 认证的id
	 * 
	 * @param cid
	 * @param crid
	 * @param token
	 * @param position
	 */
	public void support(String cid, String crid, String token, final int position) {
		// Support request for comment cid on certification crid, all sent in the GET query.
		url = String.format(HTTP_TEST + "%s?cid=%s&crid=%s&token=%s", "comment/support", cid, crid, token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				Log.d(TAG, "点赞成功，返回的数据是：" + objectResponseInfo.result);
				// position is set on the parsed event so the subscriber can tell which item was
				// supported; this assignment needs json2Bean to return an object.
				SupportEvent supportEvent = GsonUtils.json2Bean(objectResponseInfo.result, SupportEvent.class);
				supportEvent.position = position;
				EventBus.getDefault().post(supportEvent);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.d(TAG, "点赞失败");
				// Failure posts sticky and without a position, whereas success posts without
				// sticky.
				EventBus.getDefault().postSticky(new SupportEvent());
			}
		});
	}

	/** 提交申请 */
	public void submitApply(int creditType, String account) {
		url = String.format(HTTP_TEST + "%s", "my/go_apply");
		// Needs login to have posted its sticky UserEvent first, since the token is taken from it.
		UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("token", userEvent.getToken());
		params.addBodyParameter("credit_type", String.valueOf(creditType));
		params.addBodyParameter("account", account);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				Gson gson = new Gson();
				// A TypeToken of a non-generic class yields the same Type as
				// SubmiApplyEvent.class, so the parse behaves as a plain class-based fromJson.
				Type type = new TypeToken<SubmiApplyEvent>() {
				}.getType();
				SubmiApplyEvent submiApplyEvent = gson.fromJson(objectResponseInfo.result, type);

				L.e("result:" + objectResponseInfo.result);
				L.e(TAG, "submiApplyEvent=" + submiApplyEvent);

				// Posted sticky, as is the empty SubmiApplyEvent on failure.
				EventBus.getDefault().postSticky(submiApplyEvent);

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("zhangsan", "WSHttpIml:submitApply失败！");
				EventBus.getDefault().postSticky(new SubmiApplyEvent());
			}

		});
	}

	/**
	 * 申请预览信息(申请(填写))
	 * 
	 */
	public void applicant(final ApplicantEvent applicantBean) {
		// Submits the edited application form to my_2_0/edit_data, taking the token from
		// BaseApplication, saved by login, and every other field from applicantBean.
		url = String.format(HTTP_TEST + "%s", "my_2_0/edit_data");
		RequestParams requestParams = new RequestParams("UTF-8");
		requestParams.addBodyParameter(TOKEN, BaseApplication.application.getUserToken());
		requestParams.addBodyParameter("id", String.valueOf(applicantBean.getId()));// 认证编号
		requestParams.addBodyParameter("scope", applicantBean.getScope());// 营业范围
		requestParams.addBodyParameter("proposer", applicantBean.getProposer());// 申请人
		requestParams.addBodyParameter("gender", String.valueOf(applicantBean.getGender()));// 性别
		requestParams.addBodyParameter("mobile", applicantBean.getMobile());// 主要联系人
		requestParams.addBodyParameter("mobile_backup", applicantBean.getMobile_backup());// 备用联系人
		requestParams.addBodyParameter("phone", applicantBean.getPhone());// 电话
		requestParams.addBodyParameter("email", applicantBean.getEmail());// 商家邮箱
		requestParams.addBodyParameter("address", applicantBean.getAddress());// 公司地址
		requestParams.addBodyParameter("issuing", applicantBean.getIssuing());// 发证机关
		requestParams.addBodyParameter("card_num", applicantBean.getCard_number());// 证书编号
		requestParams.addBodyParameter("card_start", applicantBean.getCard_start());// 证书有效期开始时间
		requestParams.addBodyParameter("forever", String.valueOf(applicantBean.getIsForever() ));// 证书有效期是否永久有效
		requestParams.addBodyParameter("card_end", applicantBean.getCard_end());// 证书有效期结束时间
		requestParams.addBodyParameter("card_src", applicantBean.getCard_src());// 营业执照正面
		requestParams.addBodyParameter("card_src_down", applicantBean.getCard_src_down());// 营业执照反面
		requestParams.addBodyParameter("hcard_src", applicantBean.getHcard_src());// 手持证件照
		// scope_title is sent only when set; otherwise the field is left out of the body.
		if (applicantBean.getScope_title() != null) {
			requestParams.addBodyParameter("scope_title", applicantBean.getScope_title());// 网店名称
		}
		// Attachment ids come from ApplyManager, not from applicantBean. They are joined with
		// commas and the trailing comma is cut at lastIndexOf, e.g. [12, 34] gives 12,34, then
		// 12,34; with no ids no credit_attach field is sent.
		if (ApplyManager.getInstance().getAttch() != null && ApplyManager.getInstance().getAttch().length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ApplyManager.getInstance().getAttch().length; i++) {
				sb.append(ApplyManager.getInstance().getAttch()[i] + ",");
			}
			requestParams.addBodyParameter("credit_attach", sb.toString().substring(0, sb.toString().lastIndexOf(",")));// 附件
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				Log.e("zhangsan:applicant:", "result:" + objectResponseInfo.result);
				// Status true posts this event with status true and the message; any other status
				// posts a fresh CommonEvents(4) carrying only the message; malformed JSON posts
				// nothing.
				CommonEvents commonEvents = new CommonEvents(4);
				try {
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					if (TRUE.equals(status)) {
						String msg = jsonObject.optString("msg");
						commonEvents.status = true;
						commonEvents.msg = msg;
						EventBus.getDefault().post(commonEvents);
					} else {
						String msg = jsonObject.optString("msg");
						CommonEvents comm = new CommonEvents(4);
						comm.msg = msg;
						EventBus.getDefault().post(comm);

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				// Network failure posts a bare CommonEvents(4).
				EventBus.getDefault().post(new CommonEvents(4));
			}
		});

	}

	/**
	 * 申请填写预览信息(预览页面上反)
	 * 
	 */
	public void review(ApplicantEvent applicantBean) {
		// Resubmits the application at my_2_0/recheck with the same personal fields as applicant,
		// but picks scope and attachments from either ApplyManager or the bean.
		url = String.format(HTTP_TEST + "%s", "my_2_0/recheck");
		RequestParams requestParams = new RequestParams("UTF-8");
		UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
		L.e("zhangsan:传参  scopetitle" + applicantBean.getScope_title() + "id"
				+ String.valueOf(applicantBean.getId() + "scope" + applicantBean.getScope()));
		requestParams.addBodyParameter(TOKEN, BaseApplication.application.getUserToken());
		requestParams.addBodyParameter("id", String.valueOf(applicantBean.getId()));
		requestParams.addBodyParameter("proposer", applicantBean.getProposer());// 申请人
		requestParams.addBodyParameter("gender", String.valueOf(applicantBean.getGender()));// 性别
		requestParams.addBodyParameter("mobile", applicantBean.getMobile());// 主要联系人
		requestParams.addBodyParameter("mobile_backup", applicantBean.getMobile_backup());// 备用联系人
		requestParams.addBodyParameter("phone", applicantBean.getPhone());// 电话
		requestParams.addBodyParameter("email", applicantBean.getEmail());// 商家邮箱
		requestParams.addBodyParameter("address", applicantBean.getAddress());// 公司地址
		requestParams.addBodyParameter("issuing", applicantBean.getIssuing());// 发证机关
		requestParams.addBodyParameter("card_num", applicantBean.getCard_number());// 证书编号
		requestParams.addBodyParameter("card_start", applicantBean.getCard_start());// 证书有效期开始时间
		requestParams.addBodyParameter("forever", String.valueOf(applicantBean.getIsForever() ));// 证书有效期是否永久有效
		requestParams.addBodyParameter("card_end", applicantBean.getCard_end());// 证书有效期结束时间
		requestParams.addBodyParameter("card_src", applicantBean.getCard_src());// 营业执照正面
		requestParams.addBodyParameter("card_src_down", applicantBean.getCard_src_down());// 营业执照反面
		requestParams.addBodyParameter("hcard_src", applicantBean.getHcard_src());// 手持证件照
		// ApplyManager's scope list is used only when it exists and the bean has no scope. Each
		// entry's type is joined with commas, and each entry of type 0 also adds a scope_title
		// field; types [0, 3] send scope 0,3 plus the title of the type-0 entry.
		if (ApplyManager.getInstance().getScope() != null && applicantBean.getScope() == null) {
			// 营业范围如果在编辑页面过，返回预览页面，用编辑页面的data
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ApplyManager.getInstance().getScope().size(); i++) {
				sb.append(ApplyManager.getInstance().getScope().get(i).type + ",");
				if ("0".equals(ApplyManager.getInstance().getScope().get(i).type)) {
					requestParams.addBodyParameter("scope_title", ApplyManager.getInstance().getScope().get(i).title);// 网店名称
				}
			}
			L.e(sb.toString());
			// An empty list leaves the builder empty, and then no scope field is sent.
			if (sb.toString().length() > 0) {
				requestParams.addBodyParameter("scope", sb.toString().substring(0, sb.toString().lastIndexOf(",")));
			}
		} else {
			// 应取首页data
			requestParams.addBodyParameter("scope", applicantBean.getScope());// 营业范围
			// Here scope_title is added without a null check, unlike in applicant.
			requestParams.addBodyParameter("scope_title", applicantBean.getScope_title());// 网店名称
		}

		// Attachments follow the same preference: ApplyManager ids when present, otherwise the ids
		// of the bean's credit_attach entries.
		StringBuilder sb = new StringBuilder();
		if (ApplyManager.getInstance().getAttch() != null && ApplyManager.getInstance().getAttch().length > 0) {
			// 附件，如果在编辑页面过，返回预览页面，用编辑页面的data
			for (int i = 0; i < ApplyManager.getInstance().getAttch().length; i++) {
				sb.append(ApplyManager.getInstance().getAttch()[i] + ",");
			}
		} else {
			// 应取首页data
			if (applicantBean.getCredit_attach() != null && applicantBean.getCredit_attach().size() > 0) {
				for (int i = 0; i < applicantBean.getCredit_attach().size(); i++) {
					sb.append(applicantBean.getCredit_attach().get(i).id + ",");
				}
			}
		}
		L.e(sb.toString());
		// A non-empty list loses its trailing comma; with no ids the field is still sent, with no
		// text.
		if (sb.length() > 0) {
			requestParams.addBodyParameter("credit_attach", sb.toString().substring(0, sb.toString().lastIndexOf(",")));// 附件
		} else {
			requestParams.addBodyParameter("credit_attach", sb.toString().trim());
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				// Event number 5 is posted once after the try, carrying the server's status and
				// message, or status false and no message when the JSON is malformed.
				CommonEvents commonEvents = new CommonEvents(5);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					L.e("zhangsan:review:" + objectResponseInfo.result);
					if (TRUE.equals(status)) {// 提交申请成功
						commonEvents.status = true;
						commonEvents.msg = msg;
					} else {
						commonEvents.status = false;
						commonEvents.msg = msg;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonEvents.status = false;
					commonEvents.msg = null;
				}
				EventBus.getDefault().post(commonEvents);

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("zhangsan", "WSHttpIml:submitApply失败！");
				// Network failure posts a bare CommonEvents(5).
				EventBus.getDefault().post(new CommonEvents(5));
			}
		});

	}

	/**
	 * 用户申请认证清单
	 * */

	public void applicantSheet(String page, String item) {
		url = String.format(HTTP_TEST + "%s", "my_2_0/apply");
		// Lists the user's applications page by page (pa, li) from my_2_0/apply; the token comes
		// from the sticky UserEvent that login posts.
		UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter(TOKEN, userEvent.getToken());
		params.addBodyParameter("pa", page);
		params.addBodyParameter("li", item);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e(TAG, "请求成功,用户申请认证列表" + objectResponseInfo.result);
				Gson gson = new Gson();
				// The body maps straight to ApplicantTotalEvent with no status check; failure
				// posts an empty one.
				ApplicantTotalEvent applicantTotalEvent = gson.fromJson(objectResponseInfo.result, ApplicantTotalEvent.class);
				EventBus.getDefault().post(applicantTotalEvent);

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				EventBus.getDefault().post(new ApplicantTotalEvent());
			}
		});
	}

	/**
	 * 认证信息查看
	 */

	public void getCredit(String id) {
		url = String.format(HTTP_TEST + "%s", "my/creditview");
		// The token is read from the sticky UserEvent, so login must have posted it first.
		UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter(TOKEN, userEvent.getToken());
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e(TAG, "getCredit请求成功：" + objectResponseInfo.result);
				Gson gson = new Gson();
				Type type = new TypeToken<ObserveDetailsEvent>() {
				}.getType();
				// Success posts ObserveDetailsEvent while failure posts CreditDetailEvent, a
				// different class, so a subscriber needs a handler for each to see both outcomes.
				ObserveDetailsEvent observeDetailsEvent = gson.fromJson(objectResponseInfo.result, type);

				EventBus.getDefault().post(observeDetailsEvent);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				EventBus.getDefault().post(new CreditDetailEvent());
			}
		});

	}

	/**
	 * 用户申请认证清单 点进一条后的信息编辑
	 * 
	 * @param id
	 *            传进来申请条目的id
	 * @param myrequest
	 *            标记进这个页面是从哪个页面进来的
	 * */
	public void getCreditEdit(String id, final int myrequest) {
		// Loads one application for editing from my/creditedit and rebuilds it into a
		// CreditEditApplicantEvent that also carries myrequest back to the caller.
		url = String.format(HTTP_TEST + "%s", "my/creditedit");
		// The token is taken from the sticky UserEvent, so login must have run first.
		UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter(TOKEN, userEvent.getToken());
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e(TAG, "getCreditEdit请求成功：" + objectResponseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					// data is read as text and parsed again; applicant and credit stay JSON text
					// for Gson, and scope must be an array, otherwise getJSONArray throws before
					// the status check and the catch posts a failure event.
					String data = jsonObject.optString("data");
					JSONObject dataJson = new JSONObject(data);
					String applicant = dataJson.optString("applicant");
					String credit = dataJson.optString("credit");
					JSONArray scopeObject = dataJson.getJSONArray("scope");
					L.e("applicant=" + applicant);
					L.e("credit=" + credit);
					if (TRUE.equals(status)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CreditEditApplicantEvent>() {
						}.getType();
						CreditEditApplicantEvent myCreditList = gson.fromJson(applicant, type);

						// A missing applicant section yields an empty event rather than null, so
						// scope and credit can still be attached below.
						if (myCreditList == null) {
							myCreditList = new CreditEditApplicantEvent();
						}

						// Only the type of each scope entry is copied into MyScopeBean.
						myCreditList.scope = new ArrayList<MyScopeBean>();
						for (int i = 0; i < scopeObject.length(); i++) {
							JSONObject object = scopeObject.getJSONObject(i);
							String mType = object.optString("type");
							MyScopeBean myScopeBean = new MyScopeBean();
							myScopeBean.type = mType;
							myCreditList.scope.add(myScopeBean);

						}

						// credit is parsed separately into CreditBean and attached to the same
						// event.
						CreditBean creditBean = gson.fromJson(credit, CreditBean.class);
						myCreditList.credit = creditBean;
						myCreditList.myrequest = myrequest;
						myCreditList.status = true;
						L.e("CreditEditApplicantEvent=" + myCreditList);
						EventBus.getDefault().post(myCreditList);
					} else {
						// Refused requests, malformed JSON and network failures all post status
						// false with the same myrequest, so the caller's page marker survives
						// every outcome.
						CreditEditApplicantEvent myCreditList = new CreditEditApplicantEvent();
						myCreditList.status = false;
						myCreditList.myrequest = myrequest;
						EventBus.getDefault().post(myCreditList);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					CreditEditApplicantEvent myCreditList = new CreditEditApplicantEvent();
					myCreditList.status = false;
					myCreditList.myrequest = myrequest;
					EventBus.getDefault().post(myCreditList);
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				CreditEditApplicantEvent creditedit = new CreditEditApplicantEvent();
				creditedit.status = false;
				creditedit.myrequest = myrequest;
				EventBus.getDefault().post(creditedit);
			}
		});

	}

	/**
	 * 用户意见反馈
	 * 
	 * */

	public void feedBack(String content) {
		url = String.format(HTTP_TEST + "%s", "center/feedback");
		// The sticky UserEvent is optional here: M is added only when one exists, so feedback can
		// be sent before login.
		UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("V", "1.0");// 软件版本号
		if (userEvent != null) {
			params.addBodyParameter("M", userEvent.getMobile());// 用户手机号
		}
		params.addBodyParameter("C", content);// 反馈内容
		params.addBodyParameter("T", "1");// 设备类型 android=1,ios=2
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("Http", "请求成功：" + objectResponseInfo.result);
				// Any HTTP success counts: status is set true without reading the body, and msg is
				// the response's reasonPhrase, the HTTP status text, not the server's JSON msg.
				CommonEvents commonEvents = new CommonEvents(1);
				commonEvents.status = true;
				commonEvents.msg = objectResponseInfo.reasonPhrase;
				EventBus.getDefault().post(commonEvents);

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				EventBus.getDefault().post(new CommonEvents(1));
			}
		});
	}

	/**
	 * 用户举报
	 * 
	 * */

	public void report(String mobile, final ReportEvent reportBean) {
		// Sends account, report type, description, mobile and attach as a UTF-8 form to report.
		url = String.format(HTTP_TEST + "%s", "report");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("ACC", reportBean.getAccount());// 微信号
		params.addBodyParameter("RT", String.valueOf(reportBean.getRt()));// 举报性质
		params.addBodyParameter("C", reportBean.getContent());// 举报描述
		params.addBodyParameter("M", mobile);// 用户手机号
		params.addBodyParameter("attach", reportBean.getAttach());// 举报的图片
		// The event is created before sending and shared by both callbacks; the success path fills
		// and posts this object.
		final CommonEvents commonEvents = new CommonEvents(8);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				try {
					L.e("Http---report", "请求成功：" + objectResponseInfo.result);
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					// status and msg are copied from the envelope; malformed JSON posts the event
					// with status false and no message.
					if (TRUE.equals(status)) {
						commonEvents.status = true;
					} else {
						commonEvents.status = false;
					}
					commonEvents.msg = msg;
					EventBus.getDefault().post(commonEvents);
					L.e("Http--举报", "WSHttpIml:report请求成功---onSuccess");
				} catch (JSONException e) {
					e.printStackTrace();
					commonEvents.status = false;
					EventBus.getDefault().post(commonEvents);
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("zhangsan", "WSHttpIml:report请求失败");
				commonEvents.status = false;
				// The failure path posts a new CommonEvents(8) rather than the shared object.
				EventBus.getDefault().post(new CommonEvents(8));
				L.e("Http--举报", "WSHttpIml:report请求成功---onFailure");
			}
		});

	}

	/**
	 * 第一次进入安装量统计
	 * 
	 * */

	public void installed() {
		// Reports an installation to installed; the form fields are fixed literals and none comes
		// from an argument.
		url = String.format(HTTP_TEST + "%s", "installed");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("IT", String.valueOf("1"));// 安装类型
		params.addBodyParameter("M", String.valueOf("13000000000"));// 手机号
		params.addBodyParameter("V", String.valueOf("1.0"));// 软件版本号
		params.addBodyParameter("I", String.valueOf("AJDKJFKJDFKJADF45456"));// 手机内部识别码
		params.addBodyParameter("ET", "1");// 设备类型
		params.addBodyParameter("LO", "169.2");// 经度
		params.addBodyParameter("LA", "169.2");// 纬度
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				try {
					L.e("Http", "请求成功：" + objectResponseInfo.result);
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					// Event number 6: status true sets the flag, msg is copied either way, and
					// malformed JSON posts nothing.
					CommonEvents commonEvents = new CommonEvents(6);
					if (TRUE.equals(status)) {
						commonEvents.status = true;
					}
					commonEvents.msg = msg;
					EventBus.getDefault().post(commonEvents);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				// Network failure posts a bare CommonEvents(6).
				EventBus.getDefault().post(new CommonEvents(6));
			}
		});
	}

	/**
	 * 每次进入启动量统计
	 * 
	 * */
	public void start() {
		// Counts an app start; only the device name is sent.
		url = String.format(HTTP_TEST + "%s", "index/start");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("device", String.valueOf("android"));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				try {
					L.e(TAG, "启动量统计请求成功：" + objectResponseInfo.result);
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					String msg = jsonObject.optString("msg");
					// Event number 7, built the same way as in installed.
					CommonEvents commonEvents = new CommonEvents(7);
					if (TRUE.equals(status)) {
						commonEvents.status = true;
					}
					commonEvents.msg = msg;
					EventBus.getDefault().post(commonEvents);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
				EventBus.getDefault().post(new CommonEvents(7));
			}
		});
	}

	/**
	 * 检查版本更新
	 * 
	 * */
	public void updateVersion(String version) {
		// Sends the current version and device name to index/update.
		url = String.format(HTTP_TEST + "%s", "index/update");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("version", version);// 当前版本号
		params.addBodyParameter("device", String.valueOf("android"));
		Log.d(TAG, "verson:" + version + ",device:" + String.valueOf("android"));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				try {
					L.e(TAG, "检查版本请求成功：" + objectResponseInfo.result);
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					String status = jsonObject.optString(STATUS);
					jsonObject.optString("msg");
					// This local url shadows the field, so the update link never overwrites the
					// shared request URL.
					String url = jsonObject.optString("url");
					L.e("url;" + url);
					// An UpdateEvent with the update type and link is posted only when status is
					// true; a refused check, bad JSON or network failure posts nothing, so the
					// screen sees no event in those cases.
					if (TRUE.equals(status)) {
						int type = jsonObject.optInt("type");		// 更新类型
						UpdateEvent updateEvent = new UpdateEvent();
						updateEvent.setType(type);
						updateEvent.setUrl(url);
						EventBus.getDefault().post(updateEvent);
					}
					L.e(TAG, "WSHttpIml:updateVersion成功！");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e(TAG, "WSHttpIml:updateVersion失败！" + e);
			}
		});

	}

	/**
	 * 搜索认证 weichatNum微信号或昵称
	 * 
	 */
	public void searchCertify(String weichatNum) {
		url = String.format(HTTP_TEST + "%s?K=%s", "search/index", weichatNum);
		// This second assignment is the URL actually sent, so the search_2_0 path applies. The
		// number or nickname is encoded, so spaces, '&' and Chinese reach the server as typed.
		url = HTTP_TEST + "search_2_0/index?K=" + android.net.Uri.encode(weichatNum);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				// notCertified is prepared first with the mapped message and is posted whenever
				// the certified branch does not return.
				SearchCertifyEvent notCertified = new SearchCertifyEvent();
				try {
					L.e("Http", "请求成功：" + objectResponseInfo.result);
					JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
					// org.json's optBoolean accepts either a JSON true or the string true, so both
					// forms of status count as success.
					boolean status = jsonObject.optBoolean(STATUS);
					notCertified.msg = StringUtils.getErrorMsg(jsonObject.optString("msg"));
					if (status) {// 正确返回信息
						Gson gson = new Gson();
						JSONObject data = jsonObject.getJSONObject("data");
						// Only the data object is mapped, so the posted event holds the data
						// fields and not the envelope's msg.
						SearchCertifyEvent certifyEvent = gson.fromJson(data.toString(), SearchCertifyEvent.class);
						EventBus.getDefault().postSticky(certifyEvent);
						// Returning here skips the fall-through post of notCertified.
						return;
					}
				} catch (JSONException e) {
					// After a parse error an empty event is posted and then notCertified as well;
					// EventBus keeps the last sticky event per class, so notCertified is what late
					// subscribers see.
					EventBus.getDefault().postSticky(new SearchCertifyEvent());
				}
				EventBus.getDefault().postSticky(notCertified);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("lisi", "WSHttpIml:searchCertify失败！");
				SearchCertifyEvent certifyEvent = new SearchCertifyEvent();
				// Failure posts an empty event without sticky.
				EventBus.getDefault().post(certifyEvent);
			}
		});

	}

	/**
	 * 获得前三名认证信息
	 */
	public void geTopCredit() {
		// Fetches credit/get_top; success posts a sticky CreditEvent, failure only logs.
		url = String.format(HTTP_TEST + "%s", "credit/get_top");
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("Http", "请求成功：" + objectResponseInfo.result);
				Gson gson = new Gson();
				Type type = new TypeToken<CreditEvent>() {
				}.getType();
				CreditEvent creditEvent = gson.fromJson(objectResponseInfo.result, type);
				EventBus.getDefault().postSticky(creditEvent);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				L.e("Http", s + "=s请求失败：" + e);
			}
		});
	}

	/**
	 * 举报图片上传
	 */
	public void attachReport(String filepath) {
		String u = HTTP_TEST + "attach/report";
		File file = new File(filepath);
		// A missing file returns before any request and without any event.
		if (!file.exists()) {
			return;
		}
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		try {
			// Putting a File makes this a multipart upload; put throws FileNotFoundException for
			// an unreadable file, which is caught below with only a stack trace.
			params.put("file", file);
			client.post(u, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Failure posts an empty ReportAttchBean so the screen is still answered.
					ReportAttchBean reportAttchBean = new ReportAttchBean();
					EventBus.getDefault().post(reportAttchBean);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String string = new String(responseBody);
					L.e("举报图片" + string);
					ReportAttchBean reportAttchBean = GsonUtils.json2Bean(string, ReportAttchBean.class);
					L.e("举报图片上传完成reportAttchBean=" + reportAttchBean);
					EventBus.getDefault().post(reportAttchBean);
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 认证资料图片上传
	 */
	public void attachCredit(String filepath, final String type) {
		// type labels which certification document the file is, and is copied onto the result.
		String url = String.format(HTTP_TEST + "%s", "attach/credit");
		File file = new File(filepath);
		// A missing file returns here without a request or an event.
		if (!file.exists()) {
			return;
		}
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		try {
			params.put(TOKEN, BaseApplication.application.getUserToken());
			params.put("file", file);
			params.put("type", type); // 资料类型

			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					CreditAttchBean creditAttchBean = new CreditAttchBean();
					creditAttchBean.status = false;
					EventBus.getDefault().post(creditAttchBean);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String string = new String(responseBody);
					Log.d(TAG, type + "类型认证资料上传完成:" + string);
					// Every successful HTTP reply is marked status true and given the caller's
					// type, whatever the body's own status says.
					CreditAttchBean creditAttchBean = GsonUtils.json2Bean(string, CreditAttchBean.class);
					creditAttchBean.status = true;
					creditAttchBean.type = type;
					EventBus.getDefault().post(creditAttchBean);
				}
			});
		} catch (FileNotFoundException e) {
			// An unreadable file posts status false with a not-found message.
			CreditAttchBean creditAttchBean = new CreditAttchBean();
			creditAttchBean.status = false;
			creditAttchBean.msg = "找不到图片文件";
			EventBus.getDefault().post(creditAttchBean);
		}

	}

	/** 微商中心 */
	public void WSTitleArticle() {
		Log.d(TAG, "获取微商中心");
		// Body is mapped to ArticleTopBean and posted sticky on success; failure posts a
		// non-sticky bean with status false.
		url = HTTP_TEST + "article/top";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("微商中心", objectResponseInfo.result);
				try {
					// The body is parsed twice, once to post and once to log; if the parse gives
					// null, toString throws in the log line after the post has happened, and the
					// catch only logs.
					EventBus.getDefault().postSticky(gsonUtils.json2Bean(objectResponseInfo.result, ArticleTopBean.class));
					L.e("微商中心", gsonUtils.json2Bean(objectResponseInfo.result, ArticleTopBean.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("微商中心", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ArticleTopBean articleTopBean = new ArticleTopBean();
				articleTopBean.status = false;
				EventBus.getDefault().post(articleTopBean);
			}
		});
	}

	/**
	 * 推荐新闻
	 */
	public void RecommendNews() {
		// Banner articles: the mapped ArticleBannerBean is posted without sticky on success, as is
		// the status-false bean on failure.
		url = HTTP_TEST + "article/banner";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				try {
					EventBus.getDefault().post(gsonUtils.json2Bean(objectResponseInfo.result, ArticleBannerBean.class));
					L.e("推荐新闻", gsonUtils.json2Bean(objectResponseInfo.result, ArticleBannerBean.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("推荐新闻", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ArticleBannerBean articleBannerBean = new ArticleBannerBean();
				articleBannerBean.status = false;
				EventBus.getDefault().post(articleBannerBean);
				L.e("Http--getRegisterCode--小刚", "onFailure--连接网络失败" + e.toString());
			}
		});
	}

	/** 获取微商头条 */
	public void ArticleReco() {
		Log.d(TAG, "获取微商头条");
		// The mapped ArticleRecoBean is posted sticky on success; failure posts a non-sticky bean
		// with status false.
		url = HTTP_TEST + "article/reco";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				Log.d(TAG, "微商头条：" + objectResponseInfo.result);
				try {
					EventBus.getDefault().postSticky(gsonUtils.json2Bean(objectResponseInfo.result, ArticleRecoBean.class));
					Log.d(TAG, "postSticky：" + gsonUtils.json2Bean(objectResponseInfo.result, ArticleRecoBean.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "微商头条--异常JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ArticleRecoBean articleRecoBean = new ArticleRecoBean();
				articleRecoBean.status = false;
				EventBus.getDefault().post(articleRecoBean);
				L.e("微商头条", "onFailure--连接网络失败" + e.toString());
			}
		});
	}

	/**
	 * 新闻列表
	 */

	public void ArticleLists(String Pa, String Li) {
		// Pa and Li are page and page size; page 2 of 10 gives article/lists?Pa=2&Li=10.
		url = String.format(HTTP_TEST + "article/lists?Pa=%s&Li=%s", Pa, Li);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				try {
					EventBus.getDefault().post(gsonUtils.json2Bean(objectResponseInfo.result, ArticleLists.class));
					Log.d(TAG, "新闻列表：" + gsonUtils.json2Bean(objectResponseInfo.result, ArticleLists.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("新闻列表", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ArticleLists articleLists = new ArticleLists();
				articleLists.status = false;
				EventBus.getDefault().post(articleLists);
				L.e("Http--getRegisterCode--小刚", "onFailure--连接网络失败" + e.toString());
			}
		});
	}

	/**
	 * 新闻详情页 id新闻id
	 */
	public void ArticleView(int id) {
		// id is appended as decimal text, e.g. 7 gives article/view?id=7.
		url = HTTP_TEST + "article/view?id=" + id;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("Http--getRegisterCode--小刚", objectResponseInfo.result);
				try {
					EventBus.getDefault().post(gsonUtils.json2Bean(objectResponseInfo.result, ArticleView.class));
					L.d("新闻详情", gsonUtils.json2Bean(objectResponseInfo.result, ArticleView.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("新闻详情", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ArticleView articleView = new ArticleView();
				articleView.status = false;
				EventBus.getDefault().post(articleView);
				L.d("新闻详情", "onFailure--连接网络失败" + e.toString());
			}
		});
	}

	/**
	 * 热点推荐
	 */
	public void ArticleRelated() {
		// The mapped ArticleRelated is posted sticky on success; failure posts a non-sticky bean
		// with status false.
		url = HTTP_TEST + "article/related";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				try {
					EventBus.getDefault().postSticky(gsonUtils.json2Bean(objectResponseInfo.result, ArticleRelated.class));
					L.d("热门阅读", gsonUtils.json2Bean(objectResponseInfo.result, ArticleRelated.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("热门阅读", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ArticleRelated articleRelated = new ArticleRelated();
				articleRelated.status = false;
				EventBus.getDefault().post(articleRelated);
			}
		});
	}

	/**
	 * 热门问题
	 */
	public void CenterHot_issue() {
		// The mapped CenterHot_issue is posted without sticky, with a status-false bean on
		// failure.
		url = HTTP_TEST + "center/hot_issue";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.d("热门问题", objectResponseInfo.result);
				try {
					EventBus.getDefault().post(gsonUtils.json2Bean(objectResponseInfo.result, CenterHot_issue.class));
					L.d("热门问题", gsonUtils.json2Bean(objectResponseInfo.result, CenterHot_issue.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("热门问题", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				CenterHot_issue centerHot_issue = new CenterHot_issue();
				centerHot_issue.status = false;
				EventBus.getDefault().post(centerHot_issue);
			}
		});
	}

	/**
	 * 常见问题
	 */
	public void CenterCommon_problems() {
		// Common problems list, mapped to CenterCommon_problems and posted without sticky.
		url = HTTP_TEST + "center/common_problems";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.d("常见问题", objectResponseInfo.result);
				try {
					EventBus.getDefault().post(gsonUtils.json2Bean(objectResponseInfo.result, CenterCommon_problems.class));
					L.d("常见问题", gsonUtils.json2Bean(objectResponseInfo.result, CenterCommon_problems.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("常见问题", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				CenterCommon_problems centerCommon_problems = new CenterCommon_problems();
				centerCommon_problems.status = false;
				EventBus.getDefault().post(gsonUtils.json2Bean("", CenterCommon_problems.class));
			}
		});
	}

	/** 获取问题答案 */
	public void CenterAnswer(int id) {
		// id is appended as decimal text, e.g. 3 gives center/answer?id=3; the mapped CenterAnswer
		// is posted.
		url = HTTP_TEST + "center/answer?id=" + id;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("Http--getRegisterCode--小刚", objectResponseInfo.result);
				try {
					EventBus.getDefault().post(gsonUtils.json2Bean(objectResponseInfo.result, CenterAnswer.class));
					L.e("Http--实体类--小刚", gsonUtils.json2Bean(objectResponseInfo.result, CenterAnswer.class).toString());
				} catch (Exception e) {
					e.printStackTrace();
					L.e("Http--getRegisterCode--小刚", "JSONException=" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				EventBus.getDefault().post(gsonUtils.json2Bean("", CenterAnswer.class));
				L.e("Http--getRegisterCode--小刚", "onFailure--连接网络失败" + e.toString());
			}
		});
	}
	
	/** 删除系统消息 */
	public void DeleteNotice(String token,String id) {
		// Deletes one system message by id for the given token; network failure posts nothing.
		url = HTTP_TEST + "my_2_0/delete_notice";
		
		RequestParams params =new RequestParams("UTF-8");
		params.addBodyParameter("token", token);
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				L.e("Http--getRegisterCode--小刚", objectResponseInfo.result);
				try {
					CommonEvents commonEvents = new CommonEvents(16);
					String json=objectResponseInfo.result;
					JSONObject jsonObject=new JSONObject(json);
					if(TRUE.equals(jsonObject.optString("status"))){
						commonEvents.status=true;
					}
					// flag is set to 16 explicitly, the same number given to the constructor;
					// malformed JSON posts nothing.
					commonEvents.flag=16;
					commonEvents.msg=jsonObject.optString("msg");
					EventBus.getDefault().post(commonEvents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				
			}
		});
	}
	
	/** 获取验证码 */
	public void getReviseMobileCode(String mobile,String token,String type) {
		// Asks my_2_0/mobile_code to send a code to mobile; reviseMobilePhone sends the same
		// mobile, token and type fields again together with the code.
		url = HTTP_APITEST + "my_2_0/mobile_code";
		
		RequestParams params =new RequestParams();
		params.addBodyParameter("mobile",mobile);
		params.addBodyParameter(TOKEN,token);
		params.addBodyParameter("type", type);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json = null;
				// Event number 10, posted in finally so the success callback answers once; the
				// message is mapped by getErrorMsg, and malformed JSON gives a fixed failure
				// message.
				CommonEvents commonEvents = new CommonEvents(10);
				try {
					json = new JSONObject(responseInfo.result);
					String status = json.optString(STATUS);
					String msg = json.optString("msg");
					Log.d(TAG, "获取手机验证码成功："+msg);

					String message = StringUtils.getErrorMsg(msg);
					if (TRUE.equals(status)) {
						commonEvents.status = true;
						commonEvents.msg = message;
					} else {
						commonEvents.status = false;
						commonEvents.msg = message;
					}
				} catch (JSONException e) {
					commonEvents.status = false;
					commonEvents.msg = "请求数据失败";
				}finally{
					EventBus.getDefault().post(commonEvents);
				}
				
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				// Network failure posts event 10 with status false and a fixed message.
				CommonEvents commonEvents = new CommonEvents(10);
				commonEvents.status = false;
				commonEvents.msg = "请求网络失败";
				EventBus.getDefault().post(commonEvents);
			}
		});
	}

	/** 修改或绑定手机 */
	public void reviseMobilePhone(String mobile,String token,final String type,String code) {
		// Checks the code for mobile and type at my_2_0/check_code.
		url = HTTP_APITEST + "my_2_0/check_code";
		
		RequestParams params =new RequestParams();
		params.addBodyParameter("mobile",mobile);
		params.addBodyParameter(TOKEN,token);
		params.addBodyParameter("type", type);
		params.addBodyParameter("code", code);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The event number depends on type: 0 gives 11 and 2 gives 13, the only two values
				// that create an event here; type must not be null, since equals is called on it.
				CommonEvents commonEvents =null;
				if(type.equals("0")){
					commonEvents = new CommonEvents(11);
				}
				if("2".equals(type)){
					commonEvents = new CommonEvents(13);
				}
				JSONObject json = null;
				try {
					json = new JSONObject(responseInfo.result);
					String status = json.optString(STATUS);
					String msg = json.optString("msg");

					if (TRUE.equals(status)) {
						commonEvents.status = true;
						commonEvents.msg = msg;
					} else {
						commonEvents.status = false;
						commonEvents.msg = msg;
					}
				} catch (JSONException e) {
					commonEvents.status = false;
					commonEvents.msg = "修改手机号码失败";
				}finally{
					EventBus.getDefault().post(commonEvents);
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				// Network failure posts number 11 whatever type was.
				CommonEvents commonEvents = new CommonEvents(11);
				commonEvents.status = false;
				commonEvents.msg = "请求网络失败，请检查你的网络设置";
				EventBus.getDefault().post(commonEvents);
			}
		});
	}
	
	/** 删除微信号 */
	public void deleteWeixinId(String token,String id) {
		// Removes an application entry by id at my_2_0/delete_apply; each outcome posts event 12,
		// with getErrorMsg applied to the server message.
		url = HTTP_APITEST + "my_2_0/delete_apply";
		
		RequestParams params =new RequestParams();
		params.addBodyParameter(TOKEN,token);
		params.addBodyParameter("id",id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CommonEvents commonEvents = new CommonEvents(12);
				JSONObject json = null;
				try {
					json = new JSONObject(responseInfo.result);
					String status = json.optString(STATUS);
					String msg = json.optString("msg");

					String message = StringUtils.getErrorMsg(msg);
					if (TRUE.equals(status)) {
						commonEvents.status = true;
						commonEvents.msg = message;
					} else {
						commonEvents.status = false;
						commonEvents.msg = message;
					}
				} catch (JSONException e) {
					commonEvents.status = false;
					commonEvents.msg = "修改手机号码失败";
				}finally{
					EventBus.getDefault().post(commonEvents);
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				CommonEvents commonEvents = new CommonEvents(12);
				commonEvents.status = false;
				commonEvents.msg = "请求网络失败，请检查你的网络设置";
				EventBus.getDefault().post(commonEvents);
			}
		});

	}


	/** 上传头像 */
	public void submitPhoto(String filepath,String token) {
		url = HTTP_APITEST + "attach/avatar";
		File file = new File(filepath);
		// A missing file returns without a request or an event.
		if (!file.exists()) {
			return;
		}
		try {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// Token and image go together as a multipart body to attach/avatar.
			params.put(TOKEN,token);
			params.put("file", file);

			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					
					try{
						// responseBody can be null on failure; new String(null) then throws, and
						// the catch posts the generic server-error message instead of the body
						// text.
						String str = new String(responseBody);
						ImageAvartBean imageAvartBean = new ImageAvartBean();
						imageAvartBean.setStatus(false);
						imageAvartBean.setMsg(str);
						EventBus.getDefault().post(imageAvartBean);
					}catch(Exception e){
						ImageAvartBean imageAvartBean = new ImageAvartBean();
						imageAvartBean.setStatus(false);
						imageAvartBean.setMsg("服务端异常");
						EventBus.getDefault().post(imageAvartBean);
					}
					
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String string = new String(responseBody);
					// Success posts the mapped ImageAvartBean sticky with no status check, while
					// every failure path posts without sticky.
					ImageAvartBean imageAvartBean = gsonUtils.json2Bean(string, ImageAvartBean.class);
					EventBus.getDefault().postSticky(imageAvartBean);
				}
			});
		} catch (Exception e) {
			// Any exception while building or starting the request posts a status-false bean with
			// a request-failed message.
			ImageAvartBean imageAvartBean = new ImageAvartBean();
			imageAvartBean.setStatus(false);
			imageAvartBean.setMsg("请求失败");
			EventBus.getDefault().post(imageAvartBean);
		}
	}

	/** 修改头像 */
	public void changeHead(String token,String avatar) {
		// Sends token and the avatar value to user_2_0/avatar; each outcome posts event 14.
		url = HTTP_APITEST + "user_2_0/avatar";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put(TOKEN, token);
		params.put("avatar", avatar);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				CommonEvents commonEvents = new CommonEvents(14);
				commonEvents.status = false;
				// Failure is posted sticky with the body text as message, or a null message when
				// there is no body.
				String string = responseBody == null ? null : new String(responseBody);
				commonEvents.msg = string;
				EventBus.getDefault().postSticky(commonEvents);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				CommonEvents commonEvents = new CommonEvents(14);

				String json = new String(responseBody);

				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.optString("status");
					// Only status true fills status and msg; other statuses post event 14 with
					// both left at their defaults.
					if (TRUE.equals(status)) {
						commonEvents.status = true;
						commonEvents.msg = jsonObject.optString("msg");
					}
					EventBus.getDefault().post(commonEvents);
				} catch (JSONException e) {
					commonEvents.status = false;
					commonEvents.msg = "请求失败";
					EventBus.getDefault().post(commonEvents);
				}
			}

		});

	}

	/** 认证申请详情 */
	public void creditEdit(String token,String id) {
		// Loads an application preview from my_2_0/creditedit as a CreditEditEvent; unlike
		// getCreditEdit it maps the whole body in one call.
		url = HTTP_APITEST + "my_2_0/creditedit";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put(TOKEN, token);
		params.put("id", id);
		Log.d(TAG, " params.toString()--id--"+id);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				CreditEditEvent creditEditEvent = new CreditEditEvent();
				creditEditEvent.status =false;
				EventBus.getDefault().post(creditEditEvent);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				L.e("creditEdit-----------------",json);
				CreditEditEvent creditEditEvent = GsonUtils.json2Bean(json, CreditEditEvent.class);
				// A null mapping posts nothing.
				if(creditEditEvent!=null){
					Log.d(TAG,"申请预览返回数据："+creditEditEvent.toString());
					EventBus.getDefault().post(creditEditEvent);
				}
				
			}

		});

	}
	
	/** 获取未读系统消息 */
	public void getUnReadSysMsg(String token) {
		// Asks my_2_0/unread_notice for the unread count; network failure posts nothing.
		url = HTTP_APITEST + "my_2_0/unread_notice";
		
		RequestParams params =new RequestParams();
		params.addBodyParameter(TOKEN,token);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				L.e("系统消息"+responseInfo.result);
				// The body maps straight to SysMsgNumBean and is posted without a status check.
				SysMsgNumBean sysMsgNumBean = GsonUtils.json2Bean(responseInfo.result,SysMsgNumBean.class);
				EventBus.getDefault().post(sysMsgNumBean);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				
			}
		});
	}

	/** 检测注册验证码 */
	public void checkRgisterCode(String mobile,String code){
		// Checks a registration code against the mobile with a loopj form post; every answer uses
		// event 15.
		String url = HTTP_APITEST + "user_2_0/check_code";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("M", mobile);
		params.put("V", code);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				CommonEvents commonEvents = new CommonEvents(15);
				commonEvents.status = false;
				commonEvents.msg = "连网失败";
				EventBus.getDefault().post(commonEvents);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				CommonEvents commonEvents = new CommonEvents(15);
				String json = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.optString("status");
					// status and msg come from the envelope in both branches; malformed JSON posts
					// nothing.
					if (TRUE.equals(status)) {
						// 正确返回信息、校验成功
						commonEvents.status = true;
						commonEvents.msg = jsonObject.optString("msg");
					} else {
						// 校验失败
						commonEvents.status = false;
						commonEvents.msg = jsonObject.optString("msg");
					}
					EventBus.getDefault().post(commonEvents);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

}
