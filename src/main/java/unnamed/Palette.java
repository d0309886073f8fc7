package unnamed;

// 界面配色表，由 GameController.init 填充
public final class Palette {
    public static int[][] colors;
}
