/*
 * Holds shared UI settings and colours, and the constructor publishes the instance through the
 * static field. colors holds three entries that go from white through mid grey to dark grey.
 * cardColors holds nine entries parsed from hex strings.
 */
package com.jalnetor.catte.palette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.jalnetor.catte.util2.UiHelper;

public class Palette {
    public static Palette instance;
    public boolean showConversation;
    public boolean showGuide;
    /**
     * The constructor does not set these flags or cardBack, so they start as false and null.
     */
    public boolean acesRule;
    public boolean soundOn;
    public Color[] colors;
    public Color[] cardColors;
    public Texture cardBack;

    public Palette()
    {
        instance =this;
        colors=new Color[3];
        colors[0]= Color.WHITE;
        colors[1]= UiHelper.rgbToColor(143,143,143,255);
        colors[2]= UiHelper.rgbToColor(56,56,56,255);
        cardColors=new Color[9];
        cardColors[0]= UiHelper.parseHexColor("FFED00");
        cardColors[1]= UiHelper.parseHexColor("FF1E1E");
        cardColors[2]= UiHelper.parseHexColor("FF6F2F");
        cardColors[3]= UiHelper.parseHexColor("409AFF");
        cardColors[4]= UiHelper.parseHexColor("4BE8FF");
        cardColors[5]= UiHelper.parseHexColor("4BE8FF");
        cardColors[6]= UiHelper.parseHexColor("4FFF4B");
        cardColors[7]= UiHelper.parseHexColor("F169FF");
        cardColors[8]= UiHelper.parseHexColor("909090");
    }
}
