/*
 * Pairs a bitmap with the matrix that places it on screen and the rectangle that matrix covers.
 * The rectangle used for hit tests only matches the drawing after update runs on the current
 * matrix.
 */
package com.sina.show.activity.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 带图片和矩阵的drawable，rect为其在屏幕上的区域
 */
public class BlockDrawable extends Drawable {

	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private RectF rect = new RectF();

	public BlockDrawable(int name, Bitmap bitmap) {
		super(name);
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public RectF getRect() {
		return rect;
	}

	/**
	 * 将图片的边界经矩阵映射为屏幕区域
	 */
	public void update() {
		// For example, a 100x50 bitmap under a 2x scale followed by a translate of (10,20) gives
		// the rect 10,20,210,120.
		rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);
	}
}
