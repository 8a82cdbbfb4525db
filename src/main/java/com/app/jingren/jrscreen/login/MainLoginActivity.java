/*
 * Drives the login screen. init binds the views, fills the logo and titles from the cached admin
 * bean or from app-level names, and uses two app config flags to show or hide the tourist button
 * and the description block. It then calls initData, which loads saved account names into the
 * phone field's suggestions, and initAction, which sets the click handlers. Password login,
 * tourist login and registration all stop with a toast unless the agreement checkbox is ticked.
 * Approved password logins add the phone to the history that userAccountList and the "UserName"
 * preference share.
 */
package com.app.jingren.jrscreen.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.http.LoadingDialogUtil;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.SharedPreferencesData;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.TbAdminBean;
import com.app.base.data.UserBean;
import com.app.jingren.callback.LoginCallback;
import com.app.jingren.jrscreen.agreement.WebAgreementActivity;
import com.app.jingren.jrscreen.home.MainActivity;
import com.app.jingren.jrscreen.register.PublicRegisterActivity;
import com.app.jingren.jrscreen.register.RegisterMain_Activity;
import com.app.jingren.jrscreen.register.RegisterState_Activity;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainLoginActivity extends BaseActivity {
    EnjoyshopToolBar login_toolBar;
    TextView touristLoginBtn;
    InputMethodManager imm;
    AutoCompleteTextView userphone;
    EditText password;
    TextView loginBtn;
    TextView forgotPass;
    TextView register;
    LinearLayout desLy;
    private TbAdminBean adminBean;
    ImageView login_companyHead;
    TextView title1;
    TextView login_companyName;
    /**
     * In-memory copy of the saved account names. initData fills it, the suggestion adapter shows
     * it, and saveUserName merges a new phone into it before writing it back.
     */
    List<String> userAccountList=new ArrayList<>();
    /**
     * Preference key under which the account history is stored as a JSON array of strings.
     */
    private final  String USERNAMEDATA="UserName";
    private CheckBox xieyiCb;
    TextView agreenTv;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.login_activity;
    }

    @Override
    protected void init() {
        // Whether this is null decides which branding branch runs further down.
        adminBean = app.getAdminBean();
        String linkcompany= SharedPreferencesData.getInstance(MainLoginActivity.this).getData("linkcompany");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        login_toolBar = (EnjoyshopToolBar) findViewById(R.id.login_toolBar);
        login_toolBar.setTitleTextColor(Color.WHITE);
        login_toolBar.setTitle("用户登录");
        login_companyHead = (ImageView) findViewById(R.id.login_companyHead);
        title1 = (TextView) findViewById(R.id.title1);
        login_companyName = (TextView) findViewById(R.id.login_companyName);

        xieyiCb = findViewById(R.id.xieyiCb);
        agreenTv = findViewById(R.id.agreenTv);
        // Every time the screen is built, the checkbox starts unticked, so the user must tick it
        // again before the gated buttons work.
        xieyiCb.setChecked(false);
        // The span offsets below are character indexes into the layout's agreement text. With
        // SPAN_INCLUSIVE_EXCLUSIVE, 7..11 covers indexes 7 to 10 and 12..16 covers 12 to 15. The
        // text must be at least 16 characters long, or setSpan throws.
        SpannableString spannableString = new SpannableString(agreenTv.getText().toString());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainLoginActivity.this,WebAgreementActivity.class);
                // Index 1 is sent for the first span and 0 for the second. WebAgreementActivity
                // uses it to pick which page to show.
                intent.putExtra("viewIndex",1);
                startActivity(intent);
            }
        },7,11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainLoginActivity.this,WebAgreementActivity.class);
                intent.putExtra("viewIndex",0);
                startActivity(intent);
            }
        },12,16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        agreenTv.setText(spannableString);
        // Without LinkMovementMethod, taps on a TextView are not passed to its ClickableSpans, so
        // neither link would open.
        agreenTv.setMovementMethod(LinkMovementMethod.getInstance());

        if (adminBean != null) {
            String headPath = adminBean.getAvatarName();
            if (headPath != null && !TextUtils.isEmpty(headPath)) {
                // The logo URL is the server base URL, then "avatar/admin/", then the stored
                // avatar file name. With no avatar name, the image view is left as the layout set
                // it.
                final String companyHead = app.getAppServerUrl() + "avatar/admin/" + headPath;
                Glide.with(mContext).load(companyHead).into(login_companyHead);
            }
            String appName=mContext.getResources().getString(com.umeng.umzid.R.string.app_name);
            title1.setText( "欢迎登录"+appName);
            login_companyName.setText(mContext.getResources().getString(R.string.companyName));
        } else {
            String appName = app.getAppName();
            String companyName = app.getCompanyName();
            title1.setText( "欢迎登录"+appName);
            login_companyName.setText(companyName);
        }

        userphone = (AutoCompleteTextView) findViewById(R.id.userphone);
        password = (EditText) findViewById(R.id.password);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        boolean isSupportTourist=false;
        // If the key is missing, or its value is anything but "true" (case ignored), the result is
        // false and the tourist button is hidden.
        if (app.getAppConfigMapList().containsKey("supportTourist")){
            isSupportTourist=Boolean.parseBoolean(app.getAppConfigMapList().get("supportTourist"));
        }
        touristLoginBtn=(TextView)findViewById(R.id.touristLoginBtn);
        if (isSupportTourist){
            touristLoginBtn.setVisibility(View.VISIBLE);
        }else {
            touristLoginBtn.setVisibility(View.GONE);
        }
        forgotPass = (TextView) findViewById(R.id.forgotPass);
        register = (TextView) findViewById(R.id.register);
        desLy=(LinearLayout)findViewById(R.id.desLy);
        boolean describeLogin=false;
        if (app.getAppConfigMapList().containsKey("deslogin")){
            describeLogin=Boolean.parseBoolean(app.getAppConfigMapList().get("deslogin"));
        }
        // The flag works the other way round: "deslogin" set to true hides the description block.
        if (describeLogin){
            desLy.setVisibility(View.GONE);
        }else {
            desLy.setVisibility(View.VISIBLE);
        }


        // This must run after the findViewById calls above, because both methods use userphone and
        // the buttons.
        initData();
        initAction();

    }

    private void initData() {
        userAccountList.clear();
        // Parses the stored JSON array. If it is null or empty, no adapter is set and the phone
        // field offers no suggestions.
        List<String> userAccounts = JSON.parseArray(SharedPreferencesData.getInstance(mContext).getData(USERNAMEDATA),String.class);
        if (userAccounts!=null&&userAccounts.size()>0){
            userAccountList.addAll(userAccounts);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,userAccountList);
            userphone.setAdapter(adapter);
            // A threshold of 1 shows matching saved accounts as soon as one character is typed.
            userphone.setThreshold(1);
        }
    }

    private void initAction() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(loginBtn.getWindowToken(), 0);
                // Checks run in this order: agreement, empty phone, empty password. Only the first
                // failure is reported.
                if (!xieyiCb.isChecked()){
                    Toast.makeText(mContext,"请勾选同意用户协议和隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                final String phone = userphone.getText().toString();
                final String passw = password.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    userphone.setError("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(passw)) {
                    password.setError("密码不能为空");
                    return;
                }
                // The dialog shown here is closed in the admin-info error handler below.
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // Fetches the company's admin info before logging in, so the application's admin
                // bean is refreshed. A state other than 1 keeps the previous bean, and the login
                // still goes ahead.
                HttpDataRequest.getAdminInfo(app.getBasicCompanyID(),new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String json, int id) {
                        JsonResultData resultBean = JSON.parseObject(json, JsonResultData.class);
                        if (resultBean.getState()==1){
                            TbAdminBean admin = JSON.parseObject(resultBean.getData(), TbAdminBean.class);
                            app.setAdminBean(admin);
                        }
                        app.userLogin(mContext, phone, passw, new LoginCallback() {
                                    @Override
                                    public void success(UserBean userBean, String message) {
                                        // Only audit type 1 goes to the home screen. Any other
                                        // value sends the user to the registration status screen,
                                        // and the phone is not saved.
                                        if (userBean.getAudittype() == 1) {
                                            saveUserName(phone);
                                            //进入首页
                                            Intent homeIntent = new Intent(MainLoginActivity.this, MainActivity.class);
                                            // NEW_TASK with CLEAR_TASK drops the existing back
                                            // stack, so pressing back on the home screen does not
                                            // come back to login.
                                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(homeIntent);
                                            // Passing 0, 0 turns off the transition animation.
                                            // This is repeated after each navigation here.
                                            overridePendingTransition(0,0);
                                            finish();
                                        } else {
                                            //进入审核状态
                                            Intent intent = new Intent(MainLoginActivity.this,RegisterState_Activity.class);
                                            startActivity(intent);
                                            overridePendingTransition(0,0);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void failed(String message) {
                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void error(String message) {
                                        // A userLogin error shows the same maintenance message as
                                        // a failed admin-info request.
                                        Toast.makeText(mContext, "网站升级维护中，请稍后再试！", Toast.LENGTH_LONG).show();
                                    }
                                }
                        );

                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // If the admin-info request fails, the login call is never made. The
                        // dialog is closed and only a toast is shown.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        Toast.makeText(mContext, "网站升级维护中，请稍后再试！", Toast.LENGTH_LONG).show();
                    }
                });


            }
        });


        touristLoginBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (!xieyiCb.isChecked()){
                   Toast.makeText(mContext,"请勾选同意用户协议和隐私协议",Toast.LENGTH_SHORT).show();
                   return;
               }
               LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
               HttpDataRequest.touristLogin(app.getBasicCompanyID(),new HttpRequestManage.httpCallback() {
                   @Override
                   public void success(String json, int id) {
                       JsonResultData resultBean = JSON.parseObject(json, JsonResultData.class);
                       // When the state is not 1, no message is shown. The dialog is simply closed
                       // and the user stays on this screen.
                       if (resultBean.getState()==1){
                           UserBean userBean = JSON.parseObject(resultBean.getData(), UserBean.class);
                           // Whatever the server returned, the tourist user is given audit type -5
                           // and an empty coupon id before being stored as the current user.
                           userBean.setAudittype(-5);
                           userBean.setCouponid("");
                           app.setUserInfo(userBean);
                           //进入首页
                           Intent homeIntent = new Intent(MainLoginActivity.this, MainActivity.class);
                           homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                   | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                           startActivity(homeIntent);
                           overridePendingTransition(0,0);
                           finish();
                       }
                    // This runs after both the success and non-success branches of the response,
                    // so the dialog is always dismissed once a reply arrives.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                   }

                   @Override
                   public void error(Call call, Exception e, int id) {
                       Toast.makeText(mContext, "网络连接失败，请检查您的网络配置", Toast.LENGTH_SHORT).show();
                       LoadingDialogUtil.getInstance().closeLoadingDialog();
                   }
               });
           }
       });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!xieyiCb.isChecked()){
                    Toast.makeText(mContext,"请勾选同意用户协议和隐私协议",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A basic company id of 1 opens the public registration flow, and any other id
                // opens RegisterMain_Activity. Both close the login screen.
                if (app.getBasicCompanyID() ==1) {
                    startActivity(new Intent(MainLoginActivity.this, PublicRegisterActivity.class));
                    overridePendingTransition(0,0);
                    finish();
                }else {
                    startActivity(new Intent(MainLoginActivity.this, RegisterMain_Activity.class));
                    overridePendingTransition(0,0);
                    finish();
                }

            }
        });
        // Forgot-password is not gated by the agreement checkbox. It does not finish this
        // activity, so back returns to the login form.
        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainLoginActivity.this, FindPasswordActivity.class));
                overridePendingTransition(0,0);
            }
        });
    }
    /**
     * Builds a new list with the phone at the front if it is new, followed by the existing entries
     * in their order. An existing phone keeps its position. For example, [A, B] plus C becomes [C,
     * A, B], and [A, B] plus B stays [A, B]. The result is written as JSON under the history key.
     * userAccountList itself is not updated, and the activity finishes right after the call.
     */
    private void saveUserName(String phone){
        List<String> temp = new ArrayList<>();
        if (userAccountList!=null&&userAccountList.size() > 0) {
            if (!userAccountList.contains(phone)){
                temp.add(phone);
            }
            temp.addAll(userAccountList);
        }else {
            temp.add(phone);
        }
        String userData = JSON.toJSONString(temp);
        SharedPreferencesData.getInstance(mContext).saveData(USERNAMEDATA, userData);
    }


}
