/*
 * Failure callback that, whatever the error, posts a ServiceStopRunnable through the object that
 * AnalyticsService.a returns for the service.
 */
package unnamed;

import com.google.android.gms.analytics.AnalyticsService;

public class ServiceStopCallback implements FailureCallback {
    final int startId;
    final AnalyticsService service;
    final AnalyticsContext config;
    final AnalyticsLog logger;

    public ServiceStopCallback(AnalyticsService analyticsService, int startId, AnalyticsContext config, AnalyticsLog logger) {
        this.service = analyticsService;
        this.startId = startId;
        this.config = config;
        this.logger = logger;
    }

    @Override
    public void onFailure(Throwable th) {
        // The Throwable is not inspected; the posted runnable reads startId, config and logger
        // back from this callback.
        AnalyticsService.a(this.service).post(new ServiceStopRunnable(this));
    }
}
