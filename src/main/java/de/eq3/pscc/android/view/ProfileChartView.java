/*
 * Draws a day's temperature schedule as a step chart. The day's base value is a horizontal line
 * over 24 hours, and each period is raised or lowered to its own value between its start and end
 * minutes. setProfileDay supplies the data. updateRange finds the lowest and highest values,
 * computeAxisBounds turns them into the temperature axis, and computeLayout places the hour
 * labels, temperature labels and chart rectangle from the view size and text metrics. onDraw then
 * maps minutes to x with minutesToX and values to y with valueToY, and the focus and
 * base-highlight flags only choose which of two paints each segment uses.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import de.eq3.pscc.android.AttrIds;
import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.helper.DateFormats;

import java.util.List;

public class ProfileChartView extends View {

	/**
	 * Gap in pixels between a temperature label, its tick dash and the chart edge; the same gap
	 * also separates the hour ticks from the hour labels.
	 */
	private final static int labelMargin = 5;
	/**
	 * Hour labels for 0, 6, 12, 18 and 24 o'clock, formatted once in the constructor with the
	 * context's clock settings at that time.
	 */
	private final String label0;
	private final String label6;
	private final String label12;
	private final String label18;
	private final String label24;
	/**
	 * Decides whether computeLayout sizes the hour labels from "00" or from the wider of the 0 and
	 * 24 labels.
	 */
	private final boolean is24HourFormat;

	/**
	 * Period drawn with the active paint while the others are dimmed; null when nothing is
	 * focused.
	 */
	private Period focusedPeriod;

	private int chartPadding;
	private float lineWidth;
	private float textSize;
	private float gridLineWidth;
	/**
	 * When true, computeAxisBounds snaps the axis to one of two preset ranges instead of the
	 * data's rounded extremes.
	 */
	private boolean fixedRange;
	private int backgroundColor;
	private int activeColor;
	private int inactiveColor;
	private int textColor;
	/**
	 * Pixel width of "-" in textPaint, measured in computeLayout and reused as the length of every
	 * tick dash.
	 */
	private int dashWidth;

	/**
	 * Lowest and highest of the base value and the period values, set by updateRange; axisMin and
	 * axisMax are the temperatures shown at the bottom and top label positions.
	 */
	private float minValue;
	private float maxValue;
	private float axisMin;
	private float axisMax;
	private boolean highlightBase;

	private Paint textPaint;
	private Paint backgroundPaint;
	private Paint activePaint;
	private Paint inactivePaint;
	private Paint gridPaint;

	/**
	 * Size last read from the view: onMeasure refreshes only the height, while onLayout refreshes
	 * both.
	 */
	private float viewWidth;
	private float viewHeight;

	/**
	 * Chart area and label anchor rectangles, allocated in initPaints and refilled by
	 * computeLayout; the hour-label rects have zero width, so their centerX is the tick's x
	 * position.
	 */
	private Rect chartRect;
	private Rect label0Bounds;
	private Rect label6Bounds;
	private Rect label12Bounds;
	private Rect label18Bounds;
	private Rect label24Bounds;
	private Rect maxTempBounds;
	private Rect minTempBounds;

	private ProfileDay profileDay;

	public ProfileChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Default that stays in place only if the styled attribute array is null.
		chartPadding = 10;
		highlightBase = false;

		is24HourFormat = DateFormat.is24HourFormat(context);
		label0 = DateFormats.formatHourWithPeriod(context, 0);
		label6 = DateFormats.formatHourWithPeriod(context, 6);
		label12 = DateFormats.formatHourWithPeriod(context, 12);
		label18 = DateFormats.formatHourWithPeriod(context, 18);
		label24 = DateFormats.formatHourWithPeriod(context, 24);

		// readAttributes must run first because initPaints copies the colors, sizes and widths it
		// sets; initPaints in turn creates the rects that computeLayout fills.
		readAttributes(attrs);
		initPaints();
	}

	/**
	 * With fixedRange the axis is 15 to 25 when both extremes lie in that span and 5 to 30
	 * otherwise, so a minimum of 14 gives 5 to 30. Without it the axis runs from the minimum
	 * rounded down to the maximum rounded up, so 17.5 and 21.2 give 17 and 22; the ends are equal
	 * when every value is the same whole number.
	 */
	private void computeAxisBounds() {
		if (this.fixedRange) {
			if (minValue < 15 || maxValue > 25) {
				this.axisMin = 5;
				this.axisMax = 30;
			} else {
				this.axisMin = 15;
				this.axisMax = 25;
			}
		} else {
			this.axisMin = (float) Math.floor(this.minValue);
			this.axisMax = (float) Math.ceil(this.maxValue);
		}
	}

	/**
	 * Measures sample strings with textPaint to reserve a left column for temperature labels and
	 * dashes and a bottom row for hour labels, then spaces the hour ticks evenly to the right
	 * edge. The 24 tick sits half a label width from the right edge so its centered text fits, and
	 * the chart ends at that tick. Needs the paints and rects from initPaints and current
	 * viewWidth and viewHeight values.
	 */
	private void computeLayout() {
		final String labelWithLongestText;
		if (label0.length() >= label24.length()) {
			labelWithLongestText = label0;
		} else {
			labelWithLongestText = label24;
		}

		int tempTextHeight;
		int tempTextWidth;
		int labelWidth;
		int axisLabelHeight;

		Rect bounds = new Rect();

		textPaint.getTextBounds("99°", 0, 3, bounds);
		tempTextWidth = bounds.width();
		tempTextHeight = bounds.height();

		textPaint.getTextBounds("-", 0, 1, bounds);
		dashWidth = bounds.width();

		// Height of the bottom strip: one dash length, a margin on each side and one line of
		// temperature text; only its excess over tempTextHeight is used below.
		axisLabelHeight = dashWidth + 2 * labelMargin + tempTextHeight;

		if (is24HourFormat) {
			textPaint.getTextBounds("00", 0, 2, bounds);
			// Half the label width, rounded, because labels are drawn centered on their x
			// position.
			labelWidth = (int) ((0.5 * bounds.width()) + 0.5);
		} else {
			textPaint.getTextBounds(labelWithLongestText, 0, labelWithLongestText.length(), bounds);
			labelWidth = (int) ((0.5 * bounds.width()) + 0.5);
		}

		// Left edge of the chart: widest temperature label, then margin, dash and margin.
		final int x1 = tempTextWidth + dashWidth + 2 * labelMargin;

		// Compute chart bounds
		textPaint.getTextBounds("|pP", 0, 3, bounds);
		// "|pP" covers ascenders and descenders, so this is a full line height.
		final int textHeight = bounds.height();
		final int chartBottomPadding = axisLabelHeight - tempTextHeight + textHeight;

		textPaint.getTextBounds(label0, 0, label0.length(), label0Bounds);

		int labelTop = (int) viewHeight - textHeight;
		label0Bounds.set(x1, labelTop, x1, (int) viewHeight);
		// Ticks at a quarter, half and three quarters of the span from x1 to the 24 tick. Example:
		// x1 40, viewWidth 340, labelWidth 20 gives a span of 280 and ticks at 110, 180, 250 and
		// 320.
		label6Bounds.set(x1 + (int) ((viewWidth - labelWidth - x1) * 0.25f), labelTop, x1 + (int) ((viewWidth - labelWidth - x1) * 0.25f),
				(int) viewHeight);
		label12Bounds.set(x1 + (int) ((viewWidth - labelWidth - x1) * 0.5f), labelTop, x1 + (int) ((viewWidth - labelWidth - x1) * 0.5f),
				(int) viewHeight);
		label18Bounds.set(x1 + (int) ((viewWidth - labelWidth - x1) * 0.75f), labelTop, x1 + (int) ((viewWidth - labelWidth - x1) * 0.75f),
				(int) viewHeight);
		label24Bounds.set((int) viewWidth - labelWidth, labelTop, (int) viewWidth - labelWidth, (int) viewHeight);

		chartRect.set(x1, 0, label24Bounds.centerX(), (int) viewHeight - chartBottomPadding);

		final float tempLabelHeightHalf = 0.5f * tempTextHeight;
		// The bottom temperature label is centered chartPadding plus half a text height above the
		// chart bottom, which keeps the whole label inside the chart's vertical span.
		float axisMinPos = chartRect.bottom - (chartPadding + tempLabelHeightHalf);
		int axisMinTop = Math.round(axisMinPos - tempLabelHeightHalf);
		int axisMinBottom = Math.round(axisMinPos + tempLabelHeightHalf);

		minTempBounds.set(0, axisMinTop, tempTextWidth, axisMinBottom);

		// Mirrors the bottom label from the chart top; valueToY uses the centers of these two
		// rects as the y positions of axisMax and axisMin.
		float axisMaxPos = chartRect.top + (chartPadding + tempLabelHeightHalf);
		int axisMaxTop = (int) (axisMaxPos - tempLabelHeightHalf + 0.5f);
		int axisMaxBottom = (int) (axisMaxPos + tempLabelHeightHalf + 0.5f);

		maxTempBounds.set(0, axisMaxTop, tempTextWidth, axisMaxBottom);
	}

	/**
	 * Axis labels show axisMin and axisMax truncated to whole degrees, with the baseline at the
	 * rect bottom. Hour labels use the middle of the label row as their baseline. Each tick is a
	 * line dashWidth long.
	 */
	private void drawLabels(Canvas canvas) {
		String axisMinLabel = ((int) axisMin) + "°";
		String axisMaxLabel = ((int) axisMax) + "°";

		canvas.drawText(axisMinLabel, minTempBounds.centerX(), minTempBounds.bottom, textPaint);
		canvas.drawText(axisMaxLabel, maxTempBounds.centerX(), maxTempBounds.bottom, textPaint);

		canvas.drawText(label0, label0Bounds.centerX(), label0Bounds.centerY(), textPaint);
		canvas.drawText(label6, label6Bounds.centerX(), label6Bounds.centerY(), textPaint);
		canvas.drawText(label12, label12Bounds.centerX(), label12Bounds.centerY(), textPaint);
		canvas.drawText(label18, label18Bounds.centerX(), label18Bounds.centerY(), textPaint);
		canvas.drawText(label24, label24Bounds.centerX(), label24Bounds.centerY(), textPaint);

		// Draw time dashes
		canvas.drawLine(label0Bounds.centerX(), label0Bounds.top - 2 * labelMargin, label0Bounds.centerX(),
				label0Bounds.top - (dashWidth + 2 * labelMargin), gridPaint);
		canvas.drawLine(label6Bounds.centerX(), label6Bounds.top - 2 * labelMargin, label6Bounds.centerX(),
				label6Bounds.top - (dashWidth + 2 * labelMargin), gridPaint);
		canvas.drawLine(label12Bounds.centerX(), label12Bounds.top - 2 * labelMargin, label12Bounds.centerX(),
				label12Bounds.top - (dashWidth + 2 * labelMargin), gridPaint);
		canvas.drawLine(label18Bounds.centerX(), label18Bounds.top - 2 * labelMargin, label18Bounds.centerX(),
				label18Bounds.top - (dashWidth + 2 * labelMargin), gridPaint);
		canvas.drawLine(label24Bounds.centerX(), label24Bounds.top - 2 * labelMargin, label24Bounds.centerX(),
				label24Bounds.top - (dashWidth + 2 * labelMargin), gridPaint);

		// Draw temp dashes
		canvas.drawLine(minTempBounds.right + labelMargin, minTempBounds.centerY(),
				(minTempBounds.right + labelMargin + dashWidth), minTempBounds.centerY(), gridPaint);
		canvas.drawLine(maxTempBounds.right + labelMargin, maxTempBounds.centerY(),
				(maxTempBounds.right + labelMargin + dashWidth), maxTempBounds.centerY(), gridPaint);
	}

	/**
	 * The range expression reduces to chartRect.right minus chartRect.left, so 1440 minutes span
	 * the chart width. Example: a chart from 40 to 340 at 360 minutes gives 360 * 300 / 1440 = 75,
	 * plus a leftOffset of 40, so x is 115.
	 */
	private float minutesToX(int minutesOfDay, double leftOffset) {
		final double range = (double) viewWidth - ((float) chartRect.left - chartRect.right + viewWidth);
		return (float) ((minutesOfDay * range / 1440.0) + leftOffset);
	}

	/**
	 * Maps axisMin to the bottom label center and axisMax to the top label center; y grows
	 * downward, so higher values sit higher. Example: axis 15 to 25, top center 20, bottom center
	 * 220, value 20 gives 200 - 5 * 20 + 20 = 120. A zero axis range returns the vertical middle
	 * of the view instead of dividing.
	 */
	private float valueToY(float value) {
		final double valueRange = axisMax - (double) axisMin;
		final double heightRange = minTempBounds.centerY() - maxTempBounds.centerY();

		if (valueRange != 0) {
			return (float) (heightRange - ((value - (double) axisMin) * (heightRange / (valueRange))) + maxTempBounds.centerY());
		} else {
			return viewHeight / 2;
		}
	}

	private float periodToY(Period period) {
		return valueToY((float) period.getValue());
	}

	/**
	 * The active and inactive paints differ only in color. Text is center-aligned, so every
	 * drawText x coordinate is a label center.
	 */
	private void initPaints() {
		activePaint = new Paint();
		activePaint.setStrokeWidth(lineWidth);
		activePaint.setAntiAlias(true);
		activePaint.setColor(activeColor);
		activePaint.setStyle(Paint.Style.STROKE);

		inactivePaint = new Paint();
		inactivePaint.setStrokeWidth(lineWidth);
		inactivePaint.setAntiAlias(true);
		inactivePaint.setColor(inactiveColor);
		inactivePaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);

		gridPaint = new Paint();
		gridPaint.setStrokeWidth(gridLineWidth);
		gridPaint.setColor(textColor);

		chartRect = new Rect();
		label0Bounds = new Rect();
		label6Bounds = new Rect();
		label12Bounds = new Rect();
		label18Bounds = new Rect();
		label24Bounds = new Rect();
		minTempBounds = new Rect();
		maxTempBounds = new Rect();
	}

	/**
	 * Numeric indices must match the order of AttrIds.cardAttrs; unset attributes fall back to the
	 * given defaults. Recycling returns the TypedArray to the framework, so no reads may follow
	 * it.
	 */
	private void readAttributes(AttributeSet attrs) {
		final Theme theme = getContext().getTheme();
		TypedArray array = theme.obtainStyledAttributes(attrs, AttrIds.cardAttrs, 0, 0);

		if (array != null) {
			// Indices into AttrIds.cardAttrs
			chartPadding = (int) array.getDimension(6, 0);
			backgroundColor = array.getColor(0, 0);
			activeColor = array.getColor(5, Color.BLACK);
			inactiveColor = array.getColor(7, Color.LTGRAY);
			textColor = array.getColor(1, Color.BLACK);
			textSize = array.getDimension(3, 8);
			lineWidth = array.getDimension(4, 2.5f);
			gridLineWidth = array.getDimension(2, 1.5f);
			fixedRange = array.getBoolean(8, false);

			array.recycle();
		}
	}

	/**
	 * Turning highlighting on drops any focused period, and setFocusedPeriod turns highlighting
	 * off, so these setters keep the two modes apart; neither setter redraws.
	 */
	public void setHighlightBase(boolean highlightBase) {
		if (highlightBase) {
			clearFocusedPeriod();
		}
		this.highlightBase = highlightBase;
	}

	/**
	 * Requires a non-null profileDay. Takes the base value and widens the range with each period,
	 * so base 17 with periods at 21 and 16 gives 16 and 21, then recomputes the axis and the
	 * layout.
	 */
	private void updateRange(boolean invalidate) {
		float currentMin = Float.MAX_VALUE;
		float currentMax = Float.MIN_VALUE;

		if (profileDay.getBaseValue() < Float.MAX_VALUE) {
			currentMin = (float) profileDay.getBaseValue();
		}

		if (profileDay.getBaseValue() > Float.MIN_VALUE) {
			currentMax = (float) profileDay.getBaseValue();
		}

		for (Period currentPeriod : profileDay.getPeriods()) {
			if (currentPeriod.getValue() < currentMin) {
				currentMin = (float) currentPeriod.getValue();
			}

			if (currentPeriod.getValue() > currentMax) {
				currentMax = (float) currentPeriod.getValue();
			}
		}

		minValue = currentMin;
		maxValue = currentMax;

		computeAxisBounds();
		computeLayout();

		// The redraw goes through the overridden invalidate, which runs updateRange(false) again
		// before the framework invalidate.
		if (invalidate && getVisibility() == View.VISIBLE) {
			invalidate();
		}
	}

	/**
	 * Every invalidate, including calls from outside, refreshes the range and layout from the
	 * current day before a draw is scheduled.
	 */
	@Override
	public void invalidate() {
		this.updateRange(false);
		super.invalidate();
	}

	public void clearFocusedPeriod() {
		this.focusedPeriod = null;
	}

	/**
	 * Draws the labels and chart background, then each period as a horizontal line joined to the
	 * previous period in list order. Base-level lines fill any gaps, the time before the first
	 * period and the time after the last.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawLabels(canvas);
		canvas.drawRect(chartRect, backgroundPaint);

		final float startX = chartRect.left;

		if (profileDay != null) {
			final List<Period> periods = profileDay.getPeriods();
			final float valueY = valueToY((float) profileDay.getBaseValue());
			final String baseValue = profileDay.getBaseValue() + "";

			if (periods != null) {
				Period prevPeriod = null;
				float prevY = 0;
				float prevEndX = 0;

				for (final Period currentPeriod : periods) {
					// Get current paint settings
					final Paint stepPaint;
					final Paint periodPaint;
					final Paint basePaint;
					final Paint fixPaint;

					// periodPaint draws the period's own line, stepPaint its rise from base or
					// from the previous period, basePaint the drop after the previous period, and
					// fixPaint the base-level stretches. With a focus, only the focused period's
					// line and rise are active. With highlightBase, base stretches are active and
					// a rise is active only when its period equals the base value.
					if (!highlightBase) {
						if (focusedPeriod != null) {
							if (currentPeriod.equals(focusedPeriod)) {
								periodPaint = activePaint;
								basePaint = inactivePaint;
								stepPaint = activePaint;
								fixPaint = inactivePaint;
							} else {
								periodPaint = inactivePaint;
								basePaint = inactivePaint;
								stepPaint = inactivePaint;
								fixPaint = inactivePaint;
							}
						} else {
							periodPaint = activePaint;
							basePaint = activePaint;
							stepPaint = activePaint;
							fixPaint = activePaint;
						}
					} else {
						if (currentPeriod.getValue() == profileDay.getBaseValue()) {
							stepPaint = activePaint;
						} else {
							stepPaint = inactivePaint;
						}
						periodPaint = inactivePaint;
						basePaint = activePaint;
						fixPaint = activePaint;
					}
					// Compute measures of current period
					float currentStartX = minutesToX(currentPeriod.getStarttimeAsMinutesOfDay(), startX);
					float currentEndX = minutesToX(currentPeriod.getEndtimeAsMinutesOfDay(), startX);
					float currentY = periodToY(currentPeriod);
					// Draw current period
					canvas.drawLine(currentStartX, currentY, currentEndX, currentY, periodPaint);

					if (prevPeriod != null) {
						// A gap returns to the base value: a base line across the gap, a drop at
						// the previous period's end, and a rise into this period. The drop is
						// active when the previous period is the focused one.
						if (currentPeriod.getStarttimeAsMinutesOfDay() != prevPeriod.getEndtimeAsMinutesOfDay()) {
							canvas.drawLine(prevEndX, valueY, currentStartX, valueY, fixPaint);
							canvas.drawLine(prevEndX, prevY, prevEndX, valueY,
									prevPeriod.equals(focusedPeriod) ? activePaint : basePaint);
							canvas.drawLine(currentStartX, valueY, currentStartX, currentY, stepPaint);
						} else {
							// Adjacent periods share one vertical step at their common boundary.
							canvas.drawLine(currentStartX, prevY, currentStartX, currentY, prevPeriod.equals(focusedPeriod)
									? activePaint
									: stepPaint);
						}
					} else {
						// The first period rises from base only if it starts after midnight; the
						// base line from the chart's left edge is always drawn and has zero length
						// at minute 0.
						if (currentPeriod.getStarttimeAsMinutesOfDay() > 0) {
							canvas.drawLine(currentStartX, valueY, currentStartX, currentY, stepPaint);
						}
						canvas.drawLine(chartRect.left, valueY, currentStartX, valueY, fixPaint);
					}

					prevPeriod = currentPeriod;
					prevEndX = currentEndX;
					prevY = currentY;
				}

				// Any time left before minute 1440 is drawn at base level, dimmed while a period
				// is focused. With no periods, this is one base line across the whole chart.
				final float endX = minutesToX(1440, chartRect.left);
				final Paint paint;
				if (focusedPeriod != null) {
					paint = inactivePaint;
				} else {
					paint = activePaint;
				}

				if (prevPeriod == null) {
					canvas.drawLine(startX, valueY, endX, valueY, paint);
				} else if (prevPeriod.getEndtimeAsMinutesOfDay() != 1440) {
					canvas.drawLine(prevEndX, valueY, endX, valueY, paint);
					canvas.drawLine(prevEndX, prevY, prevEndX, valueY, prevPeriod.equals(focusedPeriod) ? activePaint : paint);
				}
			}
		}
	}

	/**
	 * Recomputes the layout with the final width and height.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewHeight = getHeight();
		viewWidth = getWidth();
		computeLayout();
	}

	/**
	 * Only the height is refreshed here, so computeLayout still uses the width from the last
	 * layout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getHeight();
		computeLayout();
	}

	/**
	 * Focus is kept only while a day is set, and it turns off base highlighting; onDraw matches
	 * the period with equals.
	 */
	public void setFocusedPeriod(Period currentPeriod) {
		if (profileDay != null) {
			this.focusedPeriod = currentPeriod;
			highlightBase = false;
		} else {
			clearFocusedPeriod();
		}
	}

	/**
	 * Recomputes range and layout and redraws only if the view is visible.
	 */
	public void setProfileDay(ProfileDay profileDay) {
		this.profileDay = profileDay;
		updateRange(true);
	}
}
