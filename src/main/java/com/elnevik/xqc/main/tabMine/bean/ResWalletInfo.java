/*
 * Wallet reply: the balance as a double plus a free-text message.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 钱包信息
 */
public class ResWalletInfo {
    public double balance;
    public String message;
}
