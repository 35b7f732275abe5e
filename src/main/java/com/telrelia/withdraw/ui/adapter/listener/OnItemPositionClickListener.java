/*
 * Click callback carrying an item position and a subPosition value.
 */
package com.telrelia.withdraw.ui.adapter.listener;

public interface OnItemPositionClickListener {
    void onItemClick(int position, int subPosition);
}
