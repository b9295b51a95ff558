/*
 * Runs the poker client's login screen. It shows either a one-click panel built from cached
 * credentials or a Sign In / Sign Up menu, and the sign-in and sign-up forms open in dialogs.
 * Every request goes through two steps. First, checkServerStatus connects to the info server,
 * whose version reply sets canConnectToServer. Then the login, create-account and one-click
 * buttons connect to the app server, and the request itself is sent only when handleServerEvent
 * sees the Anonymous auth state. loginState and infoState are shared by the button listener and
 * the event handler, and they decide which request is sent and which loading dialog is closed.
 */
package renteno.holdem.stage;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.animation.RainingCoinsEffect;
import renteno.baseapp.component.BaseDialog;
import renteno.baseapp.component.BaseStage;
import renteno.baseapp.component.toolkit.LoadingDialog;
import renteno.baseapp.component.toolkit.MessageDialog;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.component.toolkit.Toast;
import renteno.baseapp.dao.UserDAO;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.InfoServerStateEnum;
import renteno.baseapp.model.MyBasicProfile;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.model.UserAuthStateEnum;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.util.D;
import renteno.baseapp.util.Utils;
import renteno.holdem.Assets;
import renteno.holdem.Manager;
import renteno.holdem.component.CustomTextField;
import renteno.holdem.screen.MainScreen;
import renteno.holdem.utils.UnicodeBlocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stage registers itself with the manager as a server event handler, so each network outcome
 * reaches handleServerEvent. The button listener only opens connections and sets state.
 */
public class LoginStage extends BaseStage implements IServerEventHandler {

    /**
     * Obtained by casting the assets' net manager. It supplies both the info and app network
     * contexts and sends every request.
     */
    private final Manager manager;
    /**
     * Cached account data. A non-null email when the stage is shown selects the one-click panel,
     * and successful sign-ins and profile events write back into it.
     */
    private final UserDAO userDAO;

    private RainingCoinsEffect rainingCoinsEffect;

    private Image titleBarImage;
    private Image titleImage;

    private TextButton signInButton;
    private TextButton signUpButton;

    private Table mainMenuTable;

    /**
     * The avatar and name label are placed inside oneClickSignInButton, so a tap anywhere on the
     * panel starts a cached sign-in.
     */
    private SmartImage oneClickAvatarImage;
    private Label oneClickDisplayLabel;
    private Button oneClickSignInButton;
    private Table oneClickSignInTable;

    private TextField usernameField;
    private TextField passwordField;
    private TextButton loginButton;
    private TextButton backFromSignInButton;
    private TextButton forgotPasswordButton;
    private Table signInTable;
    /**
     * Wraps signInTable. It is shown by the Sign In button, and draw re-applies its offset every
     * frame.
     */
    private BaseDialog signInDialog;

    private TextField displayNameField;
    private TextField usernameNewField;
    private TextField passwordNewField;
    private TextButton createAccountButton;
    private TextButton backFromSignUpButton;
    private Table signUpTable;
    private BaseDialog signUpDialog;


    private TextButton exitButton;

    // Constants

    private static final Vector2 BUTTON_SIZE = new Vector2(500, 80);
    private static final float BUTTON_PADDING = 5;
    private static final float BUTTON_FONT_SIZE = 0.5f;

    /**
     * Text fields are 500 wide, the same as the main menu buttons, so the forms line up with the
     * menu.
     */
    private static final Vector2 TEXTFIELD_SIZE = new Vector2(500, 50);
    private static final float TEXTFIELD_FONT_SIZE = 0.35f;

    /**
     * Base size for the three-button row of the sign-in form. The cells widen or narrow it to 243
     * (Login), 133 (Forgot Password) and 113 (Back), which with 2 padding on each side adds up to
     * about one 500-wide field.
     */
    private static final Vector2 TEXTFIELD_BUTTON_SIZE = new Vector2(163, 55);
    /**
     * Base size for the two-button row of the sign-up form: 327 for Create Account and 167 for
     * Back.
     */
    private static final Vector2 TEXTFIELD_BUTTON_SIZE2 = new Vector2(247, 50);
    private static final float TEXTFIELD_BUTTON_FONT_SIZE = 0.35f;
    private static final float TEXTFIELD_BUTTON_PADDING = 2;

