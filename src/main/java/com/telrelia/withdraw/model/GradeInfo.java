package com.telrelia.withdraw.model;

/**
 * One withdraw amount to pick: the money, the gold it costs, whether it is for new users only, and
 * whether it is the one picked.
 */
public class GradeInfo {
    private String money;
    private int gold;
    private boolean newPeople;
    private boolean checked;

    public String getMoney() {
        return money;
    }

    public int getGold() {
        return gold;
    }

    public boolean isNewPeople() {
        return newPeople;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
