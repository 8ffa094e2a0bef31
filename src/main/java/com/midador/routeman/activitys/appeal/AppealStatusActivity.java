/*
 * Shows a list of appeal progress entries passed in through the launching intent. open copies the
 * list into an ArrayList and stores it under a key made of the bean's simple name plus "List".
 * onCreate reads the list back under the same key and hands it to the adapter. The title bar has a
 * close button that finishes the screen, and onDestroy has the adapter clean up before the base
 * teardown.
 */
package com.midador.routeman.activitys.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.midador.lib.communication.beans.appeal.AppealProgressInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.appeal.adapter.AppealStatusAdapter;
import com.midador.routeman.widgets.Title;

import java.util.ArrayList;
import java.util.List;

public class AppealStatusActivity extends BaseActivity {

  private AppealStatusAdapter adapter;

  public AppealStatusActivity() {
    new Handler();
  }

  private RecyclerView recyclerView;

  private void initView() {
    initRecyclerView();
  }

  private void initRecyclerView() {
    // Null if the activity is started without the extra that open puts in.
    ArrayList<AppealProgressInfoBean> data = getIntent().getParcelableArrayListExtra(AppealProgressInfoBean.class.getSimpleName()+"List");
    adapter = new AppealStatusAdapter(getBaseContext(), recyclerView, data);
    recyclerView = findViewById(R.id.recyclerview);
    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(mLinearLayoutManager);
    recyclerView.setAdapter(this.adapter);
    adapter.notifyDataSetChanged();
  }

  private void initTitle() {
    Title title = findViewById(R.id.title);
    title.setTitleNameStr(getString(R.string.assistant_status_page_title));
    title.setTheme(Title.TitleTheme.THEME_LIGHT);
    title.setShowDivider(false);
    // The listener acts only on index 2, the same value passed as ButtonInfo's second argument, so
    // the two must change together.
    title.setButtonInfo(new Title.ButtonInfo(true, 2, 0, getString(R.string
        .assistant_status_page_close)));
    title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
      @Override
      public void onClick(int index, Title.TitleButton btn) {
        if (index == 2) {
          finish();
        }
      }
    });
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must follow super.onCreate, because it looks up status_bar_view in the layout set there.
    setStatusBarView();
    initTitle();
    initView();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_appeal_status;
  }

  @Override protected void onDestroy() {
    // adapter is assigned in onCreate. Cleanup runs before the base class destroys the bar helper.
    adapter.cleanup();
    super.onDestroy();
  }

  /**
   * list must be non-null. It is copied because putParcelableArrayListExtra takes an ArrayList,
   * and the key must match the one read in initRecyclerView.
   */
  public static void open(FragmentActivity context, List<AppealProgressInfoBean> list) {
    ArrayList<AppealProgressInfoBean> data = new ArrayList<>();
    data.addAll(list);
    Intent intent = new Intent(context, AppealStatusActivity.class);
    intent.putParcelableArrayListExtra(AppealProgressInfoBean.class.getSimpleName()+"List", data);
    context.startActivity(intent);
  }
}
