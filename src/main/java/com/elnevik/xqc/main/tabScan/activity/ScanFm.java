/*
 * Runs the scan-to-charge screen. It shows one of three panels (camera, manual input, live
 * charging), sends a scanned code to the server to start a charge, and polls that charge until it
 * ends, is stopped or fails. Order state lives in static XqcApp fields (current order, previous
 * order, code, wallet), so every request and callback reads and clears the same values. init runs
 * a fixed chain of requests: charge notes, wallet balance, unpaid bill, then the running order.
 * Each step starts the next on success, server error and network failure alike. Polling goes
 * through one Handler runnable every three seconds; onPause stops it and onResume restarts it for
 * any pending order.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.base.BaseFm;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.base.ResBaseNoDataBean;
import com.elnevik.xqc.main.MainActivity;
import com.elnevik.xqc.main.tabMine.activity.OrderListAc;
import com.elnevik.xqc.main.tabMine.activity.WalletAc;
import com.elnevik.xqc.main.tabMine.bean.ResWalletInfo;
import com.elnevik.xqc.main.tabScan.bean.ResChargingBean;
import com.elnevik.xqc.main.tabScan.bean.ResChargingOrderBean;
import com.elnevik.xqc.main.tabScan.bean.ResScanCharge;
import com.elnevik.xqc.main.tabScan.bean.ResStopChargeBean;
import com.elnevik.xqc.main.tabScan.bean.ResUnpayBillBean;
import com.elnevik.xqc.main.tabScan.http.HttpReq;
import com.elnevik.xqc.main.tabScan.http.HttpReqCallBack;
import com.elnevik.xqc.main.tabScan.util.ScanCallBackUtil;
import com.elnevik.xqc.main.tabScan.view_holder.ViewLoadingStartCharge;
import com.elnevik.xqc.main.tabScan.view_holder.ViewSmCamera;
import com.elnevik.xqc.main.tabScan.view_holder.ViewSmCharging;
import com.elnevik.xqc.main.tabScan.view_holder.ViewSmInput;
import com.elnevik.xqc.util.dataSave.ChargeSetSF;
import com.elnevik.xqc.util.dataSave.ChargeTypeSF;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.DialogForHttpReqLoading;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The fields below are injected by id, so they can be used only after injection. init wires the
 * child views to callBackUtil and starts the request chain. init is public, and inside this class
 * it is called only from the error path of onResume.
 */
@EFragment(R.layout.fm_scan)
public class ScanFm extends BaseFm {
    /**
     * tv_center is injected here but replaced in init by the activity's view with the same id, so
     * the title text lands on the activity's view.
     */
    @ViewById
    protected TextView tv_to_recharge, tv_center, tv_wallet_msg;
    @ViewById
    protected LinearLayout ll_wallet_msg;
    @ViewById
    protected ViewSmCamera view_camera;
    @ViewById
    protected ViewSmInput view_input;
    @ViewById
    protected ViewSmCharging view_charging;
    @ViewById
    protected ViewLoadingStartCharge view_loading_start_charge;


    /**
     * Created when the fragment object is built, so it posts to the looper of that thread. It
     * carries only the charge-data polling runnable.
     */
    private Handler handler = new Handler();
    /**
     * Given to the camera, input and charging views in init, so those views switch panels, submit
     * codes, stop charges and open other screens through these overrides. Each override calls
     * super first. The three toViewFor methods always leave exactly one of the three panels
     * visible.
     */
    ScanCallBackUtil callBackUtil = new ScanCallBackUtil() {
        @Override
        public void toViewForInput() {
            super.toViewForInput();
            view_camera.setVisibility(View.GONE);
            view_input.setVisibility(View.VISIBLE);
            view_charging.setVisibility(View.GONE);

            // On the input and camera panels the wallet strip is shown. Only the text colour
            // differs: dark for input, white for camera.
            ll_wallet_msg.setVisibility(View.VISIBLE);
            tv_wallet_msg.setTextColor(Color.parseColor("#333333"));
        }

        @Override
        public void toViewForScan() {
            super.toViewForScan();
            UtilMethod.updataEvent("event30");
            view_camera.setVisibility(View.VISIBLE);
            view_input.setVisibility(View.GONE);
            view_charging.setVisibility(View.GONE);

            ll_wallet_msg.setVisibility(View.VISIBLE);
            tv_wallet_msg.setTextColor(Color.parseColor("#ffffff"));
        }

        @Override
        public void toRefreshCamare() {
            super.toRefreshCamare();
            view_camera.refreshCamera();
        }

        @Override
        public void toViewForCharging() {
            super.toViewForCharging();
            view_camera.setVisibility(View.GONE);
            view_input.setVisibility(View.GONE);
            view_charging.setVisibility(View.VISIBLE);

            // On the charging panel the wallet strip is hidden completely, not just recoloured.
            ll_wallet_msg.setVisibility(View.GONE);
        }

        @Override
        public void scanQrCodeCharge(String qrCode) {
            super.scanQrCodeCharge(qrCode);
            // The code is stored globally before the request. stopCharge, startChargeByBalance,
            // onResume and the countdown handler read it later instead of carrying it along.
            XqcApp.qrCode = qrCode;
            netToScanQrCode(XqcApp.qrCode);
        }

        @Override
        public void stopCharge() {
            super.stopCharge();
            // The current order, set by a scan in this session, takes priority over the previous
            // order, set by the server's running-order lookup. For example, if both are set, the
            // current order's billPayNo is sent. If neither exists, the stop request is not sent
            // at all.
            if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                netToStopCharge(XqcApp.qrCode, XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.billPayNo : XqcApp.previousChargingOrder.billPayNo);
            }
        }

