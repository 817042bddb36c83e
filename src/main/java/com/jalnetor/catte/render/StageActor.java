package com.jalnetor.catte.render;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.m;

public class StageActor extends b_2 {
    f stage;

    public StageActor(f stage) {
        this.stage = stage;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        stage.a(batch);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        stage.a(j(), k());
        stage.a(delta); // for process animate
    }

    public void addToLayer(m texture, int layer) {
        com.badlogic.gdx.utils.a_2<k> animate = new com.badlogic.gdx.utils.a_2<>();
        animate.a(new k(texture));

        // A layer not below stage.c().b leaves the stage unchanged, even though the wrapper above
        // is already built.
        if (stage.c().b <= layer) return;
        // This cast throws if the entry at that index is not a g.
        g layerView = (g)stage.c().a(layer);
        layerView.a(animate);
    }

    public f getStage() {
        return stage;
    }
}
