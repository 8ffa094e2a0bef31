/*
 * Runs the about screen. It shows the app version, opens the agreement, privacy, microblog and web
 * links, and drives an in-app update. Update events come from AppUpdateManager under a trace id
 * built from this activity's toString; they are posted to the main thread, where they toggle the
 * update views or call installApk. In parallel, a one-second Timer polls the manager and shows a
 * percentage until getDownloadedApk stops throwing FileNotFoundException, then offers an install
 * button. onCreate must run initViews before starting that timer, and onDestroy unregisters the
 * callback and cancels the timer.
 */
package com.midador.routeman.activitys.setting;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.error.ServiceException2;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.install.InstallManager;
import com.midador.routeman.update.AppUpdateManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 关于RouteMan
 *
 */
public class SettingAboutActivity extends BaseActivity {


    private TextView versionCodeView;
    /**
     * '下载进度'
     */
    private TextView downloadProgressView;
    /**
     * '安装'
     */
    private Button installButton;
    private LinearLayout updateAppLayout;
    private ImageView updateAppImage;
    private TextView webContentView;
    private TextView shaPopupView;

    private Button newVersionButton;

    /**
     * Non-null only while the polling timer runs; start and stop both use it as their guard.
     */
    private Timer progressTimer;
    private Title titleBar = null;
    /**
     * lastClickTime and clickCount drive the six-tap gesture on shaPopupView. A lastClickTime of
     * -1 means no streak is active.
     */
    private long lastClickTime = -1;
    private int clickCount = 0;
    /**
     * Created during construction on the main thread, so work posted here from the Timer thread or
     * from update callbacks runs on the main looper.
     */
    Handler handler = new Handler();
    /**
     * Set from the SKIP_OTA_CONFIRM extra in onCreate. When true, the new-version button starts
     * the download without the confirmation dialog.
     */
    private boolean skipOtaConfirm = false;
    /**
     * Kept in a field so the positive button in showBuildInfoDialog can dismiss it.
     */
    AlertDialog dialog = null;