        @Override
        public void startChargeByBalance() {
            super.startChargeByBalance();
            // Requires XqcApp.walletInfo to be set. init clears it, and only a successful
            // walletInfo request fills it again. While it is missing, the balance is asked again
            // and the code is sent again, so the choice comes back.
            if (XqcApp.walletInfo == null) {
                netToGetWalletInfo(true);
                netToScanQrCode(XqcApp.qrCode);
                return;
            }
            netToStartChargeByBalance(XqcApp.qrCode, XqcApp.walletInfo.balance);
        }

        @Override
        public void toRecharge() {
            super.toRecharge();
            WalletAc.launchActivity(getActivity());
        }

        @Override
        public void toChargeSet() {
            super.toChargeSet();
            ChargeSetAc.launchAcFromCamera(getActivity());
        }
    };

    /**
     * The annotation binds only tv_to_recharge, so the id check always matches for clicks routed
     * here.
     */
    @Click(R.id.tv_to_recharge)
    protected void click(View view) {
        if (view.getId() == R.id.tv_to_recharge) {
            WalletAc.launchActivity(getActivity());
        }
    }

    /**
     * Clears all four shared fields, including walletInfo, so a stale balance cannot reach
     * startChargeByBalance until a fresh wallet request succeeds. It dereferences the injected
     * views, so it must run after injection.
     */
    public void init() {
        XqcApp.currentChargingOrder = null;
        XqcApp.previousChargingOrder = null;
        XqcApp.qrCode = null;
        XqcApp.walletInfo = null;

        // The title is read again from the hosting activity. This replaces the injected view, and
        // onResume later uses the text set here as part of its guard.
        tv_center = (TextView) getActivity().findViewById(R.id.tv_center);
        tv_center.setText("扫码充电");
        view_camera.setCallBackUtil(callBackUtil);
        view_input.setCallBackUtil(callBackUtil);
        view_charging.setCallBackUtil(callBackUtil);
        // Runs when the start overlay's countdown ends without the charge having begun. It stops
        // polling, cancels the order on the server and shows a stage-3 panel whose buttons return
        // to the camera.
        view_loading_start_charge.setCountDownCallBack(new ViewLoadingStartCharge.CountDownCallBack() {
            @Override
            public void countDownFinish() {
                // httpReqForGetChargingData stays null until the first netToGetChargingData call.
                // The catch swallows the exception from calling cancelReq on null as well as any
                // exception cancelReq throws itself.
                try {
                    httpReqForGetChargingData.cancelReq();
                } catch (Exception e) {

                }
                // Polling is stopped before the cancel is sent, so no queued poll for this order
                // runs after the cancel.
                removeRunnableForTimingGetChargingData();
                // Uses the same current-over-previous choice as stopCharge. If neither order
                // exists, only the local panel is shown and nothing is sent.
                if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                    netToCancelCharge(XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.billPayNo : XqcApp.previousChargingOrder.billPayNo, XqcApp.qrCode);
                }
                // Both buttons do the same thing: hide the overlay, clear order and code, and
                // restart the camera. walletInfo is left as it is.
                view_loading_start_charge.setStage(3, 10, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_loading_start_charge.setVisibility(View.GONE);
                        resetChargeData();
                        view_camera.refreshCamera();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_loading_start_charge.setVisibility(View.GONE);
                        resetChargeData();
                        view_camera.refreshCamera();
                    }
                });
            }
        });
        // Starts the request chain. The remaining steps follow from each callback in turn.
        netToGetChargeNotes();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Works only when the title is non-empty, which init ensures by setting it, and the host
        // activity reports page 1. The cast assumes the host is MainActivity.
        if (!TextUtils.isEmpty(tv_center.getText().toString()) && ((MainActivity) getActivity()).getCurrentPage() == 1) {
            try {
                // Three cases. With no order and no code, the screen returns to the camera and
                // only the balance is refreshed; passing true keeps the unpaid-bill and
                // running-order steps from rerunning. With an order, polling resumes, preferring
                // the current order. With only a code set and no order yet, as while a scan
                // request is still pending, nothing runs here.
                if (XqcApp.previousChargingOrder == null && XqcApp.currentChargingOrder == null && TextUtils.isEmpty(XqcApp.qrCode)) {
                    view_loading_start_charge.setVisibility(View.GONE);
                    view_camera.refreshCamera();
                    netToGetWalletInfo(true);
                } else if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                    netToGetChargingData(XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.billPayNo : XqcApp.previousChargingOrder.billPayNo, XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.isUnionCode : XqcApp.previousChargingOrder.isUnionCode, XqcApp.qrCode);
                }
            } catch (Exception e) {
                resetChargeData();
                view_loading_start_charge.setVisibility(View.GONE);
                view_camera.refreshCamera();
                init();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the fragment is paused. onResume restarts it from the order still
        // held in XqcApp. The camera is released here and refreshed again on resume.
        removeRunnableForTimingGetChargingData();
        if (view_camera != null) {
            view_camera.releaseCamera();
        }
    }


    /**
     * Clears order and code but keeps walletInfo. It switches to the camera panel only if the
     * charging panel is visible, so a caller on the camera or input panel stays there. A caller
     * that has just called toViewForScan sees the charging panel gone and gets no second switch.
     */
    private void resetChargeData() {
        XqcApp.currentChargingOrder = null;
        XqcApp.previousChargingOrder = null;
        XqcApp.qrCode = null;
        if (view_charging.getVisibility() == View.VISIBLE) {
            callBackUtil.toViewForScan();
        }
    }

    /**
     * A non-null value means netToGetChargeNotes has already created a dialog. Dismissing clears
     * the field only if the dialog is showing. If the dialog exists but is not showing, the field
     * keeps it, and netToGetChargeNotes then creates and shows none.
     */
    DialogForHttpReqLoading dialogForHttpReqLoading = null;

    private void dismissDialogForHttpReqLoading() {
        if (null != dialogForHttpReqLoading && dialogForHttpReqLoading.isShowing()) {
            dialogForHttpReqLoading.dismiss();
            dialogForHttpReqLoading = null;
        }
    }

    /**
     * Head of the init chain. It shows the shared loading dialog once, then moves on to the
     * balance on every outcome. The dialog stays up across the chain and is dismissed either in
     * the unpaid-bill branch or in every outcome of netToGetChargingOrder.
     */
    private void netToGetChargeNotes() {
        if (dialogForHttpReqLoading == null) {
            dialogForHttpReqLoading = new DialogForHttpReqLoading(getContext());
            dialogForHttpReqLoading.showDialog();
        }

        // The request gets null as its own loading dialog, and the fragment's dialog covers the
        // chain instead.
        HttpReq.build(getContext()).setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/charge/notes")
                .setDialogForLoading(null)
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<String>>(new TypeToken<ResBaseBean<ArrayList<String>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<String> result) {
                        // The returned list of strings is handed to the start overlay. On failure
                        // the overlay keeps whatever it had before.
                        view_loading_start_charge.setDescRes(result);
                        netToGetWalletInfo();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        netToGetWalletInfo();
                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        super.onUnSucceed(errorBean);
                        netToGetWalletInfo();
                    }
                }).startRequest();
    }


    /**
     * Chain form: after the balance it continues to the unpaid-bill check.
     */
    private void netToGetWalletInfo() {
        netToGetWalletInfo(false);
    }

    /**
     * isAfterChargeEnd true only refreshes the balance and stops. It is passed by onResume on an
     * idle screen, by the balance-charge path when walletInfo is missing, by stopCharge success
     * and by the finished-charge result while polling. false continues the init chain on success,
     * server error and network failure alike, so a balance failure never stalls startup.
     */
    private void netToGetWalletInfo(boolean isAfterChargeEnd) {
        HttpReq.build(getContext()).setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/cons/walletInfo/" + UserMsgSF.getInstance().getUserId())
                .setDialogForLoading(null)
                .setHttpReqCallBack(new HttpReqCallBack<ResWalletInfo>(new TypeToken<ResBaseBean<ResWalletInfo>>() {
                }) {
                    @Override
                    public void succeed(ResWalletInfo result) {
                        // walletInfo is assigned only here, on success. startChargeByBalance needs
                        // it before it can send a balance-based start.
                        XqcApp.walletInfo = result;
                        // For example, a balance of 12.5 gives the text "当前钱包余额12.5元".
                        tv_wallet_msg.setText("当前钱包余额" + result.balance + "元");
                        if (isAfterChargeEnd) {
                            return;
                        }
                        netToGetUnPayOrder();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        if (isAfterChargeEnd) {
                            return;
                        }
                        netToGetUnPayOrder();
                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        super.onUnSucceed(errorBean);
                        if (isAfterChargeEnd) {
                            return;
                        }
                        netToGetUnPayOrder();
                    }

                }).startRequest();
    }


    /**
     * Asks the server for an order that is already running, so a charge begun earlier is picked up
     * again. The parameter map is empty. This is the last step of the init chain, and every
     * outcome dismisses the loading dialog first.
     */
    private void netToGetChargingOrder() {
        HashMap<String, Object> map = new HashMap<>();
        HttpReq.build(getActivity()).setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/charge/currChargeOrder")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResChargingOrderBean>(new TypeToken<ResBaseBean<ResChargingOrderBean>>() {
                }) {
                    @Override
                    public void succeed(final ResChargingOrderBean previousChargingOrder) {
                        dismissDialogForHttpReqLoading();
                        // previousChargingOrder and the code are stored even when the order is
                        // null or has no billPayNo. In those cases initToScan clears them again
                        // right away.
                        XqcApp.previousChargingOrder = previousChargingOrder;
                        XqcApp.qrCode = previousChargingOrder != null ? previousChargingOrder.qrCode : null;
                        if (previousChargingOrder == null || TextUtils.isEmpty(previousChargingOrder.billPayNo)) {
                            initToScan();
                        } else {
                            // orderStatus -1 goes to the camera. 0 means the start window is still
                            // open. 1 means charging is already running. Any other value changes
                            // no panel and keeps the stored order.
                            if (previousChargingOrder.orderStatus == -1) {
                                initToScan();
                            } else if (previousChargingOrder.orderStatus == 0) {
                                // seconds elapsed since the order was started; the start window is 60 seconds
                                int count = (int) ((System.currentTimeMillis() - previousChargingOrder.time) / 1000);
                                // For example, if the order started 15,000 ms ago, count is 15 and
                                // the overlay gets 60 - 15 = 45. A count above 60, or zero or
                                // negative (start time now or in the future), cancels the order on
                                // the server and returns to the camera.
                                if (count > 60 || count <= 0) {
                                    netToCancelCharge(previousChargingOrder.billPayNo, previousChargingOrder.qrCode);
                                    initToScan();
                                } else {
                                    view_loading_start_charge.setVisibility(View.VISIBLE);
                                    view_loading_start_charge.setStage(2, 60 - count);
                                    // The check holds here because previousChargingOrder was just
                                    // set to a non-null order.
                                    if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                                        netToGetChargingData(previousChargingOrder.billPayNo, previousChargingOrder.isUnionCode, XqcApp.qrCode);
                                    }
                                }
                            } else if (previousChargingOrder.orderStatus == 1) {
                                // A running order goes straight to the charging panel, and polling
                                // then fills it in.
                                callBackUtil.toViewForCharging();
                                if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                                    netToGetChargingData(previousChargingOrder.billPayNo, previousChargingOrder.isUnionCode, XqcApp.qrCode);
                                }
                            }
                        }

                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        super.onUnSucceed(errorBean);
                        dismissDialogForHttpReqLoading();
                        initToScan();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        dismissDialogForHttpReqLoading();
                        initToScan();
                    }

                    // Resets order state and then always switches to the camera panel.
                    // resetChargeData switches only from the charging panel, so the explicit call
                    // is needed when another panel is visible.
                    private void initToScan() {
                        resetChargeData();
                        callBackUtil.toViewForScan();
                        view_camera.refreshCamera();
                    }
                }).startRequest();
    }

    /**
     * Starts a charge from a scanned or typed code. It hides the keyboard, builds the request body
     * from the charge settings, saves those settings to ChargeTypeSF, puts the overlay at stage 0
     * and posts the code. qrCodeTemp is captured so the retry buttons can resend the same code
     * after XqcApp.qrCode has been cleared.
     */
    private void netToScanQrCode(final String qrCodeTemp) {
        UtilMethod.hideKeyBoard(getContext(), view_loading_start_charge);
        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", qrCodeTemp);

        int type = ChargeSetSF.getInstance().getType();
        String value = ChargeSetSF.getInstance().getValue();
        boolean chargeModel = ChargeSetSF.getInstance().getChargeModel();

        // One-off values from ChargeSetAc override the stored settings when a temp type above -1
        // has a non-empty value, or when double mode is on. For example, tempType 2 with tempValue
        // "30" sends chargeType 2 with minutes "30". If only double mode triggers the override,
        // type and value are still copied from the temp fields.
        if ((ChargeSetAc.tempType > -1 && !TextUtils.isEmpty(ChargeSetAc.tempValue)) || ChargeSetAc.isDoubleModel) {
            type = ChargeSetAc.tempType;
            value = ChargeSetAc.tempValue;
            chargeModel = ChargeSetAc.isDoubleModel;
        }

        // Double mode sends doubleGuns true and no chargeType or value at all.
        if (chargeModel) {
            map.put("doubleGuns", chargeModel);
        } else {
            // Type -1 sends only the code. For example, type 3 with value "20" adds chargeType 3
            // and money "20". A type of 0 or above 3 adds chargeType with no value key.
            if (type > -1) {
                map.put("chargeType", type);
                switch (type) {
                    case 1:
                        map.put("power", value);
                        break;
                    case 2:
                        map.put("minutes", value);
                        break;
                    case 3:
                        map.put("money", value);
                        break;
                }
            }
        }

        // ChargeTypeSF is cleared and then given the exact settings chosen for this scan, whether
        // stored or one-off.
        ChargeTypeSF.getInstance().clear();
        ChargeTypeSF.getInstance().saveType(type);
        ChargeTypeSF.getInstance().saveValue(value);
        ChargeTypeSF.getInstance().saveChargeModel(chargeModel);

        view_loading_start_charge.setVisibility(View.VISIBLE);
        view_loading_start_charge.setStage(0);
        HttpReq.build(getContext()).setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/charge/qrCode")
                .setParamMap(map)
                .setIsShowToast(false)
                .setIsShowDialogForErrorLine2(true)
                .setDialogForLoading(null)
                .setHttpReqCallBack(new HttpReqCallBack<ResScanCharge>(new TypeToken<ResBaseBean<ResScanCharge>>() {
                }) {
                    @Override
                    public void succeed(ResScanCharge result) {
                        // accountState 1 means the charge started. 2 shows a panel offering to
                        // charge with the balance or to recharge. 3 shows a panel offering to
                        // cancel or recharge. Any other value returns to the camera.
                        switch (result.accountState) {
                            case 1:
                                UtilMethod.updataEvent("event39");
                                // The one-off settings are cleared only once a charge has started,
                                // so a failed scan keeps them for the retry.
                                ChargeSetAc.tempType = -1;
                                ChargeSetAc.tempValue = null;
                                ChargeSetAc.isDoubleModel = false;

                                // The result becomes the current order. Its qrCode replaces the
                                // stored code, and polling starts with the overlay at stage 2 and
                                // 60.
                                XqcApp.currentChargingOrder = result;
                                XqcApp.qrCode = result.qrCode;
                                view_loading_start_charge.setStage(2, 60);
                                netToGetChargingData(result.billPayNo, result.isUnionCode, XqcApp.qrCode);
                                break;
                            case 2:
                                // The first button sends the balance-based start through the
                                // callback, which requires walletInfo. The second button clears
                                // order state, opens the wallet and hides the overlay.
                                view_loading_start_charge.setStage(3, 1, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view_loading_start_charge.setStage(0);
                                        callBackUtil.startChargeByBalance();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        WalletAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            case 3:
                                // Unlike the balance path, the first button here returns to the
                                // camera and only the second opens the wallet.
                                view_loading_start_charge.setStage(3, 2, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        WalletAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            default:
                                cancelCharge();
                                break;
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        cancelCharge();
                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        // Order state is cleared before the error code is mapped, so any retry
                        // button here uses qrCodeTemp from the closure, not XqcApp.qrCode.
                        super.onUnSucceed(errorBean);
                        resetChargeData();
                        parseUnSuccess(errorBean);
                    }

                    private void parseUnSuccess(ResBaseNoDataBean errorBean) {
                        // Error codes are grouped into stage-3 variants, and codes in one group
                        // share a variant. -10001, -10002, -10003 and -999 close the overlay with
                        // no panel. For -90001, -90002, -90003 and -90005 the second button
                        // resends the same code. For -40003, -40021 and -40022 the second button
                        // opens the order list. The other groups and the default close on both
                        // buttons.
                        switch (errorBean.errorCode) {
                            case -40039:
                            case -40020:
                            case -40019:
                                view_loading_start_charge.setStage(3, 4, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                            case -10001:
                            case -10002:
                            case -10003:
                            case -999:
                                cancelCharge();
                                break;
                            case -90004:
                            case -40041:
                                view_loading_start_charge.setStage(3, 8, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                            case -40003:
                            case -40021:
                                view_loading_start_charge.setStage(3, 11, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        OrderListAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            case -90003:
                                view_loading_start_charge.setStage(3, 3, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The resend runs netToScanQrCode again, which itself
                                        // resets the overlay to stage 0 before posting.
                                        netToScanQrCode(qrCodeTemp);
                                        view_loading_start_charge.setStage(0);
                                    }
                                });
                                break;
                            case -90002:
                            case -90001:
                                view_loading_start_charge.setStage(3, 5, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        netToScanQrCode(qrCodeTemp);
                                        view_loading_start_charge.setStage(0);
                                    }
                                });
                                break;
                            case -90005:
                                view_loading_start_charge.setStage(3, 6, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        netToScanQrCode(qrCodeTemp);
                                        view_loading_start_charge.setStage(0);
                                    }
                                });
                                break;
                            case -40022:
                                view_loading_start_charge.setStage(3, 7, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        OrderListAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            case -40042:
                                view_loading_start_charge.setStage(3, 9, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                            default:
                                view_loading_start_charge.setStage(3, 0, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                        }
                    }

                    // Shared exit for this request: hide the overlay, clear order and code, and
                    // restart the camera.
                    private void cancelCharge() {
                        view_loading_start_charge.setVisibility(View.GONE);
                        resetChargeData();
                        view_camera.refreshCamera();
                    }
                }).startRequest();
    }

    /**
     * Starts a charge by money, with chargeType 3 and the whole wallet balance as the amount. For
     * example, a balance of 25.5 sends money 25.5. ChargeTypeSF is cleared and not filled again.
     * Retries resend the same captured balance rather than a refreshed one.
     */
    private void netToStartChargeByBalance(final String qrCodeTemp, final double balance) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", qrCodeTemp);
        map.put("chargeType", 3);
        map.put("money", balance);

        ChargeTypeSF.getInstance().clear();

        view_loading_start_charge.setVisibility(View.VISIBLE);
        view_loading_start_charge.setStage(0);
        HttpReq.build(getContext()).setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/charge/_start")
                .setIsShowToast(false)
                .setParamMap(map)
                .setDialogForLoading(null)
                .setIsShowDialogForErrorLine2(true)
                .setHttpReqCallBack(new HttpReqCallBack<ResScanCharge>(new TypeToken<ResBaseBean<ResScanCharge>>() {
                }) {
                    @Override
                    public void succeed(ResScanCharge result) {
                        // The cases match netToScanQrCode with two differences. For state 3, both
                        // buttons open the wallet. Polling is passed qrCodeTemp, the code this
                        // request sent, where the scan path passes XqcApp.qrCode taken from the
                        // result.
                        switch (result.accountState) {
                            case 1:
                                UtilMethod.updataEvent("event39");
                                ChargeSetAc.tempType = -1;
                                ChargeSetAc.tempValue = null;
                                ChargeSetAc.isDoubleModel = false;

                                XqcApp.currentChargingOrder = result;
                                XqcApp.qrCode = result.qrCode;
                                view_loading_start_charge.setStage(2, 60);
                                netToGetChargingData(result.billPayNo, result.isUnionCode, qrCodeTemp);
                                break;
                            case 2:
                                view_loading_start_charge.setStage(3, 1, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view_loading_start_charge.setStage(0);
                                        // Choosing the balance again goes back through
                                        // startChargeByBalance, which checks walletInfo again
                                        // before anything is sent.
                                        callBackUtil.startChargeByBalance();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        WalletAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            case 3:
                                view_loading_start_charge.setStage(3, 2, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        WalletAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        WalletAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            default:
                                cancelCharge();
                                break;
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        cancelCharge();
                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        super.onUnSucceed(errorBean);
                        // As in the scan path, state is cleared before mapping, so retries rely on
                        // the captured qrCodeTemp and balance.
                        resetChargeData();
                        parseUnSuccess(errorBean);
                    }

                    // The error groups and their panels are the same as for the scan request. Only
                    // the retry action differs, calling this method again with the same arguments.
                    private void parseUnSuccess(ResBaseNoDataBean errorBean) {
                        switch (errorBean.errorCode) {
                            case -40039:
                            case -40020:
                            case -40019:
                                view_loading_start_charge.setStage(3, 4, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                            case -10001:
                            case -10002:
                            case -10003:
                            case -999:
                                cancelCharge();
                                break;
                            case -90004:
                            case -40041:
                                view_loading_start_charge.setStage(3, 8, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                            case -40003:
                            case -40021:
                                view_loading_start_charge.setStage(3, 11, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        OrderListAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            case -90003:
                                view_loading_start_charge.setStage(3, 3, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        netToStartChargeByBalance(qrCodeTemp, balance);
                                        view_loading_start_charge.setStage(0);
                                    }
                                });
                                break;
                            case -90002:
                            case -90001:
                                view_loading_start_charge.setStage(3, 5, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        netToStartChargeByBalance(qrCodeTemp, balance);
                                        view_loading_start_charge.setStage(0);
                                    }
                                });
                                break;
                            case -90005:
                                view_loading_start_charge.setStage(3, 6, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        netToStartChargeByBalance(qrCodeTemp, balance);
                                        view_loading_start_charge.setStage(0);
                                    }
                                });
                                break;
                            case -40022:
                                view_loading_start_charge.setStage(3, 7, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resetChargeData();
                                        OrderListAc.launchActivity(getActivity());
                                        view_loading_start_charge.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            case -40042:
                                view_loading_start_charge.setStage(3, 9, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                            default:
                                view_loading_start_charge.setStage(3, 0, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                        }
                    }

                    private void cancelCharge() {
                        view_loading_start_charge.setVisibility(View.GONE);
                        resetChargeData();
                        view_camera.refreshCamera();
                    }
                }).startRequest();
    }

    /**
     * Asks the server to cancel a started order. The success handler does nothing. Each caller
     * moves the screen on right after starting this request and does not wait for its outcome.
     */
    private void netToCancelCharge(String billPayNo, String qrCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("billPayNo", billPayNo);
        map.put("qrCode", qrCode);
        HttpReq.build(getContext()).setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/charge/_cancel")
                .setDialogForLoading(null)
                .setIsShowDialogForErrorLine2(true)
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object result) {
                    }
                }).startRequest();
    }

    /**
     * A single request object is kept and reused for every poll, so the countdown handler can
     * cancel whichever poll is in flight. It is created on the first netToGetChargingData call.
     */
    HttpReq httpReqForGetChargingData;
    /**
     * Non-null once a poll has been scheduled. It keeps the billPayNo, union flag and code of the
     * call that created it.
     */
    private Runnable runnableForTimingGetChargingData;

    /**
     * Clearing the field as well as removing the callback lets the next successful poll build a
     * runnable with its own order's arguments.
     */
    private void removeRunnableForTimingGetChargingData() {
        if (runnableForTimingGetChargingData != null) {
            handler.removeCallbacks(runnableForTimingGetChargingData);
            runnableForTimingGetChargingData = null;
        }
    }

    /**
     * Polls the charge state of one order. Success schedules the next call three seconds later. A
     * server error ends polling and maps the error code to a panel. A network failure does nothing
     * beyond the base handling, so polling stops until onResume or a stop outcome calls this
     * again.
     */
    private void netToGetChargingData(final String billPayNo, final int isUnionCode, final String qrCodeTemp) {
        if (httpReqForGetChargingData == null) {
            httpReqForGetChargingData = HttpReq.build(getContext());
        }
        // Every call, including each poll, sets the overlay to stage 2 with 60. Once live data has
        // arrived the overlay is hidden, so this has no visible effect then.
        view_loading_start_charge.setStage(2, 60);
        Map<String, Object> map = new HashMap<>();
        map.put("billPayNo", billPayNo);
        map.put("isUnionCode", isUnionCode);
        map.put("qrCode", qrCodeTemp);
        // The shared request is reconfigured in full on every call: mode, URL, parameters and a
        // new callback.
        httpReqForGetChargingData.setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/charge/chargeInfo")
                .setDialogForLoading(null)
                .setIsShowToast(false)
                .setIsSupportSync(false)
                .setParamMap(map)
                .setIsShowDialogForErrorLine2(true)
                .setHttpReqCallBack(new HttpReqCallBack<ResChargingBean>(new TypeToken<ResBaseBean<ResChargingBean>>() {
                }) {
                    @Override
                    public void succeed(ResChargingBean result) {
                        // Data counts as live if any of current, power, cost or voltage is
                        // non-empty. For example, a result with only voltage "220" switches to the
                        // charging panel and hides the overlay. If all four are empty, the overlay
                        // stays at its stage and polling continues.
                        if (result != null && (!TextUtils.isEmpty(result.aCurrent) || !TextUtils.isEmpty(result.chargePower) || !TextUtils.isEmpty(result.costMoney) || !TextUtils.isEmpty(result.voltage))) {
                            if (view_charging.getVisibility() == View.GONE) {
                                callBackUtil.toViewForCharging();
                            }
                            // The union flag from the order decides the charge type shown before
                            // the panel is refreshed with the new values.
                            view_charging.updateChargeType(isUnionCode);
                            view_charging.updataView(result);
                            view_loading_start_charge.setVisibility(View.GONE);
                        }
                        // The next poll is scheduled after every success, whether or not the data
                        // was live.
                        timingToGetChargeData();

                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        super.onUnSucceed(errorBean);
                        // On any server error, resetChargeData clears the order before the error
                        // code is mapped. timingToGetChargeData is not called on this path, so
                        // polling ends here whatever the code is, and its runnable, which keeps
                        // this billPayNo, is dropped so that the next order builds its own.
                        removeRunnableForTimingGetChargingData();
                        resetChargeData();
                        switch (errorBean.errorCode) {
                            case -10001:
                            case -10002:
                            case -10003:
                            case -999:
                                cancelCharge();
                                break;
                            case -90005:
                                view_loading_start_charge.setStage(3, 6, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resending goes through the callback, which stores the
                                        // code in XqcApp again and runs the full scan request.
                                        callBackUtil.scanQrCodeCharge(qrCodeTemp);
                                    }
                                });
                                break;
                            case -40042:
                                view_loading_start_charge.setStage(3, 9, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                            // The charge has finished. The screen returns to the camera panel, the
                            // balance is refreshed without rerunning the chain, and a dialog is
                            // shown. Both dialog buttons reset and open the order page. billPayNo
                            // comes from the method's parameters, because resetChargeData has
                            // already cleared the globals.
                            case -40008:
                                callBackUtil.toViewForScan();
                                netToGetWalletInfo(true);
                                ToastUtil.show(getContext(), "您的充电已完成，感谢您的使用", R.mipmap.tip_orderformok, "", "确定", new DialogUtil.DialogUtilCallBack() {
                                    @Override
                                    public void leftClick() {
                                        cancelCharge();
                                        OrderAc.launchAc(getContext(), billPayNo, true);
                                    }

                                    @Override
                                    public void rightClick() {
                                        cancelCharge();
                                        OrderAc.launchAc(getContext(), billPayNo, true);
                                    }
                                });
                                break;

                            default:
                                view_loading_start_charge.setStage(3, 0, errorBean.errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelCharge();
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    // Reuses the stored runnable when one exists, so each success posts one
                    // runnable carrying the arguments it was built with.
                    private void timingToGetChargeData() {
                        if (runnableForTimingGetChargingData == null) {
                            runnableForTimingGetChargingData = new Runnable() {
                                @Override
                                public void run() {
                                    netToGetChargingData(billPayNo, isUnionCode, qrCodeTemp);
                                }
                            };
                        }
                        // 3 * 1000 = 3000 ms between the end of one successful poll and the start
                        // of the next.
                        handler.postDelayed(runnableForTimingGetChargingData, 3 * 1000);
                    }

                    private void cancelCharge() {
                        view_loading_start_charge.setVisibility(View.GONE);
                        resetChargeData();
                        view_camera.refreshCamera();
                    }
                }).startRequest();
    }

    /**
     * Polling is removed before the stop is sent, so no poll for this order runs while the stop is
     * in progress. Every outcome either ends the order or restarts polling.
     */
    private void netToStopCharge(String qrCode, String billPayNo) {
        removeRunnableForTimingGetChargingData();
        Map<String, Object> map = new HashMap<>();
        map.put("qrCode", qrCode);
        map.put("billPayNo", billPayNo);
        HttpReq.build(getContext()).setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/charge/_stop")
                .setIsShowDialogForErrorLine2(true)
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResStopChargeBean>(new TypeToken<ResBaseBean<ResStopChargeBean>>() {
                }) {
                    @Override
                    public void succeed(ResStopChargeBean result) {
                        // A returned billPayNo means the charge ended. The order page opens, the
                        // balance is refreshed, the camera panel is shown, and then state is
                        // cleared. Because toViewForScan has already hidden the charging panel,
                        // resetChargeData does not switch a second time.
                        if (result != null && !TextUtils.isEmpty(result.billPayNo)) {
                            OrderAc.launchAc(getContext(), result.billPayNo, true);
                            netToGetWalletInfo(true);
                            callBackUtil.toViewForScan();
                            resetChargeData();
                        } else {
                            // With no billPayNo, as with a server error or network failure below,
                            // polling resumes for the order still held globally, preferring the
                            // current order over the previous one.
                            if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                                netToGetChargingData(XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.billPayNo : XqcApp.previousChargingOrder.billPayNo, XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.isUnionCode : XqcApp.previousChargingOrder.isUnionCode, XqcApp.qrCode);
                            }
                        }
                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        super.onUnSucceed(errorBean);
                        if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                            netToGetChargingData(XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.billPayNo : XqcApp.previousChargingOrder.billPayNo, XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.isUnionCode : XqcApp.previousChargingOrder.isUnionCode, XqcApp.qrCode);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        if (XqcApp.currentChargingOrder != null || XqcApp.previousChargingOrder != null) {
                            netToGetChargingData(XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.billPayNo : XqcApp.previousChargingOrder.billPayNo, XqcApp.currentChargingOrder != null ? XqcApp.currentChargingOrder.isUnionCode : XqcApp.previousChargingOrder.isUnionCode, XqcApp.qrCode);
                        }
                    }
                }).startRequest();
    }


    /**
     * Third step of the init chain. An unfinished bill with payState "2" and a billPayNo dismisses
     * the loading dialog and opens that order, and the chain ends there without looking up a
     * running order. Any other result, server error or network failure moves on to
     * netToGetChargingOrder, which dismisses the dialog itself.
     */
    private void netToGetUnPayOrder() {
        HashMap<String, Object> map = new HashMap<>();
        HttpReq.build(getActivity())
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/me/queryUnfinishedBill")
                .setParamMap(map)
                .setDialogForLoading(null)
                .setHttpReqCallBack(new HttpReqCallBack<ResUnpayBillBean>(new TypeToken<ResBaseBean<ResUnpayBillBean>>() {
                }) {
                    @Override
                    public void succeed(ResUnpayBillBean result) {
                        if (!TextUtils.isEmpty(result.billPayNo) && "2".equals(result.payState)) {
                            dismissDialogForHttpReqLoading();
                            OrderAc.launchAc(getActivity(), result.billPayNo);
                        } else {
                            netToGetChargingOrder();
                        }
                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean errorBean) {
                        super.onUnSucceed(errorBean);
                        netToGetChargingOrder();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        netToGetChargingOrder();
                    }
                })
                .startRequest();
    }


}
