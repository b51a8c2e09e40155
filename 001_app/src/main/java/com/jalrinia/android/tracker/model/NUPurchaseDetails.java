package com.jalrinia.android.tracker.model;

import com.google.gson.annotations.Expose;

/**
 * Purchase data sent with the cart at checkout; unset amounts stay null.
 */
public class NUPurchaseDetails {

    @Expose
    private Double discount;
    @Expose
    private Double shipping;
    @Expose
    private Double tax;
    @Expose
    private String currency;
    @Expose
    private boolean incomplete;
    @Expose
    private String paymentMethod;
    @Expose
    private String affiliation;
    @Expose
    private String state;
    @Expose
    private String city;
    @Expose
    private String zip;

    public Double getDiscount() {
        return discount;
    }

    public Double getShipping() {
        return shipping;
    }

    public Double getTax() {
        return tax;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isIncomplete() {
        return incomplete;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }
}
