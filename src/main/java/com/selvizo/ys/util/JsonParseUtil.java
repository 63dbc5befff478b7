/*
 * Serializes any object to a JSON string with fastjson.
 */
package com.selvizo.ys.util;

import com.alibaba.fastjson.JSON;

/**
 * @documentation JSON工具
 */
public class JsonParseUtil {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
