/*
 * Runs a support chat between the current user and one merchant admin. init builds the optional
 * product/order card, wires the list, the pull-down and the send controls, then loads the newest
 * log page and opens the socket. loadLog and the socket's onMessage both change mMessages on the
 * UI thread, and the adapter shows that list. Text is sent only over an open socket and shows up
 * when it comes back through onMessage; pictures are copied to the cache, uploaded over HTTP, and
 * shown by reloading page 1. onDestroy closes the socket.
 */
package com.app.jingren.jrscreen.customer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.Answer;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.data.ChatMessage;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.jingren.adapter.ItemChatMessageAdapter;
import com.app.jingren.jrscreen.order.OrderManageActivity;
import com.app.jingren.jrscreen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Chat with the merchant admin: the chat log (pull down for older pages), sending text and a picture. product /
 * order (may be null) are shown as cards at the end of the log. Text goes over the chat socket (getChatSocketUrl,
 * with the user and the admin in its query); each message the socket sends is added to the log.
 */
public class CustomerActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult tell the gallery result apart from others.
     */
    private static final int PICK_PICTURE = 1;
    /**
     * Read from the intent in init without a null check; its name sets the title and its id goes
     * into every request.
     */
    private TbAdminBean mAdmin;
    /**
     * The list the adapter shows; loads and socket messages change this same object.
     */
    private final List<ChatMessage> mMessages = new ArrayList<>();
    /**
     * Holds at most one card, built in init and appended after each reload of page 1, so it stays
     * below the newest messages.
     */
    private final List<ChatMessage> mCards = new ArrayList<>();
    private RecyclerView mChatRv;
    private SmartRefreshLayout mRefresh;
    // The last loaded log page; page 1 is the newest.
    private int mPage;
    private WebSocket mSocket;
    // Set while the socket is open; text is sent only then.
    private boolean mOpen;

    /**
     * product and order may each be null; a card is added only when at least one is set.
     */
    public static void actionStart(Activity activity, TbAdminBean admin, ProductInfoBean product, UserOrderInfoBean order) {
        Intent intent = new Intent(activity, CustomerActivity.class);
        intent.putExtra("admin", admin);
        intent.putExtra("product", product);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.store_customer;
    }

    @Override
    protected void init() {
        mAdmin = (TbAdminBean) getIntent().getSerializableExtra("admin");
        EnjoyshopToolBar toolBar = findViewById(R.id.customerToolBar);
        toolBar.setLeftButtonOnClickListener(v -> finish());
        // Falls back to a generic title when the admin has no full name.
        toolBar.setTitle(mAdmin.getFullname() == null ? "在线客服" : mAdmin.getFullname());
        ProductInfoBean product = (ProductInfoBean) getIntent().getSerializableExtra("product");
        UserOrderInfoBean order = (UserOrderInfoBean) getIntent().getSerializableExtra("order");
        // One card carries both the product and the order, whichever were given.
        if (product != null || order != null) {
            ChatMessage card = new ChatMessage();
            card.setMessage_type(1);
            card.setSendProductInfo(product);
            card.setOrderInfo(order);
            mCards.add(card);
        }

        mChatRv = findViewById(R.id.customerChatRv);
        mChatRv.setLayoutManager(new LinearLayoutManager(this));
        ItemChatMessageAdapter adapter = new ItemChatMessageAdapter(this, mMessages);
        adapter.setProductClickListener(new ItemChatMessageAdapter.IProductClickListener() {
            @Override
            public void OnProductClick(ProductInfoBean productInfoBean) {
                ProductManageActivity.actionStartToProductDetail(CustomerActivity.this, app.getUserInfo(), 0, productInfoBean);
            }

            @Override
            public void onOrderInfoClick(UserOrderInfoBean userOrderInfoBean) {
                OrderManageActivity.actionStartOrderDetail(CustomerActivity.this, userOrderInfoBean, app.getUserInfo(), 0, "");
            }
        });
        mChatRv.setAdapter(adapter);

        mRefresh = findViewById(R.id.customerRefresh);
        // Only pull-down is used, and it fetches older pages.
        mRefresh.setEnableLoadMore(false);
        // Pull-down asks for the page after the last one that returned messages; e.g. after pages
        // 1 and 2 loaded, it asks for page 3.
        mRefresh.setOnRefreshListener(layout -> loadLog(mPage + 1));
        findViewById(R.id.customerSendBtn).setOnClickListener(v -> sendText());
        findViewById(R.id.customerPictureBtn).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PICTURE);
        });
        // The log load and the socket connection run side by side; any later page-1 load clears
        // mMessages and refills it from the server.
        loadLog(1);
        connect();
    }

    private void connect() {
        HttpDataRequest.getChatSocketUrl(new Answer(this) {
            @Override
            public void data(String data) {
                // The socket URL comes from the server; the user id and the admin id are appended
                // as the uid and companyID query parameters.
                String url = data + "?uid=" + app.getUserInfo().getId() + "&companyID=" + mAdmin.getId();
                mSocket = HttpRequestManage.webSocket(url, new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // Socket callbacks arrive off the UI thread, so mOpen and the list are
                        // changed only through runOnUiThread.
                        runOnUiThread(() -> mOpen = true);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        runOnUiThread(() -> {
                            // Each incoming text is parsed as one ChatMessage, appended at the
                            // end, and the list scrolls to it.
                            mMessages.add(JSON.parseObject(text, ChatMessage.class));
                            mChatRv.getAdapter().notifyDataSetChanged();
                            mChatRv.scrollToPosition(mMessages.size() - 1);
                        });
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        // Answers the server's close with the same code so the closing handshake
                        // completes.
                        webSocket.close(code, null);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        runOnUiThread(() -> mOpen = false);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // A failure also clears mOpen, so sendText shows the offline toast instead
                        // of sending.
                        runOnUiThread(() -> mOpen = false);
                    }
                });
            }
        });
    }

    /** Sends the typed text as the user's message; the socket sends it back to be shown. */
    private void sendText() {
        EditText input = findViewById(R.id.customerInputEt);
        // Empty input does nothing.
        if (input.length() == 0) {
            return;
        }
        if (!mOpen) {
            Toast.makeText(this, R.string.store_text_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        ChatMessage message = new ChatMessage();
        // The sender is the user's id as text; type 1 and the send time in yyyy-MM-dd HH:mm:ss go
        // with the content.
        message.setFromid(String.valueOf(app.getUserInfo().getId()));
        message.setMessage_type(1);
        message.setContext(input.getText().toString());
        message.setStrtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        mSocket.send(JSON.toJSONString(message));
        // The input is cleared as soon as the message is queued, before any echo arrives.
        input.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSocket stays null if the URL request never succeeded; 1000 is the normal-closure code.
        if (mSocket != null) {
            mSocket.close(1000, null);
        }
    }

    /** Page 1 replaces the log (newest at the bottom); an older page goes on top. */
    private void loadLog(final int page) {
        HttpDataRequest.getStoreChatLog(app.getUserInfo().getId(), mAdmin.getId(), page, new Answer(this) {
            @Override
            public void data(String data) {
                // The pull-down spinner is stopped on success here and on failure below.
                mRefresh.finishRefresh();
                List<ChatMessage> messages = JSON.parseArray(data, ChatMessage.class);
                if (page == 1) {
                    mMessages.clear();
                    mMessages.addAll(messages);
                    // The card is appended after page 1 so it sits below the newest messages.
                    mMessages.addAll(mCards);
                } else {
                    mMessages.addAll(0, messages);
                }
                // mPage moves only on a non-empty page: with mPage 3 and page 4 empty, mPage stays
                // 3 and the next pull asks for page 4 again.
                if (!messages.isEmpty()) {
                    mPage = page;
                }
                mChatRv.getAdapter().notifyDataSetChanged();
                // Only page 1 jumps to the bottom; older pages leave the scroll position alone.
                if (page == 1 && !mMessages.isEmpty()) {
                    mChatRv.scrollToPosition(mMessages.size() - 1);
                }
            }

            @Override
            protected void failed() {
                mRefresh.finishRefresh();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without a content URI.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The current time makes the copy's name unique within the app's cache directory.
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try {
            copy(data.getData(), file);
        } catch (IOException e) {
            // If the picture can't be read, a toast shows and nothing is sent.
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        sendPicture(file);
    }

    /** Sends the picture file; the server records it in the log, which is then reloaded. */
    private void sendPicture(File file) {
        HttpDataRequest.sendPicture(app.getUserInfo().getId(), String.valueOf(mAdmin.getId()), mAdmin.getId(), file,
                new Answer(this) {
                    @Override
                    public void data(String data) {
                        // Reloading page 1 replaces the whole list, dropping older pages loaded so
                        // far and adding the card again.
                        loadLog(1);
                    }
                });
    }

    private void copy(Uri uri, File to) throws IOException {
        // Both streams are closed by try-with-resources, also when the copy throws.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
