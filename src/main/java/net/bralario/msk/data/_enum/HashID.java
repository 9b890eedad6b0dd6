package net.bralario.msk.data._enum;

/**
 * Hash算法
 */
public enum HashID {
    SM3
}
