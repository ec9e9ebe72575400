/*
 * Marquee entry announcing a user's gift win, rendered once into a bitmap during construction. The
 * constructor measures each text piece and the optional icon with the inherited paint, sums the
 * widths, allocates a bitmap rounded up to powers of two, then draws the pieces left to right,
 * advancing an x cursor by each measured width. Label widths are cached in static fields shared by
 * all instances. If the bitmap cannot be allocated, the item keeps a null bitmap and nothing is
 * drawn.
 */
package com.galmeto.meshow.room.gift;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;

import java.text.SimpleDateFormat;

public final class GiftWinItem extends MarqueeItem {

	private long time;

	private int vipLevel;

	private String userName;

	private String quotedName;

	private int giftCount;

	private int rank;

	private long rewardAmount;

	private boolean hasBackground;

	// 提醒文本显示中的高亮颜色
	private static final int highlightColor = Color.parseColor("#D61751");

	/**
	 * These caches start at -1 so the first construction measures each label; later items reuse
	 * the value, which assumes the same paint size and label strings.
	 */
	private static float winLabelWidth = -1F;

	private static float nameLabelWidth = -1F;

	private static float countLabelWidth = -1F;

	private static float unitLabelWidth = -1F;

	private static float timeLabelWidth = -1F;

	private static float suffixLabelWidth = -1F;

	/**
	 * Sum of every piece width in pixels; bitmapWidth is this value rounded up to a power of two.
	 */
	private float totalWidth;

	private int bitmapWidth;

	private int bitmapHeight;

	private Bitmap bitmap;

	private Object lock = new Object();

	private final int textColor;

	boolean isSystem;

	private final String tag2 = "GiftWinItem";

	public GiftWinItem(Context context, long time, int vipLevel, String userName, String gift, int giftCount,
			int rank, long rewardAmount, boolean isSystem) {
		super(context);
		this.time = time;
		this.vipLevel = vipLevel;
		this.userName = userName;
		// The gift name is stored with surrounding double quotes, and that quoted form is both
		// measured and drawn.
		this.quotedName = "\"" + gift + "\"";
		this.giftCount = giftCount;
		this.rank = rank;
		this.rewardAmount = rewardAmount;
		this.hasBackground = false;
		this.isSystem = isSystem;
		this.textColor = Color.parseColor("#0B2E00");

		// text content1
		float contentWidth1 = 0F;
		String contentStr1 = null;
		// A zero or negative time omits the leading clock text; otherwise time is read as epoch
		// milliseconds and shown as hours:minutes in the default time zone, plus a space.
		if (this.time > 0) {
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			contentStr1 = timeFormat.format(time) + " ";
			contentWidth1 = paint.measureText(contentStr1);
		}
		// text content2
		if (winLabelWidth <= 0F)
			winLabelWidth = paint
					.measureText(context
							.getString(R.string.winLabel));
		// vip icon
		Bitmap vipIcon = null;
		float vipIconWidth = 0F;
		// System items use the system icon and ignore vipLevel; an OutOfMemoryError while loading
		// it leaves no icon and zero width.
		if (this.isSystem) {
			try {
				vipIcon = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.systemIcon)).getBitmap();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if (vipIcon != null)
				vipIconWidth = vipIcon.getWidth();
		} else {
			if (this.vipLevel > 0) {
				// Only the two vip codes listed get an icon; any other positive level is drawn
				// without one.
				switch (this.vipLevel) {
				case 100001:
					vipIcon = ((BitmapDrawable) context.getResources().getDrawable(
							R.drawable.firstVipIcon)).getBitmap();
					break;
				case 100002:
					vipIcon = ((BitmapDrawable) context.getResources().getDrawable(
							R.drawable.secondVipIcon)).getBitmap();
					break;

				default:
					break;
				}

				if (vipIcon != null)
					vipIconWidth = vipIcon.getWidth();

			}
		}
		// user name
		float userNameWidth = 0F;
		if (this.userName != null) {
			userNameWidth = paint.measureText(this.userName);
		}

		// text content3
		if (nameLabelWidth <= 0F)
			nameLabelWidth = paint
					.measureText(context
							.getString(R.string.nameLabel));
		float giftNameWidth = 0F;
		if (this.quotedName != null)
			giftNameWidth = paint.measureText(this.quotedName);
		// gift count
		float giftCountWidth = paint.measureText("" + this.giftCount);

		// text content4
		if (countLabelWidth <= 0F)
			countLabelWidth = paint
					.measureText(context
							.getString(R.string.countLabel));
		// text content5
		if (unitLabelWidth <= 0F)
			unitLabelWidth = paint
					.measureText(context
							.getString(R.string.unitLabel));
		// reward amount
		float rewardWidth = paint.measureText("" + this.rewardAmount);
		// text content6
		if (timeLabelWidth <= 0F)
			timeLabelWidth = paint
					.measureText(context
							.getString(R.string.timeLabel));
		// text content7
		if (suffixLabelWidth <= 0F)
			suffixLabelWidth = paint.measureText(context
					.getString(R.string.suffixLabel));

		this.totalWidth = winLabelWidth + contentWidth1 + vipIconWidth + userNameWidth + nameLabelWidth + giftNameWidth
				+ giftCountWidth + countLabelWidth + unitLabelWidth + rewardWidth + timeLabelWidth + suffixLabelWidth;

