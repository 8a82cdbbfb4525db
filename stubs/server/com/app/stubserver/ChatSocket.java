package com.app.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the shop's chat socket (the address app/appGetRealmName answers): a WebSocket server on
 * 127.0.0.1:{@link StubServer#SOCKET_PORT} under /PCwebsite/chatSocket?uid=..&companyID=... Each text message
 * (a chat message as JSON) is stored in that user's chat log with the company and sent back to the connection.
 */
class ChatSocket extends WebSocketServer {
    private static final String PATH = "/PCwebsite/chatSocket";
    private final StubServer mServer;
    private final CountDownLatch mStarted = new CountDownLatch(1);

    ChatSocket(StubServer server) {
        super(new InetSocketAddress("127.0.0.1", StubServer.SOCKET_PORT));
        mServer = server;
        setReuseAddr(true);
    }

    /** Starts listening and waits until the socket is bound. */
    void open() {
        start();
        try {
            if (!mStarted.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + StubServer.SOCKET_PORT);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    /** The connection keeps its query params (uid, companyID) as its attachment. */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] target = handshake.getResourceDescriptor().split("\\?", 2);
        if (!target[0].equals(PATH)) {
            conn.close(CloseFrame.POLICY_VALIDATION, "no such socket: " + target[0]);
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            StubServer.parseForm(target.length > 1 ? target[1] : null, params);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        conn.setAttachment(new StubServer.Req(params, new HashMap<>()));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        StubServer.Req r = conn.getAttachment();
        JSONObject in = JSON.parseObject(message);
        JSONObject m;
        synchronized (mServer) {
            m = StoreRoutes.addChatLog(mServer, r.num("uid"), r.num("companyID"), in.getIntValue("message_type"),
                    in.getString("fromid"), in.getString("context"), "", in.getString("strtime"));
        }
        conn.send(JSON.toJSONString(m));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
