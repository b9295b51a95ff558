/*
 * Client-side session manager that turns events from two network connections, an app server and an
 * info server, into local state and broadcasts each change to registered handlers as ServerEvents.
 * It registers itself as listener on both contexts and tracks auth state, info server state, game
 * and chat room state, and the user's profiles and game stats. Incoming messages update that state
 * in onRecvMsg and are then rebroadcast as MsgRecvd. The send methods build request messages, all
 * but one on the app connection. Handlers are held weakly, so a handler nothing else references
 * stops receiving events and is pruned after the next dispatch.
 */
package renteno.baseapp;

import renteno.baseapp.model.BaseChatRoom;
import renteno.baseapp.model.BaseGameRoom;
import renteno.baseapp.model.GameStatsData;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.InfoServerStateEnum;
import renteno.baseapp.model.MyBasicProfile;
import renteno.baseapp.model.MyValueProfile;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.model.UserAuthStateEnum;
import renteno.baseapp.model.UserChatRoomState;
import renteno.baseapp.model.UserGameRoomState;
import renteno.baseapp.net.AppNetWorkerContext;
import renteno.baseapp.net.InfoNetWorkerContext;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.net.NetContextListener;
import renteno.baseapp.net.NetWorkerContext;

import com.badlogic.gdx.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseManager implements NetContextListener {
    private static final Logger LOGGER = new Logger(BaseManager.class.getSimpleName(), Logger.DEBUG);

    /**
     * Holds the game id: it is sent with sign-in and sign-up, and incoming game stats for any
     * other id are ignored.
     */
    public static class Config {
        public final String gid;

        public Config(String gid) {
            this.gid = gid;
        }
    }

    private final Config config;
    private final AppNetWorkerContext appNetWorkerContext;
    private final InfoNetWorkerContext infoNetWorkerContext;
    /**
     * Weak references, so registering does not keep a handler alive; entries whose handler was
     * collected are removed in fireServerEvent.
     */
    private List<WeakReference<IServerEventHandler>> serverEventHandlers;

    protected UserAuthStateEnum userAuthState;
    private UserGameRoomState userGameRoomState;
    private UserChatRoomState userChatRoomState;
    protected InfoServerStateEnum infoServerState;
    private MyBasicProfile myBasicProfile;
    private MyValueProfile myValueProfile;
    private GameStatsData myGameStatsData;
    private BaseGameRoom gameRoom;
    private BaseChatRoom chatRoom;


    /**
     * Starts auth and info state as Offline without firing, then fires the initial OutOfRoom room
     * states. The handler list must exist before those two calls because fireServerEvent iterates
     * it; it is still empty then, so nobody receives them.
     */
    public BaseManager(Config config, AppNetWorkerContext appNetWorkerContext, InfoNetWorkerContext infoNetWorkerContext) {
        this.config = config;
        userAuthState = UserAuthStateEnum.Offline;
        infoServerState = InfoServerStateEnum.Offline;
        this.appNetWorkerContext = appNetWorkerContext;
        this.appNetWorkerContext.setContextListener(this);
        this.infoNetWorkerContext = infoNetWorkerContext;
        this.infoNetWorkerContext.setContextListener(this);
        this.serverEventHandlers = new LinkedList<>();
        this.updateUserGameRoomState(new UserGameRoomState(UserGameRoomState.UserGameRoomStateEnum.OutOfRoom));
        this.updateUserChatRoomState(new UserChatRoomState(UserChatRoomState.UserChatRoomStateEnum.OutOfRoom));
    }
    /**
     * Disposes both network contexts and drops every registered handler.
     */
    public void dispose() {
        appNetWorkerContext.dispose();
        infoNetWorkerContext.dispose();
        serverEventHandlers.clear();
    }

    public AppNetWorkerContext getAppNetWorkerContext() {
        return appNetWorkerContext;
    }
    public InfoNetWorkerContext getInfoNetWorkerContext() {
        return infoNetWorkerContext;
    }

    /**
     * The same handler can be added twice; each add creates a separate entry.
     */
    public void addServerEventHandler(IServerEventHandler serverEventHandler) {
        this.serverEventHandlers.add(new WeakReference<>(serverEventHandler));
    }

    /**
     * Removes only the first entry referring to this exact instance (identity, not equals), so a
     * handler added twice stays registered once.
     */
    public void removeServerEventHandler(IServerEventHandler serverEventHandler) {
        Iterator<WeakReference<IServerEventHandler>> i = this.serverEventHandlers.iterator();
        while(i.hasNext()) {
            WeakReference<IServerEventHandler> ref = i.next();
            IServerEventHandler handler = ref.get();
            if (handler == serverEventHandler) {
                i.remove();
                break;
            }
        }
    }

    /**
     * Fires only when the state changes, except Offline, which is always re-announced: Connected
     * to Connected is silent, while Offline to Offline fires again.
     */
    protected void updateInfoServerState(InfoServerStateEnum infoServerState) {
        if ((infoServerState == InfoServerStateEnum.Offline) || (infoServerState != this.infoServerState)) {
            LOGGER.debug("Manager:InfoServer: " + this.infoServerState + " -> " + infoServerState);
            this.infoServerState = infoServerState;
            this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.InfoServerStateChanged, infoServerState));
        }
    }

    /**
     * Same rule as the info server state: any auth change fires AuthStateChanged, and Offline
     * fires even when already Offline.
     */
    protected void updateUserAuthState(UserAuthStateEnum userAuthState) {
        if ((userAuthState == UserAuthStateEnum.Offline) || (userAuthState != this.userAuthState)) {
            LOGGER.debug("Manager:Auth: " + this.userAuthState + " -> " + userAuthState);
            this.userAuthState = userAuthState;
            this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.AuthStateChanged, userAuthState));
        }
    }

    protected void fireServerEvent(ServerEvent serverEvent) {
        // Dispatches over a copy so a handler may add or remove handlers during delivery without
        // disturbing this loop.
        List<WeakReference<IServerEventHandler>> copy = new ArrayList<>(this.serverEventHandlers);
        for (WeakReference<IServerEventHandler> ref: copy) {
            if (ref.get() != null) {
                ref.get().handleServerEvent(serverEvent);
            }
        }

        // drop handlers that have been garbage collected
        Iterator<WeakReference<IServerEventHandler>> i = this.serverEventHandlers.iterator();
        while(i.hasNext()) {
            WeakReference<IServerEventHandler> ref = i.next();
            IServerEventHandler handler = ref.get();
            if (handler == null) {
                i.remove();
            }
        }
    }
    /**
     * Unlike the auth and info updates, this always fires, even when the new state equals the old
     * one.
     */
    private void updateUserGameRoomState(UserGameRoomState userGameState) {
        this.userGameRoomState =  userGameState;
        this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.GameRoomStateChanged, userGameState));
    }

    private void updateUserChatRoomState(UserChatRoomState userChatRoomState) {
        this.userChatRoomState =  userChatRoomState;
        this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.ChatRoomStateChanged, userChatRoomState));
    }

    /**
     * A failed app connection reports auth Offline and a failed info connection reports info
     * server Offline; any other context is ignored.
     */
    @Override
    public void onFailedConnecting(NetWorkerContext context) {
        if (context == appNetWorkerContext) {
            updateUserAuthState(UserAuthStateEnum.Offline);
        }
        else if (context == infoNetWorkerContext) {
            updateInfoServerState(InfoServerStateEnum.Offline);
        }

    }

    /**
     * A fresh app connection counts as Anonymous until S_AUTHENTICATION_PASSED arrives.
     */
    @Override
    public void onConnected(NetWorkerContext context) {
        if (context == appNetWorkerContext) {
            updateUserAuthState(UserAuthStateEnum.Anonymous);
        }
        else if (context == infoNetWorkerContext) {
            updateInfoServerState(InfoServerStateEnum.Connected);
        }
    }

    @Override
    public void onBind(NetWorkerContext context) {

    }

    @Override
    public void onDisconnectedNormally(NetWorkerContext context) {
        if (context == appNetWorkerContext) {
            updateUserAuthState(UserAuthStateEnum.Offline);
            // Room states are reset by direct assignment, so no GameRoomStateChanged or
            // ChatRoomStateChanged event fires, and gameRoom and chatRoom keep their last values.
            this.userGameRoomState = new UserGameRoomState(UserGameRoomState.UserGameRoomStateEnum.OutOfRoom);
            this.userChatRoomState = new UserChatRoomState(UserChatRoomState.UserChatRoomStateEnum.OutOfRoom);
        }
        else if (context == infoNetWorkerContext) {
            updateInfoServerState(InfoServerStateEnum.Offline);
        }
    }

    @Override
    public void onDisconnectedWithError(NetWorkerContext context) {
        if (context == appNetWorkerContext) {
            // Handlers see two AuthStateChanged events in this order: ErrorAndWillOffline, then
            // Offline.
            updateUserAuthState(UserAuthStateEnum.ErrorAndWillOffline);
            updateUserAuthState(UserAuthStateEnum.Offline);
            this.userGameRoomState = new UserGameRoomState(UserGameRoomState.UserGameRoomStateEnum.OutOfRoom);
            this.userChatRoomState = new UserChatRoomState(UserChatRoomState.UserChatRoomStateEnum.OutOfRoom);
        }
        else if (context == infoNetWorkerContext) {
            updateInfoServerState(InfoServerStateEnum.Offline);
        }

    }

    /**
     * Updates state for the message types it knows, then always broadcasts the raw message as
     * MsgRecvd, including types with no case here.
     */
    @Override
    public void onRecvMsg(NetWorkerContext context, Msg msg) {
        
        LOGGER.debug(context.getName() + ":onRecvMsg:"+ msg.print());
        
        switch (msg.GetType()) {
            
            // authenticated
            case MsgDict.S_AUTHENTICATION_PASSED:
                updateUserAuthState(UserAuthStateEnum.Authenticated);
                
                break;
                
            // value profile received
            case MsgDict.S_UPDATE_MY_PROFILE_VALUES:
                this.myValueProfile = new MyValueProfile(msg.GetMsgStrings());
                this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.MyValueProfileChanged, myValueProfile));
                break;
                
            // basic profile received
            case MsgDict.S_UPDATE_MY_PROFILE:
                this.myBasicProfile = new MyBasicProfile(msg.GetMsgStrings());
                this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.MyBasicProfileChanged, myBasicProfile));
                break;
                
            // Index 2 of the payload holds the cash; this needs a value profile from an earlier
            // S_UPDATE_MY_PROFILE_VALUES, since myValueProfile is null until then.
            case MsgDict.S_CHANGE_CASH:
                // parse cash
                this.myValueProfile.setCash(msg.GetMsgStringAt(2));
                this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.MyValueProfileChanged, myValueProfile));
                break;

            // Payload indices 2, 3 and 4 carry level, score to next and total score to next. They
            // are written onto the stats from an earlier S_UPDATE_MY_GAME_STATS for this gid.
            case MsgDict.S_CHANGE_SCORE:
                // parse level
                this.myGameStatsData.setLevel(msg.GetMsgStringAt(2));
                this.myGameStatsData.setScoreToNext(msg.GetMsgStringAt(3));
                this.myGameStatsData.setScoreTotalNext(msg.GetMsgStringAt(4));
                this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.MyGameStatsChanged, myGameStatsData));
                break;

            // game stats received; only kept for this game's id
            case MsgDict.S_UPDATE_MY_GAME_STATS:
                GameStatsData gameStatsData = new GameStatsData(msg.GetMsgStrings());
                if (this.config.gid.equals(gameStatsData.getGid())) {
                    this.myGameStatsData = gameStatsData;
                    this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.MyGameStatsChanged, myGameStatsData));
                }
                break;

            // a user left the game room; reset only when it is this user
            case MsgDict.S_LEAVE_GAME_ROOM: {
                // Index 0 is the leaving user's uid, compared against the basic profile, which
                // must already have arrived.
                if (msg.GetMsgStringAt(0).equals(myBasicProfile.getUid())) {
                    gameRoom = null;
                    updateUserGameRoomState(new UserGameRoomState(UserGameRoomState.UserGameRoomStateEnum.OutOfRoom));
                }
                break;
            }


            // join game room response
            case MsgDict.S_JOIN_GAME_ROOM: {
                // On success index 0 is the status and the remaining strings describe the room;
                // any other status returns the state to OutOfRoom.
                if ("success".equals(msg.GetMsgStringAt(0))) {
                    // Room fields shift down by one: for strings success, a, b with GetLength 3,
                    // info becomes [a, b, null], since the array is sized to the full string
                    // count.
                    String[] info = new String[msg.GetMsgStrings().length];
                    for (int k = 1; k < msg.GetLength(); ++k) {
                        info[k - 1] = msg.GetMsgStringAt(k);
                    }
                    gameRoom = new BaseGameRoom(info);
                    updateUserGameRoomState(new UserGameRoomState(UserGameRoomState.UserGameRoomStateEnum.InRoom, gameRoom));
                }
                else {
                    updateUserGameRoomState(new UserGameRoomState(UserGameRoomState.UserGameRoomStateEnum.OutOfRoom));
                }
                break;
            }

            // join chat room response
            case MsgDict.S_JOIN_CHAT_ROOM: {
                // Same layout as the game room response: on success the fields after the status
                // build the chat room, otherwise the state returns to OutOfRoom.
                if ("success".equals(msg.GetMsgStringAt(0))) {
                    String[] info = new String[msg.GetMsgStrings().length];
                    for (int k = 1; k < msg.GetLength(); ++k) {
                        info[k-1] = msg.GetMsgStringAt(k);
                    }
                    chatRoom = new BaseChatRoom(info);
                    updateUserChatRoomState(new UserChatRoomState(UserChatRoomState.UserChatRoomStateEnum.InRoom, chatRoom));
                }
                else {
                    updateUserChatRoomState(new UserChatRoomState(UserChatRoomState.UserChatRoomStateEnum.OutOfRoom));
                }
                break;
            }

            // left the chat room
            case MsgDict.S_LEAVE_CHAT_ROOM: {
                // Any leave message clears the chat room, with no uid check like the one for the
                // game room.
                chatRoom = null;
                updateUserChatRoomState(new UserChatRoomState(UserChatRoomState.UserChatRoomStateEnum.OutOfRoom));
                break;
            }

        }
        // Fired after any state events above, so handlers see the state change before the raw
        // message.
        this.fireServerEvent(new ServerEvent(ServerEvent.ServerEventEnum.MsgRecvd, msg));
    }


    public BaseGameRoom getGameRoom() {
        return gameRoom;
    }

    public MyBasicProfile getMyBasicProfile() {
        return myBasicProfile;
    }

    public UserGameRoomState getUserGameRoomState() {
        return userGameRoomState;
    }

    /**
     * Only allowed from OutOfRoom: sends the join request, moves to Joining with the requested
     * room and returns true. In Joining or InRoom it sends nothing and returns false. The state
     * becomes InRoom or OutOfRoom when S_JOIN_GAME_ROOM answers.
     */
    public boolean joinGameRoom(BaseGameRoom gameRoom) {
        boolean result;
        if (this.userGameRoomState.getType() == UserGameRoomState.UserGameRoomStateEnum.OutOfRoom) {
            this.sendJoinGameRoom(gameRoom.getId());
            updateUserGameRoomState(new UserGameRoomState(UserGameRoomState.UserGameRoomStateEnum.Joining, gameRoom));
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }
    /**
     * Same gate as joinGameRoom, but the Joining state carries no room.
     */
    public boolean joinChatRoom(String roomId) {
        boolean result;
        if (this.userChatRoomState.getType() == UserChatRoomState.UserChatRoomStateEnum.OutOfRoom) {
            this.sendJoinChatRoom(roomId);
            updateUserChatRoomState(new UserChatRoomState(UserChatRoomState.UserChatRoomStateEnum.Joining));
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Only sends the request when InRoom; local state stays unchanged until S_LEAVE_GAME_ROOM for
     * this user arrives.
     */
    public boolean leaveGameRoom() {
        boolean result;
        if (this.userGameRoomState.getType() == UserGameRoomState.UserGameRoomStateEnum.InRoom) {
            this.sendLeaveGameRoom();
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }
    /**
     * As with leaveGameRoom, state is cleared only when S_LEAVE_CHAT_ROOM arrives.
     */
    public boolean leaveChatRoom() {
        boolean result;
        if (this.userChatRoomState.getType() == UserChatRoomState.UserChatRoomStateEnum.InRoom) {
            this.sendLeaveChatRoom();
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    public MyValueProfile getMyValueProfile() {
        return myValueProfile;
    }

    public UserChatRoomState getUserChatRoomState() {
        return userChatRoomState;
    }

    /**
     * The field order in the array is the message layout, with the configured gid placed after the
     * password.
     */
    public void sendUserSignIn(String email, String pw, String deviceId, String deviceType, String language) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_AUTHENTICATION_USER_INFO, new String[]{email, pw, config.gid, deviceId, deviceType, language}));
    }
    public void sendUserSignUp(String email, String pw, String displayName, String deviceId, String deviceType, String language, String referrerId) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_SIGN_UP, new String[]{email, pw, displayName, config.gid, deviceId, deviceType, language, referrerId}));
    }


    public void sendGetGameRoomList(String query) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_GET_GAME_ROOM_LIST, new String[]{query}));
    }

    /**
     * Sends the room id followed by an empty second field.
     */
    public void sendJoinGameRoom(String roomId) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_JOIN_GAME_ROOM, new String[]{roomId, ""}));
    }
    public void sendJoinChatRoom(String roomId) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_JOIN_CHAT_ROOM, new String[]{roomId, ""}));
    }

    public void sendLeaveGameRoom() {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_LEAVE_GAME_ROOM, null));
    }
    public void sendLeaveChatRoom() {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_LEAVE_CHAT_ROOM, null));
    }

    /**
     * Needs gameRoom set by a successful S_JOIN_GAME_ROOM. The payload is room id, buy-in amount,
     * then seat id, with both numbers as decimal strings.
     */
    public void sendSitDown(int seatId, int buyInAmount) {
        this.appNetWorkerContext.send(new Msg(12375, new String[]{(gameRoom.getId()), ""+buyInAmount, ""+seatId}));
    }

    public void sendPlayerAction(String actionModelJson) {
        this.appNetWorkerContext.send(new Msg(12378, new String[]{actionModelJson}));
    }

    public void sendRecoverAccount(String email) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_RECOVER_ACCOUNT, new String[]{email}));
    }

    /**
     * The only request sent on the info connection.
     */
    public void sendInfoVerification(String appName, String appVersion) {
        this.infoNetWorkerContext.send(new Msg(MsgDict.C_CONNECT_TO_SERVER, new String[]{appName, appVersion}));
    }

    public void sendGetTimeToReward(String type) {
        this.appNetWorkerContext.send(new Msg(12400, new String[]{type}));
    }

    public void sendClaimReward(String type) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_CLAIM_REWARD, new String[]{type}));
    }

    public void sendGetUserRank(String timerange, String type) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_GET_USER_RANK, new String[]{timerange, type}));
    }

    public void sendGetUserFullProfile(String uid) {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_UPDATE_USER_FULL_PROFILE, new String[]{uid}));
    }

    /**
     * Sends the disconnect message first, then closes the app connection from the client side.
     */
    public void sendLogout() {
        this.appNetWorkerContext.send(new Msg(MsgDict.C_DISCONNECT_FROM_SERVER, null));
        this.appNetWorkerContext.disconnect();
    }

}
