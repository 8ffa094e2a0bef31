/*
 * Shows one of two web documents in a WebView inside a swipe-back activity with a light title bar.
 * onCreate sets the layout and then configures, in order, the status bar, the edge swipe
 * transform, the title bar and the WebView. initWebView reads the event-type extra to choose both
 * the page and the title text, so it must run after initTitleBar has assigned titleBar.
 */
package com.midador.routeman.activitys.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midador.routeman.R;
import com.midador.routeman.transform.EdgeClipTransform;
import com.midador.routeman.views.ProgressWebView;
import com.midador.routeman.widgets.Title;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.gyf.barlibrary.ImmersionBar;

@ParallaxBack(edge = ParallaxBack.Edge.LEFT)
public class PrivacyWebViewActivity extends Activity {

    private Title titleBar;
    private ProgressWebView webView;

    private ImmersionBar immersionBar;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_privacywebview ); //设置布局
        // initStatusBar reuses the immersionBar created here and does nothing while it is null, so
        // this call has to come first.
        initImmersionBar();
        initParallaxBack( this );
        initStatusBar();
        // The title bar must exist before initWebView, which sets its title text.
        initTitleBar();
        initWebView();
    }

    private void initWebView() {
        webView = findViewById(R.id.progress_webview );
        webView.getSettings().setJavaScriptEnabled( true );
        // Returning false from shouldOverrideUrlLoading keeps followed links loading inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                return false;
            }
        } );
        // The extra is written by SettingAboutActivity.onButtonClick; when it is absent, the
        // default 10 is used. Value 10 loads the first page with the user-agreement title, and 11
        // loads the second page with the privacy-policy title. Any other value loads nothing and
        // leaves the title as initTitleBar set it.
        int eventType = getIntent().getIntExtra( SettingAboutActivity.EVENTTYPE, 10 );
        switch ( eventType ) {
            case 10:
                webView.loadUrl("http://www.company.example/help/userAgreement.html");
                titleBar.setTitleNameStr( getResources().getString( R.string.title_userAgreement) );
                break;
            case 11:
                webView.loadUrl("http://www.company.example/help/privacyPolicy.html");
                titleBar.setTitleNameStr( getResources().getString( R.string.title_privacyPolicy) );
            default:
        }
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with( this  );
        immersionBar.init();
    }
    private void initTitleBar(){
        titleBar = (Title) findViewById( R.id.title );
        titleBar.setTheme( Title.TitleTheme.THEME_LIGHT );

        titleBar.setShowDivider( false );


        Title.ButtonInfo left = new Title.ButtonInfo( true, 1 );
        left.iconResId = R.drawable.selector_btn_titleback;

        titleBar.setOnTitleButtonClickListener( new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick( int id, Title.TitleButton view ) {
                // Id 1 is the id given to the left ButtonInfo below, so only that back button
                // closes the activity.
                if ( id == 1 ) {
                    PrivacyWebViewActivity.this.finish();
                }
            }
        } );
        titleBar.setButtonInfo( left );
    }

    private void initStatusBar() {
        if ( immersionBar != null ) {
            // Points the library at this layout's status_bar_view and asks for dark status-bar
            // text. The whole chain is skipped if initImmersionBar has not run.
            immersionBar.reset().statusBarView( findViewById( R.id.status_bar_view ) ).
                    statusBarDarkFont( true, 0.2f ).
                    init();
        }
    }

    private void initParallaxBack( Activity activity ) {
        ParallaxHelper.getParallaxBackLayout( activity, true )
                .setLayoutType( -1, new EdgeClipTransform() ); // 设置滑动返回的布局变换
    }
}
