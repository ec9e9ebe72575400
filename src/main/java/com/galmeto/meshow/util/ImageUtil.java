/*
 * Decodes image files from storage, shrinks them with BitmapFactory subsampling plus a Matrix
 * pass, applies the EXIF rotation and writes the result as a new JPEG under AppPaths.pictureDir,
 * reporting back through a LoadResult status and name. The file-based methods first decode only
 * the bounds and, when the image must shrink, derive an inSampleSize from them, so the full decode
 * loads a reduced bitmap. compressFile and compressFileToSize share saveTransformed and
 * readExifRotation, while the createThumbnail overloads return bitmaps instead of files. It also
 * turns drawables into bitmaps and downloads a URL into a bitmap.
 */
package com.galmeto.meshow.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

public class ImageUtil {

	private final static String TAG = ImageUtil.class.getSimpleName();
	
	/**
	 * Caps the image at 1280 px on its longer side, applies EXIF rotation and writes a new JPEG;
	 * result.name is set only on SUCCESS. Throws on an empty path.
	 */
	public static LoadResult compressFile(String imagePath) {
		// The result keeps whatever status LoadResult starts with unless a branch below sets one;
		// a null decode in the small-image branch leaves it that way because saveTransformed
		// ignores a null bitmap.
		LoadResult result = new LoadResult();
		if (TextUtils.isEmpty(imagePath)) {
			throw new IllegalArgumentException("please give me imagepath");
		}
		try {
			// read the image bounds only
			Options debugOpt = new Options();
			debugOpt.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight; both stay
			// non-positive when the file is missing or not an image, which routes to INVALID_FILE
			// below.
			BitmapFactory.decodeFile(imagePath, debugOpt);
			
			if (debugOpt.outWidth>0&& debugOpt.outHeight>0){
				int originalWidth = debugOpt.outWidth;
				int originalHeight = debugOpt.outHeight;
				LogUtil.logInfo(TAG, "originalWidth=" + originalWidth + ",originalHeight=" + originalHeight);
				int reqWidth = 1280;
				int reqHeight = 1280;
				// Images within 1280 on both sides are decoded at full size and only rotated; the
				// matrix stays identity when the EXIF degree is 0.
				if (originalWidth <= reqWidth && originalHeight <= reqHeight) {
					// use the original picture
					int degree = readExifRotation(imagePath);
					Matrix mtx = new Matrix();
					if (degree != 0) {
						LogUtil.logInfo(TAG, "postRotate the picture==>degree=" + degree);
						mtx.postRotate(degree);
					}

					Options opt = new Options();
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeFile(imagePath, opt);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						result.status = LoadStatus.OUT_OF_MEMORY;
						return result;
					}

					saveTransformed(bitmap, mtx, result);

				} else {

					LogUtil.logInfo(TAG, "reset width and height");
					// The longer side keeps 1280 and the other follows the aspect ratio in integer
					// math: a 4000x3000 photo gives reqHeight = 1280*3000/4000 = 960, and a
					// 3000x4000 one gives reqWidth = 960.
					if (originalWidth < originalHeight) {
						reqWidth = reqHeight * originalWidth / originalHeight;
					} else {
						reqHeight = reqWidth * originalHeight / originalWidth;
					}

					debugOpt.inJustDecodeBounds = false;
					// inSampleSize is the integer ratio of original to target width, e.g.
					// 4000/1280 = 3 or 3000/960 = 3; the decoder may round it down to a power of
					// two, so the decoded bitmap is at least the target size and the Matrix below
					// finishes the scaling.
					debugOpt.inSampleSize = originalWidth / reqWidth;
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeFile(imagePath, debugOpt);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						result.status = LoadStatus.OUT_OF_MEMORY;
						return result;
					}
					
					if (bitmap == null) {
						LogUtil.logWarn(TAG, "failed to decode");
						result.status = LoadStatus.INVALID_FILE;
					} else {
						// These factors map the subsampled bitmap onto the exact target, e.g. a
						// 2000x1500 decode scales by 1280/2000 = 0.64 and 960/1500 = 0.64.
						float scaleWidth = ((float) reqWidth) / bitmap.getWidth();
						float scaleHeight = ((float) reqHeight) / bitmap.getHeight();
						LogUtil.logInfo(TAG, "newWidth==" + scaleWidth + ",newHeight==" + scaleHeight);
						
						int degree = readExifRotation(imagePath);
						Matrix mtx = new Matrix();
						// Scaling comes before rotation, so the target width and height refer to
						// the unrotated image and a 90 or 270 degree turn swaps them in the
						// output.
						mtx.postScale(scaleWidth, scaleHeight);
						if (degree != 0) {
							LogUtil.logInfo(TAG, "postRotate the picture==>degree=" + degree);
							mtx.postRotate(degree);
						}
						
						saveTransformed(bitmap, mtx, result);
						
						// saveTransformed already recycles the bitmap once it gets past
						// createBitmap, so the isRecycled check makes this a no-op in that case.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}

					}
				}
			} else {
				LogUtil.logError(TAG, "invalid file");
				result.status = LoadStatus.INVALID_FILE;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result.status = LoadStatus.OUT_OF_MEMORY;
			return result;
		}

