/*
 * Runs after an upload finishes and asks the service to stop for the task's start id, logging only
 * when that stop takes effect.
 */
package unnamed;

class UploadCompletionRunnable implements Runnable
{
    final UploadRunnable uploadTask;
    
    UploadCompletionRunnable(UploadRunnable uploadTask) {
        this.uploadTask = uploadTask;
    }
    
	@Override
	public void run() {
        // stopSelfResult returns true only when startId belongs to the most recent start request,
        // so overlapping uploads log once. The message says whether the target's config marks it
        // as a device service or a local one.
        if(uploadTask.service.stopSelfResult(uploadTask.startId))
            if(uploadTask.uploadTarget.getConfig().isDeviceService())
                uploadTask.logger.getVerboseLog().log("Device AppMeasurementService processed last upload request");
            else
                uploadTask.logger.getVerboseLog().log("Local AppMeasurementService processed last upload request");
	}
    
}
