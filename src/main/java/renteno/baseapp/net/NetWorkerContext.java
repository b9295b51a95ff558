/*
 * Adds numbered, resendable delivery and connection state on top of one NetWorker, which it
 * creates, starts on its own thread and listens to. Each message passed to send() gets the next id
 * and stays cached until the peer confirms it. Each incoming message is checked against the
 * expected id and is then passed on in order, dropped as a duplicate, or answered with a resync
 * request. The peer's replies trim the cache or replay it. The NetContextState field decides which
 * NetContextListener callback each worker event turns into.
 */
package renteno.baseapp.net;

import com.badlogic.gdx.utils.Logger;

import java.util.LinkedList;

/**
 * The instance of this class is not synchronized for thread safety.
 */
public abstract class NetWorkerContext implements NetListener {
    /**
     * Flag sent as the second string of C_LAST_CORRECT_SEND_ID and read back from
     * S_LAST_CORRECT_SEND_ID. from returns null for an unknown value, and confirmLastCorrectSendId
     * then throws.
     */
    private enum MsgRemoteSyncOps {
        Dismatch("0"), Update("1");
        public final String value;
        MsgRemoteSyncOps(String value) {
            this.value = value;
        }
        public static MsgRemoteSyncOps from(String value) {
            for (MsgRemoteSyncOps ops : values()) {
                if (ops.value.equals(value)) {
                    return ops;
                }
            }
            return null;
        }
    }
    private static final Logger LOGGER = new Logger(NetWorkerContext.class.getSimpleName(), Logger.DEBUG);
    protected final String name;
    protected final NetWorker netWorker;
    /**
     * Id that the next in-order message from the peer must carry.
     */
    protected final MsgId localExpectedReceivedMsgId;
    /**
     * Id given to the next message passed to send().
     */
    protected final MsgId remoteExpectedSendingMsgId;
    /**
     * Messages sent with ids, oldest first, kept so they can be replayed after a resync until the
     * peer confirms them.
     */
    protected final LinkedList<Msg> cachedSentMsgs;
    protected NetContextListener contextListener;
    protected NetContextState contextState;
    /**
     * Set when a Dismatch request goes out, so only one request is sent until an in-order message
     * arrives.
     */
    protected boolean isMsgIdResyncInProgress;
    /**
     * Number of in-order messages received since the last Update report.
     */
    protected int correctReadCount;

    /**
     * The worker thread starts at once and waits until connect() or dispose() queues work for it.
     */
    public NetWorkerContext(String name, String host, int port) {
        this.name = name;
        netWorker = new NetWorker(host, port, this);
        new Thread(netWorker).start();
        localExpectedReceivedMsgId = new MsgId(0);
        remoteExpectedSendingMsgId = new MsgId(0);
        cachedSentMsgs = new LinkedList<Msg>();
        contextState = NetContextState.Offline;
        isMsgIdResyncInProgress = false;
        correctReadCount = 0;
    }

    public String getName() {
        return name;
    }

    public void resetExpectedRecvMsgId() {
        localExpectedReceivedMsgId.setId(0);
    }

    /**
     * Both ids restart at 0 for each new connection. The cache of sent messages is kept, so a
     * later bind reply can replay the cached messages from the id it carries.
     */
    public void connect() {
        if (contextState == NetContextState.Offline) {
            setNetContextState(NetContextState.Connecting);
            remoteExpectedSendingMsgId.setId(0);
            localExpectedReceivedMsgId.setId(0);
            netWorker.connect();
        }
    }

    /**
     * Only queues the close; the state changes when onDisconnected arrives.
     */
    public void disconnect() {
        if (contextState == NetContextState.Connected || contextState == NetContextState.Connecting) {
            netWorker.disconnect();
        }
    }

    /**
     * Outside Connected the message is dropped without getting an id or a cache entry. The id is
     * read before it advances, so the first message of a connection carries 0.
     */
    public void send(Msg msg) {
        if (contextState == NetContextState.Connected) {
            msg.SetId(remoteExpectedSendingMsgId.expectedId());
            cachedSentMsgs.add(msg);
            netWorker.send(msg);
            remoteExpectedSendingMsgId.toNextId();
        }
    }

