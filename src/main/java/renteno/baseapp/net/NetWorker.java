/*
 * Runs one TCP client connection on its own thread, driven by a queue of operations. Caller
 * threads enqueue CONNECT, SEND, DISCONNECT, ERROR_AND_DISCONNECT or EXIT through the public
 * methods. run() takes these one at a time under the queue's lock and performs the I/O outside it.
 * While connected with nothing queued it reads instead, joins the bytes into messages split on the
 * shifted end tag, and decodes each one through XmlMsg. It hands every received message, and every
 * connect, error and disconnect event, to the listener through ThreadUtils.postRunnable.
 */
package renteno.baseapp.net;

import renteno.baseapp.util.D;
import renteno.baseapp.util.State;
import renteno.baseapp.util.ThreadUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;

public class NetWorker implements Runnable {
    /**
     * Shift added to every outgoing byte and removed from every incoming one by XmlMsg. XmlMsg
     * also uses it to build the shifted end tag that marks where each message ends, so both sides
     * of the connection must use the same value.
     */
    public static final int CYPHER_DELTA = 128;
    private static final Logger LOGGER = new Logger(NetWorker.class.getSimpleName(), Logger.DEBUG);
    private final String host;
    private final int port;
    private final NetListener listener;
    private Socket socket;
    private DataOutputStream sendStream;
    private DataInputStream readStream;
    /**
     * Bytes received but not yet forming a complete message. They are kept across reads so that a
     * message split over several reads is joined, and they are cleared whenever the socket closes.
     */
    private ByteArrayOutputStream inBuffer;
    private byte[] receivedBytes;
    /**
     * Pending operations shared with caller threads. Every access is synchronized on this list,
     * which is also the monitor run() waits on while disconnected.
     */
    private LinkedList<State<NetOps>> todos;
    /**
     * Read and written only on the worker thread, in run() and closeSocket().
     */
    private boolean isConnected;

    public NetWorker(String host, int port, NetListener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
        inBuffer = new ByteArrayOutputStream();
        // read 1kb data at a time
        receivedBytes = new byte[1 * 1024];
        todos = new LinkedList<State<NetOps>>();
        isConnected = false;
    }

    /**
     * Queued without notify because a SEND only matters once connected, and run() never waits
     * while connected, so it is picked up within one read timeout. A SEND queued while
     * disconnected is dropped by run().
     */
    public void send(Msg msg) {
        synchronized (todos) {
            todos.add(new State<NetOps>(NetOps.SEND, msg));
        }
    }

    /**
     * Notifies because run() may be blocked in wait() on the queue while disconnected.
     */
    public void connect() {
        synchronized (todos) {
            todos.add(new State<NetOps>(NetOps.CONNECT));
            todos.notify();
        }
    }

    /**
     * No notify is needed, since run() drops a DISCONNECT that it finds while disconnected.
     */
    public void disconnect() {
        synchronized (todos) {
            todos.add(new State<NetOps>(NetOps.DISCONNECT));
        }
    }

    /**
     * Ends the worker thread after closing any open socket. It notifies so that a worker waiting
     * while disconnected wakes up and sees EXIT.
     */
    public void dispose() {
        synchronized (todos) {
            todos.add(new State<NetOps>(NetOps.EXIT));
            todos.notify();
        }
    }

    /**
     * Routes an error through the worker thread, so onError is posted before closeSocket posts
     * onDisconnected.
     */
    public void errorAndDisconnect(Exception e) {
        synchronized (todos) {
            todos.add(new State<NetOps>(NetOps.ERROR_AND_DISCONNECT, e));
        }
    }