    private void showUpdateDialog() {
        View updateDialogView = getLayoutInflater().inflate( R.layout.layout_update_dialog, null );
        // 实例化自定义对话框
        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder( this );
        dialogBuilder.setTheme( CustomDialog.ThemeStyle.THEME_UPDATE );
        String msg = getResources().getString( R.string.update_title_notice ) +
                getResources().getString( R.string.update_title_notice_add );
        dialogBuilder.setMessage( msg );
        // Confirming dismisses the dialog and then starts the download through startDownload.
        dialogBuilder.setPositiveButton( getResources().getString( R.string.update_title_define ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                dialog.dismiss();
                startDownload();
            }
        } );
        dialogBuilder.setNegativeButton( getResources().getString( R.string.com_cancel ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                // Cancelling removes this activity's update callback, keyed by the same toString
                // trace id used in initSlideCallback, so later update events no longer reach this
                // screen.
                AppUpdateManager.self().removeGuestCallbackByTraceId( "" + SettingAboutActivity.this );
                dialog.dismiss();
            }
        } );
        dialogBuilder.setCustomView( updateDialogView );
        dialogBuilder.create().show();
    }
    private void showBuildInfoDialog() {
        // Shown after six quick taps on shaPopupView; the message is whatever getTypeName returns.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("BUILD INFO")
                .setMessage( AppUpdateManager.self().getTypeName());
        builder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialogInterface, int i ) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    public static void open( Context context ) {
        Intent intent = new Intent( context, SettingAboutActivity.class );
        context.startActivity( intent );
    }

    /**
     * 开启下载进度监视
     */
    private void startDownloadProgressMonitor() {
        LogUtil.d( TAG, "__startDownloadProgressMonitor mProgressTimer = " + progressTimer );
        // Both onCreate and startDownload call this; returning while a timer exists keeps them
        // from running two polling timers.
        if ( progressTimer != null ) {
            return;
        }
        progressTimer = new Timer();
        // The task runs on the Timer's own thread, first with no delay and then every 1000 ms, so
        // every view change is posted to handler.
        progressTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                AppUpdateManager.self().getFileName();
                try {
                    // If getDownloadedApk returns without throwing, the file is taken as finished.
                    // The screen then shows 100% and swaps the progress layout for the install
                    // button, whose click calls installApk.
                    AppUpdateManager.self().getDownloadedApk();
                    handler.post( new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            downloadProgressView.setText( "100%" );
                            updateAppLayout.setVisibility( View.INVISIBLE);
                            installButton.setVisibility( View.VISIBLE );
                            installButton.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick( View view ) {
                                    try {
                                        installApk();
                                    } catch ( IOException e ) {
                                        LogUtil.e( TAG, Log.getStackTraceString( e ) );
                                    }
                                }
                            } );
                        }
                    } );
                } catch ( FileNotFoundException e ) {
                    // Progress is only shown when isDownloadComplete reports false. Otherwise this
                    // tick does nothing.
                    if ( AppUpdateManager.self().isDownloadComplete() ) {
                        return;
                    }
                    try {

                        // The percentage divides downloadSize by the value from getDownloadId, and
                        // the guard below skips the update when that value is zero or less. For
                        // example, 512 and 2048 give (int) 25.0, shown as 25%.
                        long downloadSize = AppUpdateManager.self().getDownloadSize();
                        long downloadId = AppUpdateManager.self().getDownloadId();
                        SettingAboutActivity.this.handler.post( new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                if ( downloadId > 0 ) {
                                    updateAppLayout.setVisibility( View.VISIBLE );
                                    downloadProgressView.setVisibility( View.VISIBLE );
                                    downloadProgressView.setText( ( int ) ( downloadSize * 100.0 / downloadId ) + "%" );
                                }
                            }
                        } );
                    } catch ( ServiceException2 e1 ) {
                        // A ServiceException2 from either query only skips this tick and is
                        // logged; the timer keeps running.
                        LogUtil.w( TAG, "__startDownloadProgressMonitor " + e1.toString() );
                    }
                }
            }
        }, 0, 1000 );
    }

    private void startDownload() {
        // Hides the new-version button and image and shows the progress layout. It then makes sure
        // polling runs; this is a no-op if onCreate already started it. Finally, initImmersionBar
        // resets the text to 0% and requests the download.
        updateAppImage.setVisibility( View.GONE );
        newVersionButton.setVisibility( View.GONE );
        updateAppLayout.setVisibility( View.VISIBLE);
        startDownloadProgressMonitor();
        initImmersionBar();
    }

    private void stopDownloadProgressMonitor() {
        LogUtil.d( TAG, "__stopDownloadProgressMonitor mProgressTimer = " + progressTimer );
        if ( progressTimer == null ) {
            return;
        }
        // Cancelling and clearing the field lets startDownloadProgressMonitor create a fresh timer
        // later.
        progressTimer.cancel();
        progressTimer = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_about;
    }

    private void initTitleBar() {
        this.titleBar = (Title)findViewById( R.id.title);
        this.titleBar.setTheme( Title.TitleTheme.THEME_LIGHT );
        this.titleBar.setTitleNameStr( getString( R.string.titleStr_AboutRoutemanActivity ) );
        this.titleBar.setShowDivider( false );

        Title.ButtonInfo backButtonInfo = new Title.ButtonInfo(true, 1 );
        backButtonInfo.iconResId = R.drawable.selector_btn_titleback;
        this.titleBar.setOnTitleButtonClickListener( new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick( int buttonFlag, Title.TitleButton titleButton ) {
                if ( buttonFlag == 1 ) {
                    SettingAboutActivity.this.finish();
                }
            }
        } );
        this.titleBar.setButtonInfo( backButtonInfo );
    }
    private void initViews() {
        initTitleBar();
        versionCodeView = findViewById(R.id.tv_versionCode );
        String versionName = CommonUtils.getVersionName( this );
        // Falls back to the version reported by AppUpdateManager when getVersionName gives an
        // empty name.
        versionCodeView.setText( versionName.isEmpty() ? AppUpdateManager.self().getAppVersion() : versionName);
        webContentView = findViewById(R.id.tv_webContent );
        shaPopupView = findViewById( R.id.tv_sha_popup);
        newVersionButton = findViewById( R.id.btn_new_version_available );
        installButton = findViewById( R.id.btn_install);
        TextView serviceAgreementView = findViewById( R.id.tv_serviceAgreement );
        TextView privacyPolicyView = findViewById( R.id.tv_privacyPolicy);

        // The new-version button stays visible only if a newer version exists and its download is
        // not already complete.
        if ( !AppUpdateManager.self().hasNewVersion() ) {
            newVersionButton.setVisibility(View.GONE);
        }
        if ( AppUpdateManager.self().isDownloadComplete() ) {
            newVersionButton.setVisibility( View.GONE );
        }
        initSlideCallback();
        this.updateAppLayout = (LinearLayout)findViewById( R.id.ll_update_app);
        downloadProgressView = findViewById( R.id.tv_download_progress);
        updateAppImage = findViewById( R.id.img_update_app);
        downloadProgressView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
            }
        } );
        this.shaPopupView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // A first tap starts a streak. A tap more than 1000 ms after the previous one ends
                // the streak without counting, so the next tap starts over. Taps at 0, 400, 800,
                // 1200, 1600 and 2000 ms reach a count of 6 and open the build info dialog, after
                // which both fields are reset.
                if ( lastClickTime <= 0 ) {
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 1;
                    return;
                }
                if ( ( (System.currentTimeMillis() - lastClickTime) > 1000 ) ) {
                    lastClickTime = -1;
                    clickCount = 0;
                    return;
                }
                clickCount += 1;
                lastClickTime = System.currentTimeMillis();
                if ( clickCount >= 6 ) {
                    showBuildInfoDialog();
                    lastClickTime = -1;
                    clickCount = -1;
                }
            }
        } );
    }

    /**
     * 判断是否安装微博
     * @return boolean
     */
    public boolean isWbInstall(){
        // Scans every installed package for an exact name match; a null list counts as not
        // installed.
        List<PackageInfo> packages = getApplicationContext().getPackageManager().
                getInstalledPackages( 0 );
        if( packages!= null  ){
            for ( int i = 0 ; i < packages.size(); i++ ){
                if( packages.get( i ).packageName.equals( "com.sina.weibo")){
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onButtonClick( View button ) {
        Intent intent = null ;
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch ( button.getId() ) {
            case R.id.tv_serviceAgreement:
                intent = new Intent( this , PrivacyWebViewActivity.class );
                // PrivacyWebViewActivity reads this extra to choose its page and title.
                intent.putExtra(EVENTTYPE , SERVICEAGREEMENT_EVENT);
                startActivity( intent );
                break;
            case R.id.tv_privacyPolicy:
                intent = new Intent( this , PrivacyWebViewActivity.class );
                intent.putExtra(EVENTTYPE , PRIVACYPOLICY_EVENT);
                startActivity( intent );
                break;
            case R.id.ll_weibo:
            case R.id.tv_weiboContent:
                CustomDialog.DialogBuilder mWbBuilder = new CustomDialog.DialogBuilder( this );
                mWbBuilder.setTheme( CustomDialog.ThemeStyle.THEME_NORMAL );
                mWbBuilder.setMessage( getString( R.string.about_openweibo_dialog ) );
                mWbBuilder.setPositiveButton( getString( R.string.about_dialog_PositiveButton ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        try {
                            // If the app is installed, its profile screen is opened directly by
                            // component name with the uid extra; otherwise the same profile is
                            // opened as a web page. Any failure to start either one is logged, and
                            // the dialog is still dismissed.
                            if ( isWbInstall() ) {
                                Intent weiboIntent = new Intent();
                                ComponentName cn = new ComponentName( "com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity" );
                                weiboIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                                weiboIntent.setComponent( cn );
                                weiboIntent.putExtra( "uid", "1234567890" );
                                startActivity( weiboIntent );
                            } else {
                                Uri uri = Uri.parse( "https://weibo.com/u/1234567890" );
                                Intent weiboIntent = new Intent( Intent.ACTION_VIEW, uri);
                                startActivity( weiboIntent );
                            }
                        } catch ( Exception e ) {
                            LogUtil.e( TAG, Log.getStackTraceString( e ) );
                        }
                        dialog.dismiss();
                    }
                } );
                mWbBuilder.setNegativeButton( getString( R.string.about_dialog_NegativeButton ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                    }
                } );

                mWbBuilder.create().show();
                // The analytics event is sent as soon as the dialog is shown, whatever the user
                // then picks.
                com.midador.routeman.analytics.PushManager.getInstance().onEvent(this, "aboutRouteMan", "weibo");
                break;
            case R.id.ll_web:
            case R.id.tv_webContent:
                try {
                    // Uses the displayed text itself as the link. A parse or launch failure is
                    // logged, and the analytics event below is sent either way.
                    Uri uri = Uri.parse( webContentView.getText().toString() );
                    intent = new Intent( Intent.ACTION_VIEW, uri );
                    startActivity( intent );
                } catch ( Exception e ) {
                    LogUtil.e( TAG, Log.getStackTraceString( e ) );
                }
                com.midador.routeman.analytics.PushManager.getInstance().onEvent(this, "aboutRouteMan", "url");
                break;
            case R.id.btn_new_version_available:
                // With skipOtaConfirm set, the download starts at once; otherwise the user
                // confirms in showUpdateDialog first.
                if ( skipOtaConfirm ) {
                    startDownload();
                } else {
                    showUpdateDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setStatusBarView();
        skipOtaConfirm = getIntent().getBooleanExtra( SKIP_OTA_CONFIRM, false );
        initViews();
        // Started after initViews because the first tick runs immediately and its posted work uses
        // the views found there. If a finished APK already exists, the install button appears at
        // once.
        startDownloadProgressMonitor();
    }

    @Override
    protected void onDestroy() {
        // Removing the callback under the same toString trace id stops update events from reaching
        // this destroyed activity, and stopping the timer ends its polling.
        AppUpdateManager.self().removeGuestCallbackByTraceId( "" + this );
        stopDownloadProgressMonitor();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        // Request codes 24 and 23 return early unless their storage permission is now held. Every
        // other code, and a granted 23 or 24, goes on to install the APK or to start its download.
        if ( requestCode == 24 ) {
            if ( !PermissionsUtil.hasPermission( this, PermissionsUtil.Permission.READ_EXTERNAL_STORAGE ) ) {
                return;
            }
        }
        if ( requestCode == 23 ) {
            if ( !PermissionsUtil.hasPermission( this, PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE ) ) {
                return;
            }
        }
        destroyImmersionBar();
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }

    private void initImmersionBar() {
        // Shows 0% and asks AppUpdateManager to download the latest app under this activity's
        // trace id; after that, progress comes from the timer and the callbacks.
        LogUtil.d( TAG, "__downloadAPK" );
        downloadProgressView.setVisibility( View.VISIBLE );
        downloadProgressView.setText( "0%" );
        AppUpdateManager.self().downloadLatestApp( "" + this );
    }

    private void destroyImmersionBar() {
        // Installs the APK if getDownloadedApk finds it. A FileNotFoundException means there is no
        // finished file, so the download is started instead; any other IOException is only logged.
        try {
            AppUpdateManager.self().getDownloadedApk();
            installApk();
        } catch ( FileNotFoundException e ) {
            initImmersionBar();
        } catch ( IOException e ) {
            LogUtil.e( TAG, Log.getStackTraceString( e ) );
        }
    }

    private void initSlideCallback() {
        LogUtil.d( TAG, "__initAppOTAManagerCallback" );
        // Removing any earlier registration under the same trace id first keeps a repeated call
        // from leaving two callbacks for this activity.
        AppUpdateManager.self().removeGuestCallbackByTraceId( "" + this );
        // Only the four listed event ids are requested. Each is handled on the main thread through
        // handler, and any other id falls to the empty default.
        AppUpdateManager.self().addGuestCallback( "" + this, new int[]{
                        655401,
                        655402,
                        655403,
                        655404,
                },
                new EventCallback() {
                    @Override
                    public String getName() {
                        return this + " | " + SettingAboutActivity.this;
                    }

                    @Override
                    public void onCallback( final int eventId, long lParam, long wParam, Object obj ) {
                        handler.post( new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                switch ( eventId ) {
                                    case 655404:
                                        handleDownloadFailed();

                                        break;
                                    case 655403:
                                        handleDownloadComplete();
                                        break;
                                    case 655402:
                                        hideDownloadProgress();
                                        break;
                                    case 655401:
                                        showDownloadReady();
                                        break;
                                    default:

                                        break;
                                }
                            }

                            // On 655403, the polling timer is stopped and installation begins; an
                            // IOException shows the download-failed toast.
                            private void handleDownloadComplete() {
                                stopDownloadProgressMonitor();
                                try {
                                    installApk();
                                } catch ( IOException e ) {
                                    LogUtil.e( TAG, Log.getStackTraceString( e ) );
                                    ToastUtil.showToast( getString( R.string.ota_download_failed ) );
                                }
                            }

                            private void handleDownloadFailed() {
                                ToastUtil.showToast( getString( R.string.ota_download_failed ) );
                            }

                            // On 655401, the new-version button and image replace the version
                            // text.
                            private void showDownloadReady() {
                                newVersionButton.setVisibility(View.VISIBLE);
                                updateAppImage.setVisibility( View.VISIBLE );
                                versionCodeView.setVisibility( View.GONE);
                            }
                            // On 655402, the progress text and the new-version button become
                            // invisible but keep their space in the layout.
                            private void hideDownloadProgress() {
                                downloadProgressView.setVisibility( View.INVISIBLE );
                                newVersionButton.setVisibility( View.INVISIBLE );
                            }

                        } );
                    }
                } );
    }

    /**
     * Request code for the unknown-sources settings page opened from installApk.
     */
    private static final int REQUEST_SETTING = 25;
    /**
     * Intent extra key read in onCreate; a true value skips the update confirmation dialog.
     */
    public static final String SKIP_OTA_CONFIRM = "SKIP_OTA_CONFIRM";
    private void installApk() throws IOException {
        // The callers shown treat a FileNotFoundException from this call, a kind of IOException,
        // as meaning there is no finished download.
        File downloadApk = AppUpdateManager.self().getDownloadedApk();
        LogUtil.d( TAG, "__install apk = " + downloadApk );
        // From O onward, installing requires canRequestPackageInstalls to report true. Otherwise
        // the unknown-sources settings page for this package opens with REQUEST_SETTING, and
        // nothing is installed here.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            LogUtil.d( TAG, "__install canRequestPackageInstalls = " + hasInstallPermission );
            if( !hasInstallPermission){
                startActivityForResult( new Intent( Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse( "package:"+ getPackageName() ) ) , REQUEST_SETTING );
            }else{
                InstallManager.getInstance().installApk( this, downloadApk );
            }
        }else {
            // Below O no per-app install permission is checked, so the APK goes straight to
            // InstallManager.
            InstallManager.getInstance().installApk( this, downloadApk );
        }

    }

    /**
     * Values for the EVENTTYPE extra. PrivacyWebViewActivity maps 10 and 11 to its two pages and
     * falls back to 10 when the extra is missing.
     */
    public static final int SERVICEAGREEMENT_EVENT = 10;
    public static final int PRIVACYPOLICY_EVENT = 11;
    public static final String EVENTTYPE = "EVENTTYPE";
}
