package unnamed;

import javax.microedition.midlet.MIDlet;

// 替身（stand-in）：外部统计分析 SDK 的占位实现，原 SDK 无法获得。
// 只保留 MainMIDlet 调用的三个方法，不收集也不发送任何数据。
public final class Bootstrap {
    public static void init(MIDlet midlet, String apiKey) {
    }

    public static void pause() {
    }

    public static void shutdown() {
    }
}
