/*
 * Single callback that receives a query's result as a boolean.
 */
package com.common.operator.listeners;

public interface CheckListener {

    /**
     * 查询结果
     */
    void onResult(boolean body);
}
