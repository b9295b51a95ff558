// Stand-in for the game's info server and game server (a game's server is not rebuilt here). It
// speaks the client's own protocol on the localhost ports of the app's i18n bundle, keeps its
// accounts in memory and serves each account's avatar, a plain placeholder image, over HTTP.
// Tests start it in-process; the README gives the command that runs it on its own.
package host;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import javax.imageio.ImageIO;

public class Servers {
    public static final String HOST = "localhost";
    public static final int AVATAR_PORT = 18902;
    private static Servers running;

    public final InfoServer info;
    public final GameServer game;
    private final ServerSocket infoSocket, gameSocket;
    private final HttpServer avatars;

    private Servers() throws IOException {
        Properties bundle = new Properties();
        try (InputStream in = new FileInputStream("assets/i18n/bundle.properties")) {
            bundle.load(in);
        }
        info = new InfoServer(bundle.getProperty("versionName"));
        game = new GameServer("http://" + HOST + ":" + AVATAR_PORT + "/avatar/");
        infoSocket = listen(Integer.parseInt(bundle.getProperty("info_port")), info);
        gameSocket = listen(Integer.parseInt(bundle.getProperty("game_port")), game);
        avatars = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), AVATAR_PORT), 0);
        avatars.createContext("/avatar/", exchange -> {
            byte[] png = avatar(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        avatars.start();
    }

    /** Starts the servers once per process and hands them out. */
    public static synchronized Servers start() {
        if (running == null) {
            try {
                running = new Servers();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** Ends every connection and stops listening; the next start begins anew. */
    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.game.dropAll();
            running.infoSocket.close();
            running.gameSocket.close();
            running.avatars.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in servers listening on " + HOST + "; Ctrl-C stops them.");
        Thread.currentThread().join();
    }

    private static ServerSocket listen(int port, Peer.Handler handler) throws IOException {
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getByName(HOST));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = serverSocket.accept();
                    socket.setTcpNoDelay(true);
                    new Peer(socket, handler);
                } catch (IOException e) {
                    return;
                }
            }
        }, "accept-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket;
    }

    /** One solid disc, its colour taken from the avatar's name. */
    private static byte[] avatar(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
