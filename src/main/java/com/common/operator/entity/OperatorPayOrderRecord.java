package com.common.operator.entity;

/**
 * The server's record of a carrier payment.
 */
public class OperatorPayOrderRecord {
}
