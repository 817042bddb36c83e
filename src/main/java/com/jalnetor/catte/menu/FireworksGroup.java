/*
 * Draws the group's children and then a list of firework particle effects over them, advancing
 * each effect by the frame delta inside draw. startEffect empties the list and schedules seven
 * timed spawns. Each spawn loads a fresh effect at a random offset. The timers cancel themselves
 * once the group has no parent.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.utils.Timer;
import com.jalnetor.catte.util2.UiHelper;

import java.util.Random;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class FireworksGroup extends Group {

	// Array of active particle effects
	Array<ParticleEffect> particles;

	public FireworksGroup() {
		particles = new Array<>();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Render child actors
		super.draw(batch, parentAlpha);

		// Draw particle effects on top
		drawParticles(batch);
	}

	void drawParticles(Batch batch) {
		// Uses the stage camera's combined matrix, so the offsets picked in spawnFirework are read
		// in that camera's coordinates.
		batch.setProjectionMatrix(getStage().getCamera().combined);
		for (ParticleEffect particle : particles) {
			particle.update(Gdx.graphics.getDeltaTime());
			particle.draw(batch);
		}
	}

	public void startEffect() {
		UiHelper.showInstantly(this);

		for (ParticleEffect particle : particles) {
			particle.dispose();
		}
		particles.clear();
		Array<Timer.Task> tasks = new Array<>();

		float delay = 0.0f;
		// Delays accumulate and each gap falls in [0.3, 1.0) seconds. Gaps of 0.5 and 0.4 put the
		// first two spawns at 0.5 s and 0.9 s, and the seventh always lands between 2.1 s and 7 s.
		for (int i = 0; i < 7; i++) {
			delay += (float) (Math.random() * 0.7f + 0.3f);
			tasks.add(Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					// Check if firework group is still on stage
					if (!FireworksGroup.this.hasParent()) {
						// Cancel all tasks
						for (Timer.Task task : tasks) {
							task.cancel();
						}
						return;
					}

					spawnFirework();
				}
			}, delay));
		}
	}

	void spawnFirework() {
		// Stops adding once 16 effects are held, which can happen while spawns from an earlier
		// startEffect are still pending.
		if (particles.size > 15)
			return;

		Random random = new Random();
		float yOffset = -400 + random.nextFloat() * 800;
		float xOffset = -800 + random.nextFloat() * 1600;

		ParticleEffect particleEffect = new ParticleEffect();
		particleEffect.load(Gdx.files.internal("Particle/firework.p"), Gdx.files.internal("Particle"));
		for (ParticleEmitter emitter : particleEffect.getEmitters()) {
			emitter.setPosition(xOffset, yOffset);
		}
		particleEffect.scaleEffect(3.0f);

		particleEffect.start();

		particles.add(particleEffect);
	}

	public void removeFromStage() {
		UiHelper.hideInstantly(this);
	}
}
