/*
 * Scans QR codes through the QrcodeScan fragment and routes the decoded text. "func=1&userId=N"
 * opens the contact detail page and finishes. "func=2&groupId=N" fetches the group over the
 * network and opens the public or private group page when the result arrives. Any other text
 * finishes the screen with a scan_error toast via initImmersionBar. onCreate binds the fragment
 * and then wires its listeners, and onDestroy detaches the group presenter's listeners.
 */
package com.midador.routeman.activitys.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.im.ImPriGroupDetailActivity;
import com.midador.routeman.activitys.im.ImPubGroupDetailActivity;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.UserGroupInfoListener;
import com.midador.routeman.utils.qrcode.qrcodescan.QrcodeScan;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

public class QRCodeScanActivity extends BaseActivity {

    private QrcodeScan scanner;
    /**
     * Created lazily on the first group query, reused for later ones, and released in onDestroy.
     */
    private ContactRequestPresenter groupFetcher;

    /**
     * Compared in onRequestPermissionsResult to decide whether to open the photo picker.
     */
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 41;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    private void initView(){
        scanner = (QrcodeScan) getSupportFragmentManager().findFragmentById(R.id.fragment_scanningqr);
        findViewById(R.id.mo_scanner_photo);
    }

    /**
     * The single error exit: it closes the screen and shows scan_error for each rejected scan or
     * failed group lookup.
     */
    private void initImmersionBar() {
        finish();
        ToastUtil.showToast(getString(R.string.scan_error));
    }

    /**
     * Wires the fragment's back and result callbacks, so it must run after initView has set
     * scanner.
     */
    private void destroyImmersionBar() {
        scanner.setBackClickListener(new QrcodeScan.BackClickListener() {
            @Override
            public void setonBackClickListener(View v) {
                finish();
            }
        });

        scanner.setScanResultListener(new QrcodeScan.ScanResultListener() {
            @Override
            public void getDecodeString(String qrcodeString) {
                LogUtil.d(TAG, "decode: " + qrcodeString);
                // A null or empty decode is treated as a failed scan.
                if (qrcodeString == null || qrcodeString.isEmpty()) {
                    initImmersionBar();
                    return;
                }

                handleScanResult(qrcodeString);
            }
        });
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, QRCodeScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        destroyImmersionBar();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listeners so a late group response does not act on a destroyed activity.
        if (groupFetcher != null) {
            groupFetcher.clearAllListeners();
            groupFetcher = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the photo picker only when the code is 41 and the permission was granted. The
        // superclass is notified in every case.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE &&
                PermissionsUtil.isPermissionGranted(grantResults)) {
            scanner.pickPhoto();
        } else {
            LogUtil.e(TAG, "onRequestPermissionsResult failure");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Example: "func=2&groupId=7&date=..." splits into ["func=2","groupId=7",...]. The first pair
     * gives ["func","2"], so funcNum is 2. The second gives ["groupId","7"], which leads to
     * queryGroup(7). Extra pairs are ignored. Text with no "&", a first key other than func, or a
     * non-int func value goes to the error path.
     */
    private void handleScanResult(String qrcodeString){
        //parse the string
        //抽象成 param1=a&param2=b 两个参数，key value结构
        String[] scannedQrcodeString = qrcodeString.split("&");

        //第一个参数须为 func
        String[] subString1 = scannedQrcodeString[0].split("=");
        if (subString1.length > 1 && scannedQrcodeString.length > 1 && subString1[0].equals("func")
                && isInt(subString1[1])) {
            //func 的值决定二维码的类型
            int funcNum = Integer.parseInt(subString1[1]);
            // Indexing [1] here relies on the earlier check that there are at least two pairs.
            String[] subString2 = scannedQrcodeString[1].split("=");
            switch (funcNum) {
                //个人二维码界面
                case 1:
                    if (subString2.length > 1 && subString2[0].equals("userId") && isInt(subString2[1])) {
                        // This path finishes right away; the group path below finishes only from
                        // the network callback.
                        ImContactDetailActivity.open(this, Integer.parseInt(subString2[1]));
                        finish();
                    } else {
                        initImmersionBar();
                        return;
                    }
                    break;

                //群二维码界面
                case 2:
                    if (subString2.length > 1 && subString2[0].equals("groupId") && isInt(subString2[1])) {
                        int groupIdOfQRCode = Integer.parseInt(subString2[1]);
                        queryGroup(groupIdOfQRCode);
                    } else {
                        initImmersionBar();
                        return;
                    }
                    break;

                // For example, func=3 is rejected.
                default:
                    //不支持的 func
                    initImmersionBar();
                    break;
            }
        } else {
            //param1不是func
            initImmersionBar();
        }
    }

    /**
     * True for any string Integer.parseInt accepts, such as "-5" or "+7". False for "", "1.5" or
     * values outside the int range.
     */
    private static boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void queryGroup(final int queriedGroupId) {
        // When offline, this returns without finishing or showing the error toast, so the scanner
        // screen stays open.
        if (!ConnectionChecker.checkConnected()) {
            return;
        }

        if (groupFetcher == null) {
            groupFetcher = new ContactRequestPresenter();
        }

        // Each query replaces the previous listener on the shared presenter.
        groupFetcher.setInfoListener(new UserGroupInfoListener() {
            @Override
            public void onGetUserResult(boolean success, UserInfoBean userInfoBean, CarInfoBean carInfoBean, String errMsg, boolean finish) {
            }

            @Override
            public void onGetGroupResult(boolean success, long groupId, GroupInfoBean groupInfoBean, String errMsg) {
                if (success) {
                    // Ignores responses for a group id other than the one scanned.
                    if (groupInfoBean.getGroupId() != queriedGroupId) {
                        return;
                    }

                    CotteePbEnum.GroupType groupType = groupInfoBean.getGroupType();
                    // Any other type, such as GROUP_TYPE_SYSTEM, opens no page but still finishes
                    // the screen below.
                    switch (groupType) {
                        case GROUP_TYPE_PUBLIC:
                            // The public page also receives the groupId argument from the
                            // callback.
                            ImPubGroupDetailActivity.open(QRCodeScanActivity.this, groupInfoBean, groupId);
                            break;

                        case GROUP_TYPE_PRIVATE:
                            ImPriGroupDetailActivity.open(QRCodeScanActivity.this, groupInfoBean);
                            break;

                        default:
                            break;
                    }

                    finish();
                } else {
                    // A failed lookup closes the screen with the scan_error toast.
                    initImmersionBar();
                }
            }
        });

        groupFetcher.requestGroupInfo(queriedGroupId);
    }
}
