package com.jalnetor.catte.util2;

import com.badlogic.gdx.f.a.a.o;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.m;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.input.SingleTouchListener;

/**
 * Utilities related to UI screens.
 */
public class UiHelper extends com.badlogic.gdx.f.a.e {
    /**
     * Creates a bitmap font from a file name in "Fonts" folder in assets.
     */
    public static com.badlogic.gdx.graphics.g2d.b_2 createFont(String fontName) {
        // Expects two files sharing one base name under Fonts, fontName.fnt and fontName.png, with
        // the name given without extension.
        com.badlogic.gdx.graphics.g2d.b_2.a_2 fontData = new com.badlogic.gdx.graphics.g2d.b_2.a_2(
                g.e.b("Fonts/" + fontName + ".fnt"), false);
        n fontTexture = new n(new m("Fonts/" + fontName + ".png"));
        com.badlogic.gdx.graphics.g2d.b_2 font = new com.badlogic.gdx.graphics.g2d.b_2(fontData, fontTexture, false);
        font.e().k().a(m.a_2.Linear, m.a_2.Linear);
        return font;
    }

    /**
     * Creates label with font from given name and given text
     */
    public static com.badlogic.gdx.f.a.b.e createFontLabel(String text, String fontName) {
        // A fresh font is built for every label, so each call reads the font files again;
        // createDefaultLabel takes an existing font instead.
        com.badlogic.gdx.graphics.g2d.b_2 font = UiHelper.createFont(fontName);
        final com.badlogic.gdx.f.a.b.e.a_2 labelStyle = new com.badlogic.gdx.f.a.b.e.a_2(font,
                com.badlogic.gdx.graphics.b_2.c);
        com.badlogic.gdx.f.a.b.e label = new com.badlogic.gdx.f.a.b.e(text, labelStyle);
        label.e(1);
        return label;
    }

    /**
     * Creates image button with drawable of given texture.
     */
    public static com.badlogic.gdx.f.a.b.a_2 createImageButton(m texture) {
        n sprite = new n(texture);
        l drawable = new l(sprite);
        // The same drawable is passed for all three style arguments; press feedback comes only
        // from the touchDown listener below.
        com.badlogic.gdx.f.a.b.a_2.a_3 buttonStyle = new com.badlogic.gdx.f.a.b.a_2.a_3(drawable, drawable, drawable);
        final com.badlogic.gdx.f.a.b.a_2 button = new com.badlogic.gdx.f.a.b.a_2(buttonStyle);
        button.c(true);
        button.a(0f, 0f, texture.a(), texture.b());

        // The listener captures button, which is why it is final; every press hands a new
        // createVerticalGradient sequence to button.a.
        button.a(new SingleTouchListener() {
            @Override
            public void touchDown(f event, float x, float y, int pointer, com.badlogic.gdx.f.a.b_2 actor) {
                button.a(createVerticalGradient(com.badlogic.gdx.graphics.b_2.e, 0.2f,
                        com.badlogic.gdx.graphics.b_2.c, 0.2f));
            }
        });
        return button;
    }

    /**
     * Creates text button with drawable background of given texture.
     */
    public static i createTextLabel(String text, float fontScale,
            com.badlogic.gdx.graphics.b_2 fontColor,
            m bgTexture,
            com.badlogic.gdx.graphics.g2d.b_2 font) {
        i.a_2 mtStyle = new i.a_2();
        mtStyle.n = fontColor;
        mtStyle.m = font;
        mtStyle.a = new l(new n(bgTexture));

        final i label = new i(text, mtStyle);
        label.aa().i(fontScale);
        label.aa().B().a.e().k().a(m.a_2.Linear, m.a_2.Linear);
        label.a(new SingleTouchListener() {
            @Override
            public void touchDown(f event, float x, float y, int pointer, com.badlogic.gdx.f.a.b_2 actor) {
                // A label whose text is empty gets no press feedback.
                if (label.ab().toString().equals("")) {
                    return;
                }
                label.a(createVerticalGradient(com.badlogic.gdx.graphics.b_2.e, 0.2f,
                        com.badlogic.gdx.graphics.b_2.c, 0.2f));
            }
        });
        label.c(true);
        return label;
    }

