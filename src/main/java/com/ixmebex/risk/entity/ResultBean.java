package com.ixmebex.risk.entity;

/**
 * The risk server's answer, in the platform's shape: code 0 is success, data holds the payload.
 */
public class ResultBean<T> extends com.common.theone.https.entity.ResultBean<T> {
}
