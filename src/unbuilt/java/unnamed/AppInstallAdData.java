package unnamed;

import java.util.List;

/**
 * Object that stores the assets of a native app install ad.
 */
public abstract class AppInstallAdData extends NativeAdBase {

    /**
     * Objects start as null and starRating as 0.0. The setters store values as given, with no
     * checks.
     */
    private List images;

    private String headline;

    private String body;

    private String callToAction;

    private double starRating;

    private String store;

    private String price;

    private AdVideoController videoController;

    /** Returns the list of images. */
    public final List getImages() {
        // Returns the stored list itself, so changes made through it affect this ad.
        return images;
    }

    /** Sets the list of images. */
    public final void setImages(List images) {
        this.images = images;
    }

    /** Returns the ad's headline. */
    public final String getHeadline() {
        return headline;
    }

    /** Sets the ad's headline. */
    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    /** Returns the body of the ad. */
    public final String getBody() {
        return body;
    }

    /** Sets the body of the ad. */
    public final void setBody(String body) {
        this.body = body;
    }

    /** Returns the ad's call to action. */
    public final String getCallToAction() {
        return callToAction;
    }

    /** Sets the ad's call to action. */
    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    /** Returns the app's star rating. */
    public final double getStarRating() {
        return starRating;
    }

    /** Sets the app's star rating. */
    public final void setStarRating(double starRating) {
        // No range is enforced on the rating.
        this.starRating = starRating;
    }

    /** Returns the store of the app. */
    public final String getStore() {
        return store;
    }

    /** Sets the store of the app. */
    public final void setStore(String store) {
        this.store = store;
    }

    /** Returns the price of the app. */
    public final String getPrice() {
        return price;
    }

    /** Sets the price of the app. */
    public final void setPrice(String price) {
        this.price = price;
    }

    /** Returns the video controller associated with the ad. */
    public final AdVideoController getVideoController() {
        return videoController;
    }

    /** Sets the video controller for the ad. */
    public final void setVideoController(AdVideoController videoController) {
        this.videoController = videoController;
    }
}
