/*
 * Lets a user view, add and edit shipping addresses and, when opened for picking, hand one back to
 * the caller. init reads the launch extras, wires the list adapter and the single action button,
 * then opens either the empty form or the list. formShown decides what that button and the back
 * key do, and editing tells save whether to add or update. Both kinds of save share one callback,
 * which either reloads the list through showList or, for a first address while picking, passes the
 * new address to choose, which posts the event and closes the screen.
 */
package com.app.jingren.jrscreen.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.base.baseframe.base.BaseActivity;
import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.widget.EnjoyshopToolBar;
import com.app.base.baseframe.widget.MyToast;
import com.app.base.data.AddressBean;
import com.app.base.data.HttpDataRequest;
import com.app.base.data.JsonResultData;
import com.app.base.data.UserBean;
import com.app.base.event.EventOfSelectedAddress;
import com.app.jingren.adapter.ItemAddressListAdapter;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Shipping addresses of a user. mode 0 = the user has no address yet (add one), 1 = list;
 * select = pick an address for an order (posts EventOfSelectedAddress and closes);
 * addressId = the address chosen now (0 = none), shown ticked.
 */
public class AddressManager_Activity extends BaseActivity {
    /**
     * Backing list handed to the adapter; it is refilled in place on each load so the adapter
     * keeps seeing it, and its emptiness also decides where back and a first save lead.
     */
    private final List<AddressBean> addressList = new ArrayList<>();
    private ItemAddressListAdapter adapter;
    private UserBean user;
    private boolean select;
    private int addressId;
    private AddressBean editing;  // the address in the form; null = a new one
    /**
     * True while the form is visible; makes the action button save instead of opening a blank
     * form, and makes back return to the list.
     */
    private boolean formShown;
    private View form, listRv, emptyTv;
    private TextView actionBtn;
    private EditText nameEt, phoneEt, regionEt, detailEt;
    private CheckBox defaultCb;

