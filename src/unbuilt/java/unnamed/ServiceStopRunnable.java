/*
 * Stops the analytics service for the stored start id and logs which kind of service handled the
 * last dispatch.
 */
package unnamed;

class ServiceStopRunnable implements Runnable {
    final ServiceStopCallback callback;

    ServiceStopRunnable(ServiceStopCallback serviceStopCallback) {
        this.callback = serviceStopCallback;
    }

    @Override
    public void run() {
        // Logs only when stopSelfResult returns true, which Android does only for the most recent
        // start id; the device-service setting picks the message.
        if (this.callback.service.stopSelfResult(this.callback.startId)) {
            if (this.callback.config.getServiceSettings().isDeviceService()) {
                this.callback.logger.log("Device AnalyticsService processed last dispatch request");
            } else {
                this.callback.logger.log("Local AnalyticsService processed last dispatch request");
            }
        }
    }
}
