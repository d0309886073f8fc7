/*
 * Holds seven boolean style flags and sets all of them at once from a numeric type code in
 * applyStyle, mostly by loading a seven-entry array whose positions follow the field order. Every
 * call overwrites all seven fields, so nothing from an earlier call survives.
 */
package unnamed;

// 七个按类型代码设置的布尔标志
public class KeyState {
    protected boolean fillNormal = false;
    protected boolean rounded = false;
    protected boolean underlineNormal = false;
    protected boolean fillSelected = false;
    protected boolean underlineSelected = false;
    protected boolean borderNormal = false;
    protected boolean borderSelected = false;

    /**
     * Entry i sets the i-th field in declaration order, true when it is greater than zero; f must
     * hold at least seven entries.
     */
    private void loadFlags(int[] f) {
        fillNormal = f[0] > 0;
        rounded = f[1] > 0;
        underlineNormal = f[2] > 0;
        fillSelected = f[3] > 0;
        underlineSelected = f[4] > 0;
        borderNormal = f[5] > 0;
        borderSelected = f[6] > 0;
    }

    // 只应用 rounded、borderNormal 和 borderSelected，其余标志清零
    public final void setFlags(boolean fillNormal, boolean rounded, boolean underlineNormal, boolean fillSelected, boolean underlineSelected, boolean borderNormal, boolean borderSelected) {
        this.fillNormal = false;
        this.rounded = rounded;
        this.underlineNormal = false;
        this.fillSelected = false;
        this.underlineSelected = false;
        this.borderNormal = borderNormal;
        this.borderSelected = borderSelected;
    }

    // 根据类型代码设置各标志，variant 选择部分代码的另一组取值
    public final void applyStyle(int code, boolean variant)  {
        // Example: code 2 loads {1,1,0,0,1,1,1}, which leaves only underlineNormal and
        // fillSelected false. Codes 1, 256, 512 and 1024 share one set, as do 2097152 and
        // 33554432.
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
                // Only codes 3 and 7 read variant; for code 3, true adds underlineNormal and
                // fillSelected to rounded.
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
                // This goes through setFlags, which ends with rounded, borderNormal and
                // borderSelected true and the rest false.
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
                // Codes 8, 64, 65536, 262144 and 524288 clear every flag, the same result as an
                // unknown code.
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
