package com.jalnetor.catte.util2;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.input.SingleTouchListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Utilities related to UI screens.
 */
public class UiHelper extends Group {
    /**
     * Creates a bitmap font from a file name in "Fonts" folder in assets.
     */
    public static BitmapFont createFont(String fontName) {
        // Expects two files sharing one base name under Fonts, fontName.fnt and fontName.png, with
        // the name given without extension.
        BitmapFont.BitmapFontData fontData = new BitmapFont.BitmapFontData(
                Gdx.files.internal("Fonts/" + fontName + ".fnt"), false);
        TextureRegion fontTexture = new TextureRegion(new Texture("Fonts/" + fontName + ".png"));
        BitmapFont font = new BitmapFont(fontData, fontTexture, false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * Creates label with font from given name and given text
     */
    public static Label createFontLabel(String text, String fontName) {
        // A fresh font is built for every label, so each call reads the font files again;
        // createDefaultLabel takes an existing font instead.
        BitmapFont font = UiHelper.createFont(fontName);
        final Label.LabelStyle labelStyle = new Label.LabelStyle(font,
                Color.WHITE);
        Label label = new Label(text, labelStyle);
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * Creates image button with drawable of given texture.
     */
    public static Button createImageButton(Texture texture) {
        TextureRegion sprite = new TextureRegion(texture);
        TextureRegionDrawable drawable = new TextureRegionDrawable(sprite);
        // The same drawable is passed for all three style arguments; press feedback comes only
        // from the enter listener below.
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle(drawable, drawable, drawable);
        final Button button = new Button(buttonStyle);
        button.setTransform(true);
        button.setBounds(0f, 0f, texture.getWidth(), texture.getHeight());

        // The listener captures button, which is why it is final; every press hands a new
        // createColorSequence sequence to button.addAction.
        button.addListener(new SingleTouchListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                button.addAction(createColorSequence(Color.GRAY, 0.2f,
                        Color.WHITE, 0.2f));
            }
        });
        return button;
    }

    /**
     * Creates text button with drawable background of given texture.
     */
    public static TextButton createTextButton(String text, float fontScale,
            Color fontColor,
            Texture bgTexture,
            BitmapFont font) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.fontColor = fontColor;
        style.font = font;
        style.up = new TextureRegionDrawable(new TextureRegion(bgTexture));

        final TextButton button = new TextButton(text, style);
        button.getLabel().setFontScale(fontScale);
        button.getLabel().getStyle().font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        button.addListener(new SingleTouchListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                // A button whose text is empty gets no press feedback.
                if (button.getText().toString().equals("")) {
                    return;
                }
                button.addAction(createColorSequence(Color.GRAY, 0.2f,
                        Color.WHITE, 0.2f));
            }
        });
        button.setTransform(true);
        return button;
    }

    /**
     * Scales the group up from zero and adds it to the screen.
     */
    public static void playShowAnimation(final Group actor) {
        actor.setTouchable(Touchable.enabled);
        actor.clearActions();
        actor.addAction(Actions.sequence(Actions.scaleTo(0f, 0f),
                Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)));
        actor.toFront();
        // Adding to the stage comes last; GameScreen.instance must be non-null when any show or
        // hide helper runs.
        GameScreen.instance.addActor(actor);
    }

    /**
     * Shows the group with a short fade-in and adds it to the screen.
     */
    public static void playFadeIn(final Group actor) {
        actor.setTouchable(Touchable.enabled);
        actor.clearActions();
        actor.setPosition(0f, 0f);
        actor.addAction(Actions.fadeIn(0.3f));
        actor.toFront();
        GameScreen.instance.addActor(actor);
    }

    /**
     * Adds the group to the screen without animation.
     */
    public static void showInstantly(Group actor) {
        actor.setTouchable(Touchable.enabled);
        actor.clearActions();
        actor.setPosition(0f, 0f);
        GameScreen.instance.addActor(actor);
        actor.toFront();
    }

    /**
     * Hides the group with a short animation. The group is removed at the end.
     */
    public static void playHideAnimation(final Group actor) {
        actor.setTouchable(Touchable.disabled);
        actor.clearActions();
        actor.setPosition(0f, 0f);
        // The removal Runnable runs only after the 0.3f step ends, so the actor stays on
        // GameScreen.instance until then.
        actor.addAction(Actions.sequence(
                Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.instance.removeActor(actor);
                    }
                })));
        actor.toFront();
    }

    /**
     * Scales the group down to zero. The group is removed at the end.
     */
    public static void playShrinkAnimation(final Group actor) {
        actor.setTouchable(Touchable.disabled);
        actor.clearActions();
        // Same pattern as playHideAnimation, with removal after the 0.5f step.
        actor.addAction(Actions.sequence(
                Actions.scaleTo(0f, 0f, 0.5f, Interpolation.swingIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.instance.removeActor(actor);
                    }
                })));
    }

    /**
     * Remove actor from stage without the need of hiding animation.
     */
    public static void hideInstantly(final Group actor) {
        actor.setTouchable(Touchable.disabled);
        actor.clearActions();
        // Removal happens at once, with no delayed step as in the two hide animations.
        GameScreen.instance.removeActor(actor);
    }

    // ==================== Utility methods below ========================
    public static void setFontScale(Label label, float scaleX) {
        label.setFontScale(scaleX);
    }

    /**
     * Creates a color from 0-255 RGB components and a 0-1 alpha.
     */
    public static Color rgbToColor(float red, float green, float blue, float alpha) {
        // Only red, green and blue are divided by 255; alpha passes through, so (255, 128, 0, 1)
        // gives (1.0, about 0.502, 0.0, 1.0).
        return new Color(red / 255, green / 255, blue / 255, alpha);
    }

    /**
     * Parses a hex color in format #xxxxxx or #xxxxxxxx
     */
    public static Color parseHexColor(String hexColor) {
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
        return new Color(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    /**
     * Builds a sequence of two timed color actions.
     */
    public static SequenceAction createColorSequence(Color firstColor, float firstDuration,
            Color secondColor, float secondDuration) {
        // The first action takes firstColor and firstDuration, the second secondColor and
        // secondDuration, and the sequence runs them in that order.
        ColorAction first = new ColorAction();
        first.setDuration(firstDuration);
        first.setEndColor(firstColor);

        ColorAction second = new ColorAction();
        second.setDuration(secondDuration);
        second.setEndColor(secondColor);

        return new SequenceAction(first, second);
    }

    /**
     * Loads simply a linear filtered texture from assets' specified path.
     */
    public static Texture loadTexture(String filePath) {
        Texture texture = new Texture(Gdx.files.internal(filePath));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Centers an actor at a given point.
     */
    public static void centerActorAt(Actor actor, float x, float y) {
        // Offsets by half of the scaled width and height; with a width of 100, a scale of 2 and
        // x = 300, the new x is 300 - 100 = 200.
        actor.setPosition(x - (actor.getWidth() * actor.getScaleX()) / 2,
                y - (actor.getHeight() * actor.getScaleY()) / 2);
    }

    /**
     * Sets a new texture as the image's drawable.
     */
    public static void setActorTexture(Image image, Texture newTexture) {
        image.setDrawable(new TextureRegionDrawable(new TextureRegion(newTexture)));
    }

    /**
     * Set a new texture for a button's background.
     */
    public static void setBackgroundTexture(Button button, Texture texture) {
        TextureRegion sprite = new TextureRegion(texture);
        TextureRegionDrawable drawable = new TextureRegionDrawable(sprite);
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle(drawable, drawable, drawable);
        // A new style is built on each call, with one drawable in all three slots as in
        // createImageButton.
        button.setStyle(buttonStyle);
    }

    /**
     * Changes the text button's background.
     */
    public static void setButtonTexture(TextButton button, Texture texture) {
        button.getStyle().up = new TextureRegionDrawable(new TextureRegion(texture));
    }

    /**
     * Shrinks the font scale X of a label so that its text fits its width.
     */
    public static void shrinkToFit(Label label) {
        // Only ever shrinks: when the width is not below the preferred width, the scale is left as it is.
        if (label.getWidth() < label.getPrefWidth()) {
            // The new scale is the font scale times width / preferred width; 0.8 * 150 / 200 gives
            // 0.6.
            setFontScale(label, (label.getWidth() * label.getStyle().font.getData().scaleX) / label.getPrefWidth());
        }
    }

    /**
     * Sets the label's text and shrinks it to fit.
     */
    public static void setTextToFit(Label label, String text) {
        label.setText(text);
        shrinkToFit(label);
    }

    /**
     * Sets the font scale, then shrinks the label to fit.
     */
    public static void setFontScaleToFit(Label label, float scale) {
        // The scale is applied before the check, so the shrink step below reads the state after
        // it.
        label.getStyle().font.getData().setScale(scale);
        // Same shrink step as shrinkToFit; keep the two formulas alike.
        if (label.getWidth() < label.getPrefWidth()) {
            setFontScale(label, (label.getWidth() * label.getStyle().font.getData().scaleX) / label.getPrefWidth());
        }
    }

    /**
     * Sets the label's text and font scale, then shrinks it to fit.
     */
    public static void setTextAndScaleToFit(Label label, String text, float scale) {
        // Text is set before setFontScaleToFit, so its shrink check runs after the text change.
        label.setText(text);
        setFontScaleToFit(label, scale);
    }

    /**
     * Multiplies the actor's size by the given factor.
     */
    public static void scaleActor(Actor actor, float scale) {
        // Multiplies the width and height by the same factor; 80 by 40 with 1.5 becomes 120 by 60.
        actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
    }

    /**
     * Scales every emitter of the effect.
     */
    public static void scaleEmitters(ParticleEffect effect, float scale) {
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.scaleSize(scale);
        }
    }

    /**
     * Creates a centered label with the given style.
     */
    public static Label createLabelWithStyle(String string,
            Label.LabelStyle fontStyle) {
        Label label = new Label(string, fontStyle);
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * Creates a centered label with the given font and the default color.
     */
    public static Label createDefaultLabel(String string,
            BitmapFont font) {
        // A new style is built per call, but the given font is reused, unlike createFontLabel.
        Label.LabelStyle fontStyle = new Label.LabelStyle(font,
                Color.WHITE);

        return createLabelWithStyle(string, fontStyle);
    }
}
