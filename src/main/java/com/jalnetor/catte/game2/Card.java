/*
 * Models a playing card as a rank and a suit, with two comparators that order cards by rank or by
 * power and break ties by suit order. It also holds a set of listener hooks that other game code
 * attaches to. Every notify method except notifyCount forwards to its single listener only when
 * one is set, and each setter replaces the earlier listener. Count notifications go instead to
 * every listener added, in the order they were added.
 */
package com.jalnetor.catte.game2;

import com.badlogic.gdx.utils.Array;

public class Card {

    /**
     * Declaration order is the tiebreak in both comparators, so among cards of equal rank or power
     * BICH sorts lowest and CO highest; Deck also builds each rank in this order.
     */
    public static enum Suit {
        BICH,
        CHUON,
        RO,
        CO
    }

    public static interface PairListener
    {
        void onPair(int seat, int group);
    }

    public static interface SelectListener
    {
        void onSelect(boolean selected);
    }

    public static interface ValueListener
    {
        void onValue(int value);
    }

    public static interface FaceListener
    {
        void onFace(boolean faceUp);
    }

    public static interface CountListener
    {
        void onCount(int tint);
    }

    public static interface DoneListener
    {
        void onDone();
    }

    public static interface Tag{}

    public static interface Mark {}

    public static interface FlipListener
    {
        void onFlip(boolean flipped);
    }

    public static interface HoverListener
    {
        void onHover(boolean hovered);
    }

    public int rank;
    public Suit suit;

    /**
     * Each of these slots holds at most one listener, and its notify method skips the call while
     * the slot is null.
     */
    PairListener pairListener;
    SelectListener selectListener;
    ValueListener valueListener;
    FaceListener faceListener;
    DoneListener doneListener;
    /**
     * Tag and Mark are empty interfaces; the card only stores them through setTag and setMark, and
     * nothing in this class reads them.
     */
    Tag tag;
    Mark mark;
    FlipListener flipListener;
    /**
     * Counts fan out to a list, so several listeners can watch one card; the list starts empty, so
     * notifyCount does nothing until a listener is added.
     */
    Array<CountListener> countListeners=new Array<>();
    HoverListener hoverListener;

    public Card(int rank, Suit suit)
    {
        this.rank =rank;
        this.suit=suit;
    }

    /**
     * Rank 1 scores 14, so it beats every other rank; other ranks score as themselves, so a 13 has
     * power 13 and loses to a rank-1 card.
     */
    public int getPower(){
        return rank==1?14:rank;
    }

    /**
     * Returns -1, 0 or 1 for use as a comparator, with rank 1 lowest; equal ranks fall back to
     * suit ordinal, so it returns 0 only for the same rank and suit.
     */
    public static int compareByRank(Card c1,Card c2)
    {
        if(c1.rank==c2.rank)
        {
            if(c1.suit.ordinal()<c2.suit.ordinal()){
                return -1;
            } else if(c1.suit.ordinal()>c2.suit.ordinal()){
                return 1;
            }
            return 0;
        }
        return c1.rank>c2.rank?1:-1;
    }

    /**
     * Like compareByRank but keyed on getPower, so a rank-1 card sorts above a 13: comparing 1
     * BICH with 13 CO compares 14 with 13 and returns 1.
     */
    public static int compareByPower(Card c1,Card c2)
    {
        if(c1.getPower()==c2.getPower())
        {
            if(c1.suit.ordinal()<c2.suit.ordinal()){
                return -1;
            } else if(c1.suit.ordinal()>c2.suit.ordinal()){
                return 1;
            }
            return 0;
        }
        return c1.getPower()>c2.getPower()?1:-1;
    }

    public static String suitLabel(Suit suit)
    {
        switch (suit)
        {
            case BICH:return "BÍCH";
            case CHUON:return "CHUỒN";
            case RO: return "RÔ";
            case CO:return "CƠ";
            default: return "";
        }
    }

    @Override
    public String toString() {
        // Prints the raw rank, not the power, so rank 1 of BICH shows as 1 followed by its suit
        // label.
        return rank+" "+suitLabel(suit);
    }

    public void notifyPair(int seat, int group)
    {
        if(pairListener!=null)
        {
            pairListener.onPair(seat, group);
        }
    }
    public void setPairListener(PairListener listener)
    {
        pairListener=listener;
    }
    public void notifySelect(boolean selected)
    {
        if(selectListener!=null)
        {
            selectListener.onSelect(selected);
        }
    }
    public void setSelectListener(SelectListener listener)
    {
        selectListener=listener;
    }

    public void notifyValue(int value)
    {
        if(valueListener!=null)
        {
            valueListener.onValue(value);
        }
    }
    public void setValueListener(ValueListener listener)
    {
        valueListener=listener;
    }

    public void notifyFace(boolean faceUp)
    {
        if(faceListener!=null){
            faceListener.onFace(faceUp);
        }
    }
    public void setFaceListener(FaceListener listener)
    {
        faceListener=listener;
    }

    /**
     * Listeners run in the order they were added, and one added twice is called twice.
     */
    public void notifyCount(int tint)
    {
        for(CountListener listener :countListeners)
        {
            listener.onCount(tint);
        }
    }
    public void addCountListener(CountListener listener)
    {
        countListeners.add(listener);
    }

    public void notifyDone()
    {
        if(doneListener!=null)
        {
            doneListener.onDone();
        }
    }
    public void setDoneListener(DoneListener listener)
    {
        doneListener=listener;
    }

    public void setTag(Tag tag)
    {
        this.tag=tag;
    }

    public void setMark(Mark mark)
    {
        this.mark=mark;
    }

    public void notifyFlip(boolean flipped)
    {
        if(flipListener!=null){
            flipListener.onFlip(flipped);
        }
    }
    public void setFlipListener(FlipListener listener){
        this.flipListener=listener;
    }

    public void notifyHover(boolean hovered)
    {
        if(hoverListener!=null){
            hoverListener.onHover(hovered);
        }
    }
    public void setHoverListener(HoverListener listener)
    {
        this.hoverListener=listener;
    }
}
