package unnamed;

// 带震动效果的Widget
public class ShakeWidget extends Widget2 {
    // 震动的方向
    public int direction = -1;

    // 震动幅度
    public int amplitude = 4;

    // 设置位置与大小
    public void setBounds(final int x, final int y, final int width, final int height) {
    }

    // 每帧更新，由子类实现
    public void tick() {
    }
}
