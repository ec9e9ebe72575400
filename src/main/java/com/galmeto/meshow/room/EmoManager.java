/*
 * Turns emoticon codes of the form [x_name] inside chat text into image spans, using the image
 * files found in one asset directory. There are two lazily created singletons, one for each asset
 * directory. The constructor lists that directory and builds one alternation regex from its file
 * names, which buildSpannable and getEditString then match against the text. buildSpannable colors
 * the whole text and attaches static or animated emoticon spans depending on the directory, while
 * getEditString decodes each matching asset into a bitmap sized to the edit box and wraps it in an
 * ImageSpan. replaceAliases rewrites text separately, using two parallel string arrays from
 * resources.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.chat.GifEmoticonSpan;
import com.galmeto.meshow.room.chat.StaticEmoticonSpan;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmoManager {

    /**
     * Instance bound to the static emoticon directory; it is created on the first
     * getStaticInstance call and kept in this static field.
     */
    private static EmoManager staticInstance = null;
    
    /**
     * Instance bound to the animated emoticon directory, created on the first getInstance call.
     */
    private static EmoManager instance = null;

    private Context context;
    private String assetDir;
    private final String tag = "EmoManager";
    /**
     * Alternation of every emoticon code found in assetDir; it stays null if listing the assets
     * throws.
     */
    private Pattern emoPattern;
    
    private EmoManager(Context c,String d) {
        this.context = c;
        this.assetDir = d;
        initPattern();
    }
    
    /**
     * 获取静态表情（kktv/emo_static）的管理实例
     * @param c 上下文
     * @return 表情管理类的实例
     */
    public static EmoManager getStaticInstance(Context c) {
        // The context from the first call is the one retained; later calls ignore their argument.
        if (staticInstance == null) 
            staticInstance = new EmoManager(c,"kktv/emo_static"); 
        return staticInstance;
    }
    
    /**
     * 获取动态表情（kktv/emo）的管理实例
     * @param c 上下文
     * @return 表情管理类的实例
     */
    public static EmoManager getInstance(Context c) {
        if (instance == null) 
            instance = new EmoManager(c, "kktv/emo"); 
        return instance;
    }
    /**
     * 
     * @param color 默认的字体颜色
     */
    public final CharSequence buildSpannable(final String txt, final int color) {
        SpannableStringBuilder spanBuilder = null;
         
        // Null text gives an empty string rather than a spannable.
        if (txt == null) 
            return "";
         
        spanBuilder = new SpannableStringBuilder(txt);
         
        return applyEmoSpans(spanBuilder,color);
    }
    
    /*
     *设置表情的span样式 
     */
    private SpannableStringBuilder applyEmoSpans(final SpannableStringBuilder spanBuilder,final int color) {
         
        // The color span covers the whole text, so plain text and emoticon codes share the default
        // color.
        spanBuilder.setSpan(new ForegroundColorSpan(color), 0, spanBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         
        int termStart ;
        int termEnd ;
        Matcher m = emoPattern.matcher(spanBuilder.toString());
        String emoTxt ;
        while (m.find()) {
            termStart = m.start();
            termEnd = m.end();
            // 验证是否越界
            if (termStart < 0 || termStart > spanBuilder.length() || termEnd < 0 || termEnd > spanBuilder.length() || termEnd <= termStart)
                continue;
            emoTxt = spanBuilder.toString().substring(termStart, termEnd);
            
            // 应用表情Span
            if(assetDir.equals("kktv/emo_static")){
                // Instances for the static directory get a StaticEmoticonSpan and skip the rest of
                // the loop body; any other directory falls through to a GifEmoticonSpan.
                spanBuilder.setSpan(new StaticEmoticonSpan(context, emoTxt), termStart, termEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            spanBuilder.setSpan(new GifEmoticonSpan(context, emoTxt), termStart, termEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
         
        return spanBuilder;
    }
    /**
     * Gets the edit string. 
     *
     * @param editTextHeight 编辑框高度
     * @param txt 文本
     * @return the edit string
     */
    public final CharSequence getEditString(int editTextHeight, String txt) {
        LogUtil.logInfo(tag, "getEditString,height="+editTextHeight + "," + txt);
        SpannableStringBuilder spanBuilder;
        if (txt == null) 
            return "";
        
        // Tries again to build the pattern in case listing the assets failed during construction.
        if(null == emoPattern) {
            initPattern();
        }
        spanBuilder = new SpannableStringBuilder(txt);
        int termStart;
        int termEnd;
        Matcher m = emoPattern.matcher(txt);
        String emoTxt;
        Bitmap emoBmp;
        // 查找txt中包含的表情
        while (m.find()) { 
            termStart = m.start();
            termEnd = m.end();
            emoTxt = txt.substring(termStart, termEnd); 
            LogUtil.logVerbose(tag, "find txt->" + emoTxt);
            // getEmoFileName strips the markers, so [x_12] becomes 12, and loadEmoBitmap then
            // opens 12.gif in assetDir.
            emoBmp = loadEmoBitmap(getEmoFileName(emoTxt));
            
            if (null != emoBmp) {
                // The icon side is the edit box height minus 10 dp; for example, a height of 100
                // px at density 2 gives 80 px. When the height is at or below that margin, the
                // code is left as plain text.
                int size = (int)(editTextHeight - 10 * AppPaths.density);
                if(size>0){
                    // Scaled to a square regardless of the source's aspect ratio.
                    emoBmp = zoomBitmap(emoBmp, size, size);
                    spanBuilder.setSpan(new ImageSpan(context, emoBmp), m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    LogUtil.logError(tag, "editText only height = " + editTextHeight);
                }
            } else {
                LogUtil.logError(tag, "emo bmp == null");
            }
        }
        
        return spanBuilder;
    }

    /**
     * Scales by separate x and y factors so the result is exactly w by h; for a 40x40 source with
     * w = h = 80, both factors are 2. If it runs out of memory, the unscaled source is returned
     * instead.
     */
    private static Bitmap zoomBitmap(Bitmap emo, float w, float h) {
        LogUtil.logInfo("EmoManager", "zoomBitmap->w=" + w + ",h=" + h);

        int width = emo.getWidth();
        int height = emo.getHeight();
        LogUtil.logInfo("EmoManager", "before bitmap->width=" + width+",h="+height);
        float scaleWidth = w / width;
        float scaleHeight = h / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = null;
        try {
            newbmp = Bitmap.createBitmap(emo, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return emo;
        }
        LogUtil.logInfo("EmoManager", "newbmp w="+newbmp.getWidth()+",h="+newbmp.getHeight());
        return newbmp;
    }
    /**
     * 获取相应名称的表情图片
     */
    private Bitmap loadEmoBitmap(String emoName) {
        LogUtil.logInfo("EmoManager", "getEmoBmp->" + emoName);
        Bitmap emo = null;
        InputStream in = null;
        try {
            
            // A null name yields a null bitmap, which getEditString logs and skips.
            if (emoName != null) {
                in = context.getAssets().open(assetDir + "/" + emoName + ".gif");
                emo = BitmapFactory.decodeStream(in);
            }
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed on every path, including after a failed decode.
            IoUtils.closeQuietly(in);
        }
        return emo;
    }
    
    /*
     *初始化表情的正则表达式 
     */
    private void initPattern() {
        LogUtil.logVerbose(tag, "init");
        String[] emo = null;
        try {
            emo = context.getResources().getAssets().list(assetDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emo != null) {
            StringBuilder regexStr = new StringBuilder();
            regexStr.append("(");
            // Each file name becomes an escaped code, so a file named smile.gif matches the
            // literal text [x_smile].
            for (String s : emo) {
                regexStr.append(getEmoName(s)).append("|");
            }
            // Replaces the trailing bar with the closing parenthesis; for two files a and b this
            // gives (\[x_a\]|\[x_b\]).
            regexStr.replace(regexStr.length() - 1, regexStr.length(), ")");
            emoPattern = Pattern.compile(regexStr.toString());
        }
    }
    
    private String getEmoName(String resName) {
        if(null == resName)
            return null;
        // Only the .gif suffix is removed; a file name with any other extension keeps it inside
        // the code.
        return "\\[x_"+resName.replace(".gif", "")+"\\]";
    }

    /*
     * 去掉表情文本两边的标记，得到图片文件名
     */
    private static String getEmoFileName(String emoTxt) {
        if (null == emoTxt)
            return null;
        // Removes every [x_ and every ] in the text, not just the outer pair.
        return emoTxt.replace("[x_", "").replace("]", "");
    }
    
    /**
     * Treats each emoList entry as a regex and replaces its matches with the emoCode entry at the
     * same index, in array order, so the output of an earlier replacement can be matched by a
     * later pattern. emoCode needs at least as many entries as emoList. Null text returns an empty
     * string.
     */
    public static String replaceAliases(Context context, String text) {
        if (text == null) {
            return "";
        }
        String[] emoList = context.getResources().getStringArray(R.array.emoList);
        String[] emoCode = context.getResources().getStringArray(R.array.emoCode);

        for (int i = 0; i < emoList.length; i++) {
            text = text.replaceAll(emoList[i], emoCode[i]);
        }
        return text;
    }

}
