/*
 * Shows a leaderboard of player rows, chosen by four buttons along the bottom: coin, daily, weekly
 * and monthly score. A button press goes through getRank, which retitles the board, clears the
 * table and entry list, shows a loading dialog and sends a rank request through the Manager. The
 * server then answers with one S_GET_ONE_USER_RANK message per row, each appended by
 * addLeaderboardRow, and a closing S_GET_USER_RANK that hides the dialog. Clicking a row opens
 * that player's profile using the matching entry in leaderboardEntries. Layout is recomputed on
 * every draw from the current stage size.
 */
package renteno.holdem.stage;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseStage;
import renteno.baseapp.component.toolkit.LoadingDialog;
import renteno.baseapp.component.toolkit.MessageDialog;
import renteno.baseapp.component.toolkit.PlayerProfileDialog;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.LeaderboardEntryData;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.model.UserAuthStateEnum;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.util.D;
import renteno.baseapp.util.Utils;
import renteno.holdem.Manager;
import renteno.holdem.screen.MainScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard stage.
 */
public class LeaderboardStage extends BaseStage implements IServerEventHandler {
	private static final float LEADERBOARD_TITLE_HEIGHT = 55f;
	private static final float LEADERBOARD_TITLE_FONT_SCALE = 0.45f;
	private static final float LEADERBOARD_FONT_SIZE = 0.4f;
	private static final float LEADERBOARD_CELL_PADDING_X = 50f;
	private static final float LEADERBOARD_SCROLL_PANE_PADDING_X = 10f;
	private static final float LEADERBOARD_SCROLL_PANE_PADDING_Y = 10f;
	private static final String LEADERBOARD_LABEL_STYLE = "leaderboard_entry_label";
	private static final String LEADERBOARD_MY_LABEL_STYLE = "leaderboard_my_entry_label";
	private static final float AVATAR_WIDTH = 75f;
	private static final float BUTTON_FONT_SIZE = 0.3f;
	private static final float BUTTON_PADDING_BOTTOM = 10f;
	private static final float BUTTON_PADDING_X = 10f;

	/**
	 * Set by getRank before the request is sent, and read when each row arrives to decide whether
	 * score and wins columns are shown.
	 */
	private String leaderboardType;
	private String leaderboardTime;

	private final ChangeListener changeListener = new ChangeListener() {
		@Override
		public void changed(final ChangeEvent event, final Actor actor) {
			if (actor == getDailyScoreRankButton) {
				getRank("daily", "score");
			} else if (actor == getWeeklyScoreRankButton) {
				getRank("weekly", "score");
			} else if (actor == getMonthlyScoreRankButton) {
				getRank("monthly", "score");
			} else if (actor == getCoinRankButton) {
				// The coin board is requested with an empty time value and the "coin" type.
				getRank("", "coin");
			} else if (actor == exitButton) {
				((MainScreen) getScreen()).showMainMenu();
			}
		}
	};

	/**
	 * Fields.
	 */
	private final Manager manager;
	/**
	 * Holds one entry per table row in the same order, so a clicked row index maps straight to its
	 * entry.
	 */
	private List<LeaderboardEntryData> leaderboardEntries;
	/**
	 * Order of insertion here is the left-to-right order of the buttons, and buttons.get(0) is
	 * used by draw for the shared button height.
	 */
	private final List<TextButton> buttons;

	/**
	 * Stage objects.
	 */
	private final TextButton getCoinRankButton;
	private final TextButton getDailyScoreRankButton;
	private final TextButton getWeeklyScoreRankButton;
	private final TextButton getMonthlyScoreRankButton;
	private final Table leaderboardTable;
	private final ScrollPane leaderboardScrollPane;
	private final Label leaderboardTitleLabel;
	private TextButton exitButton;

	private LoadingDialog loadingDialog;

