/*
 * Decodes images stored beside this class into drawables through the system Resources, so no
 * Context is needed. A plain image is wrapped as it is. A nine-patch image is read along its
 * one-pixel border by marks, and the runs it finds are serialized into a little-endian chunk. The
 * border is then cropped away before the NinePatchDrawable is built from the chunk.
 */
package mobi.zendanix.sdk.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 加载SDK的图片，图片和本类放在同一个包下，不需要Context
 */
public class ResourceLoader {

	public static BitmapDrawable getBitmapDrawable(String name) {
		return new BitmapDrawable(Resources.getSystem(), decode(name));
	}

	/**
	 * 加载.9.png：图片四周一像素的边框上，上、左两边的黑色标记为拉伸区域，下、右两边的为内容区域(padding)
	 */
	public static NinePatchDrawable getNinePatchDrawable(String name) {
		Bitmap raw = decode(name);
		// width and height leave out the border on both sides, so a 10x10 file gives 8x8 content.
		int width = raw.getWidth() - 2;
		int height = raw.getHeight() - 2;
		List<Integer> xDivs = marks(raw, true, 0);
		List<Integer> yDivs = marks(raw, false, 0);
		// The bottom border row sits at raw height minus one, which is height + 1; the right
		// column is likewise width + 1.
		List<Integer> xPadding = marks(raw, true, height + 1);
		List<Integer> yPadding = marks(raw, false, width + 1);
		Rect padding = new Rect();
		if (!xPadding.isEmpty()) {
			padding.left = xPadding.get(0);
			// Right padding is the gap from the end of the last run to the content edge: with
			// width 8 and runs [2, 6], left and right are both 2. With no bottom marks the padding
			// stays 0.
			padding.right = width - xPadding.get(xPadding.size() - 1);
		}
		if (!yPadding.isEmpty()) {
			padding.top = yPadding.get(0);
			padding.bottom = height - yPadding.get(yPadding.size() - 1);
		}
		// One colour per region of the grid that the stretch runs cut: 2 x-divs and 2 y-divs give
		// 3 x 3 = 9.
		int colors = (xDivs.size() + 1) * (yDivs.size() + 1);

		// 按NinePatch要求的Res_png_9patch结构序列化(小端字节序)
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
				.order(ByteOrder.LITTLE_ENDIAN);
		// The 32-byte header holds four count bytes, two zero ints, four padding ints and the
		// colour offset. Each div and each colour then takes 4 bytes, so the example above needs
		// 32 + 4 x (4 + 9) = 84 bytes, exactly what was allocated.
		chunk.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
		chunk.putInt(0).putInt(0);
		chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
		// The colour array starts right after the header and all the div values.
		chunk.putInt(32 + 4 * (xDivs.size() + yDivs.size()));
		for (int div : xDivs) {
			chunk.putInt(div);
		}
		for (int div : yDivs) {
			chunk.putInt(div);
		}
		for (int i = 0; i < colors; i++) {
			chunk.putInt(1); // NO_COLOR：该区域正常绘制
		}

		// Drops the one-pixel border so the bitmap holds only the content pixels that the div
		// coordinates refer to.
		Bitmap bitmap = Bitmap.createBitmap(raw, 1, 1, width, height);
		return new NinePatchDrawable(Resources.getSystem(), bitmap, chunk.array(), padding, name);
	}

	private static Bitmap decode(String name) {
		// The name is resolved relative to this class's package, and the stream is closed once
		// decoding ends; an IOException raised while closing is rethrown unchecked.
		try (InputStream in = ResourceLoader.class.getResourceAsStream(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 边框上一行(row为true)或一列的黑色标记，依次返回每段的起点和终点(不含)，坐标不算边框
	 */
	private static List<Integer> marks(Bitmap raw, boolean row, int line) {
		List<Integer> marks = new ArrayList<Integer>();
		// end is the index of the opposite border pixel, one past the last content pixel.
		int end = (row ? raw.getWidth() : raw.getHeight()) - 1;
		boolean black = false;
		// 到end(角上的边框像素)为止，最后一段标记在这里结束
		for (int i = 1; i <= end; i++) {
			boolean mark = i < end && (row ? raw.getPixel(i, line) : raw.getPixel(line, i)) == Color.BLACK;
			if (mark != black) {
				// Storing i - 1 keeps coordinates free of the border: on a 10-pixel row that is
				// black at 3..5 this gives [2, 5]. Starts and ends alternate, and the last step
				// forces any open run closed, so the list always has an even length.
				marks.add(i - 1);
				black = mark;
			}
		}
		return marks;
	}
}
