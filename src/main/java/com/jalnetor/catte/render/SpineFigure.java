/*
 * Loads Spine skeleton data from internal files and wraps it in a stage actor that draws and
 * advances one skeleton. load uses the JSON export when a .json exists and falls back to the
 * binary .skel otherwise. The constructor builds a skeleton, its own animation state and a
 * renderer, so setAnimation can start tracks right away.
 */
package com.jalnetor.catte.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;

/** A Spine figure on the stage: its skeleton, animation state and renderer. */
public class SpineFigure extends SkeletonActor {
    /**
     * The same skeleton the actor draws, so bone or skin changes made through this field show on
     * screen.
     */
    public Skeleton skeleton;

    /** Reads basePath.atlas and basePath.json (or basePath.skel). */
    public static SkeletonData load(String basePath) {
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(basePath + ".atlas"));
        FileHandle json = Gdx.files.internal(basePath + ".json");
        if (json.exists()) return new SkeletonJson(atlas).readSkeletonData(json);
        return new SkeletonBinary(atlas).readSkeletonData(Gdx.files.internal(basePath + ".skel"));
    }

    public SpineFigure(SkeletonData data) {
        skeleton = new Skeleton(data);
        setSkeleton(skeleton);
        // Each figure gets a new AnimationStateData, so mix times set on one figure do not affect
        // others built from the same data.
        setAnimationState(new AnimationState(new AnimationStateData(data)));
        setRenderer(new SkeletonRenderer());
    }

    public void setAnimation(int track, String name, boolean loop) {
        getAnimationState().setAnimation(track, name, loop);
    }
}
