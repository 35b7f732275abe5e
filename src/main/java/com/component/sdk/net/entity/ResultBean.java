package com.component.sdk.net.entity;

/**
 * The component server's answer: code 0 is success, msg says why otherwise, data holds the payload.
 */
public class ResultBean<T> extends com.common.theone.https.entity.ResultBean<T> {
}
