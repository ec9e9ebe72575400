/*
 * Turns bracketed emoticon tags in text into inline images. The constructor lists the GIF assets
 * under kktv/emo_static, maps each name to its two-character file prefix and compiles one regex
 * matching any tag. getEditString then loads each matched tag's GIF through that map, scales it to
 * a square sized from the line height, and lays it as an ImageSpan over the tag.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicEmoManager {
	private static final String TAG = DynamicEmoManager.class.getSimpleName();
	private Context context;
    private Pattern pattern;
    /**
     * Maps a file name without its prefix, still ending in .gif, to that prefix. loadEmoBitmap
     * uses it to rebuild the asset path.
     */
    private HashMap emoMap = new HashMap();
    
    public DynamicEmoManager(Context context)
    {
        this.context = context;
        loadEmoticons();
    }

    private void loadEmoticons()
    {
        String[] files = null;
        LogUtil.logVerbose(TAG, "inits DynamicEmoManager");
        try
        {
            // If listing fails, files stays null and no pattern is built, so getEditString returns
            // the text unchanged.
            files = this.context.getResources().getAssets().list("kktv/emo_static");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        if (files != null)
        {
        	int index = 0;
            StringBuilder mTxtsString = new StringBuilder();
            mTxtsString.append("(");
            int count = files.length;
            while (index < count)
            {
                String fileName = files[index];
                String transStr = null; 
                if (fileName != null)
                {
                    // the first two characters of a file name are its prefix, the rest is the emoticon name
                    String prefix = fileName.substring(0, 2);
                    String name = fileName.substring(2, fileName.length());
                    this.emoMap.put(name, prefix);
                    LogUtil.logInfo(TAG, "key=" + name + ",value=" + prefix);
                    // Brackets are escaped because they are regex metacharacters. For example, the
                    // file "01abc.gif" gives the key "abc.gif", the prefix "01" and the
                    // alternative \[abc\], which matches the literal text [abc].
                    transStr = "\\[" + name.replace(".gif", "") + "\\]";
                }
                LogUtil.logInfo(TAG, "emo file:"+fileName + "   transStr:" + transStr);
                mTxtsString.append(transStr + "|");
                index++;
            }
            mTxtsString.replace(mTxtsString.length() - 1, mTxtsString.length(), ")");
            LogUtil.logInfo(TAG, "mTxtsString=" + mTxtsString);
            this.pattern = Pattern.compile(mTxtsString.toString());
        }
        return;
    }

    public final void release()
    {
    	if(pattern != null){
    		pattern = null;
    	}
        if(context != null){
        	context=null;
        }
    }

    /**
     * height is the line height in pixels. Each matched tag is covered by a square image whose
     * side is height minus 10 times the screen density.
     */
    public final CharSequence getEditString(int height, String text)
    {
        LogUtil.logInfo(TAG, "getEditString,height=" + height + "," + text);
        Bitmap bitmap;
        // Rebuilds the pattern lazily; if that fails, for example after release(), the text is
        // returned without images.
        if (this.pattern == null)
        	loadEmoticons();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (this.pattern == null)
        	return builder;
        Matcher matcher = this.pattern.matcher(text);
        String str = new String();
        while (matcher.find())
        {
        	str = text.substring(matcher.start(), matcher.end());
            LogUtil.logVerbose(TAG, "find txt->" + str);
            bitmap = loadEmoBitmap(str == null ? null : str.replace("[", "").replace("]", ""));
            if (bitmap != null) {
	            float temp=10*AppPaths.density;
	            // For example, height 60 at density 2 gives 60 - 20 = 40, so a 40x40 image. A size
	            // of zero or less leaves the tag as plain text.
	            int size = (int) (height - temp);
	            if (size > 0)
	            {
	                Bitmap scaled = zoomBitmap(bitmap, size, size);
	                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
	                // of the tag does not join the image span.
	                builder.setSpan(new ImageSpan(this.context, scaled), matcher.start(), matcher.end(), 33);
	            }
	            else
	            {
	                LogUtil.logError(TAG, "height error= " + height);
	            }
            }else {
            	LogUtil.logError(TAG, "emo bmp == null");
            }
        }
        return builder;
    }

    /**
     * Rebuilds the asset path as prefix + name + ".gif", so "abc" opens kktv/emo_static/01abc.gif.
     * A name missing from the map, or any load failure including running out of memory, gives
     * null.
     */
    private Bitmap loadEmoBitmap(String name)
    {
        Bitmap bitmap = null;
        LogUtil.logInfo(TAG, "getEmoBmp->" + name);
        LogUtil.logInfo(TAG, "key->" + (String)this.emoMap.get(name + ".gif"));
        if(name != null){
        	InputStream inputStream = null;
        	try
            {
            	String temp=(String)this.emoMap.get(name + ".gif");
                inputStream = this.context.getAssets().open("kktv/emo_static/" + temp + name + ".gif");
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
	        catch (OutOfMemoryError e)
	        {
	        	e.printStackTrace();
	        }
	        finally
	        {
	        	IoUtils.closeQuietly(inputStream);
	        }
        }
        return bitmap;
    }

    /**
     * Scales each axis on its own, so the result is exactly width by height; a 20x10 bitmap asked
     * for 40x40 is scaled by 2 and 4. If memory runs out, the unscaled bitmap is returned.
     */
    private static Bitmap zoomBitmap(Bitmap bitmap, float width, float height)
    {
        LogUtil.logInfo(TAG, "zoomBitmap->w=" + width + ",h=" + height);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        LogUtil.logInfo(TAG, "before bitmap->width=" + bitmapWidth + ",h=" + bitmapHeight);
        Matrix m = new Matrix();
        m.postScale(width / bitmapWidth, height / bitmapHeight);
        Bitmap scaled = null;
        try
        {
        	scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, m, true);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            scaled = bitmap;
        }
        LogUtil.logInfo(TAG, "newbmp w=" + scaled.getWidth() + ",h=" + scaled.getHeight());
        return scaled;
    }

    public static String toTag(String fileName)
    {
        String newTag = null;
        if (fileName != null){
        	// Uses the same prefix and extension rules as loadEmoticons, so "01abc.gif" becomes
        	// "[abc]", which the pattern matches; null input gives null.
        	newTag = "["+fileName.substring(2, fileName.length()).replace(".gif", "")+"]";
        }
        return newTag;
    }
}
