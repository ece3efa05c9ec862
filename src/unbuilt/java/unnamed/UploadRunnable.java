/*
 * Runs runUpload on the calling thread, then posts an UploadCompletionRunnable that shares this
 * task's service, start id, target and logger.
 */
package unnamed;

import com.google.android.gms.measurement.AppMeasurementService;

// Runs the upload, then reports completion on the service's handler
public class UploadRunnable implements Runnable
{
    final AppMeasurementService service;
    final MeasurementManager uploadTarget;
    final int startId;
    final MeasurementLogger logger;
    
    public UploadRunnable(AppMeasurementService service, MeasurementManager uploadTarget, int startId, MeasurementLogger logger)
    {
        this.service = service;
        this.uploadTarget = uploadTarget;
        this.startId = startId;
        this.logger = logger;
    }
    
    @Override
	public void run() {
        uploadTarget.runUpload();
        
        // Because the post happens only after runUpload returns, the stop request cannot run
        // before the upload ends; an exception from runUpload skips the post entirely.
        AppMeasurementService.a(service).post(new UploadCompletionRunnable(this));
	}
}
