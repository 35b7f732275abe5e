/*
 * Serialises any object to JSON with a new default Gson.
 */
package com.common.theone.utils.number;

import com.google.gson.Gson;

public class NumberUtil {

    public static String beanToJson(Object bean) {
        return new Gson().toJson(bean);
    }
}
