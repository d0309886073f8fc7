/*
 * Reads a whole stream into memory and hands the bytes to ImageWrapper as one frame; decode must
 * run before getFrame, which otherwise returns null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

// 动画图像解码器（简化版）：整段数据交给平台解码为单帧，帧间隔 1000 毫秒
public final class ImageDecoder {
    private Object frame;

    public final void decode(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Copies in 1024-byte chunks until read returns zero or less, so the whole stream is
        // buffered before conversion.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        byte[] bytes = out.toByteArray();
        frame = ImageWrapper.createFromBytes(bytes, 0, bytes.length);
    }

    public final int getFrameCount() {
        return 1;
    }

    public final Object getFrame(int index) {
        return frame;
    }

    public final int getFrameDelay(int index) {
        return 1000;
    }
}