    /**
     * user may be null here, in which case init falls back to the logged-in user; addressId 0
     * means nothing is preselected.
     */
    public static void actionStart(Activity activity, int mode, boolean select, int addressId, UserBean user) {
        Intent intent = new Intent(activity, AddressManager_Activity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("select", select);
        intent.putExtra("addressId", addressId);
        intent.putExtra("user", user);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.addressmanager_layout;
    }

    @Override
    protected void init() {
        user = (UserBean) getIntent().getSerializableExtra("user");
        // A missing user extra falls back to the app's current user, so the later user.getId()
        // calls have a user to read.
        if (user == null) {
            user = app.getUserInfo();
        }
        select = getIntent().getBooleanExtra("select", false);
        addressId = getIntent().getIntExtra("addressId", 0);
        EnjoyshopToolBar toolBar = findViewById(R.id.addressToolBar);
        toolBar.setTitle("收货地址");
        toolBar.setTitleTextColor(Color.BLACK);
        toolBar.setLeftButtonOnClickListener(v -> onBackPressed());
        form = findViewById(R.id.addressForm);
        listRv = findViewById(R.id.addressRv);
        emptyTv = findViewById(R.id.addressEmpty);
        actionBtn = findViewById(R.id.addressBtn);
        nameEt = findViewById(R.id.addressName);
        phoneEt = findViewById(R.id.addressPhone);
        regionEt = findViewById(R.id.addressRegion);
        detailEt = findViewById(R.id.addressDetail);
        defaultCb = findViewById(R.id.addressDefault);

        // The list is kept as a plain View for the visibility switches and is cast once here to
        // set it up.
        RecyclerView rv = (RecyclerView) listRv;
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAddressListAdapter(this, addressList);
        adapter.setClickListener(new ItemAddressListAdapter.ItemAddressClickListener() {
            @Override
            public void onEditClick(AddressBean address, int position) {
                showForm(address);
            }

            @Override
            public void onItemSelectClick(AddressBean address, int position) {
                // Row taps pick an address only when the screen was opened for selection;
                // otherwise a tap does nothing here.
                if (select) {
                    choose(address);
                }
            }
        });
        rv.setAdapter(adapter);
        // One button serves both states: in the form it saves, in the list it opens an empty form
        // for a new address.
        actionBtn.setOnClickListener(v -> {
            if (formShown) {
                save();
            } else {
                showForm(null);
            }
        });
        // The mode defaults to 1 (list) when the extra is absent; mode 0 opens the empty form
        // without loading the list, so addressList stays empty.
        if (getIntent().getIntExtra("mode", 1) == 0) {
            showForm(null);
        } else {
            showList();
        }
    }

    /** Loads the list; the address in use (addressId) gets the tick. */
    private void showList() {
        // The view switches at once; the rows arrive later when the request answers.
        formShown = false;
        form.setVisibility(View.GONE);
        listRv.setVisibility(View.VISIBLE);
        actionBtn.setText("新增收货地址");
        HttpDataRequest.getAddressList(user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // Any state other than 1 keeps the old rows and shows the server's message.
                if (result.getState() != 1) {
                    MyToast.show(result.getErrmsg());
                    return;
                }
                addressList.clear();
                addressList.addAll(JSON.parseArray(result.getData(), AddressBean.class));
                for (AddressBean a : addressList) {
                    // Example: with addressId 7 the address whose id is 7 gets selected true and
                    // every other one false; with addressId 0 the loop changes nothing and the
                    // server's flags stay.
                    if (addressId != 0) {
                        a.setSelected(a.getId() == addressId);
                    }
                }
                // The empty hint is only updated after a successful load.
                emptyTv.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("网络连接失败");
            }
        });
    }

    /**
     * Fills the form from the given address, or clears it for null; keeping the address in editing
     * is what makes save update instead of add.
     */
    private void showForm(AddressBean address) {
        editing = address;
        formShown = true;
        form.setVisibility(View.VISIBLE);
        listRv.setVisibility(View.GONE);
        emptyTv.setVisibility(View.GONE);
        actionBtn.setText("保存");
        nameEt.setText(address == null ? "" : address.getAddressee());
        phoneEt.setText(address == null ? "" : address.getTelephone());
        regionEt.setText(address == null ? "" : address.getFuzzyAddress());
        detailEt.setText(address == null ? "" : address.getDetailedAddress());
        // Ticked only when the address's flag is 1; a new address or any other value leaves it
        // unticked.
        defaultCb.setChecked(address != null && address.getDefaul() == 1);
    }

    private void save() {
        // A fresh bean is built from the fields on every save, so the bean shown in the list is
        // not changed before the server answers.
        final AddressBean address = new AddressBean();
        address.setAddressee(nameEt.getText().toString().trim());
        address.setTelephone(phoneEt.getText().toString().trim());
        address.setFuzzyAddress(regionEt.getText().toString().trim());
        address.setDetailedAddress(detailEt.getText().toString().trim());
        address.setDefaul(defaultCb.isChecked() ? 1 : 0);
        // All four text fields must be non-empty after trimming; the default box is not checked.
        // Any empty field stops before a request is made.
        if (TextUtils.isEmpty(address.getAddressee()) || TextUtils.isEmpty(address.getTelephone())
                || TextUtils.isEmpty(address.getFuzzyAddress()) || TextUtils.isEmpty(address.getDetailedAddress())) {
            MyToast.show("请填写完整的收货信息");
            return;
        }
        HttpRequestManage.httpCallback callback = new HttpRequestManage.httpCallback() {
            @Override
            public void success(String body, int id) {
                JsonResultData result = JSON.parseObject(body, JsonResultData.class);
                // On an error state the form stays open with the entered text.
                if (result.getState() != 1) {
                    MyToast.show(result.getErrmsg());
                } else if (select && addressList.isEmpty()) {
                    // The first address of a user who is ordering is the one the order uses.
                    choose(JSON.parseObject(result.getData(), AddressBean.class));
                } else {
                    // Edits, and new addresses when the user already has some or is not picking,
                    // return to the list, which reloads from the server.
                    showList();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("网络连接失败");
            }
        };
        // No edited address means a new one, added under the user and the app's company; otherwise
        // the old id is copied onto the new bean so the server updates that record.
        if (editing == null) {
            HttpDataRequest.addAddressInfo(user.getId(), app.getBasicCompanyID(), address, callback);
        } else {
            address.setId(editing.getId());
            HttpDataRequest.updateUserAddress(user.getId(), address, callback);
        }
    }

    /**
     * Posts the chosen address on the default EventBus and closes; the screen that asked for a
     * choice must be registered for EventOfSelectedAddress to receive it.
     */
    private void choose(AddressBean address) {
        EventOfSelectedAddress event = new EventOfSelectedAddress();
        event.addressBean = address;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes from the form to the list only when there are loaded addresses; with none, as
        // after mode 0, it closes the screen.
        if (formShown && !addressList.isEmpty()) {
            showList();
        } else {
            finish();
        }
    }
}