		return result;
	}

	/**
	 * Returns a subsampled bitmap near the requested box, or null on an empty path, a missing or
	 * undecodable file or an OutOfMemoryError; height comes before width in the parameters.
	 */
	public static Bitmap createThumbnail(String imagePath, int reqThumbHeight, int reqThumbWidth) {

		Bitmap thumbBmp = null;
		if (TextUtils.isEmpty(imagePath)) {
			LogUtil.logError(TAG, "please give me imagepath");
		} else {
			File file = new File(imagePath);
			if(file.exists()){
				try {
					Options debugOpt = new Options();
					// read the image bounds only
					debugOpt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imagePath, debugOpt);
					
					if (debugOpt.outWidth>0&& debugOpt.outHeight>0){
						int originalWidth = debugOpt.outWidth;
						int originalHeight = debugOpt.outHeight;
						LogUtil.logInfo(TAG, "originalWidth=" + originalWidth + ",originalHeight=" + originalHeight);
						
						// When fitting the width would make the image too tall, the width is
						// derived from the height instead: 4000x3000 into 300 wide by 200 high
						// gives 3000*300/4000 = 225 > 200, so newWidth = 200*4000/3000 = 266.
						int newWidth = reqThumbWidth;
						if (originalWidth == reqThumbWidth && originalHeight == reqThumbHeight) {
							newWidth = originalWidth;
						} else if (originalHeight * reqThumbWidth / originalWidth > reqThumbHeight) {
							newWidth = reqThumbHeight * originalWidth / originalHeight;
						}
						
						debugOpt.inJustDecodeBounds = false;
						// Only subsampling happens here, with no Matrix pass: 4000/266 = 15, so
						// the bitmap comes back reduced by the decoder's sample size and at least
						// newWidth wide rather than exactly sized.
						debugOpt.inSampleSize = originalWidth / newWidth;
						
						try{
							thumbBmp = BitmapFactory.decodeFile(imagePath, debugOpt);
						}catch(OutOfMemoryError e){
							e.printStackTrace();
						}
						
					} else {
						LogUtil.logError(TAG, "invalid file");
					}
				}catch(OutOfMemoryError e){
					e.printStackTrace();
				}
			}
		}
		
		return thumbBmp;
	}

	/** The name the chat image preview uses for createThumbnail (height first). */
	public static Bitmap decodeScaledBitmap(String imagePath, int reqHeight, int reqWidth) {
		return createThumbnail(imagePath, reqHeight, reqWidth);
	}

	/**
	 * Returns a Rect from (0,0) to the stored width and height without loading pixels, or null for
	 * an empty path or a file BitmapFactory cannot read; EXIF rotation is not taken into account.
	 */
	public static Rect getImageBounds(String imagePath) {
		Rect bounds = null;
		if (TextUtils.isEmpty(imagePath)) {
			LogUtil.logError(TAG, "please give me imagepath");
		} else {

			Options debugOpt = new Options();
			// read the image bounds only
			debugOpt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, debugOpt);
			
			if (debugOpt.outWidth>0 && debugOpt.outHeight>0){
				LogUtil.logInfo(TAG, "originalWidth=" + debugOpt.outWidth + ",originalHeight=" + debugOpt.outHeight);
				bounds = new Rect(0, 0, debugOpt.outWidth, debugOpt.outHeight);
			} else {
				LogUtil.logError(TAG, "invalid file");
			}
		}
		return bounds;
	}

	/**
	 * Computes an output size that keeps the original aspect ratio, with 0 caps meaning 960;
	 * nothing is decoded, and the Rect's right is the width and its bottom the height.
	 */
	public static Rect computeTargetSize(int originalHeight, int originalWidth, int maxHeight, int maxWidth, int newHeight, int newWidth) {

		if (maxHeight == 0) {
			maxHeight = 960;
		}

		if (maxWidth == 0) {
			maxWidth = 960;
		}
		
		LogUtil.logInfo(TAG, "originalWidth=" + originalWidth + ",originalHeight=" + originalHeight);
		// Height first: an original at least newHeight tall keeps its height, or is capped to
		// maxHeight; a shorter one is raised to newHeight.
		int markNewHeight = newHeight;
		if (originalHeight >= newHeight) {
			if (maxHeight >= originalHeight) {
				markNewHeight = originalHeight;
			} else {
				markNewHeight = maxHeight;
			}
		} 
		
		// Width follows from the chosen height. Trace with 1600x1200, both caps 0 (so 960),
		// newHeight 300, newWidth 200: height is capped to 960, markNewWidth = 1600*960/1200 =
		// 1280, which exceeds maxWidth, so newWidth = 960 and height becomes 960*960/1280 = 720.
		int markNewWidth = originalWidth * markNewHeight / originalHeight;
		boolean rescaleHeight;
		// A newWidth wider than the proportional width is kept as is, and the height grows by the
		// same ratio in the step below.
		if (newWidth > markNewWidth) {
			rescaleHeight = true;
		} else if (maxWidth < markNewWidth) {
			newWidth = maxWidth;
			rescaleHeight = true;
		} else {
			newWidth = markNewWidth;
			rescaleHeight = false;
		}

		if (rescaleHeight) {
			markNewHeight = markNewHeight * newWidth / markNewWidth;
		}

		return new Rect(0, 0, newWidth, markNewHeight);
	}

	/**
	 * Same flow as compressFile with the cap taken from the arguments, each defaulting to 960 when
	 * 0; height comes before width, and result.name is set only on SUCCESS.
	 */
	public static LoadResult compressFileToSize(String imagePath, int reqHeight, int reqWidth) {
		if (reqHeight == 0) {
			reqHeight = 960;
		}

		if (reqWidth == 0) {
			reqWidth = 960;
		}
		
		LoadResult result = new LoadResult();
		if (TextUtils.isEmpty(imagePath)) {
			throw new IllegalArgumentException("please give me imagepath");
		}
		try {
			// read the image bounds only
			Options debugOpt = new Options();
			debugOpt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, debugOpt);
			
			if (debugOpt.outWidth>0 && debugOpt.outHeight>0){
				int originalWidth = debugOpt.outWidth;
				int originalHeight = debugOpt.outHeight;
				LogUtil.logInfo(TAG, "originalWidth=" + originalWidth + ",originalHeight=" + originalHeight);
				
				if (originalWidth <= reqWidth && originalHeight <= reqHeight) {
					// use the original picture
					int degree = readExifRotation(imagePath);
					Matrix mtx = new Matrix();
					if (degree != 0) {
						LogUtil.logInfo(TAG, "postRotate the picture==>degree=" + degree);
						mtx.postRotate(degree);
					}
					
					Options opt = new Options();
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeFile(imagePath, opt);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						result.status = LoadStatus.OUT_OF_MEMORY;
						return result;
					}
					
					saveTransformed(bitmap, mtx, result);
					
				} else {
					
					LogUtil.logInfo(TAG, "reset width and height");
					// The longer side keeps its own cap and the other is derived from the aspect
					// ratio, e.g. 1920x1080 with both caps at 960 gives reqHeight = 960*1080/1920
					// = 540 and inSampleSize = 1920/960 = 2.
					if (originalWidth < originalHeight) {
						reqWidth = reqHeight * originalWidth / originalHeight;
					} else {
						reqHeight = reqWidth * originalHeight / originalWidth;
					}

					debugOpt.inJustDecodeBounds = false;
					debugOpt.inSampleSize = originalWidth / reqWidth;
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeFile(imagePath, debugOpt);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						result.status = LoadStatus.OUT_OF_MEMORY;
						return result;
					}
					
					if (bitmap == null) {
						LogUtil.logWarn(TAG, "failed to decode");
						result.status = LoadStatus.INVALID_FILE;
					} else {
						float scaleWidth = ((float) reqWidth) / bitmap.getWidth();
						float scaleHeight = ((float) reqHeight) / bitmap.getHeight();
						LogUtil.logInfo(TAG, "newWidth==" + scaleWidth + ",newHeight==" + scaleHeight);

						int degree = readExifRotation(imagePath);
						Matrix mtx = new Matrix();
						mtx.postScale(scaleWidth, scaleHeight);
						if (degree != 0) {
							LogUtil.logInfo(TAG, "postRotate the picture==>degree=" + degree);
							mtx.postRotate(degree);
						}
						
						saveTransformed(bitmap, mtx, result);

						if (bitmap != null && !bitmap.isRecycled()){
							bitmap.recycle();
						}
					}
				}
			} else {
				LogUtil.logError(TAG, "invalid file");
				result.status = LoadStatus.INVALID_FILE;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result.status = LoadStatus.OUT_OF_MEMORY;
			return result;
		}

		return result;
	}
	
	/**
	 * Applies mtx to the whole bitmap with filtering, writes it as JPEG to a new UUID-named file
	 * and recycles both bitmaps; sets result.name and SUCCESS on a good save, FAILED on a failed
	 * one and OUT_OF_MEMORY if createBitmap runs out. A null bitmap leaves result unchanged.
	 */
	private static void saveTransformed(Bitmap bitmap, Matrix mtx, LoadResult result){
		
		if (bitmap != null){
			Bitmap compresBmp;
			try {
				compresBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
			} catch (OutOfMemoryError e) {
				result.status = LoadStatus.OUT_OF_MEMORY;
				return;
			}
			
			String dstPath = AppPaths.pictureDir + UUID.randomUUID().toString() + ".jpg";
			boolean success = MeshowUtil.saveBitmap(compresBmp, dstPath, CompressFormat.JPEG);
			// Bitmap.createBitmap can return the source itself for an identity matrix, so both
			// recycles check isRecycled to avoid recycling the same object twice.
			if (bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			
			if (compresBmp != null && !compresBmp.isRecycled()) {
				compresBmp.recycle();
			}

			if (!success) {
				result.status = LoadStatus.FAILED;
			} else {
				result.name = dstPath;
				result.status = LoadStatus.SUCCESS;
			}
		}
	}
	
	/**
	 * Maps the EXIF orientation tag to a clockwise turn of 90, 180 or 270 degrees; any other
	 * value, including mirrored orientations, a missing tag, a null path or an unreadable file,
	 * gives 0.
	 */
	private static int readExifRotation(String filePath) {

		int degree = 0;
		ExifInterface exifInterface = null;
		if (filePath == null) {
			LogUtil.logError(TAG, "please give me imagepath");
		} else {
			try {
				exifInterface = new ExifInterface(filePath);
			} catch (IOException e) {
				LogUtil.logError(TAG, "cannot read exif");
			}
			
			if (exifInterface != null) {
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

				if (orientation != 0) {
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					default:
						break;
					}
				}
			}
		}
		return degree;
	}

	/**
	 * Builds a thumb_<millis>.jpg path in AppPaths.pictureDir and writes a thumbnail with a 144 px
	 * longer side into it; the result is null only for an empty source path and is returned
	 * whether or not a thumbnail was written.
	 */
	public static String createThumbnailPath(String mImgPath) {
		String thumbPath = null;
		
		if (!TextUtils.isEmpty(mImgPath)) {
			LogUtil.logDebug(TAG, "getThumbPath ->" + mImgPath);
			
			thumbPath = AppPaths.pictureDir 
							+ "thumb_"
							+ System.currentTimeMillis()
							+ ".jpg";
			File file = new File(thumbPath);
			// The name comes from the current time, so the work is skipped only when a file with
			// that same millisecond name already exists.
			if (!file.exists()) {
				Bitmap bmp = createThumbnail(mImgPath, 144);
				if (bmp != null) {
					LogUtil.logVerbose(TAG, "start to save bitmap");
					MeshowUtil.saveBitmap(bmp, thumbPath, CompressFormat.JPEG);
					bmp.recycle();
				} else {
					LogUtil.logError(TAG, "thumbBmp == null");
				}
				LogUtil.logInfo(TAG, "thumbpath==" + thumbPath);
			}
		}
		return thumbPath;
	}
	
	/**
	 * Unlike the three-argument overload this one scales exactly: the longer side becomes
	 * reqThumbHeight and the other follows the ratio, e.g. 4000x3000 at 144 gives 144x108 after an
	 * inSampleSize of 4000/144 = 27. Returns null on an empty path, a missing or undecodable file
	 * or an OutOfMemoryError.
	 */
	public static Bitmap createThumbnail(String imagePath,int reqThumbHeight) {

		if (TextUtils.isEmpty(imagePath)) {
			return null;
		} else {
			File file = new File(imagePath);
			if(!file.exists()){
				LogUtil.logError(TAG, imagePath+"is not exists");
				return null;
			}else {
				Options debugOpt = new Options();
				// read the image bounds only
				debugOpt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, debugOpt);
				
				if (debugOpt.outWidth>0 && debugOpt.outHeight>0){
					int originalWidth = debugOpt.outWidth;
					int originalHeight = debugOpt.outHeight;
					
					
					Matrix matrix = new Matrix();
					int reqWidth = reqThumbHeight;
					int reqHeight = reqThumbHeight;
					if (originalWidth < originalHeight) {
						// keep the reqHeight and calculate the reqWidth
						reqWidth = reqHeight * originalWidth / originalHeight;
					} else {
						// keep the reqWidth and calculate the reqHeight
						reqHeight = reqWidth * originalHeight / originalWidth;
					}
					
					debugOpt.inJustDecodeBounds = false;
					debugOpt.inSampleSize = originalWidth / reqWidth;
					
					try {
					Bitmap tmpBmp = BitmapFactory.decodeFile(imagePath, debugOpt);
					if (tmpBmp == null) {
						LogUtil.logWarn(TAG, "failed to decode thumb");
						return null;
					}
					float scaleWidth = ((float) reqWidth) / tmpBmp.getWidth();
					float scaleHeight = ((float) reqHeight) / tmpBmp.getHeight();
					
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap thumbBmp = Bitmap.createBitmap(tmpBmp, 0, 0, tmpBmp.getWidth(), tmpBmp.getHeight(), matrix, true);
					// createBitmap may hand back tmpBmp itself when no scaling is needed, so the
					// source is recycled only when a new bitmap was made.
					if (!thumbBmp.equals(tmpBmp)) {
						tmpBmp.recycle();
					}
					return thumbBmp;
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				} else {
					LogUtil.logError(TAG, "invalid file");
					return null;
				}
			}
			return null;
		}
	}
	/**
	 * A BitmapDrawable yields its own bitmap; a NinePatchDrawable is drawn at its intrinsic size
	 * into a new bitmap, ARGB_8888 unless it reports itself opaque, when RGB_565 drops the alpha
	 * channel. Any other drawable, or null, gives null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			bitmap = bitmapDrawable.getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), 
										drawable.getIntrinsicHeight(),
										drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
												: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * 2 KiB, used for both buffered streams and the copy buffer in downloadBitmap.
	 */
	private static int bufferSize = 2 * 1024;
	
	/**
	 * Reads the whole response body into memory on the calling thread and then decodes it; returns
	 * null on an IOException, which includes a malformed URL, or when the bytes are not a
	 * decodable image.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), bufferSize);
			ByteArrayOutputStream bitmapOutputStream = new ByteArrayOutputStream();
			BufferedOutputStream bitmapOut = new BufferedOutputStream(bitmapOutputStream, bufferSize);
			copyStream(in, bitmapOut);
			// Flushing pushes the last partial buffer into bitmapOutputStream before its bytes are
			// taken.
			bitmapOut.flush();
			final byte[] data = bitmapOutputStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(in);
		}
		return bitmap;
	}
	
	/**
	 * Copies until read returns -1, writing only the count actually read each time; neither stream
	 * is closed here.
	 */
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		final byte[] bytes = new byte[bufferSize];
		for (;;) {
			int count = is.read(bytes);
			if (count == -1) {
				break;
			}
			os.write(bytes, 0, count);
		}
	}

}
