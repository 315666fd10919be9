/*
 * Shows a QR code for a payment URL and polls the order status until payment or timeout.
 * showPayQRcode sets the order number, URL and pay type before show; onShow then sets the title,
 * draws the code and starts polling. Polling runs 20 ticks, the first after 1.5 s and the rest
 * every 1.5 s, and each tick sends one order query. A successful query response dismisses the
 * dialog and calls ok. An error on the 20th query dismisses it and calls cancel with a timeout
 * message. dismiss always disposes the polling subscription.
 */
package com.dorvenor.plugin.hezi.mine.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.QRCodeUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class PayQrCodeDialog extends HostBaseDialog {
    private ImageView ivQrCode;
    /**
     * The setters below must be called before show, because onShow reads these fields.
     */
    private String payUrl;
    private PayDialogListener callBack;
    private String order_sn;
    private int payType;

    public void setOrderSn(String orderSn) {
        order_sn=orderSn;
    }
    public void setPayUrl(String payUrl) {
        this.payUrl= payUrl;
    }
    public  void setPayType(int payType){
        this.payType=payType;
    }

    public PayQrCodeDialog(Context context,PayDialogListener callBack) {
        super(context);
        this.callBack=callBack;
    }

    @Override
    public int getLayout() {
        return R.layout.he_dialog_qrcode_pay;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.jy_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTitle=view.findViewById(R.id.jy_btn_tv_back);
        ivQrCode=view.findViewById(R.id.jy_iv_pay_QrCode);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //初始化数据

                if (payType == Pay9BActivity.ALIPAY){
                    tvTitle.setText("支付宝扫码支付");
                }else if (payType==Pay9BActivity.WECHAT_PAY){
                    tvTitle.setText("微信扫码支付");
                }
                showQRImage();

                startInterval();
            }
        });
    }


    public void showQRImage(){
        try {
            // If QR generation throws, the stack trace is printed and the image view keeps its
            // earlier state.
            Bitmap bitmap= QRCodeUtil.generateQrCodeBitmap(mContext,payUrl,null);
            ivQrCode.setVisibility(View.VISIBLE);

            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Disposable subscribe;

    void startInterval(){
       // intervalRange(0, 20, 1500, 1500) emits 0 through 19; the map shifts these to 1 through
       // 20, so the last tick comes about 30 s after showing.
       subscribe = Observable.intervalRange(0,20,1500, 1500, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Throwable {
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                            // Copied into a local so the query callback knows which tick sent it.
                            long count=aLong;
                            // Each tick sends a new query without waiting for the previous one.
                            // The first response counts as paid and stops polling through dismiss.
                            AccountApi.queryOrder(order_sn, new JsonCallback<String>() {
                                @Override
                                public void onError(Exception e) {
                                    // Errors from ticks 1 to 19 are ignored; only a failing 20th
                                    // query ends polling with the timeout message.
                                    if(count==20){
                                        dismiss();
                                        callBack.cancel("时间超时");
                                    }
                                }
                                @Override
                                public void onResponse(String result) {
                                    // Only the first answer counts: replies to queries that were
                                    // already in flight find the dialog closed.
                                    if (!isShowing()) {
                                        return;
                                    }
                                    //回调
                                    dismiss();
                                    if(callBack!=null){
                                        callBack.ok();
                                    }
                                }
                            });
                    }
                });
    }


    void stopInterval(){
        if(subscribe!=null){
            // Disposing stops future ticks, but queries already sent can still reply; onResponse's
            // isShowing check handles those.
            subscribe.dispose();


        }

    }
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Closing the dialog by any route, including the back title, also stops polling.
        super.dismiss();
        stopInterval();


    }

    /**
     * The order number, URL and type are set before show so that onShow sees them.
     */
    public static void showPayQRcode(Activity activity, String orderSn, String url, int payType, PayDialogListener callBack) {

        PayQrCodeDialog dialog = new PayQrCodeDialog(activity,callBack);
        dialog.setOrderSn(orderSn);
        dialog.setPayUrl(url);
        dialog.setPayType(payType);
        dialog.show();


    }
}
