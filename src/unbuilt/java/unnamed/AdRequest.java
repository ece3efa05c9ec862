/*
 * Immutable ad request built from a builder's current values. Keywords, test-device ids,
 * neighborhoods and custom targeting are exposed only as unmodifiable views. The bundles,
 * location, date and strings are stored as the same objects the builder held, and the getters hand
 * them straight back. isTestDevice asks the config manager for the device id of a context and
 * checks it against the test-device set; EMULATOR_DEVICE_ID is the hashed id of a fixed emulator
 * string, computed once.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public final class AdRequest {
   public static final String EMULATOR_DEVICE_ID;
   private final Date birthday;
   private final Map customTargeting;
   private final String publisherProvidedId;
   private final Set keywords;
   private final Bundle pluginExtras;
   private final Location location;
   private final String requestAgent;
   private final String contentUrl;
   private final int requestType;
   private final int gender;
   private final Bundle networkExtras;
   private final Set testDeviceIds;
   private final boolean manualImpressions;
   private final Set neighborhoods;
   private final boolean forceTestAds;
   private final AdContentInfo contentInfo;

   public AdRequest(AdRequestBuilder builder) {
      // Delegates with no content info, so getContentInfo returns null for requests built this
      // way.
      this(builder, null);
   }

   public AdRequest(AdRequestBuilder builder, AdContentInfo adContentInfo) {
      this.birthday = builder.birthday;
      this.requestAgent = builder.requestAgent;
      this.gender = builder.gender;
      // The unmodifiable views wrap the builder's collections without copying. Later edits to
      // those collections show through here, but callers of the getters cannot modify them.
      this.keywords = Collections.unmodifiableSet(builder.keywords);
      this.location = builder.location;
      this.manualImpressions = builder.manualImpressions;
      // The bundles, the location and the date are kept as the same objects the builder holds, not
      // copies.
      this.networkExtras = builder.networkExtras;
      this.customTargeting = Collections.unmodifiableMap(builder.customTargeting);
      this.publisherProvidedId = builder.publisherProvidedId;
      this.contentUrl = builder.contentUrl;
      this.contentInfo = adContentInfo;
      this.requestType = builder.requestType;
      this.testDeviceIds = Collections.unmodifiableSet(builder.testDeviceIds);
      this.pluginExtras = builder.pluginExtras;
      this.neighborhoods = Collections.unmodifiableSet(builder.neighborhoods);
      this.forceTestAds = builder.forceTestAds;
   }

   public Bundle getExtras(Class adClass) {
      // Extras are keyed by the adapter class's fully qualified name; getBundle gives null when
      // none were added for it.
      return this.networkExtras.getBundle(adClass.getName());
   }

   public Set getKeywords() {
      return this.keywords;
   }

   public String getRequestAgent() {
      return this.requestAgent;
   }

   public int getGender() {
      return this.gender;
   }

   public Location getLocation() {
      return this.location;
   }

   public boolean isManualImpressions() {
      return this.manualImpressions;
   }

   public String getPublisherProvidedId() {
      return this.publisherProvidedId;
   }

   public String getContentUrl() {
      return this.contentUrl;
   }

   public AdContentInfo getContentInfo() {
      return this.contentInfo;
   }

   public Map getCustomTargeting() {
      return this.customTargeting;
   }

   public Bundle getNetworkExtras() {
      return this.networkExtras;
   }

   public int getRequestType() {
      return this.requestType;
   }

   public Bundle getPluginExtras() {
      return this.pluginExtras;
   }

   public Set getNeighborhoods() {
      return this.neighborhoods;
   }

   public boolean isForceTestAds() {
      return this.forceTestAds;
   }

   public Date getBirthday() {
      return this.birthday;
   }

   public boolean isTestDevice(Context context) {
      // The device id for the given context is looked up on every call and matched by equality
      // against the test-device set.
      return this.testDeviceIds.contains(ConfigManager.getInstance().getDeviceId(context));
   }

   static {
      // Runs once when the class loads, hashing the fixed emulator string through the same config
      // manager that isTestDevice uses.
      EMULATOR_DEVICE_ID = ConfigManager.getInstance().hashDeviceId("emulator");
   }
}
