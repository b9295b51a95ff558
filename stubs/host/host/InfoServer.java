// Part of the stand-in game servers (see Servers): the info server. It answers a version check
// (1280 [appName, versionName]) with 512 ["1" for the accepted version, else "0"; the server
// message; "on"], then ends the connection.
package host;

import renteno.baseapp.net.Msg;

public class InfoServer implements Peer.Handler {
    public volatile String acceptedVersion;
    public volatile String serverMessage = "";

    InfoServer(String acceptedVersion) {
        this.acceptedVersion = acceptedVersion;
    }

    @Override
    public void handle(Peer peer, Msg msg) {
        if (msg.GetType() == 1280) {
            peer.send(512, acceptedVersion.equals(msg.GetMsgStringAt(1)) ? "1" : "0", serverMessage, "on");
            peer.close();
        }
    }

    @Override
    public void closed(Peer peer) {
    }
}
