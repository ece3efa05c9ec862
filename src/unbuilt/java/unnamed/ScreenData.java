/*
 * Holds language, screen colors and screen and viewport sizes for an analytics hit, and merges
 * them into another instance. copyTo treats 0 as unset for the ints and null or empty as unset for
 * the language, copying only set values through the target's setters. The int fields are public,
 * so they can also be written directly without the setters.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class ScreenData extends AnalyticsHit {
    private String language;
    public int screenColors;
    public int screenWidth;
    public int screenHeight;
    public int viewportWidth;
    public int viewportHeight;

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getViewportWidth() {
        return this.viewportWidth;
    }

    public int getViewportHeight() {
        return this.viewportHeight;
    }

    public int getScreenColors() {
        return this.screenColors;
    }

    /**
     * Example: screenWidth 1080 with screenHeight 0 copies only the width, and the target's height
     * stays as it was. A deliberate 0 can therefore never be copied over a non-zero target value.
     */
    public void copyTo(ScreenData target) {
        if (this.screenColors != 0) {
            target.setScreenColors(this.screenColors);
        }

        if (this.screenWidth != 0) {
            target.setScreenWidth(this.screenWidth);
        }

        if (this.screenHeight != 0) {
            target.setScreenHeight(this.screenHeight);
        }

        if (this.viewportWidth != 0) {
            target.setViewportWidth(this.viewportWidth);
        }

        if (this.viewportHeight != 0) {
            target.setViewportHeight(this.viewportHeight);
        }

        if (!TextUtils.isEmpty(this.language)) {
            target.setLanguage(this.language);
        }
    }

    @Override
    public void mergeInto(AnalyticsHit target) {
        this.copyTo((ScreenData)target);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setScreenColors(int colors) {
        this.screenColors = colors;
    }

    public void setScreenWidth(int width) {
        this.screenWidth = width;
    }

    public void setScreenHeight(int height) {
        this.screenHeight = height;
    }

    public void setViewportWidth(int width) {
        this.viewportWidth = width;
    }

    public void setViewportHeight(int height) {
        this.viewportHeight = height;
    }

    @Override
    public String toString() {
        HashMap data = new HashMap();
        data.put("language", this.language);
        // Ints are autoboxed to Integer for the map, and zero values are included.
        data.put("screenColors", this.screenColors);
        data.put("screenWidth", this.screenWidth);
        data.put("screenHeight", this.screenHeight);
        data.put("viewportWidth", this.viewportWidth);
        data.put("viewportHeight", this.viewportHeight);
        return formatMap(data);
    }
}
