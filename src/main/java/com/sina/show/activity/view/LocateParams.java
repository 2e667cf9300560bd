/*
 * Placement of a drawable as fractions of the screen, kept in public fields that
 * UIManager.transformRect turns into pixel rectangles; note the constructor takes top before left.
 */
package com.sina.show.activity.view;

/**
 * drawable的位置与大小，均为屏幕的比例
 */
public class LocateParams {

	public float marginTop;
	public float marginLeft;
	public float width;
	public float height;

	public LocateParams(float marginTop, float marginLeft, float width, float height) {
		this.marginTop = marginTop;
		this.marginLeft = marginLeft;
		this.width = width;
		this.height = height;
	}
}
