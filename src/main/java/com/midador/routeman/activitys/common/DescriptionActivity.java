/*
 * Lets the user edit a short text, such as a personal or group description or a bulletin, and
 * hands it back to the calling activity. The caller picks the kind with KEY_DESCRIPTION_TYPE,
 * which sets the title and hint, and may pass current text under KEY_DESCRIPTION_RESULT to prefill
 * the field. A counter shows 30 minus the text length while the user types. The title's complete
 * button returns the text and type with result code 1002, and the back button closes without
 * setting a result.
 */
package com.midador.routeman.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.widgets.Title;

public class DescriptionActivity extends BaseActivity {

    public static final String KEY_DESCRIPTION_TYPE = "KEY_DESCRIPTION_TYPE";
    public static final String KEY_DESCRIPTION_RESULT = "KEY_DESCRIPTION_RESULT";

    public static final int DESCRIPTION_PERSONAL = 0;
    public static final int DESCRIPTION_CROUP = 1;
    public static final int DESCRIPTION_BULLETIN_PUBLIC = 2;
    public static final int DESCRIPTION_BULLETIN_PRIVATE = 3;
    public static final int DESCRIPTION_AUTO_CLUB = 4;

    /**
     * Read in destroyImmersionBar, defaulting to DESCRIPTION_PERSONAL, and sent back unchanged
     * with the result.
     */
    private int descriptionType;//传进来的标识

    private EditText descriptionEdit;
    private TextView countText;

    /**
     * Button index 1 is the back button and index 2 the complete button, matching the ButtonInfo
     * indexes set in destroyImmersionBar.
     */
    private Title.OnTitleButtonClickListener titleListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int buttonIndex, Title.TitleButton button) {
            if (buttonIndex == 1) {
                finish();
            } else if (buttonIndex == 2) {
                String description = descriptionEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra(KEY_DESCRIPTION_RESULT, description);
                intent.putExtra(KEY_DESCRIPTION_TYPE, descriptionType);
                setResult(1002, intent);
                finish();
            }
        }
    };


    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setStatusBarView();
        // initView must run first because both of the following methods use descriptionEdit;
        // destroyImmersionBar also reads descriptionType, which the complete button later returns.
        initView();
        destroyImmersionBar();
        initImmersionBar();

    }

    private void initView() {
        countText = (TextView) findViewById(R.id.tv_count);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
    }

    private void initImmersionBar() {
        String descReSult = getIntent().getStringExtra(KEY_DESCRIPTION_RESULT);
        // A prefilled text of 12 characters shows 18; with no text passed, the counter shows 30.
        countText.setText(String.valueOf(descReSult != null ? 30 - descReSult.length() : 30));//当前outofcount的值
        descriptionEdit.setText(descReSult == null ? "" : descReSult);
        // Places the cursor after the prefilled text, or at 0 when there is none.
        descriptionEdit.setSelection(descReSult == null ? 0 : descReSult.length());
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入变化时更新outofcount的值
                countText.setText(String.valueOf(s != null ? 30 - s.length() : 30));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void destroyImmersionBar() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(false);
        // Each type sets its own title and hint; DESCRIPTION_PERSONAL sets only the title and
        // keeps the field's existing hint, and an unknown type changes neither.
        descriptionType = getIntent().getIntExtra(KEY_DESCRIPTION_TYPE, DESCRIPTION_PERSONAL);

        switch (descriptionType) {
            case DESCRIPTION_AUTO_CLUB:
                title.setTitleNameStr(getString(R.string.group_instruction));
                descriptionEdit.setHint(getString(R.string.group_description_input));
                break;
            case DESCRIPTION_BULLETIN_PRIVATE:
                title.setTitleNameStr(getString(R.string.autoclub_announcement));
                descriptionEdit.setHint(getString(R.string.group_private_bulletin_input));
                break;
            case DESCRIPTION_BULLETIN_PUBLIC:
                title.setTitleNameStr(getString(R.string.group_announcement));
                descriptionEdit.setHint(getString(R.string.group_public_bulletin_input));
                break;
            case DESCRIPTION_CROUP:
                title.setTitleNameStr(getString(R.string.clubInformation_name));
                descriptionEdit.setHint(getString(R.string.input_description_name));
                break;
            case DESCRIPTION_PERSONAL:
                title.setTitleNameStr(getString(R.string.titleStr_persionalBardian));
            default:
                break;
        }
        title.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
        title.setButtonInfo(new Title.ButtonInfo(true, 2, 0, getString(R.string.com_complete)));
        title.setOnTitleButtonClickListener(titleListener);
    }
}
