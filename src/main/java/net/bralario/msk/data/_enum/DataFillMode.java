package net.bralario.msk.data._enum;

/**
 * 填充模式
 */
public enum DataFillMode {
    NULL
}