    @Override
    public void run() {
        boolean isRunning = true;
        State<NetOps> todo = null;
        while (isRunning) {
            synchronized (todos) {
                // While disconnected, every queued operation before the next CONNECT or EXIT is
                // discarded. If no CONNECT or EXIT is queued, the thread waits for connect() or
                // dispose() to notify it.
                while (!isConnected) {
                    do {
                        todo = todos.poll();
                    } while (todo != null && todo.getType() != NetOps.CONNECT && todo.getType() != NetOps.EXIT);
                    if (todo != null) {
                        break;
                    }
                    try {
                        // wait() releases the lock, so callers can keep enqueuing while the worker
                        // is idle.
                        todos.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // When connected, the next queued operation is taken, or a READ is made up when
                // nothing is queued, so queued work always runs before the next read.
                if (isConnected) {
                    todo = todos.poll();
                    if (todo == null) {
                        todo = State.from(NetOps.READ);
                    }
                }
            }

            // The operation runs outside the lock, so slow I/O never blocks callers that are
            // enqueuing.
            switch (todo.getType()) {
                case CONNECT: {
                    // CONNECT must only be reached with no open socket. The exception is uncaught
                    // in run() and stops the worker.
                    if (isConnected) {
                        throw new IllegalStateException();
                    }

                    SocketHints socketHints = new SocketHints();
                    // Socket will time out in 5 seconds
                    socketHints.connectTimeout = 5000;
                    socketHints.keepAlive = true;
                    socketHints.tcpNoDelay = true;
                    // Reads block for at most 500 ms, which bounds how long a queued SEND or
                    // DISCONNECT waits behind a READ.
                    socketHints.socketTimeout = 500;
                    try {
                        socket = Gdx.net.newClientSocket(Net.Protocol.TCP, host, port,
                                socketHints);
                    } catch (GdxRuntimeException e) {
                        // A failed connect leaves isConnected false, so the loop goes back to
                        // waiting for the next CONNECT or EXIT.
                        onError(e);
                        break;
                    }
                    sendStream = new DataOutputStream(socket.getOutputStream());
                    readStream = new DataInputStream(socket.getInputStream());
                    isConnected = true;
                    onConnected();
                    break;
                }
                case DISCONNECT: {
                    closeSocket();
                    break;
                }
                case ERROR_AND_DISCONNECT: {
                    onError((Exception) todo.getData());
                    closeSocket();
                    break;
                }
                case READ: {
                    // READ is only made up in the connected branch above, so this check holds as
                    // long as that stays true.
                    if (!isConnected) {
                        throw new IllegalStateException();
                    }
                    // Stays 0 on a timeout, so nothing is appended to the buffer.
                    int bytesRead = 0;
                    try {
                        bytesRead = readStream.read(receivedBytes);
                    } catch (SocketTimeoutException e) {
                        // a timeout counts as nothing received
                    } catch (IOException e) {
                        onError(e);
                        closeSocket();
                        break;
                    }
                    // A result of -1 means end of stream, that is, the peer closed the connection.
                    if (bytesRead == -1) {
                        onError(new IOException("Connection closed by remote party."));
                        closeSocket();
                    } else if (bytesRead > 0) {
                        inBuffer.write(receivedBytes, 0, bytesRead);
                        byte[] inBufArray = inBuffer.toByteArray();

                        // The limit is checked before searching, so any buffer over 4096 bytes is
                        // rejected whole. It is decrypted only to build the error text.
                        if (inBuffer.size() > (4 * 1024)) {
                            XmlMsg.decryptBytes(inBufArray, inBufArray.length, CYPHER_DELTA);
                            String strSource = new String(inBufArray, StandardCharsets.UTF_8);
                            onError(new Exception("Reached MAX buffer side still cannot find xml end tag:\n" + strSource +
                                    "\n" + Arrays.toString(inBufArray)));
                            closeSocket();
                        } else {
                            int pos = -1;
                            // search for the encrypted msg end tag
                            while ((pos = D.searchForByteArray(inBufArray, XmlMsg.CYPHER_XML_CLOSE_TAG_BYTE_ARRAY)) > 0) {
                                byte[] xmlNodeByteArray = new byte[pos];
                                System.arraycopy(inBufArray, 0, xmlNodeByteArray, 0, pos);
                                inBuffer.reset();
                                for (int i = 0; i < (inBufArray.length - pos); i++) {
                                    byte b = inBufArray[i + pos];
                                    inBuffer.write(b);
                                }
                                inBufArray = inBuffer.toByteArray();
                                // Only the copied message is decrypted. The buffer keeps its
                                // shifted bytes so that the shifted end tag can still be found in
                                // it. convertToMsg returns null for input it cannot parse.
                                Msg msg = XmlMsg.convertToMsg(XmlMsg.decryptBytes(xmlNodeByteArray, pos, CYPHER_DELTA));
                                onRecvMsg(msg);
                            }
                        }
                    }
                    break;
                }
                case SEND: {
                    if (!isConnected) {
                        throw new IllegalStateException();
                    }
                    Msg msg = (Msg) todo.getData();
                    // Messages carry no length prefix, and the receiving side splits them on the
                    // end tag. The shift turns that tag into the same bytes this class searches
                    // for when reading.
                    byte[] outBytes = XmlMsg.convertToByteArray(msg);
                    XmlMsg.encryptBytes(outBytes, outBytes.length, CYPHER_DELTA);
                    try {
                        sendStream.write(outBytes);
                        LOGGER.debug("NetWorker:Sent:" + msg.print());
                    } catch (IOException e) {
                        onError(e);
                        // A failed write closes the connection, and the message is not retried
                        // here.
                        closeSocket();
                    }
                    break;
                }
                case EXIT: {
                    // EXIT closes an open socket first, so the listener still receives
                    // onDisconnected.
                    closeSocket();
                    isRunning = false;
                    break;
                }
            }
        }
    }

    /**
     * Does nothing when already closed, so onDisconnected is posted once per connection. Errors
     * while closing are ignored, and the buffer is cleared so leftover bytes cannot reach the next
     * connection.
     */
    private void closeSocket() {
        if (isConnected) {
            isConnected = false;
            inBuffer.reset();
            try {
                readStream.close();
                sendStream.close();
                socket.dispose();
            } catch (IOException e) {
            }
            ThreadUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(NetWorker.this);
                }
            });
        }
    }

    /**
     * Listener callbacks are posted through ThreadUtils.postRunnable rather than called on this
     * worker thread.
     */
    private void onConnected() {
        ThreadUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onConnected(NetWorker.this);
            }
        });
    }

    private void onError(final Exception e) {
        ThreadUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onError(NetWorker.this, e);
            }
        });
    }

    private void onRecvMsg(final Msg msg) {
        ThreadUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onRecvMsg(NetWorker.this, msg);
            }
        });
    }

    /**
     * Callers never queue READ; run() creates it when the connection is open and the queue is
     * empty.
     */
    private static enum NetOps {
        CONNECT, DISCONNECT, ERROR_AND_DISCONNECT, SEND, READ, EXIT
    }
}
