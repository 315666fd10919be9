/*
 * Builds an agreement row in code: a check box whose state is read from preferences and written
 * back to them, and a link that opens the agreement URL in whichever app handles it.
 * getAgreementStatus reports the box as it stands.
 */
package com.dorvenor.plugin.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.utils.SharedPreferencesUtils;

/**
 * The agreement check box kept in preferences, and a link that opens DorveNorConstants.Privacy_URL.
 */
public class PrivacyView extends LinearLayout {

    private final CheckBox checkBox;

    public PrivacyView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        checkBox = new CheckBox(context);
        checkBox.setText("我已阅读并同意");
        // The box starts from the stored choice, and each toggle is stored at once, so the choice
        // outlives the view.
        checkBox.setChecked(SharedPreferencesUtils.getInstance().getPrivacyChecked(context));
        checkBox.setOnCheckedChangeListener((button, checked) ->
                SharedPreferencesUtils.getInstance().putPrivacyChecked(context, checked));
        addView(checkBox);

        TextView link = new TextView(context);
        link.setText("《用户协议》");
        link.setTextColor(Color.parseColor("#1297ED"));
        link.setOnClickListener(v -> {
            // With an empty URL, a tap on the link does nothing.
            if (!TextUtils.isEmpty(DorveNorConstants.Privacy_URL)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DorveNorConstants.Privacy_URL));
                // NEW_TASK lets the context be one that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        addView(link);
    }

    public boolean getAgreementStatus() {
        return checkBox.isChecked();
    }
}
