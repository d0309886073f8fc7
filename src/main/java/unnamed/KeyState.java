package unnamed;

// 七个按类型代码设置的布尔标志
public class KeyState {
    protected boolean fire = false;
    protected boolean up = false;
    protected boolean down = false;
    protected boolean left = false;
    protected boolean right = false;
    protected boolean softLeft = false;
    protected boolean softRight = false;

    private void loadFlags(int[] f) {
        fire = f[0] > 0;
        up = f[1] > 0;
        down = f[2] > 0;
        left = f[3] > 0;
        right = f[4] > 0;
        softLeft = f[5] > 0;
        softRight = f[6] > 0;
    }

    // 只应用 up、softLeft 和 softRight，其余标志清零
    public final void setFlags(boolean fire, boolean up, boolean down, boolean left, boolean right, boolean softLeft, boolean softRight) {
        this.fire = false;
        this.up = up;
        this.down = false;
        this.left = false;
        this.right = false;
        this.softLeft = softLeft;
        this.softRight = softRight;
    }

    // 根据类型代码设置各标志，variant 选择部分代码的另一组取值
    public final void applyKeyAction(int code, boolean variant)  {
        switch(code) {
            case 1:
            case 256:
            case 512:
            case 1024:
                loadFlags(new int[]{1, 0, 0, 0, 0, 0, 0});
                break;
            case 2:
                loadFlags(new int[]{1, 1, 0, 0, 1, 1, 1});
                break;
            case 3:
                if (variant) {
                    loadFlags(new int[]{0, 1, 1, 1, 0, 0, 0});
                } else {
                    loadFlags(new int[]{0, 1, 0, 0, 0, 0, 0});
                }
                break;
            case 4:
                loadFlags(new int[]{0, 1, 0, 0, 0, 0, 1});
                break;
            case 5:
                setFlags(false, true, false, false, false, true, true);
                break;
            case 7:
                if (variant) {
                    loadFlags(new int[]{0, 1, 1, 0, 0, 1, 1});
                } else {
                    loadFlags(new int[]{0, 0, 0, 1, 0, 1, 0});
                }
                break;
            case 8:
                loadFlags(new int[]{0, 0, 0, 0, 0, 0, 0});
                break;
            case 16:
                loadFlags(new int[]{0, 1, 0, 0, 0, 1, 1});
                break;
            case 64:
                loadFlags(new int[]{0, 0, 0, 0, 0, 0, 0});
                break;
            case 65536:
                loadFlags(new int[]{0, 0, 0, 0, 0, 0, 0});
                break;
            case 262144:
            case 524288:
                loadFlags(new int[]{0, 0, 0, 0, 0, 0, 0});
                break;
            case 1048576:
                loadFlags(new int[]{0, 1, 0, 0, 1, 1, 1});
                break;
            case 2097152:
            case 33554432:
                loadFlags(new int[]{1, 1, 0, 0, 0, 0, 0});
                break;
            default:
                setFlags(false, false, false, false, false, false, false);
                break;
        }

    }
}