	/**
	 * Draw and layout the table and scroll pane.
	 */
	@Override
	public void draw() {
		super.draw();

		// set top buttons
		float buttonX = BUTTON_PADDING_X, buttonWidth = (getWidth() - 50f) / 4f, buttonHeight = LEADERBOARD_TITLE_HEIGHT + 10f;
		// Four buttons share the width with five 10-pixel gaps, hence the 50 subtracted; on an
		// 800-wide stage each is 187.5 wide and 65 tall, starting at x 10, 207.5, 405 and 602.5,
		// the last ending at 790.
		for (final TextButton button : buttons) {
			button.setSize(buttonWidth, buttonHeight);
			button.setPosition(buttonX, BUTTON_PADDING_BOTTOM, Align.bottomLeft);
			// Moves to the next slot: one gap plus one button width.
			buttonX += BUTTON_PADDING_X + buttonWidth;
		}

		// set leaderboard title
		centerWithSize(leaderboardTitleLabel, getWidth(), LEADERBOARD_TITLE_HEIGHT);

		// set back button
		centerWithOffset(exitButton, (getWidth() - exitButton.getWidth()) / 2f - 10f, (getHeight() - exitButton.getHeight()) / 2f);

		// set leaderboard title label
		centerWithOffset(leaderboardTitleLabel, 0f, (getHeight() - leaderboardTitleLabel.getHeight()) / 2f);

		// set leaderboard scroll pane
		leaderboardScrollPane.setWidth(getWidth() - LEADERBOARD_SCROLL_PANE_PADDING_X * 2);
		// The pane height leaves out the title, the button row, the 10-pixel button margin and 10
		// pixels above and below; with 800 height, a 55-tall title and 65-tall buttons it is
		// 800-55-65-10-20 = 650.
		leaderboardScrollPane.setHeight(getHeight() - leaderboardTitleLabel.getHeight() - buttons.get(0).getHeight() - BUTTON_PADDING_BOTTOM - LEADERBOARD_SCROLL_PANE_PADDING_Y * 2);
		leaderboardScrollPane.validate();
		// The vertical offset is half the difference between the space reserved below and the
		// title above; with the same numbers it is (65+10+10-55)/2 = 15.
		centerWithSizeAndOffset(leaderboardScrollPane, leaderboardScrollPane.getWidth(), leaderboardScrollPane.getHeight(), 0f, (buttons.get(0).getHeight() + BUTTON_PADDING_BOTTOM + LEADERBOARD_SCROLL_PANE_PADDING_Y - leaderboardTitleLabel.getHeight()) / 2f);
	}