    /**
     * Scales the group up from zero and adds it to the screen.
     */
    public static void playShowAnimation(final com.badlogic.gdx.f.a.e actor) {
        actor.a(com.badlogic.gdx.f.a.i.enabled);
        actor.b();
        actor.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(0f, 0f),
                com.badlogic.gdx.f.a.a.a_2.d(1f, 1f, 0.5f, com.badlogic.gdx.math.d.M)));
        actor.w();
        // Adding to the stage comes last; GameScreen.instance must be non-null when any show or
        // hide helper runs.
        GameScreen.instance.addToStage(actor);
    }

    /**
     * Shows the group with a short fade-in and adds it to the screen.
     */
    public static void playFadeIn(final com.badlogic.gdx.f.a.e actor) {
        actor.a(com.badlogic.gdx.f.a.i.enabled);
        actor.b();
        actor.a(0f, 0f);
        actor.a(com.badlogic.gdx.f.a.a.a_2.c(0.3f));
        actor.w();
        GameScreen.instance.addToStage(actor);
    }

    /**
     * Adds the group to the screen without animation.
     */
    public static void showInstantly(com.badlogic.gdx.f.a.e actor) {
        actor.a(com.badlogic.gdx.f.a.i.enabled);
        actor.b();
        actor.a(0f, 0f);
        GameScreen.instance.addToStage(actor);
        actor.w();
    }

    /**
     * Hides the group with a short animation. The group is removed at the end.
     */
    public static void playHideAnimation(final com.badlogic.gdx.f.a.e actor) {
        actor.a(com.badlogic.gdx.f.a.i.disabled);
        actor.b();
        actor.b();
        actor.a(0f, 0f);
        // The removal Runnable runs only after the 0.3f step ends, so the actor stays on
        // GameScreen.instance until then.
        actor.a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.b(0.3f),
                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.instance.removeFromStage(actor);
                    }
                })));
        actor.w();
    }

    /**
     * Scales the group down to zero. The group is removed at the end.
     */
    public static void playFadeOutAnimation(final com.badlogic.gdx.f.a.e actor) {
        actor.a(com.badlogic.gdx.f.a.i.disabled);
        actor.b();
        // Same pattern as playHideAnimation, with removal after the 0.5f step.
        actor.a(com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.d(0f, 0f, 0.5f, com.badlogic.gdx.math.d.L),
                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.instance.removeFromStage(actor);
                    }
                })));
    }

    /**
     * Remove actor from stage without the need of hiding animation.
     */
    public static void hideInstantly(final com.badlogic.gdx.f.a.e actor) {
        actor.a(com.badlogic.gdx.f.a.i.disabled);
        actor.b();
        // Removal happens at once, with no delayed step as in the two hide animations.
        GameScreen.instance.removeFromStage(actor);
    }

    // ==================== Utility methods below ========================
    public static void setFontScale(com.badlogic.gdx.f.a.b.e label, float scaleX) {
        label.i(scaleX);
    }

    /**
     * Creates a color from 0-255 RGB components and a 0-1 alpha.
     */
    public static com.badlogic.gdx.graphics.b_2 rgbToColor(float red, float green, float blue, float alpha) {
        // Only red, green and blue are divided by 255; alpha passes through, so (255, 128, 0, 1)
        // gives (1.0, about 0.502, 0.0, 1.0).
        return new com.badlogic.gdx.graphics.b_2(red / 255, green / 255, blue / 255, alpha);
    }

    /**
     * Parses a hex color in format #xxxxxx or #xxxxxxxx
     */
    public static com.badlogic.gdx.graphics.b_2 parseHexColor(String hexColor) {
        // The leading '#' is optional; an empty string throws StringIndexOutOfBoundsException
        // here.
        if (hexColor.charAt(0) == '#') {
            hexColor = hexColor.substring(1);
        }

        // Needs at least six hex digits after the optional '#'; a pair that is not hex throws
        // NumberFormatException.
        int red = Integer.valueOf(hexColor.substring(0, 2), 16);
        int green = Integer.valueOf(hexColor.substring(2, 4), 16);
        int blue = Integer.valueOf(hexColor.substring(4, 6), 16);
        // Alpha is read only when exactly eight digits remain; any other length gives 255, so
        // "#FF8000" yields (1.0, about 0.502, 0.0, 1.0).
        int alpha = hexColor.length() == 8 ? Integer.valueOf(hexColor.substring(6, 8), 16) : 255;
        return new com.badlogic.gdx.graphics.b_2(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    /**
     * Builds a sequence of two timed color actions.
     */
    public static o createVerticalGradient(com.badlogic.gdx.graphics.b_2 topColor, float topAlpha,
            com.badlogic.gdx.graphics.b_2 bottomColor, float bottomAlpha) {
        // The first action takes topColor and topAlpha, the second bottomColor and bottomAlpha,
        // and o receives them in that order.
        com.badlogic.gdx.f.a.a.c_2 top = new com.badlogic.gdx.f.a.a.c_2();
        top.e(topAlpha);
        top.a(topColor);

        com.badlogic.gdx.f.a.a.c_2 bottom = new com.badlogic.gdx.f.a.a.c_2();
        bottom.e(bottomAlpha);
        bottom.a(bottomColor);

        return new o(top, bottom);
    }

    /**
     * Loads simply a linear filtered texture from assets' specified path.
     */
    public static m loadTexture(String filePath) {
        m texture = new m(g.e.b(filePath));
        texture.a(m.a_2.Linear, m.a_2.Linear);
        return texture;
    }

    /**
     * Centers an actor at a given point.
     */
    public static void centerActorAt(com.badlogic.gdx.f.a.b_2 actor, float x, float y) {
        // Offsets by half of l() times s() and half of m() times t(); with l() = 100, s() = 2 and
        // x = 300, the new x is 300 - 100 = 200.
        actor.a(x - (actor.l() * actor.s()) / 2,
                y - (actor.m() * actor.t()) / 2);
    }

    /**
     * Sets a new texture as the image's drawable.
     */
    public static void setActorTexture(com.badlogic.gdx.f.a.b.d image, m newTexture) {
        image.a(new l(new n(newTexture)));
    }

    /**
     * Set a new texture for a button's background.
     */
    public static void setBackgroundTexture(com.badlogic.gdx.f.a.b.a_2 button, m texture) {
        n sprite = new n(texture);
        l drawable = new l(sprite);
        com.badlogic.gdx.f.a.b.a_2.a_3 buttonStyle = new com.badlogic.gdx.f.a.b.a_2.a_3(drawable, drawable, drawable);
        // A new style is built on each call, with one drawable in all three slots as in
        // createImageButton.
        button.a(buttonStyle);
    }

    /**
     * Changes the text button's background.
     */
    public static void setLabelTexture(i label, m texture) {
        n sprite = new n(texture);
        l drawable = new l(sprite);
        label.Z().a = new l(new n(texture));
    }

    /**
     * Shrinks the font scale X of a label so that its text fits its width.
     */
    public static void updateProgressBar(com.badlogic.gdx.f.a.b.e bar) {
        // Only ever shrinks: when bar.l() is not below bar.K(), the scale is left as it is.
        if (bar.l() < bar.K()) {
            // The new scale is n times bar.l() / bar.K(); l() = 150, K() = 200 and n = 0.8 give
            // 0.6.
            setFontScale(bar, (bar.l() * bar.B().a.k().n) / bar.K());
        }
    }

    /**
     * Sets the label's text and shrinks it to fit.
     */
    public static void setProgressText(com.badlogic.gdx.f.a.b.e bar, String newText) {
        bar.a(newText);
        updateProgressBar(bar);
    }

    /**
     * Sets the font scale, then shrinks the label to fit.
     */
    public static void setProgressValue(com.badlogic.gdx.f.a.b.e progressBar, float value) {
        // The value is applied before the check, so the shrink step below reads the state after
        // it.
        progressBar.B().a.k().a(value);
        // Same shrink step as updateProgressBar; keep the two formulas alike.
        if (progressBar.l() < progressBar.K()) {
            setFontScale(progressBar, (progressBar.l() * progressBar.B().a.k().n) / progressBar.K());
        }
    }

    /**
     * Sets the label's text and font scale, then shrinks it to fit.
     */
    public static void setProgressTextAndValue(com.badlogic.gdx.f.a.b.e progressBar, String newText, float value) {
        // Text is set before setProgressValue, so its shrink check runs after the text change.
        progressBar.a(newText);
        setProgressValue(progressBar, value);
    }

    /**
     * Multiplies the actor's size by the given factor.
     */
    public static void scaleActor(com.badlogic.gdx.f.a.b_2 actor, float scale) {
        // Multiplies l() and m() by the same factor; 80 by 40 with 1.5 becomes 120 by 60.
        actor.c(actor.l() * scale, actor.m() * scale);
    }

    /**
     * Scales every region of the atlas.
     */
    public static void scaleAnimations(com.badlogic.gdx.graphics.g2d.f atlas, float scale) {
        for (com.badlogic.gdx.graphics.g2d.g region : atlas.c()) {
            region.b(scale);
        }
    }

    /**
     * Creates a centered label with the given style.
     */
    public static com.badlogic.gdx.f.a.b.e createLabelWithStyle(String string,
            com.badlogic.gdx.f.a.b.e.a_2 fontStyle) {
        com.badlogic.gdx.f.a.b.e label = new com.badlogic.gdx.f.a.b.e(string, fontStyle);
        label.e(1);
        return label;
    }

    /**
     * Creates a centered label with the given font and the default color.
     */
    public static com.badlogic.gdx.f.a.b.e createDefaultLabel(String string,
            com.badlogic.gdx.graphics.g2d.b_2 font) {
        // A new style is built per call, but the given font is reused, unlike createFontLabel.
        com.badlogic.gdx.f.a.b.e.a_2 fontStyle = new com.badlogic.gdx.f.a.b.e.a_2(font,
                com.badlogic.gdx.graphics.b_2.c);

        return createLabelWithStyle(string, fontStyle);
    }
}
