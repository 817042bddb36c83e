/*
 * Builds a sliding leaderboard panel: a background and title image, a vertically scrolling table
 * of pooled rows, a separate row for the local player's rank, and a snow particle effect drawn
 * over the children. The constructor must build rankList (initRows) before the scroll box that
 * wraps it (initRankBox). After that it adds the snow, starts the online load and adds the actors.
 * loadLeaderboard chains DebugFlags calls: it submits the stored high score, then on success
 * fetches the top scores into the table, then fetches the player's own rank into myRankRow. The
 * first window built is kept in a static instance so other screens can trigger a reload.
 */
package com.jalnetor.catte.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.catte.assets.AssetLoader;
import com.jalnetor.catte.data.GameData;
import com.jalnetor.catte.text.TextSpec;
import com.jalnetor.catte.util.DebugFlags;
import com.jalnetor.catte.util2.GameDataHelper;
import com.jalnetor.catte.util2.UiHelper;

public class LeaderboardWindow extends Group {
	/**
	 * Set only by the first constructor call; later windows never replace it.
	 */
	public static LeaderboardWindow instance;
	Table rankBox, rankList;
	LeaderboardRow[] 
			rows;
	Label.LabelStyle rankStyle, nameStyle;
	Image panelImage, titleImage;
	Array<ParticleEffect> snowEffects;
	LeaderboardRow myRankRow;
	
	public LeaderboardWindow() {
		// init pos
		setX(-650f);
		
		if (instance == null) instance = this;
		
		panelImage = new Image(
				AssetLoader.getTexture("UI/box_left.png"));
		panelImage.setPosition(0, 0, Align.center);
		titleImage = new Image(
				AssetLoader.getTexture("UI/btnTopDaiGia.png"));
		titleImage.setPosition(
				panelImage.getX(
						Align.center), 
						panelImage.getY(Align.top), 
						Align.top);
		
		// Order matters: initRankBox wraps rankList in a ScrollPane, so rankList must exist first.
		initRows();
		initRankBox();
		
		snowEffects = new Array<ParticleEffect>();
		addSnow();
		
		loadLeaderboard();
		
		// add my rank box
		myRankRow = new LeaderboardRow(nameStyle, rankStyle);
		// Child 0 of a row is its background image, because initViews adds it first; only that
		// texture is swapped to mark the player's own row.
		UiHelper.setActorTexture(
				(Image)myRankRow.getChildren().get(0), 
				AssetLoader.getTexture(
						"UI/myRankBox.png"));
		// rankList's parent is the ScrollPane and its grandparent is rankBox, so the row's left
		// edge sits 10 px inside the box and 20 px above the panel bottom.
		myRankRow.setPosition(
				rankList.getParent().getParent().getX(Align.left)+10, 
				panelImage.getY(Align.bottom)+20, Align.bottom);
		
		addActors();
	}
	
	private void initRankBox() {
		rankBox = new Table();
		// Scroll area is 500x420, with its top 155 px below the panel's top edge.
		rankBox.setSize(500, 420);
		rankBox.setPosition(
				panelImage.getX(Align.center), 
				panelImage.getY(Align.top)-155, Align.top);
		
		ScrollPane scrollPane = 
				new ScrollPane(rankList);
		// Disables horizontal scrolling only, so the list scrolls vertically.
		scrollPane.setScrollingDisabled(true, false);
		rankBox.add(scrollPane).fill().expand();
	}
	
	void initRows() {
		// init content
		rankList = new Table();
		rankList.setPosition(0, 0, Align.center);
		rankList.top();
		// Rows are plain Groups with no preferred size, so each cell takes the size of the row
		// background texture; without this the table would lay rows out with zero size.
		rankList
				.defaults().width(
						AssetLoader
							.getTexture("UI/leaderboard_box.png")
						.getWidth())
				.height(
						AssetLoader
							.getTexture("UI/leaderboard_box.png")
							.getHeight());
		
		// All 100 rows share the two LabelStyles built below.
		rows = new LeaderboardRow[100];
		
		BitmapFont nameFont = 
				AssetLoader
						.getFont("Fonts/Saira_ExtraBold.fnt");
		nameStyle = 
				new Label.LabelStyle(
						nameFont,
						Color.WHITE);
		
		BitmapFont rankFont = 
				AssetLoader
					.getFont("Fonts/purpleRankpurpleRank.fnt");
		rankStyle = 
				new Label.LabelStyle(
						rankFont,
						Color.WHITE);
		
		for(int i = 0; i < 100; i++) {
			LeaderboardRow row = 
				new LeaderboardRow(nameStyle, rankStyle);
			rows[i] = row;
		}
	}
	
