/*
 * Stores small user, login and payment values in Android SharedPreferences, with one getter and
 * setter pair per value spread over five named files ("jyGamePrivacy", "login", "pay", "user" and
 * "IsGuess"). Callers reach the methods through the singleton, but no method reads instance state.
 * Every call reopens its file from the given Context, so values survive process restarts and are
 * shared by all code that uses the same file and key. Setters write with apply(), which updates
 * the in-memory copy at once and saves to disk in the background, so a getter called right after a
 * setter already sees the new value. Each getter returns a fixed default when its key was never
 * written.
 */
package com.dorvenor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * Created by the first call to getInstance() and then reused for the rest of the process.
     */
    private static SharedPreferencesUtils instance;

    private boolean AutoLogin = true;

    public static SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    /**
     * 管理隐私协议
     *
     * @param context
     * @param checked_privacy
     */
    public void putPrivacyChecked(Context context, boolean checked_privacy) {
        // The flag has its own file, apart from login and user data, and apply() makes it readable
        // by getPrivacyChecked at once.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("jyGamePrivacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("checked_privacy", checked_privacy);
        editor.apply();
    }

    /**
     * Returns false until putPrivacyChecked has stored a value, so a fresh install reads as not
     * checked.
     */
    public boolean getPrivacyChecked(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("jyGamePrivacy", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("checked_privacy", false);
    }

    /**
     * Returns an empty string, not null, when no token is saved, so callers can test the result
     * with isEmpty.
     */
    public String getToken(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("token", "");
    }

    /**
     * The token shares the "login" file with first_input. Passing null to putString removes the
     * key, so the next getToken returns "".
     */
    public void setToken(Context context, String token) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * Balance is kept as text and defaults to "0.00", while the voucher values in the same "pay"
     * file default to "0".
     */
    public String getBalance(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pay", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("balance", "0.00");
    }

    /**
     * Stores the string exactly as given, with no number check or formatting here.
     */
    public void setBalance(Context context, String balance) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("balance", balance);
        editor.apply();
    }

    public String getVoucher(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pay", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("voucher", "0");
    }

    public void setVoucher(Context context, String voucher) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("voucher", voucher);
        editor.apply();
    }

    /**
     * Uses the key expire_voucher in the same "pay" file as balance and voucher, so the three are
     * kept together.
     */
    public String getExpire_voucher(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pay", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("expire_voucher", "0");
    }

    public void setExpire_voucher(Context context, String expire_voucher) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("expire_voucher", expire_voucher);
        editor.apply();
    }

    /**
     * Reads the key "nikeName", the same key setNickname writes. Renaming only one of the two
     * would make saved names unreadable.
     */
    public String getNickname(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("nikeName", "0");
    }

    public void setNickname(Context context, String nickname) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("nikeName", nickname);
        editor.apply();
    }

    /**
     * Like most "user" getters this defaults to the string "0", so a stored "0" looks the same as
     * a missing value.
     */
    public String getAccount(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("account", "0");
    }

    public void setAccount(Context context, String account) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("account", account);
        editor.apply();
    }

    /**
     * The value is stored as an int, not a string, and reads as 0 when unset.
     */
    public int getAgeStatus(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("age_status", 0);
    }

    public void setAgeStatus(Context context, int ageStatus) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("age_status", ageStatus);
        editor.apply();
    }

    public String getRealName(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("real_name", "0");
    }

    public void setRealName(Context context, String realName) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("real_name", realName);
        editor.apply();
    }

    public String getIdCard(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("idcard", "0");
    }

    public void setIdCard(Context context, String idcard) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("idcard", idcard);
        editor.apply();
    }

    /**
     * first_input is kept in the "login" file next to the token, not in "user".
     */
    public String getLoginFirst(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("first_input", "0");
    }

    public void setLoginFirst(Context context, String first_input) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("first_input", first_input);
        editor.apply();
    }

    public String getPhone(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("phone", "0");
    }

    public void setPhone(Context context, String phone) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    /**
     * The file and the key are both named "IsGuess". Unlike the privacy flag, this one defaults to
     * true when nothing is saved.
     */
    public boolean getIsGuess(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("IsGuess", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("IsGuess", true);
    }

    public void setIsGuess(Context context, boolean isGuess) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("IsGuess", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("IsGuess", isGuess);
        editor.apply();
    }
}
