/*
 * Binds chat messages to one of two row layouts: message type 0 uses the received layout and any
 * other type uses the sent layout. The type from getItemViewType picks the layout, and convert
 * dispatches on the holder's own type to the matching update method. A sent row shows exactly one
 * of a product card, text, an order card, an in-memory bitmap or a server picture; a received row
 * shows text or a picture. Text with emoji markers is built off the main thread: a worker loads
 * each emoji image through Glide and posts spans to a Handler, which appends them to the text
 * view. Picture taps open a popup, and product and order taps go to an IProductClickListener.
 */
package com.app.jingren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.tool.BitmapUtil;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ChatMessage;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.UserOrderInfoBean;
import com.app.jingren.jrscreen.popup.ImageViewShowPopup;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemChatMessageAdapter extends BaseRecyclerViewAdapter<ChatMessage> {
    /**
     * Holds the type of whichever position getItemViewType last saw. getLayoutResourseId reads it,
     * as the holder is created right after that call for the same row; convert reads the holder's
     * own type.
     */
    private int messageType;
    /**
     * Read once when the adapter is built; every avatar, emoji and picture URL is this base with a
     * path appended, e.g. serverUrl + "avatar/user/" + name.
     */
    private String serverUrl = getApp().getAppServerUrl();
    /**
     * Optional: product and order taps are ignored while it is null.
     */
    private IProductClickListener productClickListener;
    private TextView contentTv;

    public ItemChatMessageAdapter(Context context, List<ChatMessage> mDatas) {
        super(context, mDatas);
    }

    public void setProductClickListener(IProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    @Override
    public void itemViewClickListener(ChatMessage data, int position) {

    }

    /**
     * Returns the row's message_type, or -1 when the list is null or empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (getmDatas() != null && getmDatas().size() > 0) {
            messageType = getmDatas().get(position).getMessage_type();
            return messageType;
        }
        return -1;
    }

    @Override
    protected int getLayoutResourseId() {
        // Only type 0 gets the receiver layout; 1, -1 and every other value get the self-send
        // layout.
        if (messageType == 0) {
            return R.layout.item_chat_receiver;
        }
        return R.layout.item_chat_selfsend;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ChatMessage data, final int position) {
        // Uses the same split as getLayoutResourseId (0 received, anything else sent), so the ids
        // looked up in each update method exist in the inflated layout.
        if (holder.getItemViewType() == 0) {
            updateReceiveMessageView(holder, data, position);
        } else {
            updateSendMessageView(holder, data, position);
        }
    }

    /**
     * 更新发送消息的view
     */
    private void updateSendMessageView(BaseRecyclerViewHolder holder, final ChatMessage data, int position) {
        // The price shows its company only when the sale price type is 0 and the app's
        // pricecompany flag is set.
        boolean isPriceCompany = getApp().getSalePriceType() == 0 ? getApp().isPricecompany() : false;
        TextView timeTv = holder.getView(R.id.tv_sendtime);
        ImageButton failIb = holder.getView(R.id.fail_resend_ib);
        // Holders are reused, so every optional part is hidden first and the branch below reveals
        // only the one that fits this message.
        failIb.setVisibility(View.GONE);
        ImageView loadingIv = holder.getView(R.id.sendloading_iv);
        loadingIv.setVisibility(View.GONE);
        TextView hasReadTv = holder.getView(R.id.tv_isRead);
        hasReadTv.setVisibility(View.GONE);
        TextView tv_mine_content = holder.getView(R.id.tv_mine_content);
        // Emoji pieces are appended only by the handler of the holder's latest bind.
        tv_mine_content.setTag(null);
        ImageView avatarIv = holder.getView(R.id.send_avatar_iv);
        LinearLayout productLy = holder.getView(R.id.right_productLy);
        final LinearLayout sendMsgLy = holder.getView(R.id.right_sendMsgLy);
        sendMsgLy.setVisibility(View.GONE);
        final ImageView productImg = holder.getView(R.id.right_ProductImg);
        final TextView productName = holder.getView(R.id.right_productName);
        final PriceTextView productPrice = holder.getView(R.id.right_productPrice);
        productLy.setVisibility(View.GONE);
        LinearLayout orderLy = holder.getView(R.id.right_orderLy);
        ImageView orderImg = holder.getView(R.id.right_orderImg);
        TextView orderItemName = holder.getView(R.id.right_orderItemName);
        TextView orderContent = holder.getView(R.id.right_orderContent);
        TextView orderCode = holder.getView(R.id.right_orderCode);
        TextView orderCreateTime = holder.getView(R.id.right_orderCreateTime);
        orderLy.setVisibility(View.GONE);
        final ImageView sendPicture = holder.getView(R.id.sendPicture);
        sendPicture.setVisibility(View.GONE);

        timeTv.setText(data.getStrtime());
        if (!TextUtils.isEmpty(data.getAvatarname())) {
            String url = serverUrl + "avatar/user/" + data.getAvatarname();
            Glide.with(mContext).load(url).into(avatarIv);
        }
        // The branches are tried in order (product, text, order, local bitmap, picture path) and
        // the first match wins, so a message carrying both a product and text shows only the
        // product card.
        if (data.getSendProductInfo() != null) {
            final ProductInfoBean productInfo = data.getSendProductInfo();
            //图片
            ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfo.getFirstProductImageName(), productImg);
            //商品名称
            productName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), false, getApp().isShowCommonName()));
            //商品价格
            productPrice.setPriceTextWithCompany(productInfo.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()), productInfo.getCompany(), isPriceCompany);
            productLy.setVisibility(View.VISIBLE);
            sendMsgLy.setVisibility(View.GONE);
            // The listener captures this bind's productInfo, so a reused holder reports the
            // product it currently shows.
            productLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productClickListener != null) {
                        productClickListener.OnProductClick(productInfo);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(data.getContext())) {
            String content = data.getContext();
            tv_mine_content.setText("");
            // Content without the marker takes the synchronous path below and is set in one call.
            if (content.contains("<emoji>")) {
                //表情图片在子线程加载，结果交给主线程追加显示
                Handler mEmojiHandler = new Handler() {
                    public void handleMessage(Message message) {
                        switch (message.what) {
                            case 1:
                                // A later bind of this holder clears or replaces the tag, so
                                // pieces still arriving from an older thread are dropped instead
                                // of being mixed into the new message.
                                if (tv_mine_content != null && tv_mine_content.getTag() == this) {
                                    SpannableString emojiSpannbleStr = (SpannableString) message.obj;
                                    tv_mine_content.append(emojiSpannbleStr);
                                }
                                break;
                        }
                    }
                };
                // Set before the thread starts so that the first posted piece already passes the
                // tag check.
                tv_mine_content.setTag(mEmojiHandler);
                // Group 1 is the text between the tags, used as the emoji's file name under
                // "sendPicture/emoji/".
                final Pattern pattern = Pattern.compile("<emoji>(.*)</emoji>");
                // Each piece between literal "@!%##" separators becomes one span; one worker posts
                // them in order to one Handler, so they are appended in the sent order.
                final String spliteStr[] = content.split("@!%##");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String s : spliteStr) {
                                Matcher matcher = pattern.matcher(s);
                                if (matcher.find()) {
                                    String emojiUrl = serverUrl + "sendPicture/emoji/" + matcher.group(1);
                                    // submit().get() blocks this worker thread until the image
                                    // loads; an ExecutionException or InterruptedException ends
                                    // the loop, so the remaining pieces are never appended.
                                    Bitmap emojiBitmap = Glide.with(mContext)
                                            .asBitmap()
                                            .load(emojiUrl)
                                            .submit()
                                            .get();
                                    //空格防止转换失败bug
                                    s = matcher.replaceAll(" ");
                                    SpannableString emojiSpannbleStr = new SpannableString(s);
                                    // 18 dp converted to pixels is passed as both width and height
                                    // to BitmapUtil.compass for the span's bitmap.
                                    int dpWidth = DensityUtil.dp2px(mContext, 18);
                                    emojiSpannbleStr.setSpan(new ImageSpan(mContext, BitmapUtil.compass(emojiBitmap, dpWidth, dpWidth)),
                                            emojiSpannbleStr.length() - 1, emojiSpannbleStr.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = emojiSpannbleStr;
                                    mEmojiHandler.sendMessage(message);
                                } else {
                                    // Pieces without a tag are posted unchanged as plain spans,
                                    // keeping their place in the sequence.
                                    SpannableString emojiSpannbleStr = new SpannableString(s);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = emojiSpannbleStr;
                                    mEmojiHandler.sendMessage(message);
                                }
                            }
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                tv_mine_content.setText(content);
            }

            sendMsgLy.setVisibility(View.VISIBLE);
        } else if (data.getOrderInfo() != null) {
            // The order card shows only the first order item's product, so the order must have at
            // least one item.
            ProductInfoBean productInfo = data.getOrderInfo().getOrderItems().get(0).getProduct();
            boolean showCommonName = false;
            // The flag is stored as text in the app config map; a missing key leaves false, and
            // parseBoolean yields true only for "true" in any case.
            if (getApp().getAppConfigMapList().containsKey("showCommonName")) {
                showCommonName = Boolean.parseBoolean(getApp().getAppConfigMapList().get("showCommonName"));
            }
            //图片
            ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfo.getFirstProductImageName(), orderImg);
            //商品名称
            orderItemName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), false, showCommonName));
            // E.g. 3 items totalling 45.5 read "共3件商品：合计¥45.5".
            orderContent.setText("共" + data.getOrderInfo().getOrdernumber() + "件商品：合计¥" + data.getOrderInfo().getTotal());
            orderCode.setText("订单号：" + data.getOrderInfo().getOrdercode());
            orderCreateTime.setText("创建时间：" + data.getOrderInfo().getCreatedate());
            orderLy.setVisibility(View.VISIBLE);
            orderLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productClickListener != null) {
                        productClickListener.onOrderInfoClick(data.getOrderInfo());
                    }
                }
            });

        } else if (data.getBitmap() != null) {
            // A bitmap held by the message is shown without a network load, and a tap passes the
            // same bitmap to the popup.
            sendPicture.setImageBitmap(data.getBitmap());
            sendPicture.setVisibility(View.VISIBLE);
            sendPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoBitmap(sendPicture, data.getBitmap());
                }
            });
        } else {
            // With no picture path either, the row shows only its time and avatar.
            if (!TextUtils.isEmpty(data.getPicturepath())) {
                final String imgUrl = serverUrl + "sendPicture/" + data.getPicturepath();
                Glide.with(mContext).load(imgUrl).into(sendPicture);
                sendPicture.setVisibility(View.VISIBLE);
                sendPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPhoto(sendPicture, imgUrl);
                    }
                });
            }

        }
    }

    /**
     * 更新接收消息的view
     */
    private void updateReceiveMessageView(BaseRecyclerViewHolder holder, final ChatMessage data, int position) {
        TextView timeTv = holder.getView(R.id.tv_receivetime);
        ImageView avatarIv = holder.getView(R.id.receive_avatar_iv);
        TextView companyNameTv = holder.getView(R.id.tv_company_name);
        TextView tv_receive_content = holder.getView(R.id.tv_receive_content);
        // Cleared so that any emoji handler from an earlier bind of this holder stops appending.
        tv_receive_content.setTag(null);
        final ImageView receivePicture = holder.getView(R.id.receivePicture);
        receivePicture.setVisibility(View.GONE);
        tv_receive_content.setVisibility(View.GONE);

        // The sender id is shown as the company name text.
        companyNameTv.setText(data.getFromid());
        if (!TextUtils.isEmpty(data.getAvatarname())) {
            // The context is cast to Activity here, so this adapter must be created with an
            // Activity; no Glide load starts once CommonUtil.isDestroy reports it destroyed.
            if (!CommonUtil.isDestroy((Activity) mContext)) {
                String url = serverUrl + "avatar/admin/" + data.getAvatarname();
                Glide.with(mContext).load(url).into(avatarIv);
            }
        }
        // Unlike sent rows, received rows hide the time view when the time is empty.
        if (!TextUtils.isEmpty(data.getStrtime())) {
            timeTv.setText(data.getStrtime());
            timeTv.setVisibility(View.VISIBLE);
        } else {
            timeTv.setVisibility(View.GONE);
        }

        // Received rows have just two forms; text takes precedence over a picture path.
        if (!TextUtils.isEmpty(data.getContext())) {
            String content = data.getContext();
            tv_receive_content.setText("");
            if (content.contains("<emoji>")) {
                //表情图片在子线程加载，结果交给主线程追加显示
                Handler mEmojiHandler = new Handler() {
                    public void handleMessage(Message message) {
                        switch (message.what) {
                            case 1:
                                if (tv_receive_content != null && tv_receive_content.getTag() == this) {
                                    SpannableString emojiSpannbleStr = (SpannableString) message.obj;
                                    tv_receive_content.append(emojiSpannbleStr);
                                }
                                break;
                        }
                    }
                };
                tv_receive_content.setTag(mEmojiHandler);
                final Pattern pattern = Pattern.compile("<emoji>(.*)</emoji>");
                final String spliteStr[] = content.split("@!%##");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String s : spliteStr) {
                                Matcher matcher = pattern.matcher(s);
                                if (matcher.find()) {
                                    String emojiUrl = serverUrl + "sendPicture/emoji/" + matcher.group(1);
                                    Bitmap emojiBitmap = Glide.with(mContext)
                                            .asBitmap()
                                            .load(emojiUrl)
                                            .submit()
                                            .get();
                                    //空格防止转换失败bug
                                    s = matcher.replaceAll(" ");
                                    SpannableString emojiSpannbleStr = new SpannableString(s);
                                    int dpWidth = DensityUtil.dp2px(mContext, 18);
                                    emojiSpannbleStr.setSpan(new ImageSpan(mContext, BitmapUtil.compass(emojiBitmap, dpWidth, dpWidth)),
                                            emojiSpannbleStr.length() - 1, emojiSpannbleStr.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = emojiSpannbleStr;
                                    mEmojiHandler.sendMessage(message);
                                } else {
                                    SpannableString emojiSpannbleStr = new SpannableString(s);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = emojiSpannbleStr;
                                    mEmojiHandler.sendMessage(message);
                                }
                            }
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                tv_receive_content.setText(content);
            }
            tv_receive_content.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(data.getPicturepath())) {
                if (!CommonUtil.isDestroy((Activity) mContext)) {
                    final String imgUrl = serverUrl + "sendPicture/" + data.getPicturepath();
                    Glide.with(mContext).load(imgUrl).into(receivePicture);
                    receivePicture.setVisibility(View.VISIBLE);
                    receivePicture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPhoto(receivePicture, imgUrl);
                        }
                    });
                }
            }
        }
    }

    /**
     * 显示大图
     */
    private void showPhoto(View parent, String imgUrl) {
        // A new popup per tap, loaded from the URL and anchored to the bottom of the window
        // holding the tapped view.
        ImageViewShowPopup showPopup = new ImageViewShowPopup(mContext);
        showPopup.setImageView(imgUrl);
        showPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示大图
     */
    private void showPhotoBitmap(View parent, Bitmap bitmap) {
        // Same as showPhoto but fed an in-memory bitmap.
        ImageViewShowPopup showPopup = new ImageViewShowPopup(mContext);
        showPopup.setImageView(bitmap);
        showPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Product clicks come from sent product cards and order clicks from sent order cards.
     */
    public interface IProductClickListener {
        void OnProductClick(ProductInfoBean productInfoBean);

        void onOrderInfoClick(UserOrderInfoBean userOrderInfoBean);
    }
}
