/*
 * Places a payment order from the launching intent's extras, then opens a payment screen for the
 * chosen pay way and reports the outcome. onCreate checks the server, role and product ids, fills
 * in a default pay way, and passes a JSON body to a together with SendOrderCallback. Results reach
 * PayHandler as Messages. Message 100 opens the payment screen under request code 1000, and 110
 * reports an error and finishes. Message 120 is followed by 121, which reports success and
 * finishes. onActivityResult turns the payment screen's answer into either 120 or a direct report.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.account.AccountApi;
import com.calrenor.base.account.SendOrderCallback;
import com.calrenor.base.adapter.LoginHistoryAdapter;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.utils.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付下单，下单成功后根据支付方式进入对应的支付页面
 */
public class PayOrder extends BaseActivity {

	public static final String TAG = PayOrder.class.getName();
	String payWay;
	private String serverId;
	private String roleId;
	String productId;
	private String ext;
	String orderId;
	/**
	 * Created first in onCreate, because the parameter check may call notifyResult, which posts
	 * through this handler.
	 */
	PayHandler handler;

	/**
	 * Codes 102 and 104 travel as arg1 of message 110 through notifyResult, not as message types,
	 * so the toast reads for example ErrorCode:102.
	 */
	private final int MSG_START_PAY = 101;
	private final int MSG_PARAM_ERROR = 102; // 支付参数错误
	private final int MSG_PAY_CANCEL = 103; //支付取消
	private final int MSG_PAY_FINISH = 104; //支付完成
	private final int MSG_PAY_SUCCESS = 105; //支付成功

	/**
	 * Holds the activity weakly so queued messages do not keep a closed PayOrder alive; a message
	 * that arrives after it is collected does nothing.
	 */
	public static final class PayHandler extends Handler {

		private WeakReference<PayOrder> orderRef;

		PayHandler(PayOrder order) {
			orderRef = new WeakReference<>(order);
		}

		@Override
		public final void handleMessage(Message msg) {
			PayOrder payOrder = this.orderRef.get();
			if(payOrder != null) {
				switch (msg.what) {
					case 100:{//下单成功，进入支付页面
						String orderId = (String) msg.obj;
						Intent intent = new Intent();
						intent.putExtra("product_id", payOrder.productId);
						intent.putExtra("order_id", orderId);
						// The match ignores case: google or GOOGLE opens PayBillingActivity,
						// onestore opens PayOneActivity, and any other value opens
						// PayCommonActivity.
						if(payOrder.payWay.equalsIgnoreCase("google"))
							intent.setClass(payOrder, PayBillingActivity.class);
						else if(payOrder.payWay.equalsIgnoreCase("onestore"))
							intent.setClass(payOrder, PayOneActivity.class);
						else//common,line,vk...
							intent.setClass(payOrder, PayCommonActivity.class);
						payOrder.startActivityForResult(intent, 1000);
					}
						break;

					case 120: {// 失败重试
						PayOrder order = payOrder;
						if(order.index < order.max)
							order.index++;
						// Forwards arg1 and obj unchanged as message 121, so success is shown on a
						// later pass of the queue.
						Message successMsg = new Message();
						successMsg.what = 121;
						successMsg.arg1 = msg.arg1;
						successMsg.obj = msg.obj;
						order.handler.sendMessage(successMsg);
					}
						break;

					case 121:{//支付成功
						Logger.showToast(payOrder, payOrder.getResources().getString(R.string.sdk_pay_error_success));
						Logger.notifyPayResult(msg.arg1, "支付成功，且游戏币发送成功");
						payOrder.finish();
					}
						break;

					case 110: {//支付错误，arg1 为错误码
						// An error that arrives after teardown skips the toast, the report and
						// finish.
						if(payOrder.destroyed) {
							break;
						}
						Logger.showToast(payOrder, payOrder.getResources().getString(R.string.sdk_pay_notice3)+" ErrorCode:"+msg.arg1);
						// The result reported is 0 whatever the error; the code appears only in
						// the text.
						Logger.notifyPayResult(0, " ErrorCode:"+msg.arg1);
						payOrder.finish();
					}
						break;
				}
			}

		}
	}

