/*
 * Plain holder for one pay-history order. Every field is a public String, and each setter only
 * assigns it. Values such as amount, game_coins or place_time keep their text form, unparsed and
 * unchecked, so an empty string or null passes through unchanged.
 */
package com.calrenor.base.entity;

/**
 * One order of the pay history; JsonMapper fills it through the setX(String) setters, one per JSON
 * key.
 */
public class PayHistoryInfoDetail {
    public String store_trade_no;
    public String local_order_id;
    public String currency;
    public String amount;
    public String status;
    public String pay_way;
    public String rewards;
    public String game_coins;
    public String place_time;

    /**
     * Setter names keep the field names' underscores, so a caller that maps keys to setters must
     * use exactly these spellings.
     */
    public void setStore_trade_no(String store_trade_no) {
        this.store_trade_no = store_trade_no;
    }

    public void setLocal_order_id(String local_order_id) {
        this.local_order_id = local_order_id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public void setGame_coins(String game_coins) {
        this.game_coins = game_coins;
    }

    public void setPlace_time(String place_time) {
        this.place_time = place_time;
    }
}
