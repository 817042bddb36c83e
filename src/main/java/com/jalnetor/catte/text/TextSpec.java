/*
 * Holds a score string, an avatar number, a name, a rank and a y position, all set from the
 * constructor arguments.
 */
package com.jalnetor.catte.text;

public class TextSpec {

    public String score;
    public int avatar;
    public String name;
    public int rank;
    public int posY;

    public TextSpec(String score,int avatar,String name,int rank,int y)
    {
        this.score=score;
        this.avatar=avatar;
        this.name=name;
        this.rank=rank;
        this.posY=y;
    }
}
