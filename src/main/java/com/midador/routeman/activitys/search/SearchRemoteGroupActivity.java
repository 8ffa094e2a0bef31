/*
 * Collects a group search made of a typed keyword, an optional province and city, and a car
 * category condition; the last two are picked in other screens and returned through
 * onActivityResult. Committing, from the keyboard action or the search button, builds a
 * FindGroupConditionBean and asks a ContactRequestPresenter for page 0. This activity is the
 * presenter's listener, and when the group reply arrives it opens SearchRemoteResultActivity with
 * the results, condition and keyword. The searching flag ties the waiting dialog to a pending
 * reply.
 */
package com.midador.routeman.activitys.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.other.FindGroupConditionBean;
import com.midador.lib.communication.beans.im.other.FindGroupResultBean;
import com.midador.lib.communication.beans.im.other.FindUserResultBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.car.CarModelActivity;
import com.midador.routeman.activitys.common.LocationProvinceActivity;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.SearchResultListener;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.widgets.Title;

import java.io.Serializable;
import java.util.List;

public class SearchRemoteGroupActivity extends BaseActivity implements SearchResultListener {

    /**
     * title is set in initTitle and the other views in initImmersionBar and destroyImmersionBar,
     * so those methods must run in that order.
     */
    private Title title;
    private EditText searchInput;
    private Button clearButton;
    private View resultLayout;
    private TextView resultMsg;
    private TextView locationView;
    private TextView modelView;
    private View cheYouHiuLayout;

    private ContactRequestPresenter searcher;
    /**
     * Condition from the last commit, kept to pass on to the results screen along with the reply.
     */
    private FindGroupConditionBean condition;

    /**
     * null, or the national string, means no region filter; onCommit turns the national case into
     * null.
     */
    private String province;
    private String city;

