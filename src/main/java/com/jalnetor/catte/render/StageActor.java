/*
 * Wraps a ParticleEffect in a scene2d actor so that the stage drives it: act moves the effect to
 * the actor's position and advances it by delta, and draw renders it with the stage's batch.
 * addToLayer replaces one emitter's sprites with a single sprite built from the given texture.
 */
package com.jalnetor.catte.render;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

public class StageActor extends Actor {
    ParticleEffect effect;

    public StageActor(ParticleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The position is copied every frame, so moving the actor moves the effect.
        effect.setPosition(getX(), getY());
        effect.update(delta); // for process animate
    }

    public void addToLayer(Texture texture, int layer) {
        Array<Sprite> sprites = new Array<>();
        sprites.add(new Sprite(texture));

        // A layer not below the emitter count leaves the effect unchanged, even though the sprite list
        // above is already built.
        if (effect.getEmitters().size <= layer) return;
        ParticleEmitter emitter = effect.getEmitters().get(layer);
        emitter.setSprites(sprites);
    }

    public ParticleEffect getEffect() {
        return effect;
    }
}
