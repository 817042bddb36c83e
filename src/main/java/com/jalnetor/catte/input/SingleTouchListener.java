/*
 * Limits a scene2d click listener to pointer 0, returning false for every other pointer so that
 * touch is not tracked as a click.
 */
package com.jalnetor.catte.input;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class SingleTouchListener extends ClickListener {
    // Ignores every pointer but the first one
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer > 0) return false;
        return super.touchDown(event, x, y, pointer, button);
    }
}
