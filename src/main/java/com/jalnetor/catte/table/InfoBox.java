package com.jalnetor.catte.table;

import static com.jalnetor.catte.assets.AssetLoader.avatarImagePath;
import static com.jalnetor.catte.assets.AssetLoader.emoticonSmilePath;
import static com.jalnetor.catte.assets.AssetLoader.getFont;
import static com.jalnetor.catte.assets.AssetLoader.getTexture;
import static com.jalnetor.catte.util2.ActorHelper.createLabelWithStyle;
import static com.jalnetor.catte.util2.ActorHelper.scaleActor;
import static com.jalnetor.catte.util2.ActorHelper.setActorTexture;
import static com.jalnetor.catte.util2.ActorHelper.setProgressTextAndValue;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.j;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.utils.ao;
import com.jalnetor.catte.game2.PlayerProfile;

/**
 * Per-seat panel: avatar, background, name, score, stamp and a bubble image. The conversation
 * group is built here but is not added with the other children.
 */
public class InfoBox extends e{

    d background;

    com.badlogic.gdx.f.a.b.e valueLabel, nameLabel;

    d highlight;
    public d stamp;

    public d avatar;

    public e conversationGroup;

    d conversationBg;

    com.badlogic.gdx.f.a.b.e conversationText;

    public InfoBox(String name, int score, int index){
        build(name, score, index);
    }

    void build(String name, int score, int index) {
        background = new d(getTexture("UI/boxInfo.png"));
        background.a(0,0,1);

        nameLabel = createLabelWithStyle(name, getFont("Fonts/Saira_ExtraBold.fnt"));
        nameLabel.e(2);
        nameLabel.d(180);
        nameLabel.c(true);

        scaleActor(nameLabel, 1.0f);
        nameLabel.a(
                0, -120,1);

        avatar = new d(
                getTexture(avatarImagePath(index)));
        avatar.c(166, 166);
        avatar.a(0,0,1);

        float bw = 180.0f;

        valueLabel = createLabelWithStyle("", getFont("Fonts/Saira_ExtraBold.fnt"));
        valueLabel.d(bw);
        valueLabel.e(1);
        valueLabel.a(com.badlogic.gdx.graphics.b_2.b);
        valueLabel.a(0, -68, 1);

        stamp = new d(getTexture("UI/img_maubinh.png"));
        scaleActor(stamp, 0.5f);
        // The stamp is anchored from valueLabel's placement, so valueLabel must be positioned
        // first.
        stamp.a(valueLabel.a(1), valueLabel.b(-1), 2);
        stamp.a(false);

        // This needs valueLabel to exist, so it must stay after valueLabel is created.
        setScore(score);

        highlight = new d(getTexture(emoticonSmilePath(0)));
        scaleActor(highlight, 0.8f);
        // Anchored from the avatar, which is positioned above.
        highlight.a(avatar.a(1), avatar.b(1), 1);

        buildConversation();

        b(avatar);
        b(background);
        b(nameLabel);
        b(valueLabel);
        b(highlight);
        b(stamp);
    }

    /**
     * The value is a long so that large totals fit. Text comes from GameDataHelper.formatMoney.
     */
    public void setScore(long n) {
        String sn = com.jalnetor.catte.util2.GameDataHelper.formatMoney(n);
        setProgressTextAndValue(valueLabel, sn, 1.0f);
    }

    public void setName(String name) {
        nameLabel.a(name);
    }

    public void setAvatarImage(m tex) {
        setActorTexture(avatar, tex);
    }

    public void setPlayerInfo(PlayerProfile info) {
        setScore(info.score);
        setName(info.name);
        setAvatarImage(info.avatar);
    }

    void buildConversation() {
        conversationGroup = new e();
        conversationBg = new d(getTexture("UI/conversation.png"));
        // The bubble background is doubled in both directions. The text width is that doubled
        // width less 30, so wrapped lines stay inside it.
        conversationBg.c(conversationBg.l() * 2.0f, conversationBg.m() * 2.0f);
        conversationBg.c(1);
        conversationBg.a(0,0,1);
        conversationText = createLabelWithStyle("", getFont("Fonts/Saira_ExtraBold.fnt"));
        conversationText.d(conversationBg.l() - 30.0f);
        conversationText.c(true);
        conversationText.a(com.badlogic.gdx.graphics.b_2.b);
        conversationText.a(0,0,1);
        conversationGroup.b(conversationBg);
        conversationGroup.b(conversationText);
    }

    /**
     * The highlight is re-anchored on the avatar each time and hidden after 2 seconds. If
     * hideBubble runs first, the timer still fires later.
     */
    public void showBubble(m texture) {
        highlight.a(true);
        setActorTexture(highlight, texture);
        highlight.a(avatar.a(1), avatar.b(1), 1);
        highlight.b();
        float tmY = 0.5f;
        // bob up and down until hidden
        j bounce = a_2.b(
                a_2.a(
                    a_2.b(0,50,tmY),
                    a_2.a(a_2.b(0,-50,tmY))
                )
        );
        highlight.a(bounce);
        ao.b(new ao.a_2(){
            @Override
            public void run() {
                highlight.a(false);
            }
        }, 2);
    }

    public void hideBubble() {
        c(conversationGroup);
        highlight.a(false);
        setStampVisible(false);
    }

    public void setStampVisible(boolean b) {
        stamp.a(b);
    }

}