    /**
     * Starting category condition; it is replaced by whatever CarModelActivity returns and is also
     * sent to that screen as the current choice.
     */
    private CotteePbEnum.FindGroupCarCategoryCondition carCategoryCondition = CotteePbEnum.FindGroupCarCategoryCondition.RESTRICTED;
    /**
     * True between a commit and its reply; only then does onSearchGroupResult open the results
     * screen.
     */
    private boolean searching = false;
    private String keyword;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Offline, the action is ignored; returning false leaves the default editor action
            // handling in place.
            if(ConnectionChecker.checkConnected()){
                onCommit(v.getText().toString().trim());
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is only visible while there is text to clear.
            if (s.length() != 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int buttonIndex, Title.TitleButton titleButton) {
            // Only the back button, index 1, is configured in initTitle.
            switch (buttonIndex){
                case 1:
                    SearchRemoteGroupActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Looks up the search views and wires the input listeners, then calls destroyImmersionBar,
     * which needs searchInput to be set.
     */
    private void initImmersionBar(){
        resultLayout = findViewById(R.id.searchResultLayout);
        resultMsg = (TextView) findViewById(R.id.searchResultMsg);
        cheYouHiuLayout = findViewById(R.id.layoutCheYouHiuSearch);
        searchInput = (EditText) findViewById(R.id.search_view);
        clearButton = (Button) findViewById(R.id.img_text_clear);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.addTextChangedListener(textWatcher);
        destroyImmersionBar();
    }

    /**
     * Puts the screen into its starting state, with the group search form shown and the result
     * area hidden.
     */
    private void destroyImmersionBar(){
        title.setTitleNameStr(getString(R.string.search_cheyouhiu_hint));
        searchInput.setHint(getString(R.string.search_cheyouhiu_hint_choice));
        cheYouHiuLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        locationView = (TextView) findViewById(R.id.searchCheYouHiuTextLocation);
        modelView = (TextView) findViewById(R.id.searchCheYouHiuTextModle);
    }

    private void initSlideCallback(){
        searcher = new ContactRequestPresenter();
        searcher.setSearchListener(this);
    }

    /**
     * Colours the characters at indexes 4 to 8 of the advanced search text; setSpan throws if that
     * text is shorter than nine characters.
     */
    private void highlightAdvancedSearch(){
        TextView advancedSearch = (TextView) findViewById(R.id.tv_advancedsearch);
        CharSequence spannableText = advancedSearch.getText();
        SpannableString spannableString = new SpannableString(spannableText);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.appGreen));
        int flag = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
        spannableString.setSpan(span, 4, 9, flag);
        advancedSearch.setText(spannableString);
    }

    private void initTitle() {
        title = (Title) findViewById(R.id.title);
        title.setOnTitleButtonClickListener(titleClickListener);
        title.setTitleNameStr("");
        title.setShowDivider(false);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        Title.ButtonInfo titleBackButton = new Title.ButtonInfo(true, 1);
        titleBackButton.iconResId = R.drawable.selector_btn_titleback;
        title.setButtonInfo(titleBackButton);
    }

    public static void open(Context context){
        Intent intent = new Intent(context, SearchRemoteGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch uses the result code the picker screens return, not the request code, and any
        // other code, such as a cancel, changes nothing.
        switch (resultCode){
            case 1001:
                this.province = data.getStringExtra("KEY_PROVINCE_NAME");
                this.city = data.getStringExtra("KEY_CITY_NAME");
                // Example: a null province or the national string shows national; a province with
                // an empty city shows the province alone; both set shows them joined by a space.
                if (province == null || getString(R.string.com_national).equals(province)) {
                    locationView.setText(getString(R.string.com_national));
                } else if (city == null || city.isEmpty()) {
                    locationView.setText(province);
                } else {
                    locationView.setText(province + " " + city);
                }
                break;
            case 1003:
                // The category condition comes back as a Serializable enum, and its display name
                // comes back as a separate string.
                this.carCategoryCondition = (CotteePbEnum.FindGroupCarCategoryCondition) data.getSerializableExtra("KEY_FIND_GROUP_LIMIT_MODEL");
                modelView.setText(data.getStringExtra("KEY_FIND_GROUP_LIMIT_MODEL_NAME"));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_remote_group;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()){
            case R.id.searchCheYouHiuButtonSearch:
                if(ConnectionChecker.checkConnected()) {
                    onCommit(this.searchInput.getText().toString().trim());
                }
                // The event is reported even when the connectivity check blocks the search.
                PushManager.getInstance().onEvent(this, "searchGroup", "search");
                break;
            case R.id.searchCheYouHiuButtonLocation:
                Intent locationIntent = new Intent(this, LocationProvinceActivity.class);
                // Tells the location screen which caller it serves; the value is only read there.
                locationIntent.putExtra("KEY_FROME_WHERE", 2);
                startActivityForResult(locationIntent, 1001);
                break;
            case R.id.searchCheYouHiuButtonModle:
                Intent modelIntent = new Intent(this, CarModelActivity.class);
                // Sends the current condition so the picker can start from it.
                modelIntent.putExtra("KEY_FIND_GROUP_LIMIT_MODEL", this.carCategoryCondition);
                startActivityForResult(modelIntent, 1003);
                PushManager.getInstance().onEvent(this, "searchGroup", "category");
                break;
            case R.id.searchCheYouHiuButtonClear:
                searchInput.setText("");
                break;
        }
    }

    /**
     * Starts a group search for keyword; an empty string still searches and only null is ignored.
     * The region fields are normalised first, the condition is saved for the results screen, and
     * the request is sent for page 0.
     */
    public void onCommit(String keyword) {
        if (keyword == null) {
            return;
        }
        this.resultMsg.setText("");
        hideSoftKeyBoard();
        // Choosing the national entry clears both fields, so the condition carries no region.
        if (this.province == null || getString(R.string.com_national).equals(this.province)) {
            this.province = null;
            this.city = null;
        }

        this.condition = new FindGroupConditionBean(this.province, this.city, this.carCategoryCondition);
        this.keyword = keyword;
        searcher.searchGroup(keyword, this.condition, 0);
        // A commit while a reply is still pending sends another request but reuses the open
        // dialog; the first reply then clears the flag, and later replies are dropped.
        if(!this.searching){
            showWaitingDialog();
            this.searching = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setStatusBarView();
        // initTitle must run before initImmersionBar, whose destroyImmersionBar call uses title;
        // the presenter is created last, but before any commit can happen.
        initTitle();
        initImmersionBar();
        initSlideCallback();
        highlightAdvancedSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.searcher != null){
            // Detaches this activity from the presenter so it no longer receives replies as the
            // listener.
            this.searcher.clearAllListeners();
            this.searcher = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * User results are not used on this screen.
     */
    @Override
    public void onSearchUserResult(boolean success, UserInfoBean userInfoModelPb, List<FindUserResultBean> result, String errMsg){
    }

    @Override
    public void onSearchGroupResult(boolean success,List<FindGroupResultBean> result, String errMsg){
        // Replies that arrive with no pending commit are ignored. The result list is cast to
        // Serializable for the Intent extra and is passed on even when success is false.
        if(this.searching){
            dismissWaitingDialog();
            this.searching = false;
            Intent intent = new Intent(this, SearchRemoteResultActivity.class);
            intent.putExtra("RESPONSE_VALUE_KEY", (Serializable) result);
            intent.putExtra(FindGroupConditionBean.class.getSimpleName(), this.condition);
            intent.putExtra("SEARCH_KEYWORD", this.keyword);
            startActivity(intent);
        }
    }

}
