/*
 * Runnable that, when run, calls the campaign tracking service's a method with its stored logger,
 * handler and start id.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.analytics.CampaignTrackingService;

public class CampaignServiceRunnableAlt implements Runnable {
    final CampaignTrackingService service;
    final AnalyticsLog logger;
    final Handler handler;
    final int startId;

    public CampaignServiceRunnableAlt(CampaignTrackingService campaignTrackingService, AnalyticsLog logger, Handler handler, int startId) {
        this.service = campaignTrackingService;
        this.logger = logger;
        this.handler = handler;
        this.startId = startId;
    }

    @Override
    public void run() {
        // The arguments come from final fields, so repeated runs make identical calls.
        this.service.a(this.logger, this.handler, this.startId);
    }
}
