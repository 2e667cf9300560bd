/*
 * Base for drawables, holding the int name that UIManager uses to look up image, layer and
 * position.
 */
package com.sina.show.activity.view;

/**
 * 所有drawable的基类，持有drawable名
 */
public abstract class Drawable {

	protected int name;

	public Drawable(int name) {
		this.name = name;
	}

	public int getName() {
		return name;
	}
}
