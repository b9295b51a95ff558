// Part of the stand-in game servers (see Servers): one client connection, framed as the client
// frames it (XmlMsg, every byte shifted by NetWorker.CYPHER_DELTA), numbering what it sends
// 0..999 from 0 on every connect.
package host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgId;
import renteno.baseapp.net.NetWorker;
import renteno.baseapp.net.XmlMsg;
import renteno.baseapp.util.D;

/**
 * A daemon reader thread buffers incoming bytes, cuts them into messages at the encrypted close
 * tag, decrypts each and passes it to the handler, skipping null results and type 4526. The send
 * method numbers outgoing messages from 0 and closes the socket if a write fails.
 */
public class Peer {
    public interface Handler {
        void handle(Peer peer, Msg msg) throws Exception;

        void closed(Peer peer);
    }

    private final Socket socket;
    private final OutputStream out;
    private final MsgId nextId = new MsgId(0);

    Peer(Socket socket, Handler handler) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
        Thread reader = new Thread(() -> read(handler), "peer-" + socket.getPort());
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void send(int type, String... data) {
        Msg msg = new Msg(type, data);
        msg.SetId(nextId.expectedId());
        nextId.toNextId();
        byte[] bytes = XmlMsg.convertToByteArray(msg);
        try {
            out.write(XmlMsg.encryptBytes(bytes, bytes.length, NetWorker.CYPHER_DELTA));
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void read(Handler handler) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        try (InputStream in = socket.getInputStream()) {
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
                byte[] bytes = buffer.toByteArray();
                int end;
                while ((end = D.searchForByteArray(bytes, XmlMsg.CYPHER_XML_CLOSE_TAG_BYTE_ARRAY)) > 0) {
                    Msg msg = XmlMsg.convertToMsg(XmlMsg.decryptBytes(Arrays.copyOf(bytes, end), end, NetWorker.CYPHER_DELTA));
                    bytes = Arrays.copyOfRange(bytes, end, bytes.length);
                    if (msg != null && msg.GetType() != 4526) {
                        handler.handle(this, msg);
                    }
                }
                buffer.reset();
                buffer.write(bytes);
            }
        } catch (Exception e) {
            if (!socket.isClosed()) {
                e.printStackTrace();
            }
        } finally {
            close();
            handler.closed(this);
        }
    }
}
