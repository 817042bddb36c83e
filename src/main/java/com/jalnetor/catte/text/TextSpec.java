package com.jalnetor.catte.text;

/**
 * Plain holder for a text, its size, caption and position.
 */
public class TextSpec {

    public String text;
    public int size;
    public String caption;
    public int posX;
    public int posY;

    public TextSpec(String text,int size,String caption,int x,int y)
    {
        this.text=text;
        this.size=size;
        this.caption=caption;
        this.posX=x;
        this.posY=y;
    }
}
