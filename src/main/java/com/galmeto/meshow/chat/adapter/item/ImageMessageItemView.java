/*
 * Image variant of MessageItemView. It supplies an ImageView for the row's direction and sizes it
 * from the image's declared dimensions through ImageUtil.computeTargetSize, using 130 dp and 60 dp
 * bounds. The picture comes from an existing local file first, otherwise from its URL, through an
 * injected ImageLoader3; with no loader set, the placeholder is shown instead. Clicks and long
 * presses go to ImageClickListener and ImageLongClickListener.
 */
package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.util.ImageUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.imageloader.ImageLoader3;

import java.io.File;

/**
 * 图片消息条目视图
 * 专门用于显示图片类型聊天消息
 */
public final class ImageMessageItemView extends MessageItemView {
    /**
     * 接收图片视图
     */
    private ImageView incomingImage;

    /**
     * 发送图片视图
     */
    private ImageView outgoingImage;

    /**
     * 图片加载器
     */
    private ImageLoader3 imageLoader;

    /**
     * 默认占位图资源ID
     */
    private int placeholderRes = R.drawable.image_placeholder;

    /**
     * 构造函数，初始化图片消息条目视图
     *
     * @param context Android上下文对象
     */
    public ImageMessageItemView(Context context) {
        super(context);
    }

    /**
     * 创建图片消息视图
     * 根据消息方向创建发送或接收图片ImageView
     *
     * @param isMine 是否为当前用户发送的消息
     * @return 创建的图片ImageView
     */
    @Override
    protected final View createItemView(boolean isMine) {
        // Each call creates a fresh ImageView and stores it in the field for its direction only,
        // so bindContent must get the same isMine, or it binds a view that was never created.
        if (isMine) {
            outgoingImage = new ImageView(getContext());
            // resizeImageView casts getLayoutParams() to LinearLayout.LayoutParams, which these
            // params satisfy; FIT_XY stretches the bitmap to whatever size resizeImageView sets.
            outgoingImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            outgoingImage.setScaleType(ImageView.ScaleType.FIT_XY);
            return outgoingImage;
        } else {
            incomingImage = new ImageView(getContext());
            incomingImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            incomingImage.setScaleType(ImageView.ScaleType.FIT_XY);
            return incomingImage;
        }
    }

    /**
     * 绑定图片消息内容到视图
     * 根据消息方向绑定到对应的ImageView
     *
     * @param isMine   是否为当前用户发送的消息
     * @param itemData 图片消息数据对象
     */
    @Override
    protected final void bindContent(boolean isMine, ChatItem itemData) {
        // A ChatItem of any other type fails the ChatTextItem cast; a null item passes the cast
        // and gets the placeholder.
        if (isMine) {
            bindImageMessage(outgoingImage, (ChatTextItem) itemData);
        } else {
            bindImageMessage(incomingImage, (ChatTextItem) itemData);
        }
    }

    /**
     * 绑定图片消息数据
     * 计算图片尺寸、调整视图大小，并加载图片（本地文件存在时优先，否则使用URL）
     *
     * @param imageView ImageView实例
     * @param data      图片消息数据
     */
    private void bindImageMessage(ImageView imageView, ChatTextItem data) {
        // 130 dp is the fallback for each missing dimension and also the size used for a null
        // item.
        int defaultWidth = MeshowUtil.dpToPx(getContext(), 130.0F);
        int defaultHeight = MeshowUtil.dpToPx(getContext(), 130.0F);

        if (null == data) {
            imageView.setImageResource(placeholderRes);
            resizeImageView(imageView, defaultWidth, defaultHeight);
        } else {
            // Zero or negative sizes fall back separately: width 0 and height 200 passes 130 dp in
            // pixels and 200 to resizeImageView.
            int imageWidth = (data.getWidth() > 0) ? data.getWidth() : defaultWidth;
            int imageHeight = (data.getHeight() > 0) ? data.getHeight() : defaultHeight;
            resizeImageView(imageView, imageWidth, imageHeight);
            String imgUrl = data.getUrl();
            String localPath = data.getLocalPath();

            // The local file is used only if its path is non-empty and the file still exists;
            // otherwise the URL is tried, and an empty URL yields the placeholder.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                loadImage(localPath, imageView);
            } else {
                loadImage(imgUrl, imageView);
            }
        }
    }

    /**
     * 调整图片视图大小
     * 根据原始图片尺寸计算目标显示尺寸并调整视图
     *
     * @param imageView    ImageView实例
     * @param originalWidth 原始图片宽度
     * @param originalHeight 原始图片高度
     */
    private void resizeImageView(ImageView imageView, int originalWidth, int originalHeight) {
        // Only right and bottom of the returned Rect are used, as width and height;
        // setLayoutParams makes the view lay out again at that size.
        Rect targetSize = ImageUtil.computeTargetSize(originalWidth, originalHeight,
                MeshowUtil.dpToPx(getContext(), 130.0F), MeshowUtil.dpToPx(getContext(), 130.0F),
                MeshowUtil.dpToPx(getContext(), 60.0F), MeshowUtil.dpToPx(getContext(), 60.0F));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = targetSize.bottom;
        layoutParams.width = targetSize.right;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 从URL加载图片到ImageView
     * 使用图片加载器加载图片，失败时显示占位图
     *
     * @param imageUrl 图片URL
     * @param imageView ImageView实例
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        // An empty source or no loader shows the placeholder without calling the loader.
        if (TextUtils.isEmpty(imageUrl) || imageLoader == null) {
            imageView.setImageResource(placeholderRes);
            return;
        }

        // Only exceptions thrown out of display itself are caught here; the placeholder is also
        // passed to display for the loader's own use.
        try {
            imageLoader.display(imageUrl, placeholderRes, imageView);
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(placeholderRes);
        }
    }

    /**
     * 设置图片加载器
     *
     * @param imageLoader 图片加载器实例
     */
    public final void setImageLoader(ImageLoader3 imageLoader) {
        // Images already bound are not reloaded; the loader is used from the next bindContent on.
        this.imageLoader = imageLoader;
    }

    /**
     * 创建图片点击监听器
     * 处理图片消息的点击事件
     *
     * @return 图片点击监听器
     */
    @Override
    protected final View.OnClickListener createClickListener() {
        // Taps on image rows post event 7040 instead of only logging.
        return new ImageClickListener(this);
    }

    /**
     * 创建图片长按监听器
     * 处理图片消息的长按事件
     *
     * @return 图片长按监听器
     */
    @Override
    protected final View.OnLongClickListener createLongClickListener() {
        // Image rows get the forward/delete menu that posts 7041 or removes the message.
        return new ImageLongClickListener(this);
    }
}
