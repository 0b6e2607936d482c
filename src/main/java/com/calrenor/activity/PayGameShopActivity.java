/*
 * Lets the player choose how to pay for one product. The intent extras give the server, role,
 * product and an ext value, and the cached pay info in SdkCache.payInfoMap is filtered down to the
 * entries whose product_id shares the requested id's first three parts. When nothing is cached, a
 * package list request is made first; otherwise GameShopHandler message 0 does the filtering.
 * Exactly one match skips the list and starts PayOrder, several matches fill a RecyclerView
 * through PayChannelAdapter, and no match reports result code 1 and closes. Back and the home item
 * report code 4 as a user cancel.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;

import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.account.AccountApi;
import com.calrenor.base.account.PackageInfoCallback;
import com.calrenor.base.adapter.LoginHistoryAdapter;
import com.calrenor.base.adapter.PayChannelAdapter;
import com.calrenor.base.entity.PayInfoDetail;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayGameShopActivity extends BaseActivity {
    static {
        PayGameShopActivity.class.getName();
    }

    public String   ext;
    public String   roleId;
    public String   serverId;
    String          productId;
    GameShopHandler handler;

    private RecyclerView channelList;
    /**
     * Entries matching the current product. GameShopHandler builds it and showProducts reads it,
     * while onDestroy empties it and sets it to null, so any code that uses it must allow null.
     */
    List<PayInfoDetail>  productList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
    }

    /**
     * Returns the requested id's first three parts, or an empty string when there are fewer than
     * three. The separator is a dot if the id contains any dot, otherwise an underscore. Example:
     * "com.game.gem.60" splits into four parts and gives "com.game.gem.", while "gem_60" has two
     * parts and gives "". productId must not be null, because contains is called on it directly.
     */
    public static String buildKeyPrefix(String productId) {
        String split = productId.contains(".") ? "." : "_";
        String[] shopPaths = productId.contains(".")
                ? productId.split("\\.")
                : productId.split("_");

        StringBuilder builder = new StringBuilder();
        if (shopPaths.length < 3) {
            Logger.debug("illegal argument", "product_price_id should be at least 3 part");
            return "";
        }

        // keeps the first three parts, each followed by the separator
        for (int i = 0; i <= 2; i++) {
            builder.append(shopPaths[i]);
            builder.append(split);
        }
        return builder.toString();
    }

    /**
     * With exactly one entry, the chooser is skipped: PayOrder gets that entry's product_id and
     * pay_way plus the stored server, role and ext values, and this activity finishes. Any other
     * count inflates the chooser and passes productList to PayChannelAdapter. The handler calls
     * this only after it finds at least one match.
     */
    public final void showProducts() {
        if (productList != null && productList.size() == 1) {
            Intent intent = new Intent();
            intent.setClass(this, PayOrder.class);
            intent.putExtra("server_id", serverId);
            intent.putExtra("role_id", roleId);
            intent.putExtra("product_id", productList.get(0).product_id);
            intent.putExtra("pay_way", productList.get(0).pay_way);
            intent.putExtra("ext", ext);

            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.sdk_pay_game_shop);

        setupToolbar(R.drawable.sdk_common_head_sysback, 0, null);

        channelList = (RecyclerView) findViewById(R.id.sdk_pay_channel_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelList.setLayoutManager(layoutManager);
        channelList.addOnScrollListener(new PayGameShopScrollListener(this));

        PayChannelAdapter adapter = new PayChannelAdapter(this, productList);
        channelList.setAdapter(adapter);

    }

    /**
     * Runs only when the cache is empty. Without user info, the PayGameShopCallback listener
     * receives an SdkException and no request is made. Otherwise the request is given a
     * PackageInfoCallback that wraps that listener.
     */
    private void requestPackageList() {
        AccountApi accountApi = AccountApi.getInstance();
        LoginHistoryAdapter.HistoryActionListener listener = new PayGameShopCallback(this);
        if (!Logger.hasUserInfo()) {
            listener.onError(new SdkException("UserInfo is null."));
            return;
        }
        new com.android.a.a.a("https://api-sdk.game-platform.example/sdk/1.1/pay/allPackage",
                null,
                new PackageInfoCallback(accountApi, listener)).a((JSONObject) null);
    }

    /**
     * The stored intent is replaced first, so loadIntentData reads the new extras rather than the
     * launch intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        loadIntentData();
    }

    private void loadIntentData() {
        productId = getIntent().getStringExtra("product_id");
        serverId = getIntent().getStringExtra("server_id");
        roleId = getIntent().getStringExtra("role_id");
        ext = getIntent().getStringExtra("ext");

        handler = new GameShopHandler(this);

        showLoading(true);

        // There are three paths. With nothing cached, the package list is requested. With a cache
        // and a list already held from an earlier pass, that list is shown without filtering
        // again. With a cache but no list yet, message 0 is posted so the handler builds one; this
        // is always the case on first create, because productList starts null.
        boolean cached = SdkCache.payInfoMap != null && SdkCache.payInfoMap.size() > 0;
        if (!cached) {
            requestPackageList();
        } else if (productList != null && productList.size() > 0) {
            showProducts();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.notifyPayResult(4, "用户取消支付操作");
        super.onBackPressed();
    }


    boolean requestsPaused;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Choosing the item whose id matches the looked-up android "home" id reports the same
        // cancel result as the back key. The superclass still handles the item itself.
        if (item.getItemId() == Logger.getResId("android", "id", "home")) {
            Logger.notifyPayResult(4, "用户取消支付操作");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (productList != null) {
            productList.clear();
            productList = null;
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive;
     * messages that arrive after it has been collected are ignored.
     */
    public static final class GameShopHandler extends Handler {
        private WeakReference<PayGameShopActivity> activityRef;

        public GameShopHandler(PayGameShopActivity activity) {
            activityRef = new WeakReference<PayGameShopActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PayGameShopActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0:
                    if (SdkCache.payInfoMap == null) {
                        activity.showLoading(false);
                        Logger.notifyPayResult(1, "productid没有对应的套餐信息");
                        activity.finish();
                        return;
                    }
                    // A product id with fewer than three parts gives an empty prefix. Because
                    // every string starts with "", that prefix matches every entry with a
                    // non-empty product_id.
                    String keyPrefix = buildKeyPrefix(activity.productId);
                    if (activity.productList == null) {
                        activity.productList = new ArrayList<>();
                    }

                    activity.productList.clear();

                    // Every list in the cache is scanned, and entries with an empty product_id are
                    // skipped. Example: the prefix "com.game.gem." keeps "com.game.gem.60" and
                    // "com.game.gem.120" but not "com.game.coin.60".
                    for (Map.Entry<String, List<PayInfoDetail>> entry : SdkCache.payInfoMap.entrySet()) {
                        for (PayInfoDetail payinfo : entry.getValue()) {
                            Logger.debug("paymentCallback", payinfo.pay_way + " " + payinfo.product_id + " "
                                    + keyPrefix);
                            if (!TextUtils.isEmpty(payinfo.product_id)
                                    && payinfo.product_id.startsWith(keyPrefix)) {
                                activity.productList.add(payinfo);
                            }
                        }
                    }
                    // There is no break after this if, so an empty result falls through into case
                    // 3 and the activity ends with code 1.
                    if (activity.productList.size() > 0) {
                        activity.showProducts();
                        break;
                    }
                case 3:
                    activity.showLoading(false);
                    Logger.notifyPayResult(1, "productid没有对应的套餐信息");
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
