/*
 * Carries the optional purchase data of a checkout as mutable fields, each marked for Gson with
 * Expose. The three amounts are boxed Doubles, so an amount never set stays null and is kept apart
 * from an amount of zero. incomplete is a primitive and so starts as false. The setters store
 * whatever they are given, without any checks.
 */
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
    /**
     * Never null; the checkout test expects an unset flag to show up as incomplete:0 in the
     * purchase string.
     */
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

    /**
     * Autoboxing lets callers pass a plain double, as setShipping(4.5) does in the example app,
     * and passing null clears the amount again.
     */
    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getShipping() {
        return shipping;
    }

    public void setShipping(Double shipping) {
        this.shipping = shipping;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isIncomplete() {
        return incomplete;
    }

    public void setIncomplete(boolean incomplete) {
        this.incomplete = incomplete;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
