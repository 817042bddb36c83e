package com.jalnetor.catte.menu;

import com.badlogic.gdx.utils.ao;
import com.jalnetor.catte.util2.UiHelper;

import java.util.Random;

/**
 * Schedules up to seven fireworks at random delays. Effects are drawn after the child actors, so
 * they appear on top.
 */
public class FireworksGroup extends com.badlogic.gdx.f.a.e {

	// Array of active particle effects
	com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.f> particles;

	public FireworksGroup() {
		particles = new com.badlogic.gdx.utils.a_2<>();
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
		// Render child actors
		super.a(batch, parentAlpha);

		// Draw particle effects on top
		drawParticles(batch);
	}

	void drawParticles(com.badlogic.gdx.graphics.g2d.a_2 batch) {
		batch.a(e().l().f);
		for (com.badlogic.gdx.graphics.g2d.f particle : particles) {
			particle.a(com.badlogic.gdx.g.b.f());
			particle.a(batch);
		}
	}

	public void startEffect() {
		UiHelper.showInstantly(this);

		particles.d();
		com.badlogic.gdx.utils.a_2<ao.a_2> tasks = new com.badlogic.gdx.utils.a_2<>();

		float delay = 0.0f;
		for (int i = 0; i < 7; i++) {
			// Each step adds between 0.3 and 1.0 seconds, so the seventh firework starts between
			// 2.1 and 7.0 seconds after startEffect.
			delay += (float) (Math.random() * 0.7f + 0.3f);
			tasks.a(ao.b(new ao.a_2() {
				@Override
				public void run() {
					// Check if firework group is still on stage
					if (!FireworksGroup.this.f()) {
						// Cancel all tasks
						for (ao.a_2 task : tasks) {
							// Every task shares the tasks list, so the first task to fail the
							// check cancels all seven.
							task.a();
						}
						return;
					}

					spawnFirework();
				}
			}, delay));
		}
	}

	void spawnFirework() {
		// Caps the number of effects held at once. Beyond 15, new fireworks are skipped.
		if (particles.b > 15)
			return;

		Random random = new Random();
		// The offsets fall in [-800, 800) for x and [-400, 400) for y.
		float yOffset = -400 + random.nextFloat() * 800;
		float xOffset = -800 + random.nextFloat() * 1600;

		com.badlogic.gdx.graphics.g2d.f particleEffect = new com.badlogic.gdx.graphics.g2d.f();
		particleEffect.a(com.badlogic.gdx.g.e.b("Particle/firework.p"), com.badlogic.gdx.g.e.b("Particle"));
		for (com.badlogic.gdx.graphics.g2d.g emitter : particleEffect.c()) {
			emitter.a(xOffset, yOffset);
		}
		particleEffect.b(3.0f);

		particleEffect.a();

		particles.a(particleEffect);
	}

	public void removeFromStage() {
		UiHelper.hideInstantly(this);
	}
}
