package unnamed;

// 页面类型 2007：PageRouter 只构造它，不建页面；没有页面会跳转到 2007
public final class Screen2007 {
    /**
     * The controller is not kept. Building this object does nothing more.
     */
    public Screen2007(GameController controller) {
    }
}