	private int index = 0, max = 4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new PayHandler(this);
		showLoading(true);

		// With no extras all fields stay null, so the check below fails and posts error 102.
		if(getIntent().getExtras() != null) {
			payWay = getIntent().getExtras().getString("pay_way");
			serverId = getIntent().getExtras().getString("server_id");
			roleId = getIntent().getExtras().getString("role_id");
			productId = getIntent().getExtras().getString("product_id");
			ext = getIntent().getExtras().getString("ext");
		}
		if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(productId)) {
			Logger.error(TAG, "参数异常，无法发起支付, 服ID或角色ID或商品ID为空");
			notifyResult(MSG_PARAM_ERROR);
		} else {
			String payWay = this.payWay;
			String server = this.serverId;
			String roleId = this.roleId;
			String productId = this.productId;
			String ext = this.ext;

			// An empty pay way falls back to the configured default, then to google. It is written
			// back so that PayHandler case 100 routes on the same value.
			if(TextUtils.isEmpty(payWay)) {
				if(TextUtils.isEmpty(AppConfig.get().defaultPayWay)) {
					payWay = "google";
				} else {
					payWay = AppConfig.get().defaultPayWay;
				}
				this.payWay = payWay;
			}
			AccountApi accountApi = AccountApi.getInstance();
			if(TextUtils.isEmpty(ext)) {
				ext = "";
			}
			LoginHistoryAdapter.HistoryActionListener callback = new OrderCallback(this);
			// Without user info no order is placed; OrderCallback gets the SdkException through
			// onError instead.
			if(!Logger.hasUserInfo()) {
				callback.onError(new SdkException("UserInfo is null."));
				return;
			}
			JSONObject params = new JSONObject();
			try {
				params.put("server_id", server);
				params.put("role_id", roleId);
				params.put("pay_way", payWay);
				params.put("product_id", productId);
				params.put("ext", ext);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The body goes to a along with SendOrderCallback, which wraps the AccountApi instance
			// and OrderCallback.
			new com.android.a.a.a("https://api.sdk-service.example/sdk/1.1/pay/PlacedOrder", null,
					new SendOrderCallback(accountApi, callback)).a(params);
		}
	}

	/**
	 * Reports code 104 through the error path, so the user sees ErrorCode:104 and the activity
	 * finishes unless it is already destroyed.
	 */
	static void notifyPayFinish(PayOrder order) {
		order.notifyResult(order.MSG_PAY_FINISH);
	}

	final void notifyResult(int errorCode) {
		Message msg = new Message();
		msg.what = 110;
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 1000) {//支付商品的返回码
			String message = "用户取消操作";
			if(data != null && data.hasExtra("message")) {
				message = data.getStringExtra("message");
				if(TextUtils.isEmpty(message)){
					message = "用户取消操作";
				}
			}
			// Success needs both a non-empty orderId and RESULT_OK, and then goes through 120 and
			// 121. Anything else reports the raw result code with the message, which falls back to
			// the cancel text when missing or empty, and finishes.
			if(!TextUtils.isEmpty(orderId) && RESULT_OK == resultCode) {
				Message msg = new Message();
				msg.what = 120;
				msg.arg1 = resultCode;
				msg.obj = message;
				handler.sendMessage(msg);
			}else {
				Logger.notifyPayResult(resultCode, message);
				finish();
			}
		}else {
			// Any other request code is reported as code 4, the same code the back key sends.
			Logger.notifyPayResult(4, "用户取消支付操作");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports code 4 before the key is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.notifyPayResult(4, "用户取消支付操作");
		}
		return super.onKeyDown(keyCode, event);
	}
}
