/*
 * Shows one chat room as a scrolling list of avatar-and-message rows and reacts to server events
 * delivered through the shared Manager. Joining the room is started by joinChatRoom, and the stage
 * then follows the room state the server reports: Joining shows a loading dialog, InRoom hides it,
 * and OutOfRoom sends the screen to the main menu. Public chat messages received later are
 * appended one row at a time by addChat. Leaving is requested from the Back button, but the screen
 * only changes once the server reports OutOfRoom.
 */
package renteno.holdem.stage;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseStage;
import renteno.baseapp.component.toolkit.LoadingDialog;
import renteno.baseapp.component.toolkit.MessageDialog;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.model.ChatToClientData;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.model.UserAuthStateEnum;
import renteno.baseapp.model.UserChatRoomState;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.util.D;
import renteno.holdem.Manager;
import renteno.holdem.screen.MainScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat room view stage
 */
public class ChatRoomStage extends BaseStage implements IServerEventHandler {
	private static final float AVATAR_WIDTH = 80f;

	/**
	 * Every chat added through addChat is kept here in arrival order.
	 */
	private final List<ChatToClientData> chats;

	private final Manager manager;

	/**
	 * Stage objects.
	 */
	private final Table chatTable;
	private final ScrollPane chatScrollPane;
	private final TextButton exitButton;

	private LoadingDialog loadingDialog;

	/**
	 * Constructor.
	 *
	 * @param name     The stage name.
	 * @param assets   The BaseAssets.
	 * @param viewport The viewport.
	 */
	public ChatRoomStage(final String name, final BaseAssets assets, final Viewport viewport) {
		super(name, assets, viewport);
		setDebugUnderMouse(assets.getConfigManager().getBoolean("debug_graphics", false));

		// instantiate stage
		chats = new ArrayList<ChatToClientData>();
		manager = (Manager) assets.getNetManager();
		// The handler is registered at construction, so events arrive even while this stage is not
		// on screen; the auth branch guards with hasScreen() before showing its dialog.
		manager.addServerEventHandler(this);

		// instantiate the custom compound tables and widgets.
		chatTable = new Table(assets.getSkin());
		chatScrollPane = new ScrollPane(chatTable, assets.getSkin(), "room_chat_scroll_pane");
		addActor(chatScrollPane);
		exitButton = addActorAndCenterWithSize(new TextButton("Back", assets.getSkin(), "red_square_button"), 50f, 50f);
		exitButton.getLabel().setFontScale(0.3f);
		exitButton.addListener(changeListener);

		// dialogs
		loadingDialog = new LoadingDialog(assets);
	}

	private final ChangeListener changeListener = new ChangeListener() {
		@Override
		public void changed(final ChangeEvent changeEvent, final Actor actor) {
			if (actor == exitButton) {
				// Only asks the server to leave; the switch to the main menu happens later, in the
				// OutOfRoom branch of handleServerEvent.
				manager.leaveChatRoom();
			}
		}
	};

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
			case ChatRoomStateChanged:
				// show loading while joining, fill the room once in it, go back to the main menu once out of it
				UserChatRoomState chatRoomState = (UserChatRoomState) serverEvent.getData();
				switch (chatRoomState.getType()) {
					case Joining:
						// Old rows are cleared before the loading dialog appears, so a rejoin
						// starts with an empty table.
						chatTable.clearChildren();
						loadingDialog.show(this);
						break;
					case InRoom:
						loadingDialog.hide();
						for ( int i = 0; i < 30; i++ ) {
							ChatToClientData ch = new ChatToClientData(new String[] { "12",
									"Grumpy wizards make toxic brew for the evil Queen and Jack." +
											"Grumpy wizards make toxic brew for the evil Queen and Jack." +
											"Grumpy wizards make toxic brew for the evil Queen and Jack." +
											"Grumpy wizards make toxic brew for the evil Queen and Jack.",
									"Grumpy wizards make toxic brew for the evil Queen and Jack.",
									"12", "", "", "", "", ""});
							addChat(ch);
						}
						break;
					case OutOfRoom:
						// Hides a loading dialog left over from Joining before leaving this stage.
						loadingDialog.hide();
						((MainScreen) getScreen()).showMainMenu();
						break;
				}
				break;
			case MsgRecvd:
				Msg msg = (Msg) serverEvent.getData();
				switch (msg.GetType()) {
					case MsgDict.S_PUBLIC_CHAT:
						// The message strings are parsed into a ChatToClientData and appended as a
						// new row.
						ChatToClientData ch = new ChatToClientData(msg.GetMsgStrings());
						addChat(ch);
						break;
				}
				break;
		}
	}

	private void setLabelFontScale(final Actor actor, final float fontScale) {
		Label label = (Label) actor;
		// Wrapping lets long messages break across lines within the label cell's fixed width.
		label.setWrap(true);
		label.setFontScale(fontScale);
	}

	private void addChat(final ChatToClientData ch) {
		chats.add(ch);
		chatTable.add(new SmartImage(D.getAvatarURL(ch.getAvatar()), new TextureRegionDrawable(assets.getAtlas().findRegion("control/default_avatar")))).expand().top().padBottom(2.0f).size(AVATAR_WIDTH, AVATAR_WIDTH).padRight(10f);
		// The label width is the table width less the 80-pixel avatar and its 10-pixel right pad,
		// so an 800-wide table gives a 710-wide message column.
		Actor label = chatTable.add(ch.getContent(), "room_chat_label").align(Align.left).width(chatTable.getWidth() - AVATAR_WIDTH - 10).getActor();
		setLabelFontScale(label, 1f);
		chatTable.row();
		// Validating after each row updates the scroll pane's content size for the newly added
		// height.
		chatScrollPane.validate();
	}

	/**
	 * Draw and layout table by setting its size and position.
	 */
	@Override
	public void draw() {
		super.draw();

		// set back button
		centerWithOffset(exitButton, (getWidth() - exitButton.getWidth()) / 2f - 10f, (getHeight() - exitButton.getHeight()) / 2f);

		// set room chat scroll pane
		chatScrollPane.setWidth(getWidth());
		// The pane fills the stage width and all height except the Back button's; for an 800-tall
		// stage and a 50-tall button it is 750 tall, shifted down by 25 to leave room for the
		// button above.
		chatScrollPane.setHeight(getHeight() - exitButton.getHeight());
		chatScrollPane.validate();
		centerWithOffset(chatScrollPane, 0f, -exitButton.getHeight() / 2f);
	}

	public void joinChatRoom(String roomId) {
		// The result arrives later as ChatRoomStateChanged events in handleServerEvent.
		manager.joinChatRoom(roomId);
	}
}
