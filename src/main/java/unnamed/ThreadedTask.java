/*
 * Runs the given screen's pickNearestTimer on a worker thread and is polled through exec. The
 * first exec starts the thread, and run then moves the state from 0 to 1 to 2. Once exec sees
 * state 2, it joins the worker and returns true; while the state is 1 it keeps returning false.
 */
package unnamed;

// 在工作线程中运行的任务
class ThreadedTask extends Task implements Runnable {
    // 所属的屏幕
    final GameScreen owner;
    // 工作线程
    private Thread worker;
    // 状态：0 未启动，1 运行中，2 已结束
    private int state;
    // 要运行的屏幕
    private GameScreen task;

    // owner是所属的屏幕
    // task是要运行的屏幕
    public ThreadedTask(GameScreen owner, GameScreen task) {
        super();
        this.owner = owner;
        // 要运行的屏幕
        this.task = task;
        // 初始化状态
        this.setState(0);
    }

    // 更改状态
    private void setState(int state) {
        this.state = state;
    }

    // 等待工作线程结束
    public void joinWorker() {
        if (this.worker != null) {
            try {
                this.worker.join();
            }
            // 忽略这些异常
            catch (final Exception localException) {
            }
        }
        // The reference is cleared even if join threw, so a later call does nothing.
        this.worker = null;
    }

    @Override
    // 执行任务，结束时返回true
    public boolean exec() {
        // 默认不结束
        boolean ret = false;
        switch (this.state) {
            // 尚未启动
            case 0:
                // 创建一个工作线程
                if (this.worker == null) {
                    try {
                        // 创建线程
                        this.worker = new Thread(this);
                        // 启动线程
                        this.worker.start();
                    }
                    // 创建失败
                    catch (final Throwable localThrowable) {
                        // If the thread cannot be created, the state jumps to 2, so the next exec
                        // returns true without pickNearestTimer ever running.
                        this.worker = null;
                        // 更改状态
                        setState(2);
                    }
                }
                break;

                // 已结束，做后期工作
            case 2:
                joinWorker();
                ret = true;
                break;

            default:
                break;
        }
        return ret;
    }

    @Override
    // 线程
    public void run() {
        // 更改状态
        setState(1);
        // 运行任务
        task.pickNearestTimer();
        // 更改状态
        setState(2);
    }

}