    // States

    private enum LoginStateEnum {
        /**
         * A button starts a request only in this state, and the failure and reply paths return
         * here, which re-enables the buttons.
         */
        Offline,
        SigningIn,
        /**
         * Signs in with the email and password stored in userDAO instead of the text fields.
         */
        SigningInWithCachedData,
        SigningUp,
        RecoveringAccount,
        Authenticated
    }

    /**
     * Tracks only whether the version check connection to the info server is still in progress.
     */
    private enum InfoStateEnum{
        Offline,
        Connecting,
    }

    /**
     * Chooses which request is sent once the app server reports Anonymous, and which loading
     * dialog is hidden on the result.
     */
    private LoginStateEnum loginState = LoginStateEnum.Offline;
    private InfoStateEnum infoState = InfoStateEnum.Offline;

    /**
     * Created fresh for each request and hidden by handleServerEvent. The sign-in and auth-failure
     * paths call hide() on them, so a request must have created the matching dialog first.
     */
    private BaseDialog signingInDialog;
    private BaseDialog signingUpDialog;
    private BaseDialog recoveringDialog;

    /**
     * Set to true only by a version reply whose first string is "1". It is cleared on every show()
     * and at the start of every version reply.
     */
    private boolean canConnectToServer = false;

    /**
     * Returns true only when the version is already verified. If a check is still in progress it
     * shows a toast. Otherwise it starts a new info connection and returns false, so the user has
     * to press the button again after the reply. For example, pressing Login right after show()
     * only gets the toast.
     */
    private boolean checkServerStatus() {
        boolean ready = false;
        if (infoState == InfoStateEnum.Connecting) {
            new Toast(assets, "Please wait for version check...").show(this);
        } else if (!canConnectToServer) {
            // The expected receive id is reset before connect(), the same order used before each
            // app server connect below.
            manager.getInfoNetWorkerContext().resetExpectedRecvMsgId();
            manager.getInfoNetWorkerContext().connect();
            infoState = InfoStateEnum.Connecting;
        }else{
            ready = true;
        }
        return ready;
    }

    /**
     * A single listener serves every button and several text fields. It dispatches on the identity
     * of the actor that fired the change.
     */
    private ChangeListener changeListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            getWidth();
            getHeight();

