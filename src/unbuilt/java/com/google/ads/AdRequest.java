/*
 * Holds one public constant, arD, set from AdConstants.REQUEST_STRING.
 */
package com.google.ads;

import unnamed.AdConstants;

public final class AdRequest {
    public static final String arD = AdConstants.REQUEST_STRING;
}
