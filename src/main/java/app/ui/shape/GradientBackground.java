/*
 * Builds background drawables from public fields that callers set first, where -1 usually means
 * unset. createDrawable turns the fields into one GradientDrawable, applying shape, a gradient or
 * solid fill, stroke, corners and size, then overriding the fill for a requested state.
 * applyBackground either uses one drawable built with state 0, or builds pressed, disabled and
 * default variants into a StateListDrawable, and sets the result on a view. Fields are read on
 * each call, so changes after applyBackground need another call.
 */
package app.ui.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

@SuppressWarnings("unused")
public final class GradientBackground {

	/**
	 * shape types
	 */
	public static final int RECTANGLE = 0;
	public static final int OVAL = 1;				//椭圆
	public static final int LINE = 2;
	public static final int RING = 3;				//圆环

	//颜色梯度方式

	/**
	 * linear gradient
	 */
	public static final int LINEAR_GRADIENT = 0;


	/**
	 * radial gradient
	 */
	public static final int RADIAL_GRADIENT = 1;

	/**
	 * sweep gradient
	 */
	public static final int SWEEP_GRADIENT = 2;

	/**
	 * Must be one of the shape constants; -1 or any other value leaves the drawable's default
	 * rectangle.
	 */
	public int shape = -1;
	//填充色
	public int solidColor = -1;

	////linear gradient

	//渐变色起始方向角度
	public int orientation = -1;
	/**
	 * -1 means unset for these colors; as an ARGB value it equals opaque white, so white reads as
	 * unset too.
	 */
	public int startColor = -1;
	public int centerColor = -1;
	public int endColor = -1;

	/**
	 * Defaults to 0, so an unset type gives a linear gradient.
	 */
	public int gradientType;

	public boolean useLevel;
	/**
	 * Applied only inside the gradient branch and only when either coordinate is non-zero.
	 */
	public float gradientCenterX;
	public float gradientCenterY;

	//边线属性
	public int strokeWidth = -1;
	public int strokeColor = -1;

	/**
	 * Passed with strokeWidth to setStroke; a dash width of 0 gives a solid stroke.
	 */
	public float strokeDashWidth;
	public float strokeDashGap;

	//圆角
	public float cornerRadius;
	/**
	 * Per-corner radii are used only for RECTANGLE and only when cornerRadius is 0.
	 */
	public float topLeftRadius;
	public float topRightRadius;
	public float bottomLeftRadius;
	public float bottomRightRadius;

	//尺寸
	public int width = -1;
	public int height = -1;


	//多状态
	public boolean stateful;

	//多状态下,按下颜色
	public int pressedColor;
	//多状态下,禁用颜色
	public int disabledColor;
	//多状态下,启用颜色
	public int enabledColor;