	void addActors() {
		addActor(panelImage);
		addActor(titleImage);
		addActor(rankBox);
		addActor(myRankRow);
	}
	
	void addSnow() {
		ParticleEffect snowEffect = 
				new ParticleEffect();
		
		snowEffect.load(
				Gdx.files
					.internal("Particle/snow.p"),
				Gdx.files
					.internal("Particle/"));
		
		// The snow is drawn in stage coordinates, so its x adds the group's x at call time (-650
		// from the constructor). Later moves of the group do not shift it.
		snowEffect.setPosition(
				panelImage.getX(Align.center)+getX(), 
				panelImage.getY(Align.top)-100);
		
		snowEffects.add(snowEffect);
	}
	
	@Override
	public void draw(Batch batch,
			float parentAlpha) {
		// Children draw first so the snow appears on top of the panel.
		super.draw(batch, parentAlpha);
		
		drawSnow(batch);
	}
	
	void drawSnow(Batch batch) {
		// Switches the batch to the stage camera each frame; the effect only advances while the
		// window is being drawn, using that frame's delta.
		batch.setProjectionMatrix(getStage().getCamera().combined);
		for(ParticleEffect effect: snowEffects) {
			effect.update(Gdx.graphics.getDeltaTime());
			effect.draw(batch);
		}
	}
	
