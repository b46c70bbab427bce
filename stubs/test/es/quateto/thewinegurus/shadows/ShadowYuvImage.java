/*
 * Stand-in for the device's YUV-to-JPEG encoder: a Robolectric shadow of YuvImage, whose
 * compressToJpeg Robolectric does not implement. It turns the NV21 rectangle into RGB and
 * writes it as a JPEG with javax.imageio at the given quality.
 */
package es.quateto.thewinegurus.shadows;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class ShadowYuvImage {
	@RealObject
	private YuvImage realYuvImage;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		// Only the NV21 layout is read, whatever format the image holds. There is also no check of
		// the rectangle's bounds or of the 0–100 quality range, which Android's YuvImage rejects
		// with IllegalArgumentException.
		byte[] data = realYuvImage.getYuvData();
		int[] strides = realYuvImage.getStrides();
		int chromaStart = strides[0] * realYuvImage.getHeight();
		// NV21 shares one V,U pair among 2x2 pixels, so the rectangle starts on even coordinates.
		int left = rectangle.left & ~1;
		int top = rectangle.top & ~1;
		BufferedImage image = new BufferedImage(rectangle.right - left, rectangle.bottom - top, BufferedImage.TYPE_INT_RGB);
		for (int y = top; y < rectangle.bottom; y++) {
			for (int x = left; x < rectangle.right; x++) {
				int luma = data[y * strides[0] + x] & 0xff;
				int chroma = chromaStart + (y / 2) * strides[1] + (x & ~1);
				int v = (data[chroma] & 0xff) - 128;
				int u = (data[chroma + 1] & 0xff) - 128;
				int r = clamp(luma + 1.402 * v);
				int g = clamp(luma - 0.344 * u - 0.714 * v);
				int b = clamp(luma + 1.772 * u);
				image.setRGB(x - left, y - top, (r << 16) | (g << 8) | b);
			}
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality / 100f);
		try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		} catch (IOException e) {
			return false;
		} finally {
			writer.dispose();
		}
		return true;
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
