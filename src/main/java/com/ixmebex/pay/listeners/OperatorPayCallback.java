package com.ixmebex.pay.listeners;

/**
 * The carrier-pay listener Payment holds for its getter; nothing in the tree calls a member of it.
 */
public interface OperatorPayCallback {
}
