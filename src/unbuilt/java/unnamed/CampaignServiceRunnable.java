/*
 * Runnable that passes its logger, handler and start id to the campaign tracking service's a
 * method.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.analytics.CampaignTrackingService;

public class CampaignServiceRunnable implements Runnable {
    final CampaignTrackingService service;
    final AnalyticsLog logger;
    final Handler handler;
    final int startId;

    public CampaignServiceRunnable(CampaignTrackingService campaignTrackingService, AnalyticsLog logger, Handler handler, int startId) {
        this.service = campaignTrackingService;
        this.logger = logger;
        this.handler = handler;
        this.startId = startId;
    }

    @Override
    public void run() {
        // All four fields are fixed at construction, so each run repeats the same call with the
        // same arguments.
        this.service.a(this.logger, this.handler, this.startId);
    }
}
