/*
 * Draws a vertical slider styled as a window shutter: a rounded box above the track, the track
 * outline, horizontal slats from the track top down to the thumb, and the thumb drawable at
 * thumbY. Track edges, thumbY, centerX, thumbRadius, the pressed state, the thumb drawables and
 * primaryPaint are inherited from VerticalSeekbar. initResources prepares the dp sizes and paints,
 * onMeasure sizes the view, and onLayout sets the track through computeTrackBounds and derives the
 * box from it. Optional corner lines draw two offset outlines behind the track.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DisplayUtils;

public class ShutterView extends VerticalSeekbar {

	private Paint fillPaint;
	private Paint gridPaint;
	private Paint trackPaint;
	private Paint outlinePaint;

	/**
	 * Box above the track, from the top padding plus one line width down to bottomMargin above
	 * trackTop and widened by trackInset on each side; set in onLayout.
	 */
	private RectF trackRect;
	/**
	 * Height of one slat; slats repeat every two slat heights, so each gap equals a slat.
	 */
	private float slatHeight;
	private float edgePadding;
	private float lineWidth;
	private float topMargin;
	private float bottomMargin;
	private float trackInset;
	private float cornerOffset;
	private float cornerLength;
	private float cornerRadius;
	/**
	 * Read in onLayout to reserve room for the corner lines and in onDraw to draw them.
	 */
	private boolean multiShutterCorners;

	public ShutterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	/**
	 * Sizes are converted from dp to pixels once here; colors come from app resources.
	 */
	private void initResources() {
		trackRect = new RectF();

		slatHeight = DisplayUtils.dpToPx(getContext(), 8);
		edgePadding = DisplayUtils.dpToPx(getContext(), 2);
		lineWidth = DisplayUtils.dpToPx(getContext(), 2);
		topMargin = DisplayUtils.dpToPx(getContext(), 16);
		bottomMargin = DisplayUtils.dpToPx(getContext(), 4);
		trackInset = DisplayUtils.dpToPx(getContext(), 4);
		cornerOffset = DisplayUtils.dpToPx(getContext(), 6);
		cornerLength = DisplayUtils.dpToPx(getContext(), 6);
		cornerRadius = DisplayUtils.dpToPx(getContext(), 4);

		// Selected slat paint
		fillPaint = new Paint();
		fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.secondary_background));
		fillPaint.setStrokeWidth(lineWidth);

		gridPaint = new Paint();
		gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.secondary));
		gridPaint.setStrokeWidth(lineWidth);

		// Track paint
		trackPaint = new Paint();
		trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.primary_background));

		// Track outline paint
		outlinePaint = new Paint();
		outlinePaint.setColor(ContextCompat.getColor(getContext(), R.color.primary));
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(lineWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// adjustedLineWidth insets the fill and slats from the track sides; adjustedHalfLineWidth
		// extends lines by half a stroke so that joining lines meet without a notch.
		float adjustedLineWidth = lineWidth + edgePadding;
		float adjustedHalfLineWidth = lineWidth * 0.5f;

		canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, fillPaint);
		canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, outlinePaint);

		// Draw multi shutter corner symbols
		if (multiShutterCorners) {
			float currentCornerOffset = cornerOffset;
			float offsetFactor = 0;

			// Each pass draws an outline shifted right and down by the current offset: a short
			// left edge under the track, a bottom edge, a right edge up to near the top, and a top
			// stub cornerLength long. With 6 dp offset and length, the passes are shifted 6 dp and
			// 12 dp.
			for (int i = 0; i < 2; i++) {
				float startX = trackLeft + currentCornerOffset;
				float startY = trackBottom + offsetFactor;
				float endY = trackBottom + currentCornerOffset;
				float screenLeftCornerStartY = endY;
				float screenLeftCornerEndX = trackRight + currentCornerOffset;
				float screenRightCornerBottomY = trackTop + currentCornerOffset;

				canvas.drawLine(startX, startY, startX, endY, gridPaint);

				canvas.drawLine(startX - adjustedHalfLineWidth, screenLeftCornerStartY, screenLeftCornerEndX + adjustedHalfLineWidth, endY, gridPaint);

				canvas.drawLine(screenLeftCornerEndX, screenLeftCornerStartY, screenLeftCornerEndX,
						screenRightCornerBottomY, gridPaint);

				canvas.drawLine(screenLeftCornerEndX + adjustedHalfLineWidth, screenRightCornerBottomY,
						screenLeftCornerEndX - cornerLength, screenRightCornerBottomY, gridPaint);

				currentCornerOffset += cornerLength;
				offsetFactor += cornerLength;
			}
		}

		// Draw the selected tiles and grid
		canvas.drawRect(trackLeft + adjustedLineWidth, (trackTop + lineWidth),
				trackRight - adjustedLineWidth, thumbY, fillPaint);
		canvas.drawLine(centerX, trackTop, centerX, thumbY, primaryPaint);

		// Slats start one line width below the track top, and the loop stops before a slat would
		// pass the thumb. With 8 dp slats covering 0 to 8 and 16 to 24 dp, a thumb at 30 dp shows
		// two slats.
		float startSlatY = trackTop + lineWidth;
		float endSlatY = startSlatY + slatHeight;
		float slatHeightOffset = 2 * slatHeight;

		while (endSlatY <= thumbY) {
			canvas.drawRect(trackLeft + adjustedLineWidth, startSlatY, trackRight - adjustedLineWidth, endSlatY, gridPaint);

			startSlatY = startSlatY + slatHeightOffset;
			endSlatY = startSlatY + slatHeight;
		}

		// Draw the outlines
		canvas.drawLine(trackLeft, trackTop - adjustedHalfLineWidth, trackLeft, trackBottom + adjustedHalfLineWidth, outlinePaint);
		canvas.drawLine(trackRight, trackTop - adjustedHalfLineWidth, trackRight, trackBottom + adjustedHalfLineWidth, outlinePaint);
		canvas.drawLine(trackLeft, trackBottom, trackRight, trackBottom, outlinePaint);
		// The top edge is drawn in the fill color between the inset sides, so no outline shows
		// there.
		canvas.drawLine(trackLeft + adjustedLineWidth, trackTop, trackRight - adjustedLineWidth, trackTop, fillPaint);

		// Draw the thumb
		Drawable currentThumb;
		if (pressed) {
			currentThumb = thumbPressed;
		} else {
			currentThumb = thumbNormal;
		}

		// Square of thumbRadius around the thumb center, truncated to whole pixels.
		currentThumb.setBounds((int) centerX - thumbRadius, (int) thumbY - thumbRadius, (int) centerX + thumbRadius, (int) thumbY + thumbRadius);
		currentThumb.draw(canvas);
	}

	/**
	 * Runs only when the bounds change. It reads trackBottom and trackRight before
	 * computeTrackBounds replaces them, so the narrowing inset comes from the previous track.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (changed) {
			float usedPaddingTop = getPaddingTop() + lineWidth;
			float currentTrackBottom = trackBottom;
			float currentTrackRight = trackRight;

			// Extra top padding: topMargin + bottomMargin minus the thumb radius
			int baseRequiredExtraPadding = (int) (topMargin + bottomMargin - thumbRadius);
			int cornerModeExtras;

			if (multiShutterCorners) {
				// Room for both corner passes plus two strokes, rounded to the nearest pixel.
				cornerModeExtras = (int) (cornerLength + cornerOffset + 2 * lineWidth + 0.5f);
			} else {
				cornerModeExtras = 0;
			}

			// Narrow the track if it is wider than half its height
			float trackWidth = currentTrackRight - trackLeft;
			float halfTrackHeight = (currentTrackBottom - usedPaddingTop) * 0.5f;
			int horizontalInset;
			// A track wider than half its height is narrowed: width 100 and half-height 60 give an
			// inset of 20, which is taken off the width passed to computeTrackBounds.
			if (trackWidth > halfTrackHeight) {
				horizontalInset = (int) ((trackWidth - halfTrackHeight) * 0.5f);
			} else {
				horizontalInset = 0;
			}

			computeTrackBounds(right - left - horizontalInset, bottom - top,
					baseRequiredExtraPadding, cornerModeExtras, horizontalInset);
			// The box ends bottomMargin above the new track top.
			trackRect.set(trackLeft - trackInset, usedPaddingTop, trackRight + trackInset, trackTop - bottomMargin);
		}
	}

	/**
	 * Width is a third of the available width and height is the full available height, each at
	 * least the thumb diameter plus padding; after resolving against the specs, the width is
	 * capped at three quarters of the height. Under AT_MOST specs of 300 by 400 this gives a width
	 * of 99, under the cap of 300, and a height of 400.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int calculatedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int calculatedHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		// Minimum width and height to support drawing the thumb
		int minWidth = 2 * thumbRadius + getPaddingLeft() + getPaddingRight();
		int minHeight = 2 * thumbRadius + getPaddingBottom() + getPaddingTop();

		// Use scaling factor to determine width and height
		int factorWidth = (int) (calculatedWidth * 0.33f + 0.5f);
		int factorHeight = calculatedHeight;

		// Use bigger size of both calculations
		int finalWidth = Math.max(minWidth, factorWidth);
		int finalHeight = Math.max(minHeight, factorHeight);

		// Resolve sizes against the measure specs
		int measuredWidth = resolveSizeAndState(finalWidth,
				widthMeasureSpec, 0);
		int measuredHeight = resolveSizeAndState(finalHeight,
				heightMeasureSpec, 0);

		// Fit to layout size
		float h = 0.75f * measuredHeight;
		if (measuredWidth > h) {
			measuredWidth = (int) h;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * onLayout reads this only when the bounds change; the setter neither relayouts nor redraws.
	 */
	public void setDrawMultiShutterCorners(boolean multiShutterCorners) {
		this.multiShutterCorners = multiShutterCorners;
	}
}