	public void loadLeaderboard() {
		// When offline nothing is requested and the rows stay empty.
		if(!DebugFlags.onlineEnabled) return;
		
		// The HighScore preference is stored as text and parsed here; a non-numeric value throws
		// before any request is made. Each DebugFlags call takes the failure callback first and
		// the success callback second.
		DebugFlags.submitScore(
				Long.parseLong(
						GameData.instance
							.preferences
							.getString("HighScore")), 
				new Runnable() {
			public void run() {
				Gdx.app.log("leaderboard postScore", "failed");
			}
		}, new Runnable() {
			public void run() {
				Gdx.app.log("leaderboard postScore", "successed");
				
				DebugFlags.fetchTopScores(2, 
						new Runnable() {
					public void run() {
						
					}
				}, new Runnable() {
					public void run() {
						Array<TextSpec> specs =
								new Array<TextSpec>();
						// Reads the shared static response that the fetch just filled.
						JsonValue rawScores = DebugFlags
								.leaderboardData;
						
						// A malformed entry ends the loop but keeps earlier ones; if entry 3 has
						// no "score", specs holds entries 0 to 2.
						try {
							for(int i = 0; i < 
									rawScores.size; i++) {
								JsonValue rawSpec = rawScores
									.get(i);
								long value = 
										rawSpec
											.getLong("score");
								String name = 
										rawSpec
											.getString("name");
								int avatar =
										rawSpec
											.getInt("avatar");
								
								// Rank is the zero-based list index; refresh shows rank+1.
								TextSpec rowSpec = 
									new TextSpec(
										value+"", 
										avatar,
										name,
										i, 0);
		 
								specs.add(rowSpec);
							}
						} catch (Exception e) {
							// keep the rows read so far
						}
						
						// The table edits are queued to the render thread with postRunnable, and
						// they read the specs built above.
						Gdx.app.postRunnable(
								new Runnable() {
								public void run() {
									// Clearing first means a reload replaces the previous rows
									// instead of appending the same pooled rows again.
									rankList.clearChildren();
									 
									// Stops at whichever is smaller, the fetched entries or the
									// 100 pooled rows.
									for(int i = 0;
											i < specs.size && 
											i < rows.length; i++) {
										LeaderboardRow row = 
												rows[i];
										
										row.setEntry(specs.get(i));
										
										rankList
											.add(row)
											.padBottom(8);
										rankList
											.row();
									}
								}
							});
						
						// specs is already built, so this fetch overwriting leaderboardData does
						// not affect the queued table update.
						DebugFlags.fetchMyRank(2, 
								new Runnable() {
							public void run() {
							}
						}, new Runnable() {
							public void run() {
								try {
									JsonValue rawData = 
											DebugFlags
												.leaderboardData;
									long value = 
											rawData.getLong("score");
									String name = 
											DebugFlags.playerName;
									int avatar = 
											DebugFlags.selectedAvatar;
									int position = 
											rawData.getInt("position");
									// position is stored minus one because refresh adds one;
									// position 7 gives rank 6, which shows as "7".
									TextSpec spec = 
											new TextSpec(
													value+"", 
													avatar,
													name,
													position-1, 
													0);
									
									myRankRow.setEntry(spec);
								} catch (Exception e) {
									// rank data missing or malformed
								}
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 * One entry: background, rank number, avatar, name and score. The child order fixes index 0 as
	 * the background that the constructor relies on.
	 */
	class LeaderboardRow extends Group {
		public String score;
		public String name;
		public int avatar;
		public int rank;
		Label rankLabel;
		Image avatarImage;
		Label nameLabel;
		Label scoreLabel;
		Label.LabelStyle nameStyle;
		Label.LabelStyle rankStyle;
		
		public LeaderboardRow(Label.LabelStyle nameStyle, Label.LabelStyle rankStyle) {
			this.nameStyle = nameStyle;
			this.rankStyle = rankStyle;
			initViews();
		}
		
		void initViews() {
			Image background = new Image(
					AssetLoader.getTexture("UI/leaderboard_box.png"));
			
			// rank number
			rankLabel = UiHelper.createLabelWithStyle("", rankStyle);
			rankLabel.setWidth(150f);
			UiHelper.setFontScale(rankLabel, 1.5f);
			rankLabel.setAlignment(Align.left);
			rankLabel.setPosition(20, background.getHeight() / 2f, Align.left);
			
			// avatar
			avatarImage = new Image(
					AssetLoader.getTexture(
							AssetLoader.avatarImagePath(0)));
			avatarImage.setPosition(140, background.getHeight() / 2f, Align.left);
			
			// player name
			nameLabel = UiHelper.createLabelWithStyle("", nameStyle);
			nameLabel.setWidth(220f);
			nameLabel.setAlignment(Align.left);
			// Name sits 20 px above the avatar's vertical centre and the score 20 px below it,
			// both starting 20 px right of the avatar.
			nameLabel.setPosition(avatarImage.getX(Align.right) + 20, 
					avatarImage.getY(Align.center) + 20, Align.left);
			
			// score
			scoreLabel = UiHelper.createLabelWithStyle("", nameStyle);
			scoreLabel.setWidth(220f);
			scoreLabel.setAlignment(Align.left);
			scoreLabel.setPosition(avatarImage.getX(Align.right) + 20, 
					avatarImage.getY(Align.center) - 20, Align.left);
			scoreLabel.setColor(Color.YELLOW);
			
			addActor(background);
			addActor(rankLabel);
			addActor(avatarImage);
			addActor(nameLabel);
			addActor(scoreLabel);
		}
		
		public void setEntry(TextSpec spec) {
			score = spec.score;
			name = spec.name;
			avatar = spec.avatar;
			rank = spec.rank;
			refresh();
		}
		
		void refresh() {
			// Shows rank+1, but any value of 100 or more becomes "99+". For example, rank 99 (the
			// 100th entry) shows "99+".
			rankLabel.setText("" + (rank + 1));
			if (rank + 1 >= 100) {
				rankLabel.setText("99+");
			}
			UiHelper.setActorTexture(avatarImage, 
					AssetLoader.getTexture(
							AssetLoader.avatarImagePath(avatar)));
			UiHelper.setTextAndScaleToFit(nameLabel, name, 1f);
			UiHelper.setTextAndScaleToFit(scoreLabel, 
					GameDataHelper.formatMoney(Long.parseLong(score)), 1f);
		}
	}
}