            // After the dialog opens, a synthetic touchDown aimed at the email field is delivered
            // to it as if the field had been tapped, so typing can start at once.
            if(actor == signInButton){
                signInDialog.show(LoginStage.this);
                InputEvent evt = new InputEvent();
                evt.setType(InputEvent.Type.touchDown);
                evt.setTarget(usernameField);
                usernameField.notify(evt, false);
            }else if(actor == backFromSignInButton){
                // Clearing the password means a reopened dialog never shows the previous entry.
                // The email is kept.
                signInDialog.hide();
                // reset pw
                passwordField.setText("");

                Gdx.input.setOnscreenKeyboardVisible(false);
            }else if(actor == signUpButton){
                signUpDialog.show(LoginStage.this);
                InputEvent evt = new InputEvent();
                evt.setType(InputEvent.Type.touchDown);
                evt.setTarget(usernameNewField);
                usernameNewField.notify(evt, false);
            }else if(actor == backFromSignUpButton){
                signUpDialog.hide();
                //reset pw
                passwordNewField.setText("");

                Gdx.input.setOnscreenKeyboardVisible(false);
            }else if (actor == loginButton) {
                // Outside Offline a press does nothing except hide the keyboard, so repeated taps
                // cannot start a second request. This only opens the app connection; the
                // credentials are sent when the Anonymous auth state arrives.
                if(loginState == LoginStateEnum.Offline){
                    // Returning early also skips the keyboard hide at the end of this branch.
                    if(!checkServerStatus()) return;
                    signingInDialog = new LoadingDialog(assets);
                    signingInDialog.show(LoginStage.this);
                    manager.getAppNetWorkerContext().resetExpectedRecvMsgId();
                    manager.getAppNetWorkerContext().connect();
                    loginState = LoginStateEnum.SigningIn;
                }
                Gdx.input.setOnscreenKeyboardVisible(false);
            } else if (actor == createAccountButton) {
                if(loginState == LoginStateEnum.Offline){
                    if(!checkServerStatus()) return;
                    // The display name and email are trimmed back into the fields before
                    // validation, so the same trimmed values are later sent and cached. The
                    // password is not trimmed.
                    displayNameField.setText(displayNameField.getText().trim());
                    usernameNewField.setText(usernameNewField.getText().trim());
                    // The && short-circuits, so only the first failing check shows its message.
                    // For example, an empty display name shows only "Display name cannot be
                    // empty." and neither the password nor the email is checked.
                    if (checkDisplayName(displayNameField.getText()) && checkPW(passwordNewField.getText(), passwordNewField.getText()) && checkEmail(usernameNewField.getText(), false)) {
                        signingUpDialog = new LoadingDialog(assets);
                        signingUpDialog.show(LoginStage.this);
                        manager.getAppNetWorkerContext().resetExpectedRecvMsgId();
                        manager.getAppNetWorkerContext().connect();
                        loginState = LoginStateEnum.SigningUp;
                    }
                }
                Gdx.input.setOnscreenKeyboardVisible(false);
            } else if (actor == forgotPasswordButton) {
                if(loginState == LoginStateEnum.Offline){
                    // Recovery uses the email typed into the sign-in form. The request itself is
                    // sent when the app server reports Anonymous.
                    if (checkEmail(usernameField.getText(), false)) {
                        recoveringDialog = new LoadingDialog(assets);
                        recoveringDialog.show(LoginStage.this);
                        manager.getAppNetWorkerContext().resetExpectedRecvMsgId();
                        manager.getAppNetWorkerContext().connect();
                        loginState = LoginStateEnum.RecoveringAccount;
                    }
                }
                Gdx.input.setOnscreenKeyboardVisible(false);
            } else if(actor == oneClickSignInButton){
                // Uses the cached credentials, so no field is read, and the on-screen keyboard is
                // left as it is.
                if(loginState == LoginStateEnum.Offline){
                    if(!checkServerStatus()) return;
                    signingInDialog = new LoadingDialog(assets);
                    signingInDialog.show(LoginStage.this);
                    manager.getAppNetWorkerContext().resetExpectedRecvMsgId();
                    manager.getAppNetWorkerContext().connect();
                    loginState = LoginStateEnum.SigningInWithCachedData;
                }
            } else if (actor == exitButton) {
                Gdx.app.exit();
            }
        }
    };

    /**
     * Builds every widget once and registers for server events. Actors added with
     * addActorAndCenter draw in the order they are added, so the coin effect stays behind the
     * title and the menus.
     */
    public LoginStage(String name, final BaseAssets assets, Viewport viewport) {
        super(name, assets, viewport);

        // When the config flag is on, scene2d outlines the actor under the mouse.
        setDebugUnderMouse(assets.getConfigManager().getBoolean("debug_graphics", false));

        // The cast requires the net manager in these assets to be a Manager, and the assets
        // themselves are cast to Assets just below.
        manager = (Manager) assets.getNetManager();
        manager.addServerEventHandler(this);

        userDAO = ((Assets) assets).getUserDAO();

        rainingCoinsEffect = addActorAndCenter(new RainingCoinsEffect(assets));

        titleBarImage = addActorAndCenter(new Image(assets.getAtlas().findRegion("title_bar_bg")));

        titleImage = addActorAndCenter(new Image(assets.getAtlas().findRegion("title")));
        titleImage.setScale(1.2f);

        signInButton = new TextButton("Sign In", assets.getSkin(), "green_button");
        signInButton.getLabel().setFontScale(BUTTON_FONT_SIZE);
        signInButton.addListener(changeListener);

        signUpButton = new TextButton("Sign Up", assets.getSkin(), "yellow_button");
        signUpButton.getLabel().setFontScale(BUTTON_FONT_SIZE);
        signUpButton.addListener(changeListener);

        mainMenuTable = addActorAndCenter(new Table(assets.getSkin()));
        mainMenuTable.add(signInButton).size(BUTTON_SIZE.x, BUTTON_SIZE.y).pad(BUTTON_PADDING);
        mainMenuTable.row();
        mainMenuTable.add(signUpButton).size(BUTTON_SIZE.x, BUTTON_SIZE.y).pad(BUTTON_PADDING);
        mainMenuTable.setBackground("bg/rect_bg");
        mainMenuTable.pack();

        oneClickAvatarImage = new SmartImage(new TextureRegionDrawable(assets.getAtlas().findRegion("control/default_avatar")));
        oneClickDisplayLabel = new Label("", assets.getSkin(), "one_click_signin_name_label");
        oneClickSignInButton = new Button(assets.getSkin(), "one_click_signin_button");
        // Removes the children the skin style put inside the button, so it holds only the avatar
        // and name added next.
        oneClickSignInButton.clearChildren();
        oneClickSignInButton.add(oneClickAvatarImage).size(80, 80).pad(10);
        oneClickSignInButton.add(oneClickDisplayLabel).size(300, 80).pad(10);
        oneClickSignInButton.addListener(changeListener);

        oneClickSignInTable = new Table(assets.getSkin());
        // Added to the stage first and filled afterwards. show() later toggles its visibility
        // against mainMenuTable.
        addActorAndCenter(oneClickSignInTable);
        oneClickSignInTable.add(oneClickSignInButton).expand().pad(10);
        oneClickSignInTable.setBackground("bg/rect_bg");
        oneClickSignInTable.pack();

        // --- sign in ---

        usernameField = new CustomTextField("", assets.getSkin(), "white_textfield", TEXTFIELD_FONT_SIZE);
        usernameField.setMessageText("Email");
        usernameField.addListener(changeListener);

        passwordField = new CustomTextField("", assets.getSkin(), "white_textfield", TEXTFIELD_FONT_SIZE);
        passwordField.setMessageText("Password");
        // The password is masked with '*'. The text field still returns the real characters
        // through getText().
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter('*');

        loginButton = new TextButton("Login", assets.getSkin(), "green_button");
        loginButton.getLabel().setFontScale(TEXTFIELD_BUTTON_FONT_SIZE);
        loginButton.addListener(changeListener);

        backFromSignInButton = new TextButton("Back", assets.getSkin(), "yellow_button");
        backFromSignInButton.getLabel().setFontScale(TEXTFIELD_BUTTON_FONT_SIZE);
        backFromSignInButton.addListener(changeListener);

        forgotPasswordButton = new TextButton("Forgot Password", assets.getSkin(), "yellow_button");
        // The Forgot Password label uses a font scale of 0.25, smaller than the other buttons, and
        // wraps, because its cell is only 133 wide.
        forgotPasswordButton.getLabel().setFontScale(TEXTFIELD_BUTTON_FONT_SIZE - 0.1f);
        forgotPasswordButton.getLabel().setWrap(true);
        forgotPasswordButton.addListener(changeListener);

        // Although it is first added to the stage, adding the table to signInDialog below moves it
        // there, because a scene2d actor has only one parent.
        signInTable = addActorAndCenter(new Table(assets.getSkin()));
        // colspan(3) lets each field span all three button columns underneath.
        signInTable.add(usernameField).size(TEXTFIELD_SIZE.x, TEXTFIELD_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING).colspan(3);
        signInTable.row();
        signInTable.add(passwordField).size(TEXTFIELD_SIZE.x, TEXTFIELD_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING).colspan(3);
        signInTable.row();
        signInTable.add(loginButton).size(TEXTFIELD_BUTTON_SIZE.x + 80, TEXTFIELD_BUTTON_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING);
        signInTable.add(forgotPasswordButton).size(TEXTFIELD_BUTTON_SIZE.x - 30, TEXTFIELD_BUTTON_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING);
        signInTable.add(backFromSignInButton).size(TEXTFIELD_BUTTON_SIZE.x - 50, TEXTFIELD_BUTTON_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING);
        signInTable.pack();

        // The dialog exists from construction on but appears only when show() is called on it.
        signInDialog = new BaseDialog(assets, "dark_dialog");
        signInDialog.add(signInTable);
        signInDialog.pack();

        // --- sign up ---

        displayNameField = new CustomTextField("", assets.getSkin(), "white_textfield", TEXTFIELD_FONT_SIZE);
        displayNameField.setMessageText("Display Name");
        displayNameField.addListener(changeListener);

        usernameNewField = new CustomTextField("", assets.getSkin(), "white_textfield", TEXTFIELD_FONT_SIZE);
        usernameNewField.setMessageText("Email");
        usernameNewField.addListener(changeListener);

        passwordNewField = new CustomTextField("", assets.getSkin(), "white_textfield", TEXTFIELD_FONT_SIZE);
        passwordNewField.setMessageText("Password");
        passwordNewField.setPasswordMode(true);
        passwordNewField.setPasswordCharacter('*');

        createAccountButton = new TextButton("Create Account", assets.getSkin(), "green_button");
        createAccountButton.getLabel().setFontScale(TEXTFIELD_BUTTON_FONT_SIZE);
        createAccountButton.addListener(changeListener);

        backFromSignUpButton = new TextButton("Back", assets.getSkin(), "yellow_button");
        backFromSignUpButton.getLabel().setFontScale(TEXTFIELD_BUTTON_FONT_SIZE);
        backFromSignUpButton.addListener(changeListener);

        signUpTable = addActorAndCenter(new Table(assets.getSkin()));
        // colspan(2) matches the two buttons in the bottom row.
        signUpTable.add(displayNameField).size(TEXTFIELD_SIZE.x, TEXTFIELD_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING).colspan(2);
        signUpTable.row();
        signUpTable.add(usernameNewField).size(TEXTFIELD_SIZE.x, TEXTFIELD_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING).colspan(2);
        signUpTable.row();
        signUpTable.add(passwordNewField).size(TEXTFIELD_SIZE.x, TEXTFIELD_SIZE.y).pad(TEXTFIELD_BUTTON_PADDING).colspan(2);
        signUpTable.row();
        signUpTable.add(createAccountButton).size(TEXTFIELD_BUTTON_SIZE2.x + 80, TEXTFIELD_BUTTON_SIZE2.y).pad(TEXTFIELD_BUTTON_PADDING);
        signUpTable.add(backFromSignUpButton).size(TEXTFIELD_BUTTON_SIZE2.x - 80, TEXTFIELD_BUTTON_SIZE2.y).pad(TEXTFIELD_BUTTON_PADDING);
        signUpTable.pack();

        signUpDialog = new BaseDialog(assets, "dark_dialog");
        signUpDialog.add(signUpTable);
        signUpDialog.pack();

        // --- exit button ---

        exitButton = addActorAndCenterWithSize(new TextButton("Exit", assets.getSkin(), "red_square_button"), 50, 50);
        // The Exit button is 50x50 and added straight to the stage. Pressing it calls
        // Gdx.app.exit() through the shared listener.
        exitButton.getLabel().setFontScale(0.3f);
        exitButton.addListener(changeListener);

        // Logs the position of every touch-down on the stage. Returning false leaves the touch
        // unclaimed, so this listener gets no drag or touch-up events for it and the other
        // listeners still receive it.
        final Logger logger = new Logger(LoginStage.class.getSimpleName(), Logger.DEBUG);
        ClickListener clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                logger.info(x + "," + y);
                return false;
            }
        };
        addListener(clickListener);
    }

    @Override
    public void draw() {
        // Positions are recomputed after each draw, so the layout follows stage resizes, taking
        // effect from the next frame.
        super.draw();

        centerWithOffset(titleImage, 0, 150);

        // Both panels share one position; show() makes only one of them visible.
        centerWithOffset(oneClickSignInTable, 0, -getHeight() / 5);
        centerWithOffset(mainMenuTable, 0, -getHeight() / 5);

        // The title bar is stretched to the full stage width and raised by a tenth of the height,
        // for example 72 on a 720-high stage.
        centerWithSizeAndOffset(titleBarImage, getWidth(), titleBarImage.getHeight(), 0, getHeight() * 0.1f);
        // The offset is half the free space minus 10 on each axis. On a 1280x720 stage with the
        // 50x50 button it comes to (605, 325), which puts the button 10 units in from the
        // top-right corner.
        centerWithOffset(exitButton, (getWidth() - exitButton.getWidth()) / 2 - 10, (getHeight() - exitButton.getHeight()) / 2 - 10);

        center(rainingCoinsEffect);

        // Both dialogs get an upward offset of a quarter of the stage height, for example 180 on a
        // 720-high stage.
        signInDialog.setOffset(0, getHeight() / 4);
        signUpDialog.setOffset(0, getHeight() / 4);
    }

    @Override
    public void show() {
        canConnectToServer = false;
        checkServerStatus();
        if(userDAO.getEmail() != null) {
            Utils.show(oneClickSignInTable);
            Utils.hide(mainMenuTable);
            // The avatar is fetched from a URL built from the cached avatar value, and the cached
            // display name is centred in the label at scale 0.5.
            oneClickAvatarImage.loadUrl(D.getAvatarURL(userDAO.getAvatar()));
            Utils.updateLabelWithCenterText(oneClickDisplayLabel, userDAO.getDisplayName(), 0.5f);
        }else{
            Utils.show(mainMenuTable);
            Utils.hide(oneClickSignInTable);
        }
    }

    @Override
    public void handleServerEvent(ServerEvent serverEvent) {
        switch (serverEvent.getType()) {
            case AuthStateChanged:
                // Offline means the app connection failed or dropped. The loading dialog that
                // belongs to the current request is hidden and a network error is shown, and then
                // the state is set to Offline in every case, including from Authenticated.
                UserAuthStateEnum authState = (UserAuthStateEnum) serverEvent.getData();
                if (authState == UserAuthStateEnum.Offline) {
                    if(loginState == LoginStateEnum.SigningIn || loginState == LoginStateEnum.SigningInWithCachedData){
                        signingInDialog.hide();
                        new MessageDialog(assets, "Failed connecting to server. Please check your network.").show(this);
                    }else if(loginState == LoginStateEnum.SigningUp){
                        signingUpDialog.hide();
                        new MessageDialog(assets, "Failed connecting to server. Please check your network.").show(this);
                    }else if(loginState == LoginStateEnum.RecoveringAccount){
                        recoveringDialog.hide();
                        new MessageDialog(assets, "Failed connecting to server. Please check your network.").show(this);
                    }
                    loginState = LoginStateEnum.Offline;
                } else if (authState == UserAuthStateEnum.Anonymous) {
                    // Anonymous means the app server is connected but no user is signed in yet.
                    // The request remembered in loginState is sent now, together with the device
                    // id and type from config and a fixed "en" language.
                    String deviceId = assets.getConfigManager().get("deviceId");
                    String deviceType = assets.getConfigManager().get("deviceType");
                    if (loginState == LoginStateEnum.SigningIn) {
                        manager.sendUserSignIn(usernameField.getText(), D.oneTimeEncrypt(passwordField.getText()), deviceId, deviceType, "en");
                    } else if (loginState == LoginStateEnum.SigningInWithCachedData) {
                        // The cached password goes through the same D.oneTimeEncrypt call as a
                        // typed password.
                        manager.sendUserSignIn(userDAO.getEmail(), D.oneTimeEncrypt(userDAO.getPw()), deviceId, deviceType, "en");
                    } else if (loginState == LoginStateEnum.SigningUp) {
                        manager.sendUserSignUp(usernameNewField.getText(), D.oneTimeEncrypt(passwordNewField.getText()), displayNameField.getText(), deviceId, deviceType, "en", "");
                    } else if (loginState == LoginStateEnum.RecoveringAccount) {
                        manager.sendRecoverAccount(usernameField.getText());
                    }
                } else if (authState == UserAuthStateEnum.Authenticated) {
                    // After a manual sign-in the typed email and password are cached, so the next
                    // show() offers the one-click panel. After a sign-up only the password is
                    // cached here; the email is written by the MyBasicProfileChanged case. In
                    // every branch the screen then switches to the main menu.
                    if(loginState == LoginStateEnum.SigningIn) {
                        userDAO.setEmail(usernameField.getText());
                        userDAO.setPw(passwordField.getText());
                        signingInDialog.hide();
                    }else if(loginState == LoginStateEnum.SigningInWithCachedData) {
                        signingInDialog.hide();
                    } else if(loginState == LoginStateEnum.SigningUp){
                        userDAO.setPw(passwordNewField.getText());
                        signingUpDialog.hide();
                    }
                    loginState = LoginStateEnum.Authenticated;
                    ((MainScreen) screen).showMainMenu();
                }
                break;
            case MyBasicProfileChanged:
                // Keeps the cached name, avatar and email in step with the server profile, and
                // show() builds the one-click panel from these values.
                MyBasicProfile myBasicProfile = (MyBasicProfile) serverEvent.getData();
                userDAO.setDisplayName(myBasicProfile.getDisplay());
                userDAO.setAvatar(myBasicProfile.getAvatar());
                userDAO.setEmail(myBasicProfile.getEmail());
                break;
            case InfoServerStateChanged:
                // An Offline event while the check is still in progress means no version reply
                // arrived, so an error is reported. A Connected event sends the app name and
                // version from the bundle, and the reply arrives as S_CONNECT_TO_CLIENT.
                InfoServerStateEnum infoServerState = (InfoServerStateEnum) serverEvent.getData();
                if(infoServerState == InfoServerStateEnum.Offline){
                    if(infoState == InfoStateEnum.Connecting){
                        new MessageDialog(assets, "Failed connecting to server. Please check your network.").show(this);
                    }
                    infoState = InfoStateEnum.Offline;
                } else if(infoServerState == InfoServerStateEnum.Connected){
                    manager.sendInfoVerification(assets.getBundle().get("appName"), assets.getBundle().get("versionName"));
                }
                break;
            case MsgRecvd:
                Msg msg = (Msg) serverEvent.getData();
                switch (msg.GetType()) {
                    // version check reply
                    case MsgDict.S_CONNECT_TO_CLIENT:
                        // The flag is cleared first, so any verdict other than "1" leaves
                        // connections blocked. String 0 is the verdict, string 1 an optional
                        // server message, and string 2 a maintenance flag. A value of "off" only
                        // shows a dialog and leaves the flag set.
                        canConnectToServer = false;
                        if(msg.GetMsgStrings() != null){
                            if("0".equals(msg.GetMsgStringAt(0))){
                                new MessageDialog(assets, "Your game version is out-of-date. Please update in AppStore.").show(this);
                            }else if("1".equals(msg.GetMsgStringAt(0))){
                                canConnectToServer = true;
                                new Toast(assets, "Game Version Verified.").show(this);
                                if("off".equals(msg.GetMsgStringAt(2))){
                                    new MessageDialog(assets, "Server is under maintenance.").show(this);
                                }else if(!msg.GetMsgStringAt(1).equals("")){
                                    new MessageDialog(assets, "Server Message:\n" + msg.GetMsgStringAt(1)).show(this);
                                }
                            }
                            // Only a reply that carries strings ends the check. A reply without
                            // strings leaves infoState at Connecting, so checkServerStatus keeps
                            // showing the wait toast.
                            infoState = InfoStateEnum.Offline;
                        }
                        break;
                    // sign-in failure
                    case MsgDict.S_AUTHENTICATION_FAILED:
                        // String 0 chooses the message: "ban" with the duration in string 1,
                        // "info" with server text in string 1, and anything else a credentials
                        // error. Only the credentials case clears the cached email and password
                        // and calls show() to return to manual entry with a new version check.
                        // Every case then hides the sign-in dialog and goes back to Offline.
                        if("ban".equals(msg.GetMsgStringAt(0))){
                            new MessageDialog(assets, "Your account has been suspended for " + msg.GetMsgStringAt(1) + ". You can sign-in after the suspension expires.").show(this);
                        }else if("info".equals(msg.GetMsgStringAt(0))){
                            new MessageDialog(assets, msg.GetMsgStringAt(1)).show(this);
                        }else{
                            new MessageDialog(assets, "Incorrect username / password. Sign-in failed.").show(this);
                            userDAO.setEmail("");
                            userDAO.setPw("");
                            show();//set to manual
                        }
                        signingInDialog.hide();
                        loginState = LoginStateEnum.Offline;
                        break;
                    // sign-up reply
                    case MsgDict.S_SIGN_UP:
                        // The outcome is in string 0. "exist", "max" and "error" return to
                        // Offline. "done" leaves loginState at SigningUp, so a later Authenticated
                        // event still takes the sign-up branch and caches the password.
                        String result = msg.GetMsgStringAt(0);
                        if (result.equals("exist")) {
                            new MessageDialog(assets, "The email has been used by another account already.").show(this);
                            loginState = LoginStateEnum.Offline;
                        } else if (result.equals("max")) {
                            new MessageDialog(assets,
                                    "You have registered too many accounts for the same device.").show(this);
                            loginState = LoginStateEnum.Offline;
                        } else if (result.equals("error")) {
                            // A length above 1 means the server sent its own error text in string
                            // 1.
                            if (msg.GetLength() > 1) {
                                new MessageDialog(assets, msg.GetMsgStringAt(1)).show(this);
                            } else {
                                showMessage("Server is busy. Please try again later.");
                            }
                            loginState = LoginStateEnum.Offline;
                        } else if (result.equals("done")) {
                            new MessageDialog(assets, "Your account has been created successfully. Welcome to Renteno!").show(this);
                        }
                        signingUpDialog.hide();
                        break;
                    // account recovery reply
                    case MsgDict.S_RECOVER_ACCOUNT:
                        // This reuses the result variable declared in the sign-up case, since both
                        // cases share the switch's scope. An unrecognised result shows nothing but
                        // still resets the state and hides the dialog.
                        result = msg.GetMsgStringAt(0);
                        if (result.equals("done")) {
                            showMessage("Your password has been sent to the email address of your account.");
                        } else if (result.equals("failed")) {
                            showMessage("Server is busy. Please try again later.");
                        } else if (result.equals("not found")) {
                            showMessage("Your email is not associated with any account.");
                        } else if (result.equals("error")) {
                            showMessage("Server is busy. Please try again later.");
                        }
                        loginState = LoginStateEnum.Offline;
                        recoveringDialog.hide();
                        break;
                }
                break;
        }
    }

    /**
     * Checks in this order: empty, mismatch, then length. A password of exactly 40 characters
     * passes and one of 41 is rejected. Each failure shows a dialog and returns false.
     */
    public boolean checkPW(String pw, String pw2) {
        boolean valid = false;
        if (pw.equals("")) {
            showMessage("Password cannot be empty.");
        } else if (pw.equals(pw2)) {
            if (pw.length() > 40) {
                showMessage("Password must be shorter than 40 characters.");
            } else {
                valid = true;
            }
        } else {
            showMessage("Passwords do not match.");
        }
        return valid;
    }

    /**
     * Case-insensitive substring bans come after the empty and length checks, so "MrAdmin" fails
     * on "admin". The length counts UTF-16 chars, so 31 of them fail. Each character must then
     * pass at least one of four tests: being in a block listed in UnicodeBlocks, being a letter, a
     * digit or whitespace. For example, 'A', '7' and ' ' pass through the last three tests alone.
     */
    public boolean checkDisplayName(String disp) {
        boolean valid = false;
        if (disp.equals("")) {
            showMessage("Display name cannot be empty.");
        } else if (disp.length() > 30) {
            showMessage("Display name is too long.");
        } else if (disp.toLowerCase().contains("develop")) {
            showMessage("Display name cannot contain 'develop'.");
        } else if (disp.toLowerCase().contains("renteno")) {
            showMessage("Display name cannot contain 'renteno'.");
        } else if (disp.toLowerCase().contains("admin")) {
            showMessage("Display name cannot contain 'admin'.");
        } else if (disp.toLowerCase().contains("system")) {
            showMessage("Display name cannot contain 'system'.");
        } else {
            for (char c : disp.toCharArray()) {
                if (!UnicodeBlocks.contains(Character.UnicodeBlock.of(c)) && !Character.isLetter(c)
                        && !Character.isDigit(c) && !Character.isWhitespace(c)) {
                    showMessage("Display name cannot contain invalid characters.");
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }

    public boolean checkEmail(String email, boolean optional) {
        boolean valid = true;
        if (email.equals("")) {
            if (!optional) {
                showMessage("Email cannot be empty.");
                valid = false;
            }
        } else if (email.length() > 52) {
            showMessage("Invalid email.");
            valid = false;
        } else {
            String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(email);
            if (!matcher.matches()) {
                showMessage("Invalid email.");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Used by the validators and some server replies. Every call opens a new dialog, but at most
     * one validation message is shown per button press because the checks short-circuit.
     */
    private void showMessage(String content) {
        new MessageDialog(assets, content).show(this);
    }
}