    /**
     * Skips numbering and the cache, so the message is never replayed.
     */
    public void sendOutOfBand(Msg msg) {
        if (contextState == NetContextState.Connected) {
            netWorker.send(msg);
        }
    }

    public void dispose() {
        // The state becomes Disposed at once. When the worker then closes an open socket,
        // onDisconnected matches neither of its branches and only sets Offline.
        setNetContextState(NetContextState.Disposed);
        netWorker.dispose();
    }

    public void setContextListener(NetContextListener contextListener) {
        this.contextListener = contextListener;
    }

    @Override
    public void onConnected(NetWorker netWorker) {
        setNetContextState(NetContextState.Connected);
        // contextListener must be set before the worker reports any event.
        contextListener.onConnected(this);
    }

    @Override
    public void onRecvMsg(NetWorker netWorker, final Msg msg) {
        // Such a message skips the id check, the counter and the expected id.
        if (msg.GetId() == -1) {
            // treat it as out of band msg
            handleRecvMsg(msg);
        } else if (msg.GetId() == localExpectedReceivedMsgId.expectedId()) {
            isMsgIdResyncInProgress = false;
            correctReadCount++;
            // On every 21st in-order message, the id just received (read before toNextId) is
            // reported with the Update flag.
            if (correctReadCount > 20) {
                // trim the cached sent msg
                sendOutOfBand(new Msg(MsgDict.C_LAST_CORRECT_SEND_ID, new String[]{
                        "" + localExpectedReceivedMsgId.expectedId(), MsgRemoteSyncOps.Update.value}));
                correctReadCount = 0;
            }
            localExpectedReceivedMsgId.toNextId();
            handleRecvMsg(msg);
        } else if (msg.GetId() > localExpectedReceivedMsgId.expectedId() ||
                (msg.GetId() < localExpectedReceivedMsgId.expectedId() &&
                        (msg.GetId() < 499 &&
                                localExpectedReceivedMsgId.expectedId() > 499))) {
            // Reached for an id ahead of the expected one, or for a lower id under 499 while the
            // expected id is above 499, which also counts as ahead. With expected 10, id 12 lands
            // here; with expected 600, id 3 lands here but id 598 falls through to the ignore
            // branch. The message is not handled, and the peer is asked to replay from the
            // expected id.
            LOGGER.debug(name + ":recv dismatched msg with id:" + msg.GetId());
            // remote synchronize local msg id
            if (!isMsgIdResyncInProgress) {
                isMsgIdResyncInProgress = true;
                sendOutOfBand(new Msg(MsgDict.C_LAST_CORRECT_SEND_ID, new String[]{
                        "" + localExpectedReceivedMsgId.expectedId(), MsgRemoteSyncOps.Dismatch.value}));
                LOGGER.debug(name + ":Expected Receiving MsgId:" + localExpectedReceivedMsgId.expectedId() +
                        " but actually received msgId:" + msg.GetId());
            }
        } else {
            // Lower ids outside the case above are duplicates that were already delivered.
            LOGGER.debug(name + ":ignore already handled msg:" + msg.print());
        }
    }

    @Override
    public void onDisconnected(NetWorker netWorker) {
        // The worker posts onError before onDisconnected. When the callbacks run in that order, an
        // error seen while Connected has already set ErrorAndWillDisconnect by now.
        if (contextState == NetContextState.Connected) {
            contextListener.onDisconnectedNormally(this);
        } else if (contextState == NetContextState.ErrorAndWillDisconnect) {
            contextListener.onDisconnectedWithError(this);
        }

        setNetContextState(NetContextState.Offline);
    }

