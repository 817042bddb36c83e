package com.jalnetor.catte.input;

import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.f;

public class SingleTouchListener extends d {
    // Ignores every pointer but the first one
    @Override
    public boolean a(f event, float x, float y, int pointer, int button) {
        // Returning false means pointers 1 and above never reach the base handler.
        if (pointer > 0) return false;
        return super.a(event, x, y, pointer, button);
    }
}
