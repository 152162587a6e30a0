/*
 * Immutable pair of a business code and its effective date, built by UserOrderBizResult for each
 * parsed list entry; missing fields arrive as empty strings.
 */
package com.teltavik.account;

public class UserOrderBiz {

    private String bizCode;
    private String effectDate;

    public UserOrderBiz(String code, String date) {
        this.bizCode = code;
        this.effectDate = date;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getEffectDate() {
        return effectDate;
    }

    @Override
    public String toString() {
        return String.format("UserOrderBiz{BizCode(%s), EffectDate(%s)}", this.bizCode, this.effectDate);
    }

}
