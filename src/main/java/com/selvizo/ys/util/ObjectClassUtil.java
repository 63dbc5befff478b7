/*
 * Reads the first type argument of the object's direct generic superclass; throws
 * ClassCastException when that superclass has no type arguments.
 */
package com.selvizo.ys.util;

import java.lang.reflect.ParameterizedType;

/**
 * @documentation 泛型解析工具
 */
public class ObjectClassUtil {

    /**
     * 返回对象父类的第一个泛型参数的类型, 即Activity的ViewModel
     */
    public static Class analysisClassInfo(Object object) {
        ParameterizedType type = (ParameterizedType) object.getClass().getGenericSuperclass();
        return (Class) type.getActualTypeArguments()[0];
    }
}
