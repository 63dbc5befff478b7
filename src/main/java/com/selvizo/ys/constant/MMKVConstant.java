package com.selvizo.ys.constant;

/**
 * @documentation MMKV存储的键
 */
public class MMKVConstant {

    //是否同意了隐私政策
    public static final String AGREE_PRIVACY_POLICY = "agree_privacy_policy";
}
