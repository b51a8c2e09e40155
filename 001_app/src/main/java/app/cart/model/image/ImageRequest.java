package app.cart.model.image;

/**
 * An image to load by URL, scaled down to fit (or, with crop, to cover) maxWidth x maxHeight.
 */
public class ImageRequest {
    public String url;
    public int maxWidth;
    public int maxHeight;
    public boolean crop;
}
