/*
 * Runs the game search screen as a dialog that swaps two fragments in one container: a home page
 * of recommendations, hot terms and history, and a result list. Every search, whether from the
 * search icon, the keyboard action, each text change or a history tap, goes through
 * showSearchListFragment. That method shows the list, sets its page, term and type, then starts
 * the request. currentYTSFragment tracks which page is visible. Back and the back icon return from
 * the list to the home page and close the dialog only from the home page.
 */
package com.dorvenor.plugin.hezi.find.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentTransaction;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.utils.ToastUtil;

public class GameSearchDialog extends HostBaseDialog {
    private FrameLayout fragmentGroup;
    private EditText searchEt;
    /**
     * Null until initView shows the home page; switchNewPage then keeps it equal to the fragment
     * last shown.
     */
    private YTSFragment currentYTSFragment = null;
    private SearchHomeFragment searchHomeFragment;
    private SearchListFragment searchListFragment;

    public GameSearchDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.act_game_search;
    }

    @Override
    public void initView(View view) {
        fragmentGroup = findViewById(R.id.jy_search_group);
        searchEt = findViewById(R.id.et_search_game);
        findViewById(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentYTSFragment == searchListFragment) {
                    switchNewPage(searchHomeFragment);
                    return;
                }
                dismiss();
            }
        });
        findViewById(R.id.iv_search_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = searchEt.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.makeText(mContext, "请输入想要找的内容");
                    return;
                }
                // The search icon is the one path that passes type 1; the keyboard, text changes
                // and history taps use type 0.
                showSearchListFragment(1, s, 1);
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search action comes with no key event. A hardware key's release
                    // is left to the editor's default handling, so one press searches once.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    String s = searchEt.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        // Returning true consumes the action on empty input too, with no search or
                        // toast, unlike the search icon.
                        return true;
                    }
                    showSearchListFragment(1, s);
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                String s = editable.toString();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Each non-empty edit starts a page-1 search, so typing three letters sends three
                // requests; SearchListFragment drops replies whose term no longer matches.
                showSearchListFragment(1, s);
            }
        });
        // Both fragments are built after the listeners above, which read them only when clicked;
        // the switchNewPage call at the end needs searchHomeFragment set.
        searchHomeFragment = new SearchHomeFragment(mContext, new SearchHomeFragment.SearchCallBack() {
            @Override
            public void callBack(final int page, final String searchStr) {
                showSearchListFragment(page, searchStr);
            }
        });
        searchListFragment = new SearchListFragment(mContext);
        switchNewPage(searchHomeFragment);
    }

    public void showSearchListFragment(final int page, final String searchStr) {
        showSearchListFragment(page, searchStr, 0);
    }

    public void showSearchListFragment(final int page, final String searchStr, int type) {
        // Switching first adds the list fragment if needed. initSearch then sets the state that
        // searchGameList reads, so these two calls must stay in this order.
        switchNewPage(searchListFragment);
        searchListFragment.initSearch(page, searchStr, type);
        searchListFragment.searchGameList();
    }

    private void switchNewPage(YTSFragment newPage) {
        // Showing the page that is already current is skipped, so repeated searches do not stack
        // transactions.
        if (newPage == currentYTSFragment) {
            return;
        }
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // A fragment is added to fragmentGroup only the first time and is just shown afterwards,
        // so its view and loaded list survive switches.
        if (newPage.isAdded()) {
            transaction.show(newPage).hide(currentYTSFragment);
        } else {
            transaction.add(fragmentGroup, newPage).hide(currentYTSFragment);
        }
        transaction.commit();
        currentYTSFragment = newPage;
    }

    public static void toGameSearchAct(Context context) {
        GameSearchDialog gameSearchDialog = new GameSearchDialog(context);
        gameSearchDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (currentYTSFragment == searchListFragment) {
            switchNewPage(searchHomeFragment);
            return;
        }
        dismiss();
    }

}
