/*
 * Holds one screen's transition data: its owner, an effect config, an appearance that starts
 * invisible, a start time of zero and a callback left null.
 */
package unnamed;

// 屏幕任务
class ScreenTask {
    // 所属的屏幕
    final GameScreen owner;
    // 回调
    public TimedEntry callback;
    // 效果配置
    public TransitionConfig config;
    // 当前的外观状态
    public Appearance state;
    // 开始时间
    public long startTime;

    public ScreenTask(GameScreen owner, TransitionConfig config) {
        this.owner = owner;
        this.callback = null;
        this.config = config;
        this.state = new Appearance();
        this.startTime = 0;
        // 初始设为不可见
        this.state.visible = false;
    }
}
