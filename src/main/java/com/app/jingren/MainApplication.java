/*
 * Starts the app-wide services and holds shared state for every screen. onCreate takes the server
 * URL from resources and hands it to HttpRequestManage, then sets up toasts and the default
 * refresh header and footer. Screens reach the instance through getApplicationContext(), as
 * HomeCategoryAdapter does, to read the URL, ids, current user and admin. Config getters read the
 * map on every call through flag and intConfig, so replacing the map with setAppConfigMapList
 * changes all of them at once. userLogin is asynchronous and reports its result through a
 * LoginCallback.
 */
package com.app.jingren;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.data.CategoryHome;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserBean;
import com.app.jingren.callback.LoginCallback;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Holds the app-wide state: server URL, company ids and names, the server config map (flags are
 * String values, an absent key means false/default), the logged-in user and the store admin.
 */
public class MainApplication extends Application {

    private String mAppServerUrl;
    /**
     * Both company ids start at 0 until a caller sets them, and userLogin sends mBasicCompanyID as
     * it stands, so set it before logging in.
     */
    private int mBasicCompanyID;
    private int mScreenCompanyID;
    private String mAppName;
    private String mCompanyName;
    /**
     * The map starts empty and is never null, because the setter swaps a null argument for an
     * empty map; flag and intConfig can therefore call get without a null check.
     */
    private HashMap<String, String> mAppConfigMapList = new HashMap<>();
    private UserBean mUserInfo;
    private TbAdminBean mAdminBean;
    private CategoryHome mJifenCategory;

    @Override
    public void onCreate() {
        super.onCreate();
        // The same string goes to HttpRequestManage.init and is returned by getAppServerUrl, so
        // the request layer and the image URLs share one base URL.
        mAppServerUrl = getString(R.string.local_server_url);
        HttpRequestManage.init(mAppServerUrl);
        MyToast.init(this);
        // Every SmartRefreshLayout gets these: without a footer a load-more never finishes.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * Logs in with phone and password. The caller shows the loading dialog; it is closed here in
     * every case. State 1 stores the user and reports it with the token of the answer ("" if none).
     */
    public void userLogin(Context context, String phone, String password, final LoginCallback callback) {
        HttpDataRequest.userLoginCompany(mBasicCompanyID, phone, password, "", new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int id) {
                // The dialog closes before parsing, so an answer that makes the parse below throw
                // still leaves no dialog open.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                if (resultData.getState() == 1) {
                    UserBean user = JSON.parseObject(resultData.getData(), UserBean.class);
                    // The data text is parsed twice: once into UserBean, and once as a plain
                    // object to read the token, because UserBean has no token field.
                    String token = JSON.parseObject(resultData.getData()).getString("token");
                    // The user is stored before the callback runs, so code inside success can
                    // already read getUserInfo().
                    setUserInfo(user);
                    callback.success(user, token == null ? "" : token);
                } else {
                    callback.failed(resultData.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // The dialog also closes on a network failure; e.getMessage() can be null, and it
                // is passed to the callback as it is.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                callback.error(e.getMessage());
            }
        });
    }

    private boolean flag(String key) {
        // Boolean.parseBoolean returns true only for "true", ignoring case, so a missing key, "1"
        // and "yes" all read false.
        return Boolean.parseBoolean(mAppConfigMapList.get(key));
    }

    private int intConfig(String key, int defaultValue) {
        String value = mAppConfigMapList.get(key);
        // An absent or empty value gives the default, and " 3 " is trimmed to 3, but a non-number
        // such as "abc" throws NumberFormatException to the caller.
        return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
    }

    public String getAppServerUrl() {
        return mAppServerUrl;
    }

    public int getBasicCompanyID() {
        return mBasicCompanyID;
    }

    public void setBasicCompanyID(int basicCompanyID) {
        mBasicCompanyID = basicCompanyID;
    }

    public int getScreenCompanyID() {
        return mScreenCompanyID;
    }

    public void setScreenCompanyID(int screenCompanyID) {
        mScreenCompanyID = screenCompanyID;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    /**
     * Returns the live map, so a caller's put immediately changes what every config getter
     * reports.
     */
    public HashMap<String, String> getAppConfigMapList() {
        return mAppConfigMapList;
    }

    public void setAppConfigMapList(HashMap<String, String> appConfigMapList) {
        mAppConfigMapList = appConfigMapList == null ? new HashMap<String, String>() : appConfigMapList;
    }

    public UserBean getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        mUserInfo = userInfo;
    }

    public TbAdminBean getAdminBean() {
        return mAdminBean;
    }

    public void setAdminBean(TbAdminBean adminBean) {
        mAdminBean = adminBean;
    }

    public CategoryHome getJifenCategory() {
        return mJifenCategory;
    }

    public void setJifenCategory(CategoryHome jifenCategory) {
        mJifenCategory = jifenCategory;
    }

    public int getSalePriceType() {
        return intConfig("salePriceType", 0);
    }

    public int getScalenumber() {
        // When the key is unset this gives 2, and a stored "4" gives 4.
        return intConfig("scalenumber", 2);
    }

    public String getPackshowName() {
        // Unlike the flags, this returns the raw text, with "" for a missing key, so callers can
        // append it without a null check.
        String value = mAppConfigMapList.get("packshowName");
        return value == null ? "" : value;
    }

    public boolean isPricecompany() {
        return flag("pricecompany");
    }

    public boolean isShowCommonName() {
        return flag("showCommonName");
    }

    public boolean isCheckStock() {
        return flag("checkStock");
    }

    public boolean isHideStock() {
        return flag("hideStock");
    }

    public boolean isShowphoneicon() {
        return flag("showphoneicon");
    }

    public boolean isHideProductCategory() {
        return flag("hideProductCategory");
    }

    public boolean isMergeCompany() {
        return flag("mergeCompany");
    }

    public boolean isSupportBuy() {
        return flag("supportBuy");
    }

    public boolean isHidehomeaddcart() {
        return flag("hidehomeaddcart");
    }

    public boolean isShowlogistics() {
        return flag("showlogistics");
    }

    public boolean isCloseInvoice() {
        return flag("closeInvoice");
    }

    public boolean isRegionFare() {
        return flag("regionFare");
    }

    public boolean isSinglestore() {
        return flag("singlestore");
    }
}
