package net.bralario.msk.data._enum;

/**
 * 非对称密钥算法
 */
public enum AsymmAlg {
    SM2, RSA_1024_3
}
