package com.calrenor.base.entity;

import java.io.Serializable;

/**
 * Every field except paywaySort is a string, amount and game_coins included, so callers must parse
 * them.
 */
public class PayInfoDetail implements Serializable {
    private static final long serialVersionUID = 1598605839985469091L;

    public String id;//支付方式的id
    public String game_coins;//游戏币数量
    public String amount;//支付金额
    public String description;//商品描述
    public String country;//国家
    public String os;//系统
    public String currency;//支付时展示的货币名称
    public String channel;//渠道
    public String product_id;//支付方式的产品id
    public String pay_way;//支付方式
    public String pay_way_url;//支付方式图标链接
    /**
     * Stays 0 when not set.
     */
    public int paywaySort;//支付方式的排序位置
    public String game_appid;//游戏的appid

    public String orderId;
}
