/*
 * Recharge dialog: the user picks a preset amount or types one, then pays through Alipay or
 * WeChat. Each time the dialog shows, it refreshes the balance and selects the first preset. toPay
 * checks that the amount lies between 1 and 10000 and requests an order from AccountApi. A
 * returned order URL is passed to the Alipay SDK on a worker thread, with the result sent back
 * through mHandler, or to the WeChat web view dialog. When the chosen app is not installed,
 * PayQrCodeDialog is shown instead. Every success path ends in onPaySuccuss, which reloads user
 * info, redisplays the balance and posts a FlashData event.
 */
package com.dorvenor.plugin.hezi.mine.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.AliPayResult;
import com.dorvenor.plugin.hezi.bean.account.FlashData;
import com.dorvenor.plugin.hezi.bean.account.MineBean;
import com.dorvenor.plugin.hezi.bean.account.PayBean;
import com.dorvenor.plugin.hezi.mine.MinePresenter;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Pay9BActivity extends HostBaseDialog {
    /**
     * Pay-way codes sent to AccountApi.payCurrency and PayQrCodeDialog; toPay's response handler
     * compares against them to pick the payment path.
     */
    public static final int ALIPAY = 1;
    public static final int WECHAT_PAY =2;
    /**
     * Message code the Alipay worker thread uses, so handleMessage can tell its result from
     * anything else.
     */
    private static final int SDK_PAY_FLAG = 10001;
    private TextView sumTotalTv;
    private TextView pay200;
    private TextView pay300;
    private TextView pay500;
    private TextView pay1000;
    private TextView pay2000;
    private TextView pay5000;
    /**
     * Numeric value of the last preset chosen, parsed from its label.
     */
    private Integer payCoinInt;
    /**
     * The amount field toPay reads; choosing a preset copies the preset's number into it.
     */
    private EditText pay_amount;

    public Pay9BActivity(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.pay_9b_fragment;
    }

    @Override
    public void initView(View view) {
        sumTotalTv=findViewById(R.id.item_9b_sum_total);
        pay200=findViewById(R.id.tv_9b_pay_200);
        pay300=findViewById(R.id.tv_9b_pay_300);
        pay500=findViewById(R.id.tv_9b_pay_500);
        pay1000=findViewById(R.id.tv_9b_pay_1000);
        pay2000=findViewById(R.id.tv_9b_pay_2000);
        pay5000=findViewById(R.id.tv_9b_pay_5000);



        findViewById(R.id.iv_9b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pay_amount=findViewById(R.id.tv_9b_pay_amount);

        pay_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field and selecting it paints every preset as unselected, because
                // the field itself is not in payGroup.
                pay_amount.setText("");
                onPaySelect(pay_amount);
            }
        });

        findViewById(R.id.tv_9b_pay_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay(ALIPAY);
            }
        });

        findViewById(R.id.tv_9b_pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toPay(WECHAT_PAY);
            }
        });



        // Runs on every show, so the balance is re-read each time the dialog opens.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //初始化数据
                sumTotalTv.setText("￥" + SharedPreferencesUtils.getInstance().getBalance(mContext));
                pay_amount.clearFocus();

                initViewGroup();
                // Selects the 200 preset by default, which writes 200 into the amount field.
                onPaySelect(payGroup.get(0));



            }
        });

    }

    /**
     * Guard that keeps initViewGroup from adding the six presets and their listeners again on
     * later shows.
     */
    boolean payGroupInit;
    private List<TextView> payGroup =new ArrayList<>();
    private void initViewGroup() {

        if(payGroupInit) return;
        payGroup.add(pay200);
        payGroup.add(pay300);
        payGroup.add(pay500);
        payGroup.add(pay1000);
        payGroup.add(pay2000);
        payGroup.add(pay5000);
        for(TextView textView:payGroup){
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaySelect(textView);
                }
            });
        }
        payGroupInit=true;
    }

    /**
     * Paints the matching preset blue with white text and every other preset white with blue text.
     * For a preset such as "500元" it writes "500" into the field and 500 into payCoinInt. A null
     * item or the field itself writes no value.
     */
    public void onPaySelect( TextView item) {
        for (TextView itemChild:payGroup) {
            if(itemChild==item){
                itemChild.setTextColor(Color.parseColor("#FFFFFF"));
                itemChild.setBackgroundResource(R.drawable.item_btn_blue_bg);
            }else{
                itemChild.setTextColor(Color.parseColor("#4581E0"));
                itemChild.setBackgroundResource(R.drawable.item_btn_wihte_bg_4dp);
            }
        }

        if(item==null || item==pay_amount) {

        }else{
            String s = item.getText().toString().replace("元", "");
            pay_amount.setText(s);
            // Integer.valueOf throws if a preset label holds more than digits once "元" is removed.
            payCoinInt=Integer.valueOf(s);
        }

        // The keyboard stays open only when the custom amount field is selected, so the user can
        // keep typing; a null item also hides it.
        if (item != pay_amount) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pay_amount.getWindowToken(), 0);
        }
    }


    public void toPay(final int pay_way){
        // Blank or whitespace-only input stops here before any parsing.
        if(TextUtils.isEmpty(pay_amount.getText().toString().trim())){
            ToastUtil.makeText(mContext,"请选择充值金额");
            return;
        }

        // Strips the "元" suffix that preset labels carry, e.g. "1000元" becomes 1000. A number
        // too long for an int is past the 10000 limit.
        int payAmount;
        try {
            payAmount=Integer.valueOf(pay_amount.getText().toString().replace("元","").trim());
        } catch (NumberFormatException e) {
            ToastUtil.makeText(mContext,"单笔最大充值金额为10000元");
            return;
        }
        // Rejects zero and negative input such as "-5".
        if(payAmount<=0){
            ToastUtil.makeText(mContext,"最少充值金额为1元");
            return;
        }

        // 10000 is accepted and 10001 is rejected.
        if(payAmount>10000){
            ToastUtil.makeText(mContext,"单笔最大充值金额为10000元");
            return;
        }

        AccountApi.payCurrency(pay_way, payAmount, new JsonCallback<PayBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, "下单失败");
            }

            @Override
            public void onResponse(PayBean object) {
                // A null order or an empty URL ends the flow without any message to the user.
                if (object != null && !TextUtils.isEmpty(object.getUrl())) {
                    if (pay_way==Pay9BActivity.ALIPAY){
                        heziPayByAlipay(object);
                    }else if (pay_way == Pay9BActivity.WECHAT_PAY){
                        heziPayByWX(object);
                    }


                }
            }
        });

    }

    /**
     * Creates and shows a new dialog on each call.
     */
    public static void toPay91WanActivity(Context mContext){
        Pay9BActivity dialog=new Pay9BActivity(mContext);
        dialog.show();
    }

    public void heziPayByAlipay(PayBean orderInfo){

        // Casting mContext to Activity here and in the other payment paths requires the dialog to
        // have been created with an Activity context.
        if (AppUtils.isAliPayInstalled(mContext)){
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) mContext);
                    // payV2 takes the order URL string as the order info; true asks the SDK to
                    // show its loading indicator. The call blocks until the payment ends, which is
                    // why it runs on the worker thread.
                    Map<String, String> result = alipay.payV2(orderInfo.getUrl(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Hands the result back to mHandler, so the toasts and balance update run on
                    // the handler's thread instead of the worker thread.
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }else {
            // Without the Alipay app, the order is paid by scanning a QR code. The order number
            // lets that dialog poll the order status.
            PayQrCodeDialog.showPayQRcode((Activity) mContext, orderInfo.getOrder_sn(),orderInfo.getUrl(),ALIPAY, new PayDialogListener() {
                @Override
                public void ok() {

                    onPaySuccuss();
                }

                @Override
                public void cancel(String error) {
                    ToastUtil.makeText(mContext, error);
                }
            });
        }

    }


    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The message object is the map returned by payV2; AliPayResult reads the
                    // status, result and memo from it.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String errorInfo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        onPaySuccuss();

                    } else {//支付失败
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtil.makeText(mContext, "支付失败：" + errorInfo);
                    }
                    break;
                }
                default:
                    // Any message code other than SDK_PAY_FLAG is reported as a failed payment.
                    ToastUtil.makeText(mContext, "支付失败");
                    break;
            }

        }
    };

    private void onPaySuccuss() {
        ToastUtil.makeText(mContext, "支付成功");
        // The balance is read from SharedPreferences again only after the user info request
        // succeeds; FlashData is posted on the same path so that subscribers can refresh.
        MinePresenter.getUserInfo(mContext, new HttpCallBack<MineBean>() {
            @Override
            public void onSuccess(MineBean mineBean) {
                sumTotalTv.setText("￥" + SharedPreferencesUtils.getInstance().getBalance(mContext));
                EventBus.getDefault().post(new FlashData());//发送支付成功消息
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void heziPayByWX(PayBean bean){
        // With WeChat installed, the order URL opens in a web view dialog that reports success or
        // an error code and message; otherwise the QR dialog is used as for Alipay.
        if (AppUtils.isWxInstalled(mContext)){
            PayWechatWebViewDialog.showDialog((Activity)mContext, bean.getOrder_sn(), bean.getUrl(),  new PayWechatWebViewDialog.WxPayResultListener() {
                @Override
                public void onSuccess() {
                    onPaySuccuss();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtil.makeText(mContext, errorMsg);
                }
            });
        }else {
            PayQrCodeDialog.showPayQRcode((Activity) mContext, bean.getOrder_sn(), bean.getUrl(), WECHAT_PAY, new PayDialogListener() {
                @Override
                public void ok() {

                    onPaySuccuss();

                }

                @Override
                public void cancel(String error) {
                    ToastUtil.makeText(mContext, error);
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog directly.
        dismiss();
    }
}
