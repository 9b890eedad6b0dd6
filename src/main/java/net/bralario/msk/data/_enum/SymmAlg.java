package net.bralario.msk.data._enum;

/**
 * 对称密钥算法
 */
public enum SymmAlg {
    SM4
}
