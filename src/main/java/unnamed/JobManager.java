package unnamed;

/**
 * Created at the "job" stage of start-up with the job the session starts in.
 */
public class JobManager {

	public static JobManager instance;

	public final int job;

	public JobManager(int job) {
		this.job = job;
	}
}
