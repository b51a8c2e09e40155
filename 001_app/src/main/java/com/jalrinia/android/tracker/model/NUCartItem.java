/*
 * Holds one product line of a cart as plain data, and every field carries Expose so Gson can pick
 * it up when told to honour that annotation. Identity rests on the id alone: equals and hashCode
 * both read only id, so a hash-based collection treats two lines with the same id as one line,
 * whatever their price or quantity.
 */
package com.jalrinia.android.tracker.model;

import com.google.gson.annotations.Expose;

/**
 * One product line of the cart. Items are equal when their ids are.
 */
public class NUCartItem {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String category;
    @Expose
    private double price;
    @Expose
    private int quantity;
    @Expose
    private String description;

    /**
     * category and description stay null here and are filled in later through their setters, as
     * the example app does with setCategory("shoes").
     */
    public NUCartItem(String id, String name, double price, int quantity) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        // An item whose id is null equals no object at all; two items with the same non-null id
        // are equal even when name, price or quantity differ.
        return obj instanceof NUCartItem && id != null && id.equals(((NUCartItem) obj).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id only, so items that are equal by id share a hash; a null id gives 0.
        return id != null ? id.hashCode() : 0;
    }
}