	/**
	 * Constructor.
	 *
	 * @param name     The stage name.
	 * @param assets   The BaseAssets.
	 * @param viewport The viewport.
	 */
	public LeaderboardStage(final String name, final BaseAssets assets, final Viewport viewport) {
		super(name, assets, viewport);
		setDebugUnderMouse(assets.getConfigManager().getBoolean("debug_graphics", false));

		// instantiate stage
		manager = (Manager) assets.getNetManager();
		// Registered at construction, so rank replies and auth changes arrive whether or not this
		// stage is currently on screen.
		manager.addServerEventHandler(this);
		leaderboardEntries = new ArrayList<LeaderboardEntryData>();

		// instantiate leaderboard buttons
		buttons = new ArrayList<TextButton>();
		// Created in the order coin, daily, weekly, monthly, which fixes their left-to-right
		// placement in draw.
		getCoinRankButton = new TextButton("Coin Ranking", assets.getSkin(), "green_button");
		buttons.add(getCoinRankButton);
		getDailyScoreRankButton = new TextButton("Daily Score Ranking", assets.getSkin(), "green_button");
		buttons.add(getDailyScoreRankButton);
		getWeeklyScoreRankButton = new TextButton("Weekly Score Ranking", assets.getSkin(), "green_button");
		buttons.add(getWeeklyScoreRankButton);
		getMonthlyScoreRankButton = new TextButton("Monthly Score Ranking", assets.getSkin(), "green_button");
		buttons.add(getMonthlyScoreRankButton);
		for (final TextButton b : buttons) {
			addActor(b);
			b.getLabel().setFontScale(BUTTON_FONT_SIZE);
			b.addListener(changeListener);
		}

		// instantiate the leaderboard table and scroll pane
		leaderboardTable = new Table(assets.getSkin());

		// find the clicked row from the click's y position and show that player's profile
		leaderboardTable.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				super.clicked(event, x, y);
				// getRow(y) gives the clicked row, which indexes leaderboardEntries directly. Row
				// 0 is the current player's own entry. A click below the rows finds none.
				int row = leaderboardTable.getRow(y);
				// The bounds check skips a click that lands outside any row or beyond the stored
				// entries.
				if (row >= 0 && row < leaderboardEntries.size()) {
					new PlayerProfileDialog(assets, leaderboardEntries.get(row).getUid()).show(LeaderboardStage.this);
				}
			}
		});
		leaderboardScrollPane = new ScrollPane(leaderboardTable, assets.getSkin(), "leaderboard_scroll_pane");
		// Keeps the scroll bars always visible instead of fading them out when idle.
		leaderboardScrollPane.setFadeScrollBars(false);
		addActor(leaderboardScrollPane);

		// instantiate the leaderboard title label
		leaderboardTitleLabel = new Label("Loading...", assets.getSkin(), "leaderboard_title_label");
		addActor(leaderboardTitleLabel);

		// instantiate back to main menu button
		exitButton = addActorAndCenterWithSize(new TextButton("Back", assets.getSkin(), "red_square_button"), 50f, 50f);
		exitButton.getLabel().setFontScale(0.3f);
		exitButton.addListener(changeListener);

		// dialogs
		loadingDialog = new LoadingDialog(assets);
	}

	private void getRank(final String time, final String type) {
		// The title is picked from the time and type; a score request with an unrecognised time
		// keeps the previous title but still goes on to send the request.
		if ("score".equals(type)) {
			if ("daily".equals(time)) {
				Utils.updateLabelWithCenterText(leaderboardTitleLabel, "Daily Score Ranking", LEADERBOARD_TITLE_FONT_SCALE);
			} else if ("weekly".equals(time)) {
				Utils.updateLabelWithCenterText(leaderboardTitleLabel, "Weekly Score Ranking", LEADERBOARD_TITLE_FONT_SCALE);
			} else if ("monthly".equals(time)) {
				Utils.updateLabelWithCenterText(leaderboardTitleLabel, "Monthly Score Ranking", LEADERBOARD_TITLE_FONT_SCALE);
			}
		} else if ("coin".equals(type)) {
			Utils.updateLabelWithCenterText(leaderboardTitleLabel, "The 50 Richest Players", LEADERBOARD_TITLE_FONT_SCALE);
		} else {
			// Any type other than score or coin changes nothing and sends no request.
			return;
		}

		leaderboardType = type;
		leaderboardTime = time;
		// Clearing the table and entries before sending makes the first row the server returns
		// land in row 0, which addLeaderboardRow treats as the player's own entry.
		leaderboardTable.clearChildren();
		leaderboardEntries.clear();
		loadingDialog.show(this);
		manager.sendGetUserRank(time, type);
	}

	/**
	 * Get the leaderboard.
	 */
	public void getLeaderboard() {
		getRank("daily", "score");
	}

	@Override
	public void handleServerEvent(final ServerEvent serverEvent) {
		switch (serverEvent.getType()) {
			case AuthStateChanged:
				UserAuthStateEnum authState = (UserAuthStateEnum) serverEvent.getData();
				// A dropped connection shows a message dialog whose button returns the screen to
				// the login stage.
				if (hasScreen() && authState == UserAuthStateEnum.ErrorAndWillOffline) {
					new MessageDialog(assets, "Connection lost. Please sign-in again.", new Runnable() {
						@Override
						public void run() {
							((MainScreen) getScreen()).showLogin();
						}
					}).show(this);
				}
				break;
			case MsgRecvd:
				Msg msg = (Msg) serverEvent.getData();
				switch (msg.GetType()) {
					case MsgDict.S_GET_ONE_USER_RANK:
						LeaderboardEntryData leaderboardEntry = new LeaderboardEntryData(msg.GetMsgStrings());
						// The coin column is always shown, while score and wins columns appear
						// only on score boards; a coin board row therefore has rank, avatar, name
						// and coins, and a score row adds score and wins.
						addLeaderboardRow(leaderboardEntry, true, "score".equals(leaderboardType), "score".equals(leaderboardType));
						break;
					case MsgDict.S_GET_USER_RANK:
						// This reply closes the request, so the loading dialog shown by getRank is
						// hidden here.
						loadingDialog.hide();
						break;
				}
				break;
		}
	}

	private void addLeaderboardRow(final LeaderboardEntryData leaderboardEntry, boolean isCoin, boolean isScore, boolean isWins) {
		leaderboardEntries.add(leaderboardEntry);

		// The table is empty only before the first row of a request, so the first row is styled
		// and labelled as the current player's.
		boolean isMe = leaderboardTable.getChildren().size == 0;
		// A rank of "0" is shown as N/A in the rank cell below.
		String labelStyle = isMe ? LEADERBOARD_MY_LABEL_STYLE : LEADERBOARD_LABEL_STYLE;
		// rank
		Actor label = leaderboardTable.add((isMe ? "Your Rank: " : "Rank: ") + ("0".equals(leaderboardEntry.getRank()) ? "N/A" : leaderboardEntry.getRank()), labelStyle).align(Align.left).
				height(AVATAR_WIDTH).padRight(LEADERBOARD_CELL_PADDING_X / 2).getActor();
		setLabelFontScale(label, LEADERBOARD_FONT_SIZE);
		// avatar
		leaderboardTable.add(new SmartImage(D.getAvatarURL(leaderboardEntry.getAvatar()), new TextureRegionDrawable(assets.getAtlas().findRegion("control/default_avatar")))).
				padBottom(2f).size(AVATAR_WIDTH, AVATAR_WIDTH).padRight(LEADERBOARD_CELL_PADDING_X / 2);
		// name
		label = leaderboardTable.add(leaderboardEntry.getName(), labelStyle).align(Align.left).
				height(AVATAR_WIDTH).padRight(LEADERBOARD_CELL_PADDING_X).getActor();
		setLabelFontScale(label, LEADERBOARD_FONT_SIZE);
		// score
		if (isScore) {
			// Score is prefixed with a plus sign.
			label = leaderboardTable.add("Score: +" + leaderboardEntry.getScore(), labelStyle).height(AVATAR_WIDTH).
					align(Align.left).padRight(LEADERBOARD_CELL_PADDING_X).getActor();
			setLabelFontScale(label, LEADERBOARD_FONT_SIZE);
		}
		// coin
		if (isCoin) {
			// Coins are always passed as shown by handleServerEvent.
			label = leaderboardTable.add("Coins: " + leaderboardEntry.getCoin(), labelStyle).height(AVATAR_WIDTH).
					align(Align.left).padRight(LEADERBOARD_CELL_PADDING_X).getActor();
			setLabelFontScale(label, LEADERBOARD_FONT_SIZE);
		}
		// Wins follow the same flag as score, since both come from the score-board check.
		if (isWins) {
			label = leaderboardTable.add("Wins: " + leaderboardEntry.getWin(), labelStyle).height(AVATAR_WIDTH).
					align(Align.left).padRight(LEADERBOARD_CELL_PADDING_X).getActor();
			setLabelFontScale(label, LEADERBOARD_FONT_SIZE);
		}
		// Ending the row and validating make the next entry start a new line and update the
		// scrollable size.
		leaderboardTable.row();
		leaderboardScrollPane.validate();
	}

	private void setLabelFontScale(final Actor actor, final float scale) {
		Label label = (Label) actor;
		// Unlike the chat stage's helper, this one sets only the scale and leaves wrapping off.
		label.setFontScale(scale);
	}
}
