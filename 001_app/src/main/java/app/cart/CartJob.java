/*
 * Declares no methods, so implementing it adds no behavior or obligations.
 */
package app.cart;

public interface CartJob {
}
