/*
 * Abstract callback base whose methods all have empty bodies, so a subclass overrides only the
 * events it handles and any other call does nothing.
 */
package com.elnevik.xqc.main.tabScan.util;

/**
 * Callbacks for the scan activities; subclasses override what they need.
 */
public abstract class ScanCallBackUtil {
    public void scanQrCodeCharge(String qrStr) {
    }

    public void toViewForCharging() {
    }

    public void toViewForInput() {
    }

    public void toViewForScan() {
    }

    public void stopCharge() {
    }

    public void startChargeByBalance() {
    }

    public void toChargeSet() {
    }

    public void toRefreshCamare() {
    }

    public void toRecharge() {
    }
}
