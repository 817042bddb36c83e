/*
 * Builds a modal that offers the player a rewarded video in exchange for more wheel spins. It
 * shows a dimmed full-screen overlay, a box with a title and a message, and exit, WATCH and NO
 * buttons. Exit and NO only hide the panel. WATCH hides it and requests a rewarded ad, whose
 * callback may store a spin count and then refreshes the wheel screen's chances label. Each button
 * ignores taps while GameScreen.canHandleInput is false, and calls GameScreen.pauseInput once a
 * tap is accepted.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.AdManager;
import com.jalnetor.catte.GameConfig;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.constants.GameConstants;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class ConversationPanel extends Group {

    public ConversationPanel() {
        buildLayout();
    }

    void buildLayout() {
        Image overlay = new Image(AssetLoader.getTexture("UI/overlay.jpg"));
        overlay.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        // The overlay is sized to the screen and centred on (0,0), so this layout treats the group
        // origin as the screen centre and every later position is an offset from it.
        overlay.setPosition(0, 0, Align.center);
        // An alpha of 0.8 dims whatever is drawn behind the panel without hiding it.
        overlay.getColor().a = 0.8f;
        addActor(overlay);

        Image box = new Image(AssetLoader.getTexture("UI/imgBox.png"));
        box.setPosition(0, 0, Align.center);

        Button exitButton = UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        exitButton.setScale(1.25f);
        // The box corner is read after the box is centred, so the exit button's centre lands 20 in
        // from the box's top-right corner.
        UiHelper.centerActorAt(exitButton, box.getX() + box.getWidth() - 20, box.getY() + box.getHeight() - 20);

        Label titleLabel = UiHelper.createDefaultLabel("OUT OF CHANCES", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel, 3);
        titleLabel.setPosition(0, box.getY(Align.top) - 60, Align.center);

        Label messageLabel = UiHelper.createDefaultLabel("Watch a video to get more chances to spin the wheel?", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(messageLabel, 2);
        // The label is 60 narrower than the box and wraps, so the long sentence breaks into lines
        // inside it; with top alignment 150 below the box top, extra lines grow downward.
        messageLabel.setWidth(box.getWidth() - 60);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.top);
        messageLabel.setPosition(0, box.getY(Align.top) - 150, Align.top);

        TextButton watchButton = UiHelper.createTextButton("WATCH", 1, Color.WHITE, AssetLoader.getTexture("UI/btnYellow.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        watchButton.setScale(1.75f);
        // WATCH and NO mirror each other at x -260 and 260, both 160 below the centre.
        UiHelper.centerActorAt(watchButton, -260, -160);

        TextButton noButton = UiHelper.createTextButton("NO", 1, Color.WHITE, AssetLoader.getTexture("UI/btnGreen.png"), AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        noButton.setScale(1.75f);
        UiHelper.centerActorAt(noButton, 260, -160);

        // Add order is draw order: the overlay is already first, then the box, then the controls,
        // so the buttons sit above the box and receive taps.
        addActor(box);
        addActor(exitButton);
        addActor(titleLabel);
        addActor(messageLabel);
        addActor(watchButton);
        addActor(noButton);

        exitButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The guard drops taps while input is paused; pauseInput then blocks further taps
                // on this or other panels until the game resumes input.
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                close();
            }
        });

        noButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                SoundManager.instance.playButtonClick();
                GameScreen.pauseInput();
                close();
            }
        });

        watchButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameScreen.canHandleInput) return;
                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                // The panel starts hiding before the ad is requested, so the result callback
                // refreshes the wheel screen with this panel already on its way out.
                close();
                GameConfig.adManager.showRewardedAd(new AdManager.RewardCallback() {
                    @Override
                    public void onResult(boolean canReward) {
                        // Preferences change only when canReward is true. wheelScreen is refreshed
                        // after every result, so it shows the current state whether or not the
                        // reward was granted.
                        if (canReward) {
                            Preferences p = GameData.instance.preferences;
                            // The stored count is set to 1, not added to, and flush writes it to
                            // storage at once.
                            p.putInteger(GameConstants.spinsAvailable, 1);
                            p.flush();
                        }
                        GameScreen.instance.wheelScreen.updateChancesLabel();
                    }
                });
            }
        });
    }

    public void close() {
        // Only starts UiHelper's hide animation; the panel is not removed or rebuilt here, so it
        // can be shown again with its listeners intact.
        UiHelper.playHideAnimation(this);
    }
}
