/*
 * Builds a seat's info panel: avatar, frame, wrapped name, formatted score, a hidden stamp, a
 * bobbing emoticon bubble and a speech group, all centred on the group origin. build creates the
 * parts in an order the positions depend on, then adds them so the frame is drawn over the avatar
 * and the bubble and stamp over everything. showBubble bobs the bubble and schedules a timer to
 * hide it, keeping the task in hideTask so a newer bubble cancels an older timer; hideBubble
 * clears the bubble, stamp and speech group together.
 */
package com.jalnetor.catte.table;

import static com.jalnetor.catte.assets.AssetLoader.avatarImagePath;
import static com.jalnetor.catte.assets.AssetLoader.emoticonSmilePath;
import static com.jalnetor.catte.assets.AssetLoader.getFont;
import static com.jalnetor.catte.assets.AssetLoader.getTexture;
import static com.jalnetor.catte.util2.UiHelper.createDefaultLabel;
import static com.jalnetor.catte.util2.UiHelper.scaleActor;
import static com.jalnetor.catte.util2.UiHelper.setActorTexture;
import static com.jalnetor.catte.util2.UiHelper.setTextAndScaleToFit;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.game2.PlayerProfile;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.catte.util2.GameDataHelper;

public class InfoBox extends Group{

    Image background;

    Label scoreLabel, nameLabel;

    Image bubble;
    Timer.Task hideTask;
    public Image stamp;

    public Image avatar;

    public Group conversationGroup;

    Image conversationBg;

    Label conversationText;

    public InfoBox(String name, int score, int index){
        build(name, score, index);
    }

    void build(String name, int score, int index) {
        // The avatar is also centred at the origin and added before this frame, so the frame is
        // drawn over it.
        background = new Image(getTexture("UI/boxInfo.png"));
        background.setPosition(0,0,Align.center);

        nameLabel = createDefaultLabel(name, getFont("Fonts/Saira_ExtraBold.fnt"));
        nameLabel.setAlignment(Align.top);
        // A fixed width of 180 with wrap lets long names break onto more lines instead of widening
        // the box.
        nameLabel.setWidth(180f);
        nameLabel.setWrap(true);

        scaleActor(nameLabel, 1.0f);
        nameLabel.setPosition(
                0, -120,Align.center);

        avatar = new Image(
                getTexture(avatarImagePath(index)));
        // The avatar is forced to 166 by 166 whatever the texture size.
        avatar.setSize(166, 166);
        avatar.setPosition(0,0,Align.center);

        float bw = 180.0f;

        scoreLabel = createDefaultLabel("", getFont("Fonts/Saira_ExtraBold.fnt"));
        scoreLabel.setWidth(bw);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setColor(Color.BLACK);
        scoreLabel.setPosition(0, -68, Align.center);

        stamp = new Image(getTexture("UI/img_maubinh.png"));
        scaleActor(stamp, 0.5f);
        // The stamp is anchored from scoreLabel's placement, so scoreLabel must be positioned
        // first.
        stamp.setPosition(scoreLabel.getX(Align.center), scoreLabel.getY(-1), Align.top);
        stamp.setVisible(false);

        // This needs scoreLabel to exist, so it must stay after scoreLabel is created.
        setScore(score);

        // Nothing in build hides the bubble, so it shows at the avatar centre until hidden.
        bubble = new Image(getTexture(emoticonSmilePath(0)));
        scaleActor(bubble, 0.8f);
        bubble.setPosition(avatar.getX(Align.center), avatar.getY(Align.center), Align.center);

        // conversationGroup is built here but not added as a child in build; hideBubble removes it
        // from the box.
        buildConversation();

        // Add order sets draw order: avatar, frame, labels, bubble, then stamp on top.
        addActor(avatar);
        addActor(background);
        addActor(nameLabel);
        addActor(scoreLabel);
        addActor(bubble);
        addActor(stamp);
    }

    public void setScore(long score) {
        // The score is formatted by GameDataHelper.formatMoney before being fitted into
        // scoreLabel.
        String text = GameDataHelper.formatMoney(score);
        setTextAndScaleToFit(scoreLabel, text, 1.0f);
    }

    public void setName(String name) {
        nameLabel.setText(name);
    }

    public void setAvatarImage(Texture tex) {
        setActorTexture(avatar, tex);
    }

    public void setPlayerInfo(PlayerProfile info) {
        setScore(info.score);
        setName(info.name);
        setAvatarImage(info.avatar);
    }

    void buildConversation() {
        conversationGroup = new Group();
        conversationBg = new Image(getTexture("UI/conversation.png"));
        // The origin is set after doubling, so it is centred on the doubled size.
        conversationBg.setSize(conversationBg.getWidth() * 2.0f, conversationBg.getHeight() * 2.0f);
        conversationBg.setOrigin(Align.center);
        conversationBg.setPosition(0,0,Align.center);
        conversationText = createDefaultLabel("", getFont("Fonts/Saira_ExtraBold.fnt"));
        // 30 narrower than the background, so centred wrapped text keeps 15 units clear on each
        // side.
        conversationText.setWidth(conversationBg.getWidth() - 30.0f);
        conversationText.setWrap(true);
        conversationText.setColor(Color.BLACK);
        conversationText.setPosition(0,0,Align.center);
        conversationGroup.addActor(conversationBg);
        conversationGroup.addActor(conversationText);
    }

    /**
     * The bubble is re-anchored on the avatar each time and hidden after 2 seconds. If
     * hideBubble runs first, the timer still fires later.
     */
    public void showBubble(Texture texture) {
        bubble.setVisible(true);
        setActorTexture(bubble, texture);
        // Position is set after the texture, so the new image is centred on the avatar.
        bubble.setPosition(avatar.getX(Align.center), avatar.getY(Align.center), Align.center);
        // Clearing the old bounce first stops two forever loops from stacking; each loop goes up
        // 50 and back down 50, so the bubble returns to the avatar centre every second.
        bubble.clearActions();
        float tmY = 0.5f;
        // bob up and down until hidden
        RepeatAction bounce = Actions.forever(
                Actions.sequence(
                    Actions.moveBy(0,50,tmY),
                    Actions.sequence(Actions.moveBy(0,-50,tmY))
                )
        );
        bubble.addAction(bounce);
        // An earlier bubble's timer is cancelled, so it does not hide this one early.
        if (hideTask != null) hideTask.cancel();
        hideTask = Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                // Only visibility changes here; the bounce keeps running on the hidden bubble
                // until the next showBubble clears it.
                bubble.setVisible(false);
            }
        }, 2);
    }

    public void hideBubble() {
        removeActor(conversationGroup);
        bubble.setVisible(false);
        setStampVisible(false);
    }

    public void setStampVisible(boolean visible) {
        // The stamp starts hidden in build and only changes here or through hideBubble.
        stamp.setVisible(visible);
    }

}
