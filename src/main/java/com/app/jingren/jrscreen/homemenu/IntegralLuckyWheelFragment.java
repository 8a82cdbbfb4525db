/*
 * Runs a points-for-prize lucky wheel: it loads the prize list and prize images into a
 * LuckyWheelView2, sends a draw request when the start button is tapped, and shows the result.
 * onResume fetches the prizes and fills four parallel lists (names, bitmaps, stock flags, prize
 * objects) whose index is the wheel slot index. A tap on the start button spins the wheel, calls
 * the draw endpoint and stops the wheel on the slot whose prizeId matches the answer. If the
 * answer doesn't match a slot or the call fails, the wheel stops on a random slot instead. After
 * each draw the user record, the stock flags and the shared draw log list are fetched again.
 */
package com.app.jingren.jrscreen.homemenu;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseFragment;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.tool.DensityUtil;
import com.app.base.baseframe.tool.Logger;
import com.app.base.baseframe.widget.DrawPrizeResultDialog;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.LuckyWheelView2;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.ActivityIntegralLotteryDraw;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.LotterydrawLog;
import com.app.base.data.LotterydrawPrize;
import com.app.base.data.OrderItemBean;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.ResultUtil;
import com.app.base.data.UserBean;
import com.app.jingren.adapter.ItemDrawprizeLogAdapter;
import com.app.jingren.jrscreen.activity.JifenListActivity;
import com.app.jingren.jrscreen.pay.OrderPayManageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class IntegralLuckyWheelFragment extends BaseFragment {
    EnjoyshopToolBar choujiangToolbar;
    LuckyWheelView2 mLuckyWheel;
    ImageView titleBg;
    ImageView startWheel;
    RelativeLayout wheelRl;
    ScrollView wheelScrollView;
    TextView myIntegralTv;
    TextView cjState;
    RecyclerView prizeLogRv;
    TextView noData;
    TextView userPrizeBtn;
    /**
     * Slot names in server order; index i here, in bitmaps, in stockStatusList and in
     * drawPrizeList all describe the same wheel slot.
     */
    private List<String> mPrizeNameList = new ArrayList<>();
    /**
     * One flag per slot, true when that prize's stock is above zero; the start button refuses to
     * draw while no flag is true.
     */
    private List<Boolean> stockStatusList = new ArrayList<>();
    ActivityIntegralLotteryDraw integralLotterData;
    /**
     * Prize objects in slot order; startLottery searches this list to turn the drawn prizeId into
     * the wheel position to stop at.
     */
    private List<LotterydrawPrize> drawPrizeList = new ArrayList<>();
    HomeMenuManageActivity menuManageActivity;
    /**
     * Pre-filled with one null per prize so each asynchronous image load can set its own index,
     * whatever order the loads finish in.
     */
    List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Backing list handed to the log adapter in initLogRv; getAllDrawPrize refills it in place, so
     * the adapter keeps the same list instance.
     */
    List<LotterydrawLog> logList = new ArrayList<>();
    /**
     * True from the tap that starts a draw until the wheel has stopped; taps in between are ignored.
     */
    private boolean drawing;

    @Override
    public void initView(View view) {
        // The cast requires this fragment to be hosted by HomeMenuManageActivity; userPrizeBtn and
        // the prize dialog's navigation rely on it.
        menuManageActivity = (HomeMenuManageActivity) getActivity();
        wheelScrollView = view.findViewById(R.id.wheelScrollView);
        choujiangToolbar = view.findViewById(R.id.choujiangToolbar);
        // The toolbar starts fully transparent and is faded in by the scroll listener below.
        choujiangToolbar.setBackgroundColor(Color.parseColor("#fc4b4d"));
        choujiangToolbar.getBackground().setAlpha(0);
        mLuckyWheel = view.findViewById(R.id.wheel);
        titleBg = view.findViewById(R.id.titleBg);
        startWheel = view.findViewById(R.id.startWheel);
        wheelRl = view.findViewById(R.id.wheelRl);
        myIntegralTv = view.findViewById(R.id.myIntegralTv);
        cjState = view.findViewById(R.id.cjState);
        prizeLogRv = view.findViewById(R.id.prizeLogRv);
        noData = view.findViewById(R.id.noData);
        userPrizeBtn = view.findViewById(R.id.userPrizeBtn);
        prizeLogRv.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        int screenW = DensityUtil.getScreenWidth(mContext);
        int screenH = DensityUtil.getScreenHeight(mContext);
        // Before the wheel data has arrived stockStatusList is empty, so hasPrize stays false and
        // the tap only shows the out-of-stock toast.
        startWheel.setOnClickListener(v -> {
            if (drawing) {
                return;
            }
            boolean hasPrize = false;
            for (Boolean stockStatus : stockStatusList) {
                if (stockStatus) {
                    hasPrize = true;
                    break;
                }
            }
            if (!hasPrize) {
                MyToast.show("所有的奖品都没库存了，请下次再来参与吧");
                return;
            }
            // Shows the balance as if the cost were already paid, without changing the stored
            // user. Example: 250 points at 100 per draw shows 150 and one remaining draw until
            // updateUser reloads the real figure.
            if (integralLotterData != null) {
                int totalIntegral = app.getUserInfo().getIntegral();
                int changeIntegral = totalIntegral - integralLotterData.getExpendIntegral();
                refreshIntegral(changeIntegral);
            }
            startLottery();
        });

        //1.设置最小边（确定控件大小 正方形）
        //2.根据圆形转盘的大小 设置正方形背景的大小
        wheelRl.post(new Runnable() {
            @Override
            public void run() {
                // Uses the shorter screen side so the square wheel container fits in portrait and
                // landscape alike.
                int miniSize = Math.min(screenW, screenH);
                ViewGroup.LayoutParams layoutParams = wheelRl.getLayoutParams();
                layoutParams.height = miniSize;
                layoutParams.width = miniSize;
                wheelRl.setLayoutParams(layoutParams);
            }
        });

        titleBg.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the image's measured aspect ratio when stretching it to screen width.
                // Example: a 1080x540 view gives scale 2.0, so on a 720-pixel-wide screen the
                // height becomes 360.
                float baseImageScale = (float) titleBg.getWidth() / (float) titleBg.getHeight();
                //按屏幕宽度保持比例缩放高度
                ViewGroup.LayoutParams layoutParams = titleBg.getLayoutParams();
                layoutParams.width = screenW;
                layoutParams.height = (int) (screenW / baseImageScale);
                titleBg.setLayoutParams(layoutParams);
            }
        });

        wheelScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the toolbar in over the first 100 pixels of scrolling. Example: scrollY 50
                // gives alpha 127, and scrollY 150 gives 382, which is capped to 255.
                int alpha = (int) (255 * (scrollY / 100f));
                alpha = Math.min(alpha, 255);
                choujiangToolbar.getBackground().setAlpha(alpha);
                Logger.e("scrollY===" + scrollY);
            }
        });
        choujiangToolbar.setLeftButtonOnClickListener(v -> onBackPressed());
        userPrizeBtn.setOnClickListener(v -> {
            menuManageActivity.showUserPrizeList();
        });
        initLogRv();
    }

    /**
     * Connects the log list to its adapter once; later refreshes only change logList and call
     * notifyDataSetChanged.
     */
    private void initLogRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        prizeLogRv.setLayoutManager(linearLayoutManager);
        ItemDrawprizeLogAdapter logAdapter = new ItemDrawprizeLogAdapter(mContext, logList);
        prizeLogRv.setAdapter(logAdapter);
    }

    /**
     * Sets drawing before anything else so repeated taps are ignored until one of the stop
     * callbacks clears it.
     */
    private void startLottery() {
        drawing = true;
        // The wheel keeps spinning while the request is in flight, and handleSuccess or
        // handleError later tells it where to stop.
        mLuckyWheel.startInfiniteRotation();
        //调用积分抽奖接口
        HttpDataRequest.userIntegralLotteryDraw(app.getBasicCompanyID(), app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responsestr, int id) {
                ResultUtil resultUtil = JSON.parseObject(responsestr, ResultUtil.class);
                // A non-zero code stops the wheel at a random slot and shows the server's message.
                if (resultUtil.getCode() == 0) {
                    LotterydrawPrize drawn = JSON.parseObject(resultUtil.getData(), LotterydrawPrize.class);
                    if (drawn != null) {
                        for (int i = 0; i < drawPrizeList.size(); i++) {
                            LotterydrawPrize slotPrize = drawPrizeList.get(i);
                            // Matches by prizeId rather than trusting any server index, so
                            // position i is the slot built from the same list entry in onResume.
                            // The drawLogId is copied onto the slot object because the pay screen
                            // needs it for physical prizes.
                            if (drawn.getPrizeId() == slotPrize.getPrizeId()) {
                                slotPrize.setDrawLogId(drawn.getDrawLogId());
                                handleSuccess(slotPrize, i);
                                return;
                            }
                        }
                        // The prize is not on this wheel, e.g. one added after the wheel loaded.
                        handleError("抽取奖品出错，请重新抽取");
                    } else {
                        handleError("抽取奖品出错，请重新抽取");
                    }
                } else {
                    handleError(resultUtil.getMsg());

                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                handleError("抽取奖品出错，请重新抽取");
            }
        });
    }
    /**
     * The result dialog and the refreshes run only after the wheel has come to rest on the slot,
     * so the animation and the outcome agree.
     */
    private void handleSuccess(LotterydrawPrize prize, int position) {
        mLuckyWheel.stopRotationWithPrize(position, () -> {
            drawing = false;
            showPrizeResult(prize);
        });
    }

    private void handleError(String message) {
        // Picks any slot index from 0 to getPrizeCount() minus one just so the spinning wheel has
        // somewhere to land; the slot has no meaning for the user.
        int randomPosition = new Random().nextInt(mLuckyWheel.getPrizeCount());
        // updateUser puts back the server's points in place of the cost subtracted for display.
        mLuckyWheel.stopRotationWithPrize(randomPosition, () -> {
            drawing = false;
            updateUser();
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Reloads the user's points and the stock flags first, whatever the outcome, so the next tap
     * uses current stock.
     */
    private void showPrizeResult(LotterydrawPrize prize) {

        updateUser();
        updateStock();
        // A null prize or prizeType 0 counts as no win and shows a plain dialog; every other type
        // opens DrawPrizeResultDialog.
        if (prize == null || prize.getPrizeType() == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("中奖结果")
                    .setMessage("抱歉，您未抽中任何奖品")
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            DrawPrizeResultDialog drawPrizeResultDialog = new DrawPrizeResultDialog(mContext, prize, new DrawPrizeResultDialog.DialogListener() {
                @Override
                public void clickSure(LotterydrawPrize lotterydrawPrize) {
                    // Type 3 carries a product: it is wrapped as a single order line at the
                    // product's minimum quantity and passed to the pay screen together with the
                    // draw log id and a zero price.
                    if (lotterydrawPrize.getPrizeType() == 3) {
                        ProductInfoBean product = lotterydrawPrize.getProduct();
                        OrderItemBean orderItemBean = new OrderItemBean();
                        orderItemBean.setProduct(lotterydrawPrize.getProduct());
                        orderItemBean.setNumber(product.getMinnumber());
                        List<OrderItemBean> data = new ArrayList<>();
                        data.add(orderItemBean);
                        OrderPayManageActivity.actionStartToJifenWheel(getActivity(), data, lotterydrawPrize.getDrawLogId(), app.getUserInfo(), 0.0F);
                    } else if (lotterydrawPrize.getPrizeType() == 1) {
                        // Type 1 opens the FRAGMENT_JIFEN screen when a category is stored, and
                        // otherwise falls back to JifenListActivity.
                        if (app.getJifenCategory() != null) {
                            HomeMenuManageActivity.actionStart(menuManageActivity, HomeMenuManageActivity.FRAGMENT_JIFEN, app.getBasicCompanyID(), app.getJifenCategory());
                        } else {
                            JifenListActivity.actionStart(menuManageActivity, app.getUserInfo(), app.getBasicCompanyID(), true);
                        }
                    } else if (lotterydrawPrize.getPrizeType() == 2) {
                        HomeMenuManageActivity.actionStart(menuManageActivity, HomeMenuManageActivity.FRAGMENT_MYYOUHUIQUAN, app.getBasicCompanyID(), null);
                    }

                }

                @Override
                public void clickClose() {

                }
            });
            drawPrizeResultDialog.show();
            // Only a win refreshes the shared draw log here, so a no-prize result leaves the list
            // as it was.
            getAllDrawPrize();
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // Shows the cached balance at once, before the prize request returns.
        int integral = app.getUserInfo().getIntegral();
        myIntegralTv.setText("我的积分：" + integral);
        // The loading dialog is closed in both callbacks, including when the code is non-zero or
        // the data is null.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getDrawGetPrizes(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responsestr, int id) {
                ResultUtil resultUtil = JSON.parseObject(responsestr, ResultUtil.class);
                if (resultUtil.getCode() == 0) {
                    integralLotterData = JSON.parseObject(resultUtil.getData(), ActivityIntegralLotteryDraw.class);
                    if (integralLotterData != null) {
                        // canTimes is whole draws affordable. Example: 250 points at 100 per draw
                        // gives 250 / 100 = 2, and below the cost it stays 0.
                        refreshIntegral(integral);//实时计算还能抽取的次数
                        int canTimes = 0;
                        if (integral >= integralLotterData.getExpendIntegral()) {
                            canTimes = integral / integralLotterData.getExpendIntegral();
                        }
                        cjState.setText("抽奖：" + integralLotterData.getExpendIntegral() + "积分/次" + "  " + "还可抽取" + canTimes + "次");
                        List<LotterydrawPrize> lotterydrawPrizeList = integralLotterData.getLotterydrawPrizeList();
                        // 重新加载前清空上次的奖品数据
                        bitmaps.clear();
                        mPrizeNameList.clear();
                        stockStatusList.clear();
                        drawPrizeList.clear();
                        // All four lists are rebuilt in the same loop order so slot i means the
                        // same prize in each.
                        for (int i = 0; i < lotterydrawPrizeList.size(); i++) {
                            bitmaps.add(null);
                        }
                        // Counts down once per finished load, success or failure. With an empty
                        // prize list no load starts and setData is not called.
                        AtomicInteger bitmapLoadCounter = new AtomicInteger(lotterydrawPrizeList.size()); // 用于计数加载完成的 Bitmap 数量
                        for (int i = 0; i < lotterydrawPrizeList.size(); i++) {
                            final int bitmapIndex = i;
                            LotterydrawPrize lotterydrawPrize = lotterydrawPrizeList.get(i);
                            mPrizeNameList.add(lotterydrawPrize.getPrizeName());
                            // A slot counts as in stock only when the stock is strictly greater
                            // than zero.
                            boolean hasStock = lotterydrawPrize.getStock() > 0;
                            stockStatusList.add(hasStock);
                            drawPrizeList.add(lotterydrawPrize);
                            String picUrlPath = app.getAppServerUrl() + "product/" + lotterydrawPrize.getPicpath();

                            //子线程中加载bitmap
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(picUrlPath)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                            // Glide delivers target callbacks on the main thread,
                                            // so the shared list and counter are updated there.
                                            bitmaps.set(bitmapIndex, resource);
                                            checkAllBitmapsLoaded();
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            // A failed image falls back to a bundled picture
                                            // chosen by prize type; unknown types store null in
                                            // that slot.
                                            Bitmap defaultBitmap = getDefaultBitmap(lotterydrawPrize.getPrizeType());
                                            bitmaps.set(bitmapIndex, defaultBitmap);
                                            checkAllBitmapsLoaded();
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }

                                        private void checkAllBitmapsLoaded() {
                                            // The wheel receives names, images and stock flags
                                            // together once the last image has finished, whether
                                            // loaded or replaced by a default.
                                            if (bitmapLoadCounter.decrementAndGet() == 0) {
                                                // 所有 Bitmap 都加载完成， 最后刷新
                                                mLuckyWheel.setData(mPrizeNameList, bitmaps, stockStatusList);
                                            }
                                        }
                                    });
                        }
                    }
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });

        // The draw log is requested alongside the prizes, not after them, so the two lists can
        // arrive in either order.
        getAllDrawPrize();
    }

    /**
     * Maps prizeType 1, 2 and 3 to bundled drawables, matching the types handled in the prize
     * dialog; anything else yields null.
     */
    private Bitmap getDefaultBitmap(int prizeType) {
        switch (prizeType) {
            case 1:
                return BitmapFactory.decodeResource(getResources(), R.drawable.zpjifen);
            case 2:
                return BitmapFactory.decodeResource(getResources(), R.drawable.zpcoupon);
            case 3:
                return BitmapFactory.decodeResource(getResources(), R.drawable.activityicon);
            default:
                return null;
        }
    }

    private void getProductOrder() {

    }

    @Override
    public void initData() {

    }

    /**
     * Re-fetches the same prize endpoint as onResume but only rebuilds the stock flags. Names,
     * images and slot order stay as loaded, so this assumes the server list has the same order and
     * length.
     */
    private void updateStock() {
        HttpDataRequest.getDrawGetPrizes(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responsestr, int id) {
                ResultUtil resultUtil = JSON.parseObject(responsestr, ResultUtil.class);
                if (resultUtil.getCode() == 0) {
                    integralLotterData = JSON.parseObject(resultUtil.getData(), ActivityIntegralLotteryDraw.class);
                    if (integralLotterData != null) {

                        List<LotterydrawPrize> lotterydrawPrizeList = integralLotterData.getLotterydrawPrizeList();

                        // The flags are cleared and refilled in place because the start button's
                        // stock check reads this list.
                        stockStatusList.clear();
                        for (int i = 0; i < lotterydrawPrizeList.size(); i++) {
                            LotterydrawPrize lotterydrawPrize = lotterydrawPrizeList.get(i);
                            boolean hasStock = lotterydrawPrize.getStock() > 0;
                            stockStatusList.add(hasStock);
                            mLuckyWheel.setStockStatus(stockStatusList);

                        }
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Replaces the app-wide user record with the server copy and redraws the balance; this undoes
     * the display-only subtraction made when the start button was tapped.
     */
    private void updateUser() {
        HttpDataRequest.getUser(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responsestr, int id) {
                JsonResultData resultData = JSON.parseObject(responsestr, JsonResultData.class);
                // This endpoint reports success as state 1, unlike the code 0 used by the draw and
                // prize responses.
                if (resultData.getState() == 1) {
                    UserBean userBean = JSON.parseObject(resultData.getData(), UserBean.class);
                    app.setUserInfo(userBean);
                    int integral = app.getUserInfo().getIntegral();
                    refreshIntegral(integral);

                }

            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Updates only the two labels; with no lottery data yet loaded just the balance is shown.
     */
    private void refreshIntegral(int integral) {
        myIntegralTv.setText("我的积分：" + integral);
        if (integralLotterData != null) {
            int canTimes = 0;
            if (integral >= integralLotterData.getExpendIntegral()) {
                canTimes = integral / integralLotterData.getExpendIntegral();
            }
            cjState.setText("抽奖：" + integralLotterData.getExpendIntegral() + "积分/次" + "  " + "还可抽取" + canTimes + "次");
        }
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.integralwheel_layout;
    }

    private void getAllDrawPrize() {
        // The list is cleared before the request. The adapter is told about the change when the
        // answer or the failure arrives.
        logList.clear();
        HttpDataRequest.getAllPrizeHistoryList(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responsestr, int id) {
                // A non-zero code or an empty array both hide the list and show the no-data text;
                // only the error code also shows the server message.
                ResultUtil resultData = JSON.parseObject(responsestr, ResultUtil.class);
                if (resultData.getCode() == 0) {
                    List<LotterydrawLog> lotterydrawLogs = JSON.parseArray(resultData.getData(), LotterydrawLog.class);
                    if (lotterydrawLogs != null && lotterydrawLogs.size() > 0) {
                        logList.addAll(lotterydrawLogs);
                        prizeLogRv.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                    } else {
                        prizeLogRv.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    MyToast.show(resultData.getMsg());
                    prizeLogRv.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);

                }
                // Runs after every success path so the adapter sees the list state left by the
                // clear and any refill.
                prizeLogRv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                Logger.e("oooooo");
                // On failure logList stays empty from the clear at the start, and the visibility
                // of the list and no-data views is left as it was.
                prizeLogRv.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
