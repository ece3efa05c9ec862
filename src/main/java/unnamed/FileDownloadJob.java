/*
 * Fetches a resource from RemoteResourceSource.instance2, either on the caller's thread or on a
 * background thread. In blocking mode it first stops DataSender.instance, then calls readResource
 * again and again, reporting each exception through GameThread.reportErrorWith, until a read
 * returns. In background mode it cancels DataSender's task, clears failure and starts a thread
 * that runs run(). That thread holds ResourceStore access around the same read and stores any
 * throwable. hasResult polls without waiting; getResult joins the worker, then rethrows the stored
 * failure or returns the bytes.
 */
package unnamed;

public class FileDownloadJob
    implements Runnable
{

    byte data[];
    /**
     * Set only by run on the worker thread; getResult reads it only after join has returned.
     */
    Throwable failure;
    public String url;
    /**
     * While this is null, join returns at once, so after a blocking download getResult goes
     * straight to data.
     */
    Thread worker;

    public FileDownloadJob()
    {
    }

    public void download(String s)
    {
        startDownload(s, false);
    }

    public void startDownload(String s, boolean flag)
    {
        url = s;
        if (!flag)
        {
            if (DataSender.instance != null)
            {
                DataSender.instance.stopAndJoin();
            }
            // Blocking download: retry until it succeeds
            while (true)
            {
                try
                {
                    data = IoUtils2.readResource(RemoteResourceSource.instance2, s);
                    return;
                }
                catch (Exception exception)
                {
                    GameThread.reportErrorWith(MessageUtils.getText(291), exception);
                }
            }
        }
        if (DataSender.instance != null)
        {
            DataSender.instance.cancelTask();
        }
        // Cleared so that a failure left by an earlier background run is not reported by hasResult
        // or getResult for this one.
        failure = null;
        worker = new Thread(this, "FileDlJob");
        worker.start();
    }

    public boolean hasResult()
    {
        return data != null || failure != null;
    }

    public byte[] getResult()
    {
        try
        {
            join();
            // Checked in this order: an Error, then an Exception, then a read that stored nothing.
            // A Throwable that is neither an Error nor an Exception falls through to the data
            // check.
            if (failure instanceof Error)
                throw (Error)failure;
            if (failure instanceof Exception)
                throw (Exception)failure;
            if (data == null)
                throw new RuntimeException();
            else
                return data;
        }
        catch (Throwable throwable)
        {
            // Rethrows the caught throwable unchanged, checked exceptions included, so callers see
            // the worker's own exception and not a wrapper.
            throw sneakyThrow(throwable);
        }
    }

    public void join()
    {
        if (worker != null)
        {
            CoreUtil.joinThread(worker);
        }
    }

    @Override
    public void run()
    {
        try
        {
            // Acquired outside the inner try, so releaseAccess in finally runs only after a
            // successful acquire; a throwable from either step still ends up in failure.
            ResourceStore.acquireAccess();
            try
            {
                data = IoUtils2.readResource(RemoteResourceSource.instance2, url);
            }
            finally
            {
                ResourceStore.releaseAccess();
            }
        }
        catch (Throwable throwable)
        {
            failure = throwable;
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so nothing is checked at run time and the throwable propagates
        // as is. The RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T)thrown;
    }
}