		// Example: totalWidth 300.7 truncates to 300 and rounds up to 512; with density 2,
		// itemHeight 58 rounds up to 64.
		this.bitmapWidth = roundUpToPowerOfTwo((int) this.totalWidth);
		this.bitmapHeight = roundUpToPowerOfTwo((int) (MarqueeView.itemHeight));// itemHeight的值是实数
		LogUtil.logVerbose(tag2, "init wrapBitmap = " + bitmapWidth + " x " + bitmapHeight);
		try {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Without a bitmap there is nothing to draw on, so construction ends with bitmap left
		// null.
		if (bitmap == null)
			return;
		Canvas bitCanvas = new Canvas(bitmap);
		if (hasBackground)
			bitCanvas.drawColor(Color.parseColor("#80000000"));

		float xStart = 0F;
		// Baseline 20 dp from the top, shared by every text piece.
		int yStart = (int) (20 * AppPaths.density);

		// Draw order must match the width sum above: each piece is drawn at xStart, then xStart
		// advances by the same width measured for it.
		if (contentWidth1 > 0F) {
			paint.setColor(textColor);
			bitCanvas.drawText(contentStr1, xStart, yStart, paint);
			xStart = xStart + contentWidth1;
		}
		if (winLabelWidth > 0F) {
			paint.setColor(textColor);
			bitCanvas.drawText(context
					.getString(R.string.winLabel), xStart, yStart, paint);
			xStart = xStart + winLabelWidth;
		}
		if (vipIconWidth > 0F) {
			float y;
			if (vipIcon == null) {
				y = 2 * AppPaths.density;
			} else {
				float re1 = vipIcon.getHeight();
				// 图标在上下边距之间垂直居中
				float re3 = MarqueeView.itemHeight - 2 * AppPaths.density * 2;
				// Example with density 2: itemHeight 58 leaves re3 = 58 - 8 = 50, so a 30 px tall
				// icon gets y = (50 - 30) / 2 + 4 = 14; an icon 50 px or taller sits 4 px down, at
				// the top margin.
				if (re3 > re1) {
					y = (re3 - re1) / 2 + 2 * AppPaths.density;
				} else
					y = 2 * AppPaths.density;
			}
			bitCanvas.drawBitmap(vipIcon, xStart, y, paint);
			xStart = xStart + vipIconWidth;
		}
		if (userNameWidth > 0F) {
			// User name, quoted gift name, count and reward use the highlight color; fixed labels
			// and the time use textColor.
			paint.setColor(highlightColor);
			bitCanvas.drawText(userName, xStart, yStart, paint);
			xStart = xStart + userNameWidth;
		}
		if (nameLabelWidth > 0F) {
			paint.setColor(textColor);
			bitCanvas.drawText(context
					.getString(R.string.nameLabel), xStart, yStart, paint);
			xStart = xStart + nameLabelWidth;
		}
		if (giftNameWidth > 0F) {
			paint.setColor(highlightColor);
			bitCanvas.drawText(quotedName, xStart, yStart, paint);
			xStart = xStart + giftNameWidth;
		}
		if (giftCountWidth > 0F) {
			paint.setColor(highlightColor);
			bitCanvas.drawText("" + this.giftCount, xStart, yStart, paint);
			xStart = xStart + giftCountWidth;
		}
		if (countLabelWidth > 0F) {
			paint.setColor(textColor);
			bitCanvas.drawText(context
					.getString(R.string.countLabel), xStart, yStart, paint);
			xStart = xStart + countLabelWidth;
		}
		if (unitLabelWidth > 0F) {
			paint.setColor(textColor);
			bitCanvas.drawText(context
					.getString(R.string.unitLabel), xStart, yStart, paint);
			xStart = xStart + unitLabelWidth;
		}
		if (rewardWidth > 0F) {
			paint.setColor(highlightColor);
			bitCanvas.drawText("" + this.rewardAmount, xStart, yStart, paint);
			xStart = xStart + rewardWidth;
		}
		if (timeLabelWidth > 0F) {
			paint.setColor(textColor);
			bitCanvas.drawText(context
					.getString(R.string.timeLabel), xStart, yStart, paint);
			xStart = xStart + timeLabelWidth;
		}
		if (suffixLabelWidth > 0F) {
			paint.setColor(textColor);
			bitCanvas.drawText(context
					.getString(R.string.suffixLabel), xStart, yStart, paint);
			xStart = xStart + suffixLabelWidth;
		}
	}

	@Override
	public String toString() {
		return "vip:" + vipLevel + " " + userName + " win " + this.quotedName + this.giftCount + "  " + this.rank
				+ " and obtain " + this.rewardAmount + ",   " + this.startTime;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof GiftWinItem))
			return false;
		GiftWinItem other = (GiftWinItem) o;
		// Compares time, vip level, names, count, rank and reward, but not startTime or isSystem;
		// a null userName on either side makes the result false.
		return other.time == time && other.vipLevel == vipLevel && other.userName != null
				&& other.userName.equals(userName) && other.quotedName != null && other.quotedName.equals(this.quotedName)
				&& other.giftCount == giftCount && other.rank == rank && other.rewardAmount == rewardAmount;
	}

}
