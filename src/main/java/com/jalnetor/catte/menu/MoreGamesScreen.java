package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;

/**
 * This screen starts hidden. addGameLinks fills it later.
 */
public class MoreGamesScreen extends com.badlogic.gdx.f.a.e {

    public MoreGamesScreen() {
        buildLayout();
        UiHelper.hideInstantly(this);
    }

    void buildLayout() {
        com.badlogic.gdx.f.a.b.d imgBox=new com.badlogic.gdx.f.a.b.d(AssetLoader.getTexture("UI/imgBox.png"));
        imgBox.c(1470,930);
        UiHelper.centerActorAt(imgBox,0,-20);

        com.badlogic.gdx.f.a.b.a_2 closeButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.f(1.25f);
        UiHelper.centerActorAt(closeButton,imgBox.j()+imgBox.l()-20,imgBox.k()+imgBox.m()-20);

        com.badlogic.gdx.f.a.b.e titleLabel=UiHelper.createDefaultLabel("MORE GAMES FROM US:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel,3);
        titleLabel.a(0,imgBox.b(2)-75,1);

        b(imgBox);
        b(closeButton);
        b(titleLabel);

        closeButton.a(new SingleTouchListener() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if(!GameScreen.canHandleInput)return;

                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                close();
            }
        });
    }

    /**
     * names, images and urls are parallel arrays, and images and urls need at least names.length
     * entries. Each call adds a new table. An empty names array adds an empty table and sets the
     * count to "0".
     */
    public void addGameLinks(final String[] names, com.badlogic.gdx.graphics.m[] images, final  String[] urls) {
        com.badlogic.gdx.f.a.b.h table=new com.badlogic.gdx.f.a.b.h();
        table.a(-20,-80);
        b(table);

        com.badlogic.gdx.graphics.g2d.b_2 font=AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt");

        for(int i=0;i<names.length;i++) {
            com.badlogic.gdx.f.a.b.i button= UiHelper.createTextLabel(names[i],0.85f,com.badlogic.gdx.graphics.b_2.c,images[i],font);
            button.Z().n=com.badlogic.gdx.graphics.b_2.s_2;
            button.f(1.25f);
            button.Z().j=-100;
            button.Z().h=-100;
            button.Z().l=-100;

            final  int index=i;
            button.a(new SingleTouchListener() {
                @Override
                public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                    SoundManager.instance.playButtonClick();

                    com.badlogic.gdx.g.f.a("market://details?id="+urls[index]);
                }
            });

            // four links per row
            if(i%4==0) {
                // This also happens at i=0, so a row is started before the first link. For
                // example, six links give rows of 4 and 2.
                table.b_();
            }

            table.d(button).a(128).b(128).c(75);

        }

        // The count shown comes from names.length, not from the number of links that opened.
        GameScreen.instance.scorePanel.gameCountLabel.a(names.length+"");
    }

    public void close() {
        OverlayScreen.fadeOut();

        UiHelper.playFadeOutAnimation(this);
    }
}
