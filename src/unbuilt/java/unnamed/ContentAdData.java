package unnamed;

import java.util.List;

/**
 * Object that stores the assets of a native content ad.
 */
public abstract class ContentAdData extends NativeAdBase {

    /**
     * Objects start as null. The setters store values as given, with no checks.
     */
    private List images;

    private String headline;

    private String body;

    private String callToAction;

    private String advertiser;

    private AdVideoController videoController;

    /** Returns a list with images. */
    public final List getImages() {
        // Returns the stored list itself, so changes made through it affect this ad.
        return images;
    }

    /** Sets a list with images. */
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

    /** Returns the advertiser associated with the ad. */
    public final String getAdvertiser() {
        return advertiser;
    }

    /** Sets the advertiser associated with the ad. */
    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    /** Returns the video controller associated with the ad. */
    public final AdVideoController getVideoController() {
        return videoController;
    }

    /** Sets the video controller associated with the ad. */
    public final void setVideoController(AdVideoController videoController) {
        this.videoController = videoController;
    }
}
