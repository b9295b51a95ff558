/*
 * Builds one screen that swaps between the login, main menu, game room, leaderboard and chat room
 * stages, creating each stage once in the constructor and reusing it. Each show method clears the
 * current stages and adds the shared background stage first, then the target stage. show() always
 * starts at the login stage. The leaderboard and chat room methods also start a server request
 * after the stage is attached.
 */
package renteno.holdem.screen;

import renteno.baseapp.BaseAppMain;
import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BackgroundStage;
import renteno.baseapp.component.BaseScreen;
import renteno.baseapp.util.Size;
import renteno.holdem.stage.ChatRoomStage;
import renteno.holdem.stage.GameRoomStage;
import renteno.holdem.stage.LeaderboardStage;
import renteno.holdem.stage.LoginStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Main screen
 */
public class MainScreen extends BaseScreen {

	/**
	 * Stages.
	 */
	private final BackgroundStage backgroundStage;
	private final GameRoomStage gameRoomStage;
	private final MainMenuStage mainMenuStage;
	private final LoginStage loginStage;
	private final LeaderboardStage leaderboardStage;
	private final ChatRoomStage chatRoomStage;

	/**
	 * Create the screen.
	 *
	 * @param app    The app.
	 * @param assets The assets.
	 */
	public MainScreen(final BaseAppMain app, final BaseAssets assets) {
		super(app, assets);

		// define a min viewport size that all our code is written for.
		final Size MIN_VIEWPORT_SIZE = new Size(800, 800);

		// instantiate stage
		backgroundStage = new BackgroundStage(assets, "background_purple");
		// Each stage gets its own ExtendViewport with an 800x800 minimum world size; the zero
		// maximums leave no upper bound, so larger windows widen the visible world instead of
		// scaling it.
		gameRoomStage = new GameRoomStage("GameRoom", assets, new ExtendViewport(MIN_VIEWPORT_SIZE.getWidth(), MIN_VIEWPORT_SIZE.getHeight(), 0, 0));
		mainMenuStage = new MainMenuStage("MainMenu", assets, new ExtendViewport(MIN_VIEWPORT_SIZE.getWidth(), MIN_VIEWPORT_SIZE.getHeight(), 0, 0));
		loginStage = new LoginStage("Login", assets, new ExtendViewport(MIN_VIEWPORT_SIZE.getWidth(), MIN_VIEWPORT_SIZE.getHeight(), 0, 0));
		leaderboardStage = new LeaderboardStage("Leaderboard", assets, new ExtendViewport(MIN_VIEWPORT_SIZE.getWidth(), MIN_VIEWPORT_SIZE.getHeight(), 0, 0));
		chatRoomStage = new ChatRoomStage("ChatRoom", assets, new ExtendViewport(MIN_VIEWPORT_SIZE.getWidth(), MIN_VIEWPORT_SIZE.getHeight(), 0, 0));
	}

	@Override
	public void show() {
		super.show();

		showLogin();
	}

	/**
	 * The background stage is re-added on every switch because removeAllStages drops it along with
	 * the previous target stage.
	 */
	public void showLogin() {
		removeAllStages();
		addStage(backgroundStage);
		addStage(loginStage);
	}

	public void showGameRoom() {
		removeAllStages();
		addStage(backgroundStage);
		addStage(gameRoomStage);
	}

	public void showMainMenu() {
		removeAllStages();
		addStage(backgroundStage);
		addStage(mainMenuStage);
	}

	public void showLeaderboard() {
		removeAllStages();
		addStage(backgroundStage);
		addStage(leaderboardStage);
		// Switching here also requests the daily score board straight away.
		leaderboardStage.getLeaderboard();
	}

	public void showChatRoom() {
		removeAllStages();
		addStage(backgroundStage);
		addStage(chatRoomStage);
		// Always joins the room with id "1".
		chatRoomStage.joinChatRoom("1");
	}
}