    @Override
    public void onError(NetWorker netWorker, Exception e) {
        LOGGER.debug(name + ":Error", e);
        // A failed connect never opens a socket, so no onDisconnected follows and the state is
        // reset here.
        if (contextState == NetContextState.Connecting) {
            setNetContextState(NetContextState.Offline);
            contextListener.onFailedConnecting(this);
        } else if (contextState == NetContextState.Connected) {
            // The worker closes the socket next, and onDisconnected then reports a disconnect with
            // error.
            setNetContextState(NetContextState.ErrorAndWillDisconnect);
        } else {
            throw new IllegalStateException("Wrong state:" + contextState);
        }
    }

    protected void setNetContextState(NetContextState state) {
        LOGGER.debug(name + ":" + contextState + " -> " + state);
        contextState = state;
    }

    private void handleRecvMsg(Msg msg) {
        switch (msg.GetType()) {
            // server bind result
            case MsgDict.S_BIND_COMMON_SOCKET: {
                // A successful bind reply carries the peer's expected id and replays the cache
                // from that id, just as a Dismatch reply does.
                if ("done".equals(msg.GetMsgStringAt(0))) {
                    confirmLastCorrectSendId(Integer.parseInt(msg.GetMsgStringAt(1)), MsgRemoteSyncOps.Dismatch);
                    contextListener.onBind(this);
                } else {
                    // Goes through the worker, so the error and the close are handled on the
                    // worker thread in that order.
                    postErrorAndDisconnect(new Exception("Failed rebinding to server."));
                }
                break;
            }
            // reply to a msg id sync request
            case MsgDict.S_LAST_CORRECT_SEND_ID: {
                confirmLastCorrectSendId(Integer.parseInt(msg.GetMsgStringAt(0)),
                        MsgRemoteSyncOps.from(msg.GetMsgStringAt(1)));
            }
            break;
            // Every other type, out-of-band messages included, goes to the context listener.
            default: {
                contextListener.onRecvMsg(this, msg);
                break;
            }
        }
    }

    private void postErrorAndDisconnect(Exception e) {
        netWorker.errorAndDisconnect(e);
    }

    private void confirmLastCorrectSendId(int id, MsgRemoteSyncOps flag) {
        // With Dismatch, cached messages before id are dropped, and the message with id plus
        // everything after it is resent with the original ids. For example, a cache of 5, 6, 7
        // with id 6 discards 5 and resends 6 and 7.
        if (flag == MsgRemoteSyncOps.Dismatch) {
            Msg msg;
            while ((msg = cachedSentMsgs.poll()) != null) {
                LOGGER.debug(name + ":MsgIdSync:Dismatch:Discarding msg Id:" + msg.GetId());
                if (msg.GetId() == id) {
                    // put the search msg back to cache
                    cachedSentMsgs.addFirst(msg);
                    LOGGER.debug(name + ":MsgIdSync:Dismatch:Add back msg Id:" + msg.GetId());
                    break;
                }
            }
            // An empty cache here means id was not found, since a matching message is put back
            // first.
            if (cachedSentMsgs.isEmpty()) {
                postErrorAndDisconnect(new Exception("Failed to find the missed msg in cached sent msgs." +
                        " Expected Id=" + id));
            }
            // resend all stored msgs according the requested id
            for (Msg m : cachedSentMsgs) {
                netWorker.send(m);
            }
        } else if (flag == MsgRemoteSyncOps.Update) {
            // With Update, cached messages up to and including id are dropped. For example, a
            // cache of 5, 6, 7 with id 6 leaves only 7.
            Msg msg;
            while ((msg = cachedSentMsgs.poll()) != null) {
                LOGGER.debug(name + ":MsgIdSync:Update:Discarding msg Id:" + msg.GetId());
                if (msg.GetId() == id) {
                    // discarded up to and including the confirmed msg
                    return;
                }
            }
            // didn't find matched msg id
            if (cachedSentMsgs.isEmpty()) {
                // The loop only ends without returning once the cache is empty, so this always
                // runs when id is missing.
                postErrorAndDisconnect(new Exception("Failed to find the msg with correct sent id in " +
                        "cached sent msgs. Expected Id=" + id));
            }
        } else {
            // Reached for a null flag, which comes from an unknown value in
            // S_LAST_CORRECT_SEND_ID.
            throw new RuntimeException("" + flag);
        }
    }
}
