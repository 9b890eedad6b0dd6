package net.bralario.msk.data._enum;

/**
 * 密钥属性（导入、导出）
 */
public enum KeyAttribute {
    IN_AND_OUT
}
