/*
 * Builds a hidden "more games" panel: a box, a title and a close button. addGameLinks then fills a
 * table with one image button per entry, and each button opens an app-store URI for its id.
 * Closing fades the shared OverlayScreen and shrinks the panel away.
 */
package com.jalnetor.catte.menu;

import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.game.GameScreen;
import com.jalnetor.catte.game.SoundManager;
import com.jalnetor.catte.input.SingleTouchListener;
import com.jalnetor.catte.util2.UiHelper;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class MoreGamesScreen extends Group {

    public MoreGamesScreen() {
        buildLayout();
        UiHelper.hideInstantly(this);
    }

    void buildLayout() {
        Image imgBox=new Image(AssetLoader.getTexture("UI/imgBox.png"));
        imgBox.setSize(1470,930);
        UiHelper.centerActorAt(imgBox,0,-20);

        Button closeButton=UiHelper.createImageButton(AssetLoader.getTexture("UI/btnExit.png"));
        closeButton.setScale(1.25f);
        // The close button is centred 20 units inside the box's top-right corner.
        UiHelper.centerActorAt(closeButton,imgBox.getX()+imgBox.getWidth()-20,imgBox.getY()+imgBox.getHeight()-20);

        Label titleLabel=UiHelper.createDefaultLabel("MORE GAMES FROM US:", AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt"));
        UiHelper.setFontScale(titleLabel,3);
        // The title is centred 75 units below the box's top edge.
        titleLabel.setPosition(0,imgBox.getY(Align.top)-75,Align.center);

        addActor(imgBox);
        addActor(closeButton);
        addActor(titleLabel);

        closeButton.addListener(new SingleTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameScreen.canHandleInput)return;

                GameScreen.pauseInput();
                SoundManager.instance.playButtonClick();
                close();
            }
        });
    }

    /**
     * names, images and urls are parallel arrays: entry i of each describes one link, so images
     * and urls need at least names.length entries. Each call adds a new table.
     */
    public void addGameLinks(final String[] names, Texture[] images, final  String[] urls) {
        Table table=new Table();
        table.setPosition(-20,-80);
        addActor(table);

        BitmapFont font=AssetLoader.getFont("Fonts/Saira_ExtraBold.fnt");

        for(int i=0;i<names.length;i++) {
            TextButton button= UiHelper.createTextButton(names[i],0.85f,Color.WHITE,images[i],font);
            button.getStyle().fontColor=Color.YELLOW;
            button.setScale(1.25f);
            // Moving the label down by 100 in every button state puts the game name below its
            // icon.
            button.getStyle().unpressedOffsetY=-100;
            button.getStyle().pressedOffsetY=-100;
            button.getStyle().checkedOffsetY=-100;

            final  int index=i;
            button.addListener(new SingleTouchListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Link buttons skip the canHandleInput check, so they respond even while input
                    // is paused.
                    SoundManager.instance.playButtonClick();

                    Gdx.net.openURI("market://details?id="+urls[index]);
                }
            });

            // four links per row
            if(i%4==0) {
                // At i = 0 the table is still empty, so this call adds no blank row before the
                // first link.
                table.row();
            }

            table.add(button).width(128).height(128).pad(75);

        }

        // The score panel's game count is set to the number of links just added.
        GameScreen.instance.scorePanel.gameCountLabel.setText(names.length+"");
    }

    public void close() {
        // Fades the shared overlay, then shrinks this panel away.
        OverlayScreen.fadeOut();

        UiHelper.playShrinkAnimation(this);
    }
}
