/*
 * Subclass of AndroidBootActivity with no members; CelesGcmIntentService opens it from
 * notifications.
 */
package com.nortedex.app;

public class AndroidNanaokActivity extends AndroidBootActivity {

}