	/**
	 * Returns a new drawable on each call; state is 0, an android state attribute, or its negation
	 * for an absent state.
	 */
	public final GradientDrawable createDrawable(int state) {
		GradientDrawable normalDrawable = new GradientDrawable();
		if (shape != -1) {
			switch (shape) {
				case RECTANGLE:
					normalDrawable.setShape(GradientDrawable.RECTANGLE);
					break;

				case OVAL:
					normalDrawable.setShape(GradientDrawable.OVAL);
					break;

				case LINE:
					normalDrawable.setShape(GradientDrawable.LINE);
					break;

				case RING:
					normalDrawable.setShape(GradientDrawable.RING);
					break;
			}
		}

		if (startColor != -1 || endColor != -1) {
			// Without a center color the gradient has two stops, otherwise three, e.g. start,
			// center, end.
			if (centerColor == -1) {
				normalDrawable.setColors(new int[]{startColor, endColor});
			} else {
				normalDrawable.setColors(new int[]{startColor, centerColor, endColor});
			}

			switch (gradientType) {
				case LINEAR_GRADIENT:
					normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
					// Only the eight multiples of 45 from 0 to 315 map to an orientation, counting
					// counter-clockwise from left to right. For example, 90 is bottom to top. Any
					// other value keeps the drawable's default orientation.
					if (orientation != -1) {
						GradientDrawable.Orientation orientationValue = null;
						switch (orientation) {
							case 0:
								orientationValue = GradientDrawable.Orientation.LEFT_RIGHT;
								break;

							case 45:
								orientationValue = GradientDrawable.Orientation.BL_TR;
								break;

							case 90:
								orientationValue = GradientDrawable.Orientation.BOTTOM_TOP;
								break;

							case 135:
								orientationValue = GradientDrawable.Orientation.BR_TL;
								break;

							case 180:
								orientationValue = GradientDrawable.Orientation.RIGHT_LEFT;
								break;

							case 225:
								orientationValue = GradientDrawable.Orientation.TR_BL;
								break;

							case 270:
								orientationValue = GradientDrawable.Orientation.TOP_BOTTOM;
								break;

							case 315:
								orientationValue = GradientDrawable.Orientation.TL_BR;
								break;
						}
						if (orientationValue != null) {
							normalDrawable.setOrientation(orientationValue);
						}
					}
					break;

				case RADIAL_GRADIENT:
					normalDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
					// The gradient reaches the edge of the set size.
					normalDrawable.setGradientRadius(Math.max(width, height) / 2f);
					break;

				case SWEEP_GRADIENT:
					normalDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
					break;
			}

			if (gradientCenterX != 0 || gradientCenterY != 0) {
				normalDrawable.setGradientCenter(gradientCenterX, gradientCenterY);
			}

			normalDrawable.setUseLevel(useLevel);
		}
		// A solid fill is set only when it is set and neither gradient end is, so the fill and the
		// gradient colors never both come from these fields.
		if (startColor == -1 && endColor == -1 && solidColor != -1) {
			normalDrawable.setColor(solidColor);
		}
		// 0 counts as a width here; only negative values skip the stroke.
		if (strokeWidth >= 0) {
			normalDrawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
		}
		if (shape == RECTANGLE) {
			if (cornerRadius != 0) {
				normalDrawable.setCornerRadius(cornerRadius);
			} else if (topLeftRadius != 0 || topRightRadius != 0 ||
				bottomRightRadius != 0 || bottomLeftRadius != 0) {

				//半径:顺时针,左上角开始
				float[] radius = new float[8];
				// Each corner takes an x and a y radius, e.g. topLeftRadius 8 fills indices 0 and
				// 1.
				radius[0] = radius[1] = topLeftRadius;//左上
				radius[2] = radius[3] = topRightRadius;//右上
				radius[4] = radius[5] = bottomRightRadius;//右下
				radius[6] = radius[7] = bottomLeftRadius;//左下
				normalDrawable.setCornerRadii(radius);
			}
		}
		// An unset side stays -1, e.g. width 100 alone calls setSize(100, -1).
		if (width > 0 || height > 0) {
			normalDrawable.setSize(width, height);
		}

		// State colors run last, so setColor here replaces the gradient or solid fill set above;
		// an unmatched state keeps it.
		if (stateful && state != 0) {
			switch (state) {
				case -android.R.attr.state_enabled:
					normalDrawable.setColor(disabledColor);
					break;

				case android.R.attr.state_enabled:
					normalDrawable.setColor(enabledColor);
					break;

				case android.R.attr.state_pressed:
					normalDrawable.setColor(pressedColor);
					break;
			}
		}

		return normalDrawable;
	}



	public final void applyBackground(View view) {
		Drawable drawable;
		if (this.stateful) {
			StateListDrawable stateList = new StateListDrawable();
			// StateListDrawable uses the first matching entry, so the catch-all empty set added
			// last must stay last.
			GradientDrawable pressed = createDrawable(android.R.attr.state_pressed);
			stateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);

			// disabled
			GradientDrawable inEnable = createDrawable(-android.R.attr.state_enabled);
			stateList.addState(new int[]{-android.R.attr.state_enabled}, inEnable);

			// default
			GradientDrawable normal = createDrawable(android.R.attr.state_enabled);
			stateList.addState(new int[]{}, normal);
			drawable = stateList;
		} else {
			// 0 matches no state case, so the drawable keeps its base fill.
			drawable = createDrawable(0);
		}
		// set the drawable as the view's background
		androidx.core.view.ViewCompat.setBackground(view, drawable);
	}
}
