/*
 * A numeric pay kind and the name shown for it.
 */
package com.selrivel.mwbox.bean.pay;

/**
 * A way to pay.
 */
public class PayChannelBean {

    public int payType;
    public String payName;
}
