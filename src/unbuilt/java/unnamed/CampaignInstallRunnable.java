/*
 * Stops the campaign tracking service for one start request and logs when that stop took effect.
 */
package unnamed;

import com.google.android.gms.analytics.CampaignTrackingService;

public class CampaignInstallRunnable implements Runnable {
    final CampaignTrackingService service;
    final int startId;
    final AnalyticsLog logger;

    public CampaignInstallRunnable(CampaignTrackingService campaignTrackingService, int startId, AnalyticsLog logger) {
        this.service = campaignTrackingService;
        this.startId = startId;
        this.logger = logger;
    }

    @Override
    public void run() {
        // stopSelfResult returns true only when startId is the service's most recent start, so the
        // log line appears only for the last outstanding request.
        boolean stopSelfResult = this.service.stopSelfResult(this.startId);
        if (stopSelfResult) {
            this.logger.logWithValue("Install campaign broadcast processed", Boolean.valueOf(stopSelfResult));
        }
    }
}
