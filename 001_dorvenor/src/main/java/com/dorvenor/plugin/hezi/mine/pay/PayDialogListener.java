/*
 * Callback through which a payment dialog reports a completed payment with ok, or a failure
 * message with cancel.
 */
package com.dorvenor.plugin.hezi.mine.pay;

//声明一个接口
public interface PayDialogListener {

    void ok();
    void cancel(String message);
}
