/*
 * Helpers around other apps and system services. They check packages through the package manager,
 * open a QQ chat or the dialer through view intents, copy text to the clipboard and show toasts
 * through ToastUtil. installApkGameId is shared state that GameDownUtil sets before it starts an
 * APK install.
 */
package com.dorvenor.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

    /**
     * The game whose APK install was last started; cleared once the install is handled.
     */
    public static String installApkGameId = "";

    /**
     * The lookup throws NameNotFoundException when no such package is visible, which is read as
     * not installed.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstallQQ(Context context) {
        return isInstallApp(context, "com.tencent.mobileqq");
    }

    public static boolean isWxInstalled(Context context) {
        return isInstallApp(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstallApp(context, "com.eg.android.AlipayGphone");
    }

    /**
     * Opens a QQ chat: a link is opened as it is, a bare QQ number as a chat with that number.
     */
    public static void openQQ2(Context context, String qq) {
        String url = qq.contains("://") ? qq : "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            makeText(context, "您未安装手机QQ");
        }
    }

    public static void toCallPhone(Context context, String phone) {
        // This only fills in the dialer. If no app handles the intent, nothing is shown.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void copy2ClickBoard(Context context, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        makeText(context, toast);
    }

    public static void makeText(Context context, String msg) {
        ToastUtil.makeText(context, msg);
    }

    /**
     * Returns false instead of throwing when no app handles the intent. NEW_TASK lets a
     * non-Activity context start it.
     */
    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
