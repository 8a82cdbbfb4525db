/*
 * Builds the request parameters for the app's server calls and passes them to HttpRequestManage,
 * with one static method per endpoint. Each method fills a new map from its arguments and beans.
 * It then passes an endpoint path, that map and the caller's callback to getRequest, postRequest,
 * multipartRequest or getShopRequest, so results reach the caller only through that callback. No
 * state is kept between calls, and list arguments are flattened into indexed keys such as
 * ois[0].id or oids[0]. Order submission and confirmation turn Gson copies of beans into JSON
 * fields, and three registration uploads build their map on a new thread.
 */
package com.app.base.data;

import android.content.Context;
import android.text.TextUtils;

import com.app.base.baseframe.http.HttpRequestManage;
import com.app.base.baseframe.tool.CommonUtil;
import com.app.jingren.MainApplication;
import com.dsyl.ylyt.drugshop.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds only static methods and no fields, so nothing is shared between calls here. Any
 * concurrency concern lies in the beans and files passed in, and in HttpRequestManage.
 */
public class HttpDataRequest {
    /**
     * 启动APP，获取公司编号，返回公司信息
     */
    public static void SplashConnect(HttpRequestManage.httpCallback callback) {
        // No parameters are added, but an empty map is still passed, because every
        // HttpRequestManage call in this class is given a map.
        Map<String, Object> map = new HashMap<String, Object>();
        // The path is relative and goes through getRequest, unlike the menu calls, which pass a
        // full base address to getShopRequest.
        HttpRequestManage.getRequest("app/appConnect", map, callback);
    }

    /**
     * 获取APP菜单
     * @param companyId 公司ID
     */
    public static void getAppMenu(int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // companyId is put under the key companyID. Key case differs across methods (companyID,
        // companyId, companyid, CompanyId), and each key is sent exactly as written, so renaming
        // one changes the parameter name in the request.
        map.put("companyID", companyId);
        // getShopRequest takes the base address and the method name as separate arguments, unlike
        // getRequest, which takes a single relative path. This variant passes the plain http base.
        HttpRequestManage.getShopRequest("http://appmenu.example/PCwebsite/app/", "getAppMenu", map, callback);
    }

    /**
     * 获取APP菜单（https地址）
     * @param companyId 公司ID
     */
    public static void getAppMenu2(int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyID", companyId);
        // Builds the same map and method name as getAppMenu. Only the base address differs, here
        // an https one, so the caller chooses between the two by picking the method.
        HttpRequestManage.getShopRequest("https://appmenu-secure.example/PCwebsite/app/", "getAppMenu", map, callback);
    }

    /**
     * 注册输入名称和密码，成功后返回登录
     */
    public static void userRegister(String name, String password,String companyName,int companyId,int ywyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Name and password are put as given. Nothing here checks for null or empty values, so any
        // validation of the form must happen before this call.
        map.put("Name", name);
        map.put("password", password);
        map.put("companyName", companyName);
        map.put("uid", companyId);//公司ID通过uid传到服务器
        map.put("ywyId", ywyId);//业务员id
        // openType is fixed to app here, while RegisterBranchMessageInfo lets the caller choose
        // this value.
        map.put("openType", "app");
        HttpRequestManage.getRequest("app/appRegisterWithOpenType", map, callback);
    }

    /**
     * 注册输入名称和密码，成功后返回登录
     */
    public static void publicUserRegister(String name, String password,int companyId, int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Name", name);
        map.put("password", password);
        // Unlike userRegister, which sends the company id under uid, this method sends both a
        // companyID and a separate uid, each from its own argument.
        map.put("companyID", companyId);
        map.put("uid", uid);
        map.put("openType", "app");
        HttpRequestManage.getRequest("app/appPublicRegister", map, callback);
    }

    /**
     * 游客登陆，
     */
    public static void touristLogin(int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyID", companyId);//请求游客的公司ID
        map.put("companyID", companyId);//请求游客的公司ID
        // The map carries only companyID, so the request depends on the company alone and not on
        // any user.
        HttpRequestManage.getRequest("app/touristLogin", map, callback);
    }

    /**
     * 获取注册用户信息
     */
    public static void getUser(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the user id is sent. The callback receives whatever appgetUser returns, and nothing
        // is parsed here.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appgetUser", map, callback);
    }


    /**
     * 通过登录的公司编号，名称，密码，登录
     */
    public static void userLoginCompany(int companyId, String name, String password,String deviceToken, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The login sends company, name, password and deviceToken together. deviceToken is put as
        // given, even when null, and enterType is fixed to app.
        map.put("companyID", companyId);
        map.put("Name", name);
        map.put("password", password);
        map.put("deviceToken", deviceToken);
        map.put("enterType", "app");
        HttpRequestManage.getRequest("app/appLoginWithEnterType", map, callback);
    }

    /**
     * 检测商家名称是否合规
     */
    public static void checkUserCompanyName(int uid, String name, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // uid and the proposed companyName are sent as a pair, so the check concerns this user's
        // chosen name.
        map.put("uid", uid);
        map.put("companyName", name);
        HttpRequestManage.getRequest("app/checkUserCompanyName", map, callback);
    }

    /**
     * 更新用户注册信息，更新
     */
    public static void updateRegisterMessageInfo(UserBean user, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Every field is read from user and put even when it is null, so user itself must not be
        // null. The getters are called right here, before the request is made.
        map.put("id", user.getId());//Yes not null, 用户ID
        map.put("companyid", user.getCompanyid());//Yes，公司编号
        map.put("mailbox", user.getMailbox());//Yes，邮箱
        map.put("phone", user.getPhone());//Yes,手机号码
        map.put("fullname", user.getFullname());//Yes,全称
        map.put("ourcompanytype", user.getOurcompanytype());//Yes,经营类型
        map.put("usertype", user.getUsertype());//Yes,商户类型
        map.put("businesslicensecode", user.getBusinesslicensecode());//Yes,统一社会信用代码
        map.put("region", user.getRegion());//Yes，所在地区
        map.put("address", user.getAddress());//Yes,详细地址
        map.put("legalperson", user.getLegalperson());//Yes，法定代表人
        map.put("legalpersonid", user.getLegalpersonid());//Yes,法人身份证号码
        // The request is made on the caller's thread, unlike the file uploads below, which start
        // their own thread.
        HttpRequestManage.getRequest("app/UpdRegisterMessageInfo", map, callback);
    }

    /**
     * 新开分店注册信息，更新
     */
    public static void RegisterBranchMessageInfo(UserBean userBean, int parentuid,String registerType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // parentuid ties the new branch to an existing account. Unlike updateRegisterMessageInfo,
        // no id, legalperson or legalpersonid is sent, and openType comes from registerType
        // instead of being fixed.
        map.put("parentuid", parentuid);//Yes not null, 父公司编号
        map.put("openType", registerType);//Yes not null, 注册类型app ,mini
        map.put("companyid", userBean.getCompanyid());//Yes，公司ID
        map.put("mailbox", userBean.getMailbox());//Yes，邮箱
        map.put("phone", userBean.getPhone());//Yes,手机号码
        map.put("fullname", userBean.getFullname());//Yes,全称
        map.put("ourcompanytype", userBean.getOurcompanytype());//Yes,经营类型
        map.put("usertype", userBean.getUsertype());//Yes,商户类型
        map.put("businesslicensecode", userBean.getBusinesslicensecode());//Yes,统一社会信用代码
        map.put("region", userBean.getRegion());//Yes，所在地区
        map.put("address", userBean.getAddress());//Yes,详细地址
        // All eleven values come from the arguments and userBean. No key is skipped when its value
        // is null.
        HttpRequestManage.getRequest("app/RegisterBranchStore", map, callback);
    }

    /**
     * 用户上传注册文件，更新
     */
    public static void updateRegisterInfo(final UserBean userBean, final File file1, final File file2,
                                          final File file3, final File file4, final File file5,
                                          final HttpRequestManage.httpCallback callback) {
        //开启线程请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the new thread, so the method returns before the map is built or
                // the upload starts. userBean and the files are read at that later time, so
                // changing the bean right after calling can change what is sent.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", userBean.getId());//Yes not null, 用户ID
                map.put("cardduedate", userBean.getCardduedate());//Yes not null, 身份证有效期
                map.put("manageduedate", userBean.getManageduedate());//Yes not null, CA证书有效期
                // All five files are put even when null. How a null file entry is treated is
                // decided inside multipartRequest, not here.
                map.put("files1", file1);
                map.put("files2", file2);
                map.put("files3", file3);
                map.put("files4", file4);
                map.put("files5", file5);
                // The anonymous callback forwards success and error to the caller's callback with
                // the same arguments and adds no handling. The caller's callback therefore runs on
                // whatever thread multipartRequest uses to report.
                HttpRequestManage.multipartRequest("app/UpdRregister2", map, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String res, int code) {
                        callback.success(res, code);
                    }

                    @Override
                    public void error(Call e, Exception exception, int code) {
                        callback.error(e, exception, code);
                    }
                });
            }
        }).start();
    }
    /**
     * 用户上传注册文件，更新
     */
    public static void RongsunUpdateRegisterInfo(final UserBean userBean, final File file1, final File file2,
                                          final File file3, final File file4, final File file5,final File file6,
                                          final HttpRequestManage.httpCallback callback) {
        //开启线程请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Follows the same flow as updateRegisterInfo: read the bean on a new thread, put
                // the files, forward the callback. A sixth file is added under files6 and the path
                // differs.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", userBean.getId());//Yes not null, 用户ID
                map.put("cardduedate", userBean.getCardduedate());//Yes not null, 身份证有效期
                map.put("manageduedate", userBean.getManageduedate());//Yes not null, CA证书有效期
                map.put("files1", file1);
                map.put("files2", file2);
                map.put("files3", file3);
                map.put("files4", file4);
                map.put("files5", file5);
                map.put("files6", file6);
                // The forwarding callback passes res, code and the failing Call through unchanged,
                // so the caller sees exactly what multipartRequest reports.
                HttpRequestManage.multipartRequest("app/RongshunUpdRregister2", map, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String res, int code) {
                        callback.success(res, code);
                    }

                    @Override
                    public void error(Call e, Exception exception, int code) {
                        callback.error(e, exception, code);
                    }
                });
            }
        }).start();
    }

    /**
     * 用户简单注册信息
     */
    public static void updateSimpleRegister(final int uid, final String companyName,String companyType, final File file1,
                                          final HttpRequestManage.httpCallback callback) {
        //开启线程请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // companyType is not declared final but is captured by the Runnable. This relies
                // on Java 8 effectively-final rules, so reassigning companyType anywhere in this
                // method would stop it compiling.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", uid);//Yes not null, 用户ID
                map.put("companyName", companyName);
                map.put("companyType", companyType);
                // Only one file is sent, under files1, the same key the first file uses in the
                // full registration uploads.
                map.put("files1", file1);
                HttpRequestManage.multipartRequest("app/UpdateSimpleRregister", map, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String res, int code) {
                        callback.success(res, code);
                    }

                    @Override
                    public void error(Call e, Exception exception, int code) {
                        callback.error(e, exception, code);
                    }
                });
            }
        }).start();
    }

    public static void getCategory(int cid, HttpRequestManage.httpCallback callback) {
    }

    /**
     * 获取所有标签及分类
     * @param companyId 公司ID
     */
    public static void getAllCategory(int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // One company id selects the whole label and category tree. There is no paging and no user
        // id.
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getAllCategory", map, callback);
    }


    /**
     * 获取指定分类
     * @param parentCid 父ID
     */
    public static void getChildCategory(int companyId, int parentCid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyID", companyId);
        // parentCid picks whose children are returned. The company id goes along with it under
        // companyID.
        map.put("parentCid", parentCid);
        HttpRequestManage.getRequest("app/getLevelCategory", map, callback);
    }



    /**
     * 获取全部爆款商品
     * @param page 页面
     */
    public static void getAllProducts(int page, int uid, int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // page is sent as given, and nothing here checks that it is positive. uid and companyID
        // travel with it, so the list can differ by user.
        map.put("page", page);
        map.put("uid", uid);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/appAllProduct", map, callback);
    }

    /**
     * 获取全部爆款商品,按照活动优先
     * @param page 页面
     */
    public static void getAllActivityProducts(Integer uid, Integer companyID, int page, int pageSize, HttpRequestManage.httpCallback callback) {
        // uid and companyID are Integer, so a null can be passed. It is stored in the map as null,
        // unlike the int parameters elsewhere, which always carry a number.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("uid", uid);
        map.put("companyID", companyID);
        map.put("pageSize", pageSize);
        HttpRequestManage.getRequest("app/getAllProductOrderByActivity", map, callback);
    }

    /**
     * 获取店铺中的商品
     * @param page 页面
     * @param uid 用户ID
     * @param companyId 公司ID
     * @param sortType 排序方式
     */
    public static void getStoreShopProduct(int page, int uid, int companyId, String sortType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("uid", uid);
        map.put("companyID", companyId);
        // sortType is a free string put as given, so its accepted values are set by the endpoint,
        // not checked here.
        map.put("sortType", sortType);
        HttpRequestManage.getRequest("app/appShopProduct", map, callback);
    }

    /**
     * 获取店铺首页的数据
     * @param uid 用户ID
     */
    public static void getStoreListShowData(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only uid is sent. The store front data is looked up from the user alone.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getStoreListShowData", map, callback);
    }

    /**
     * 获取分类中的所有商品
     * @param page 页面
     */
    public static void getCategoryAllProduct(int page, int uid, int companyId, int firstCid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("uid", uid);
        map.put("companyID", companyId);
        // firstCid selects the top-level category. The lower-level filters are in
        // getConditionProductList.
        map.put("firstCid", firstCid);
        HttpRequestManage.getRequest("app/appFirstCategoryProduct", map, callback);
    }


    /**
     *  通过条件获取标签分类中的商品,可指定关键词，地区和业务
     * @param page 页面
     */
    public static void getConditionProductList(int page, int uid, int companyId, int firstCid, int secondCid,
                                               String area, String keyword,int bussinessType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Every filter is sent on each call. area and keyword are put as given, even when null or
        // empty, and numeric filters such as secondCid always carry a number, so unset filters
        // must be expressed by the caller's own values.
        map.put("page", page);
        map.put("uid", uid);
        map.put("companyID", companyId);
        map.put("firstCid", firstCid);
        map.put("secondCid", secondCid);
        map.put("area", area);
        map.put("keyword", keyword);
        map.put("bussinessType", bussinessType);
        HttpRequestManage.getRequest("app/getConditionProductListByBussinessType", map, callback);
    }

    /**
     * 根据分类获取商品
     * @param page 页面
     */
    public static void getCategoryProductList(int page, int uid, int cid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("uid", uid);
        // The category is sent as cid without a level. getCategoryProductListByLevel adds cidLevel
        // for the same kind of lookup.
        map.put("cid", cid);
        HttpRequestManage.getRequest("app/appCategoryProList", map, callback);
    }

    /**
     * 根据分类获取商品,根据分类级别
     * @param page 页面
     */
    public static void getCategoryProductListByLevel(int page, int uid, int cid,int cidLevel, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("uid", uid);
        map.put("cid", cid);
        // cidLevel tells the endpoint which level cid belongs to. The two values must describe the
        // same category.
        map.put("cidLevel", cidLevel);
        HttpRequestManage.getRequest("app/appCategoryLevelList", map, callback);
    }


    /**
     * 根据店铺分类，获取商品
     * @param page 页面
     */
    public static void getShopCategoryProductList(int page, int uid, int shopcid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("uid", uid);
        // shopcid is a store-side category id and goes under its own key, separate from the cid
        // used in the platform category calls.
        map.put("shopcid", shopcid);
        HttpRequestManage.getRequest("app/appShopCategoryProductList", map, callback);
    }

    /**
     * 获取购物车商品
     */
    public static void getShopcartProducts(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Both cart reads send only uid. This one and getUserShopcartProducts differ only in the
        // path.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appCartShow", map, callback);
    }

    /**
     * 获取用户购物车商品
     */
    public static void getUserShopcartProducts(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appCartShowUsers", map, callback);
    }

    /**
     * 删除购物车中的商品
     */
    public static void deleteShopcartProduct(int userId, List<OrderItemBean> itemList, HttpRequestManage.httpCallback callback) {
        // The user id goes under userId here, not uid as in most cart reads.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        // Each item becomes ois[i].id in list order. For items with ids 11, 12 and 13 the keys are
        // ois[0].id=11, ois[1].id=12 and ois[2].id=13. An empty list sends only userId.
        for (int i = 0; i < itemList.size(); i++) {
            int id = itemList.get(i).getId();
            map.put("ois[" + i + "].id", id);
        }
        HttpRequestManage.getRequest("app/appDeleteShopcart", map, callback);
    }

    /**
     * 修改购物车中商品的数量
     */
    public static void updateProductCartNum(int uid, int pid, float num, int bussinessType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("uid", uid);
        // num is a float, so fractional quantities pass through unchanged. The item is found by
        // pid and uid rather than by a cart row id.
        map.put("num", num);
        map.put("bussinessType", bussinessType);
        HttpRequestManage.getRequest("app/appUpProductCartNum", map, callback);
    }

    /**
     * 根据订单项ID修改购物车数量
     */
    public static void updateCartNumOiid(int uid, int oiid, float num, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Targets the cart row by its order item id (oiid) instead of by product, so the same
        // product in two rows can be changed separately.
        map.put("oiid", oiid);
        map.put("uid", uid);
        map.put("num", num);
        HttpRequestManage.getRequest("app/appUpOrderitemCartNum", map, callback);
    }

    /**
     * 获取商品详情
     */
    public static void getProductDetailInfo(int pid, int uid, int bussinessType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);
        map.put("uid", uid);
        // bussinessType is sent with the product id, so the same product can return different
        // detail data per business type.
        map.put("bussinessType", bussinessType);
        HttpRequestManage.getRequest("app/getProductDetailDataByBussinessType", map, callback);
    }

    /**
     * 新添加用户地址
     */
    public static void addAddressInfo(int uid, int companyid, AddressBean address, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // All address fields are read from address and put even when null, so address must not be
        // null.
        map.put("fuzzyAddress", address.getFuzzyAddress());
        map.put("detailedAddress", address.getDetailedAddress());
        map.put("addressee", address.getAddressee());
        map.put("telephone", address.getTelephone());
        map.put("defaul", address.getDefaul());
        // code is always the six-zero string here, whatever the address. companyid is sent only
        // when adding, not in updateUserAddress.
        map.put("code", "000000");//地址编号，默认为6个0
        map.put("companyid", companyid);
        HttpRequestManage.getRequest("app/appAddAddress", map, callback);
    }


    /**
     * 更新用户地址
     */
    public static void updateUserAddress(int uid, AddressBean address, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);//用户ID
        // The address id comes from the bean, so address must be a loaded address with its id set,
        // or the wrong row is targeted.
        map.put("id", address.getId());//地址ID
        map.put("fuzzyAddress", address.getFuzzyAddress());
        map.put("detailedAddress", address.getDetailedAddress());
        map.put("addressee", address.getAddressee());
        map.put("telephone", address.getTelephone());
        map.put("defaul", address.getDefaul());
        map.put("code", "000000");//地址编号，默认为6个0
        HttpRequestManage.getRequest("app/appUpdAddress", map, callback);
    }

    /**
     * 删除订单地址
     */
    public static void deleteAddress(int uid, int addressId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // Both the owner and the address id are sent, so the delete names the user as well as the
        // row.
        map.put("addressId", addressId);
        HttpRequestManage.getRequest("app/appDelAddress", map, callback);
    }

    /**
     * 根据用户的默认地址选择物流,获取运费列表
     */
    public static void getLogisticsByAddress(int id, final String region, final int uid,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The first argument is a company id and goes under companyID. region and uid are declared
        // final, but they are only read here.
        map.put("companyID", id);
        map.put("region", region);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getLogisticsByAddressUid", map, callback);
    }

    /**
     * 根据用户当天的购物车信息，递加当天的销售额
     */
    public static void paySuccessResult(String ordercodes,int totalCost, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // ordercodes is one string, so joining several order codes is done by the caller.
        // totalCost is an int sent under billOnline.
        map.put("payOrdercode", ordercodes);
        map.put("billOnline", totalCost);
        HttpRequestManage.getRequest("app/appPayResultWithBill", map, callback);
    }

    /**
     * 用户提交当前购物车订单，进入结算，获取结算展示数据。多商户销售，订单号多个
     * @param unused 未使用
     */
    public static void submitOrderList2(Context context,List<UserOrderInfoBean> tbOrders, int unused, int uid,String address,String post,String receive,String mobile,int bussinessType, int couponId, HttpRequestManage.httpCallback callback) {
        // The map is String to String, as postRequest here takes it. Numbers are converted with
        // String.valueOf below.
        HashMap<String, String> map = new HashMap<>();
        // A copy is trimmed and sent: the screen keeps its orders' products for a later submit.
        tbOrders = Arrays.asList(new Gson().fromJson(new Gson().toJson(tbOrders), UserOrderInfoBean[].class));
        // Each order in the copy is edited in place. getOrderItems must not return null, while
        // getDisChangeOrderItems is checked and skipped when null.
        for (int i = 0; i < tbOrders.size(); i++) {
            UserOrderInfoBean order = tbOrders.get(i);
            for (OrderItemBean item : order.getOrderItems()) {
                item.setProduct(null);
            }
            if (order.getDisChangeOrderItems() != null) {
                for (OrderItemBean item : order.getDisChangeOrderItems()) {
                    item.setProduct(null);
                }
            }
            // Receiver, address, post and mobile are set to the same values on every order. All
            // orders in one submit therefore share one delivery address, for example two
            // merchants' orders in one cart.
            order.setTbAdmin(null);
            order.setReceiver(receive);
            order.setAddress(address);
            order.setPost(post);
            order.setMobile(mobile);
            order.setCreatetype("app");

            // A boolean resource switches on the debug note. When it is false, each order keeps
            // whatever notes it already had.
            if (context.getResources().getBoolean(R.bool.uselocalUrl)) {
                order.setNotes("debug");
            }
        }
        // The whole edited list becomes one JSON array string under orderInfo. Two orders produce
        // a two-element array. The coupon and business type are sent as separate fields, not
        // inside that JSON.
        String orderJson = new Gson().toJson(tbOrders);
        map.put("userId", String.valueOf(uid));
        map.put("orderInfo", orderJson);
        map.put("couponId", String.valueOf(couponId));
        map.put("bussinessType", String.valueOf(bussinessType));
        HttpRequestManage.postRequest("app/appSubmitOrdersByShopcart", map, callback);
    }

    /**
     * 获取门店积分订单信息
     */
    public static void getStoreIntegralShop(int uid, int companyid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The user id and the store's company id are sent under different keys, uid and
        // storeCompanyId.
        map.put("uid", uid);//用户的公司ID
        map.put("storeCompanyId", companyid);//代理商公司ID
        HttpRequestManage.getRequest("app/getStoreIntegralShop", map, callback);
    }

    /**
     * 用户提交积分订单，进入积分结算
     */
    public static void submitJifenOrderPay(List<UserOrderInfoBean> orders, int uid, String addressData,String mailbox,String username,String userphone, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Only the first order and its first item are read. orders, and that first order's item
        // list, must be non-empty or get(0) throws. Any further orders or items are ignored.
        OrderItemBean item = orders.get(0).getOrderItems().get(0);
        map.put("userId", uid);
        // The keys use the fixed index 0, building a one-element orders list in indexed form. Both
        // userId and orders[0].uid carry the same uid.
        map.put("orders[0].uid", uid);
        map.put("orders[0].address", addressData);
        map.put("orders[0].post", mailbox);
        map.put("orders[0].receiver", username);
        map.put("orders[0].mobile", userphone);
        map.put("orders[0].usermessage", orders.get(0).getUsermessage());
        map.put("orders[0].total", orders.get(0).getTotal());
        // businessbuytype is fixed at 0 and createtype at app. The other order fields come from
        // the arguments and the first order.
        map.put("orders[0].businessbuytype", 0);
        map.put("orders[0].companyid", orders.get(0).getCompanyid());
        map.put("orders[0].createtype", "app");
        // The single item is identified by pid and number only, with no order item id, so this
        // submit does not depend on a cart row.
        map.put("orders[0].orderItems[0].pid", item.getPid());
        map.put("orders[0].orderItems[0].number", item.getNumber());
        HttpRequestManage.getRequest("app/requestJifenPay", map, callback);
    }

    /**
     * 用户提交当前购物车订单，进入结算，获取结算展示数据。单商户销售，订单号唯一
     * 当前商户的活动：
     * 活动ID：groupactionid，组合购买活动ID
     * 团购的参团码：groupcode,团购活动的参团码
     * @param class_type  0:立即购买，2积分活动，1购物车购买
     * @param itemList 商品数据列表
     * @param groupBuy 团购
     * @param teamCode 团购的参团码
     */
    public static void orderConfirm(List<OrderItemBean> itemList, boolean groupBuy, String teamCode, int class_type, int uid, int couponId, String quyu, AddressBean addressBean, int bussinessType, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // userId is sent as a string ("" + uid), while bussinessType stays an int, and both go
        // through getRequest.
        map.put("userId", ""+uid);
        map.put("bussinessType", bussinessType);

        // When addressBean is null, the three address keys are still sent as empty strings, so the
        // key set does not depend on it. quyu is used only when an address is present.
        if (addressBean != null) {
            map.put("addressRegion", quyu);
            map.put("addressPrivice", addressBean.getFuzzyAddress());
            map.put("addressDetail", addressBean.getDetailedAddress());
        } else {
            map.put("addressRegion", "");
            map.put("addressPrivice", "");
            map.put("addressDetail", "");
        }
        if (groupBuy) {
            // The group id is read from the first item's product. In group mode, itemList must be
            // non-empty and its first product non-null. teamCode is sent as given.
            map.put("groupBuyId", itemList.get(0).getProduct().getActivitygroupid());//组团活动ID
            map.put("groupTeamCode", teamCode);
        }
        for (int i = 0; i < itemList.size(); i++) {

            // From the cart, only the row id is sent, and rows with id 0 are skipped without
            // moving the index. For ids 5, 0 and 7 the keys are ois[0].id=5 and ois[2].id=7, and
            // ois[1] is absent.
            if (class_type == 1) {//从购物车下单
                if (itemList.get(i).getId() != 0 ) {
                    map.put("ois[" + i + "].id", itemList.get(i).getId());
                }
            } else if(class_type == 0) {//立即购买
                // Buy-now items carry uid, product id and number, so each item's product must be
                // non-null. changeItems is put once per item with the same empty value, and each
                // put overwrites the last.
                map.put("ois[" + i + "].uid", itemList.get(i).getUid());
                map.put("ois[" + i + "].pid", itemList.get(i).getProduct().getId());
                map.put("ois[" + i + "].number", itemList.get(i).getNumber());
                map.put("changeItems", "");
            } else if(class_type == 2 || class_type == 3){//积分活动购买，积分兑换
                // Points purchases send product id and number only, with no per-item uid or row
                // id.
                map.put("ois[" + i + "].pid", itemList.get(i).getProduct().getId());
                map.put("ois[" + i + "].number", itemList.get(i).getNumber());
            }
        }

        // class_type picks the endpoint. 0 and 1 share the settle endpoint and carry couponId,
        // while 2 and 3 share IntegralExchangeConfirm and differ only by type 0 or 1. For any
        // other class_type the map is built but no request is made, so the callback is not called.
        if (class_type == 1 || class_type == 0) {//立即购买，购物车
            map.put("couponId", couponId);
            HttpRequestManage.getRequest("app/appOrderConfirmSettleByAddress", map, callback);
        } else if(class_type == 2){//积分兑换活动商品
            map.put("type", 0);
            HttpRequestManage.getRequest("app/IntegralExchangeConfirm", map, callback);
        }else if(class_type == 3){//积分兑换商品
            map.put("type", 1);
            HttpRequestManage.getRequest("app/IntegralExchangeConfirm", map, callback);
        }
    }


    /**
     * 用户提交当前购物车订单，进入结算，获取结算展示数据。单商户销售，订单号唯一
     * 当前商户的活动：
     * 活动ID：groupactionid，组合购买活动ID
     * 团购的参团码：groupcode,团购活动的参团码
     * @param class_type  0:立即购买，2积分活动，1购物车购买
     * @param itemList 商品数据列表
     * @param groupBuy 团购
     */
    public static void orderConfirm2(List<OrderItemBean> itemList, List<ProductInfoBean> changeItem, boolean groupBuy, int groupId, String teamCode, int class_type, int uid, int couponId, String quyu, AddressBean addressBean, int bussinessType, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Every value is put as a string ("" + uid and so on) because this map goes to
        // postRequest, unlike orderConfirm, which sends ints through getRequest.
        map.put("userId", ""+uid);
        map.put("bussinessType", ""+bussinessType);

        // Same address rule as orderConfirm: a null addressBean sends three empty strings, and
        // quyu is read only when an address exists.
        if (addressBean != null) {
            map.put("addressRegion", quyu);
            map.put("addressPrivice", addressBean.getFuzzyAddress());
            map.put("addressDetail", addressBean.getDetailedAddress());
        } else {
            map.put("addressRegion", "");
            map.put("addressPrivice", "");
            map.put("addressDetail", "");
        }
        // Group keys are always present. In group mode they carry groupId and teamCode, otherwise
        // "0" and an empty string, whereas orderConfirm omits them outside group mode.
        if (groupBuy) {
            map.put("groupBuyId", ""+groupId);//组团活动ID
            map.put("groupTeamCode", teamCode);
        }else{
            map.put("groupBuyId", "0");//组团活动ID
            map.put("groupTeamCode", "");
        }
        // Each chosen exchange product becomes a minimal order item: pid is the product id, uid is
        // the caller's, and number comes from getChangeNumber. Other fields stay at their
        // defaults. changeItem must not be null, though it may be empty.
        List<OrderItemBean> changeItems = new ArrayList<>();
        for (ProductInfoBean item : changeItem) {
            OrderItemBean orderItem = new OrderItemBean();
            orderItem.setPid(item.getId());
            orderItem.setUid(uid);
            orderItem.setNumber(item.getChangeNumber());
            changeItems.add(orderItem);
        }
        // An empty selection is sent as an empty string rather than as an empty JSON array, so the
        // key is present either way.
        if(changeItems.size() > 0) {
            map.put("changeItems", new Gson().toJson(changeItems));
        }else{
            map.put("changeItems", "");
        }
        // A copy is trimmed and sent: the screen keeps its items' products for a later confirm.
        itemList = Arrays.asList(new Gson().fromJson(new Gson().toJson(itemList), OrderItemBean[].class));
        // Images, files, product, exchange list and admin are cleared on the copies before
        // serialising. orderItems therefore carries only each item's remaining fields, and the
        // caller's list keeps them.
        for (OrderItemBean item : itemList) {
            item.setAddImgList(null);
            item.setProduct(null);
            item.setExchangeItemList(null);
            item.setImageFileList(null);
            item.setTbAdmin(null);
        }
        // All items go as one JSON array under orderItems, replacing the indexed ois[i] keys that
        // orderConfirm uses.
        map.put("orderItems", new Gson().toJson(itemList));

        // Same endpoint choice as orderConfirm, with every value as a string. A class_type outside
        // 0 to 3 sends nothing.
        if (class_type == 1 || class_type == 0) {//立即购买，购物车
            map.put("couponId", ""+couponId);
            HttpRequestManage.postRequest("app/appOrderConfirmSettleByAddress2", map, callback);
        } else if(class_type == 2){//积分兑换活动商品
            map.put("type", "0");
            HttpRequestManage.postRequest("app/IntegralExchangeConfirm", map, callback);
        }else if(class_type == 3){//积分兑换商品
            map.put("type", "1");
            HttpRequestManage.postRequest("app/IntegralExchangeConfirm", map, callback);
        }
    }


    /**
     * 用户提交当前购物车订单状态，点击结算，更新订单展示信息
     */
    public static void countShopcartData(List<OrderItemBean> newList,int uid, int bussinessType, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // userId and bussinessType go once, and then one id per row follows in list order.
        map.put("userId",uid);
        map.put("bussinessType",bussinessType);
        for (int i = 0; i < newList.size(); i++) {

            // Unlike the cart branch of orderConfirm, every row id is sent here, including 0, so
            // the indices stay dense: three rows give ois[0] to ois[2].
            map.put("ois[" + i + "].id", newList.get(i).getId());

        }
        HttpRequestManage.getRequest("app/shopcartSettle", map, callback);
    }

    //获取订单详情
    public static void getOrderData(List<UserOrderInfoBean> orders, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only each order's id is sent, as orders[i].id. An empty list produces an empty map.
        for (int i = 0; i < orders.size(); i++) {
            map.put("orders[" + i + "].id", orders.get(i).getId());
        }
        HttpRequestManage.getRequest("app/getOrderData", map, callback);
    }

    //获取订单项
    public static void getOrderItems(int orderId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends the order id under orderId, while getOrderInfo and getOrderitemsData send an order
        // id under oid.
        map.put("orderId", orderId);
        HttpRequestManage.getRequest("app/getOrderItems", map, callback);
    }

    /**
     * 商家确认订单完成
     * @param id 订单ID
     */
    public static void orderConfirmReceipt(int id, int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The order id goes under oid with the merchant's companyId, so the confirmation is tied
        // to that company.
        map.put("oid", id);
        map.put("companyId", companyId);
        HttpRequestManage.getRequest("app/appCompanyConfirmReceipt", map, callback);
    }

    //获取所有订单地址
    public static void getAddressList(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only uid is sent, so every address of the user is returned in one response without
        // paging.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appAddressShow", map, callback);
    }

    //获取订单数
    public static void getOrderStatusNumber(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The counts are looked up by uid alone.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appOrderSize", map, callback);
    }

    //获取审核中的订单数
    public static void getReviewOrderData(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends only uid, like getOrderStatusNumber, but to the review list endpoint.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appOrderReviewList", map, callback);
    }

    /**
     * 0待支付1代发货2已发货3已完成4已关闭5代客确认
     * @param customerType //业务经理app
     */
    public static void getOrderListByStatus(int page, int uid, String status, int customerType,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // status is a string put as given, and page and uid are sent the same way on both paths.
        map.put("page", page);
        map.put("uid", uid);
        map.put("status", status);
        // customerType 1 selects the customer-order endpoint, and every other value uses
        // appOrderShow with the same map.
        if (customerType==1){
            HttpRequestManage.getRequest("app/appCustomerOrderShow", map, callback);//业务经理app
        }else{
            HttpRequestManage.getRequest("app/appOrderShow", map, callback);
        }

    }

    //获取退款列表
    public static void getRefundOrderList(int uid,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only uid is sent, and there is no page parameter.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appMyRefund", map, callback);
    }

    //获取订单详情
    public static void getOrderInfo(int orderId,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // getOrderInfo and getOrderitemsData both send the order id as oid and differ only in
        // path.
        map.put("oid", orderId);
        HttpRequestManage.getRequest("app/getOrderResult", map, callback);
    }

    //获取订单产品
    public static void getOrderitemsData(int orderId,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oid", orderId);
        HttpRequestManage.getRequest("app/getOrderItemsData", map, callback);
    }

    //用户重新买下单，添加到购物车
    public static void addOitemListToCart(int oid, int uid, int bussinessType ,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends the old order id with userId and bussinessType, so re-adding to the cart follows
        // the chosen business type.
        map.put("oid", oid);
        map.put("userId", uid);
        map.put("bussinessType", bussinessType);
        HttpRequestManage.getRequest("app/appBuyAgainWithBussiness", map, callback);
    }

    /**
     * 设为默认地址
     */
    public static void selectAddress(int uid, int id, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The address id goes under addressId, the same key deleteAddress uses.
        map.put("uid", uid);//id
        map.put("addressId", id);//地址ID
        HttpRequestManage.getRequest("app/appSelectAddress", map, callback);
    }

    //获取购物车产品数量
    public static void getShopcartNum(int uid,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only uid is sent, and the count comes back through the callback.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appCartsNumber", map, callback);
    }

    //批量取消订单
    public static void ordersCancel(int userId, List<UserOrderInfoBean> orderList, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The ids become oids[0], oids[1] and so on in list order. An empty list sends only
        // userId.
        map.put("userId", userId);//批量取消
        for (int i = 0; i < orderList.size(); i++) {
            map.put("oids[" + i + "]", orderList.get(i).getId());
        }
        HttpRequestManage.getRequest("app/appCancelOrders", map, callback);
    }

    //取消订单
    public static void orderCancel(int userId, UserOrderInfoBean order, final  HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);//用户ID
        // Builds the same key shape as ordersCancel with a single oids[0] entry, so one and many
        // cancellations reach the same endpoint.
        map.put("oids[" + 0 + "]", order.getId());//订单ID
        HttpRequestManage.getRequest("app/appCancelOrders", map, callback);
    }

    /**
     * 搜索商品
     */
    public static void searchProduct(int page, String keyword, int uid, int companyId, int cid, int secondCid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Uses the key companyId, not companyID. cid and secondCid are always sent as numbers,
        // alongside keyword and page.
        map.put("page", page);
        map.put("keyword", keyword);
        map.put("uid", uid);
        map.put("companyId", companyId);
        map.put("cid", cid);
        map.put("secondCid", secondCid);
        HttpRequestManage.getRequest("app/appProductSearch", map, callback);
    }

    /**
     * 根据店铺分类搜索商品
     */
    public static void searchShopcidProduct(int page, String keyword, int uid, int companyId, int shopcid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("keyword", keyword);
        map.put("uid", uid);
        map.put("companyId", companyId);
        // Matches searchProduct but replaces the two category ids with one shopcid and uses a
        // different path.
        map.put("shopcid", shopcid);
        HttpRequestManage.getRequest("app/appShopCidProductSearch", map, callback);
    }

    //申请退款，可以退多个订单项，订单ID，订单项ID，退款数量，type,0订单，1补货
    public static void orderRefundListSubmit(final List<OrderItemBean> orderItems, int type, String reson, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each item contributes a pair of keys at the same index, ois[i].id and
        // ois[i].refundNumber. Two items give four keys, plus type and cause.
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItemBean item = orderItems.get(i);
            map.put("ois[" + i + "].id", item.getId());
            map.put("ois[" + i + "].refundNumber", item.getRefundNumber());
        }
        map.put("type", type);
        // The reason text goes out under the key cause, whatever the argument is called.
        map.put("cause", reson);
        HttpRequestManage.getRequest("app/appRefundItemlist", map, callback);
    }

    //获取退款界面信息
    public static void getOrderitemRefundInfo(int orderitemid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The order item id is sent as oiid, the same key getOrderitemData uses.
        map.put("oiid", orderitemid);
        HttpRequestManage.getRequest("app/appOrderitemRefund", map, callback);
    }

    //获取订单项信息
    public static void getOrderitemData(int orderitemid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oiid", orderitemid);
        HttpRequestManage.getRequest("app/getOrderItemState", map, callback);
    }

    //退款退货填写物流信息
    public static void orderRefundLogisticsInfo(int rid, String expresscompany, String expressordercode, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The refund id is sent with the courier name and tracking code, all as given.
        map.put("rid", rid);
        map.put("expresscompany", expresscompany);
        map.put("expressordercode", expressordercode);
        HttpRequestManage.getRequest("app/appRefundExpress", map, callback);
    }

    //撤销申请退款
    public static void orderRefundCancel(int uid, List<RefundBean> refundList,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user id goes under the key id here. The refund ids follow as exRefundIds[i] in list
        // order.
        map.put("id", uid);
        for (int i = 0; i < refundList.size(); i++) {
            int refundId =  refundList.get(i).getId();
            map.put("exRefundIds[" + i + "]", refundId);
        }
        HttpRequestManage.getRequest("app/appRefundCancel", map, callback);
    }


    //修改用户头像信息
    public static void updateUserHead(final int id,final File file_head, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Unlike the registration uploads, this calls multipartRequest directly on the caller's
        // thread and starts no thread of its own.
        map.put("uid", id);
        map.put("files", file_head);
        // The wrapper forwards success and error unchanged, so the caller's callback receives
        // exactly what multipartRequest reports.
        HttpRequestManage.multipartRequest("app/appUpdateUserAvatar", map, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String res, int code) {
                callback.success(res, code);
            }

            @Override
            public void error(Call e, Exception exception, int code) {
                callback.error(e, exception, code);
            }
        });
    }

    //发送聊天图片
    public static void sendPicture(final int senderId, final String receiverId, final int companyId, final File picture, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // receiverId is a String, unlike the numeric sender id, and goes under serviceId. The
        // image goes as a file part under picture.
        map.put("uid", senderId);
        map.put("serviceId", receiverId);
        map.put("companyID", companyId);
        map.put("picture", picture);
        HttpRequestManage.multipartRequest("app/sendChatPictureWithComID", map, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String res, int code) {
                callback.success(res, code);
            }

            @Override
            public void error(Call e, Exception exception, int code) {
                callback.error(e, exception, code);
            }
        });
    }
    //上传崩溃日志
    public static void sendCrashFile(final int companyId, final File logFile, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Uploads the log as a file under logfile. sendCrash sends crash text as a posted field
        // instead.
        map.put("companyID", companyId);
        map.put("logfile", logFile);
        HttpRequestManage.multipartRequest("app/sendCrashLogFile", map, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String res, int code) {
                callback.success(res, code);
            }

            @Override
            public void error(Call e, Exception exception, int code) {
                callback.error(e, exception, code);
            }
        });
    }

    //获取客服信息
    public static void getAdminInfo(int companyId, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // This key is spelled CompanyId, with a capital C, unlike the other company keys in this
        // class.
        map.put("CompanyId", companyId);
        HttpRequestManage.getRequest("app/appGetAdminInfo", map, callback);
    }


    /*
    订单搜索台
     */
    public static void searchOrder(String searchString, int uid,int companyId, int bussinessType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The search text, user, company and business type are all sent in one request with no
        // paging.
        map.put("search", searchString);
        map.put("uid", uid);
        map.put("companyID", companyId);
        map.put("bussinessType", bussinessType);//业务类型
        HttpRequestManage.getRequest("app/searchOrderWithBussinessType", map, callback);
    }

    /*
    订单搜索台
     */
    public static void getOrdersByTime(int page, String search, int uid, String begindate, String enddate, String isdelete, int bussinessType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The dates go as startTime and endTime, and isdelete is sent under status. All values are
        // put as given, without parsing the dates.
        map.put("page", page);
        map.put("search", search);
        map.put("uid", uid);
        map.put("startTime", begindate);
        map.put("endTime", enddate);
        map.put("status", isdelete);
        map.put("bussinessType", bussinessType);//业务类型
        HttpRequestManage.getRequest("app/searchOrderWithTime", map, callback);
    }

    //获取公司详情
    public static void getTbCompanyInfo(final int companyID,HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the company id is sent. The details come back through the callback.
        map.put("companyID", companyID);
        HttpRequestManage.getRequest("app/getTbCompanyInfo", map, callback);
    }



    //支付宝服务请求
    public static void getAlipaySignInfo(final List<UserOrderInfoBean> orderList, String appId,
                                         String outTradeNo, String totalAmount,
                                         String subject, String body,
                                         final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Order ids become oids[0], oids[1] and so on, so one payment can cover several orders.
        for (int i = 0; i < orderList.size(); i++) {
            UserOrderInfoBean order = orderList.get(i);
            map.put("oids[" + i + "]", order.getId());
        }
        map.put("appId", appId);
        // productCode is fixed, and the other payment fields are passed through as strings. No
        // signing happens in this method; it only sends these fields.
        map.put("productCode", "QUICK_MSECURITY_PAY");
        map.put("outTradeNo", outTradeNo);
        map.put("totalAmount", totalAmount);
        map.put("body", body);
        map.put("subject", subject);
        HttpRequestManage.getRequest("app/appGetAlipayKey", map, callback);
    }

    //修改密码，设置新密码
    public static void fixPassword(final int id,String oldPw, String newPw, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The old and new passwords are sent together with the user id. Nothing here compares or
        // checks them.
        map.put("uid", id);
        map.put("oldpw", oldPw);
        map.put("newpw", newPw);
        HttpRequestManage.getRequest("app/fixUserPassword", map, callback);
    }

    //向服务器请求微信支付的基础数据
    public static void wechatPaySubmit(final List<UserOrderInfoBean> orderList, String appId,
                                 String outTradeNo, String totalFee, String body,
                                 final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same oids[i] flattening as the Alipay request, but the other keys use appID,
        // out_trade_no and total_fee spelling.
        for (int i = 0; i < orderList.size(); i++) {
            UserOrderInfoBean order = orderList.get(i);
            map.put("oids[" + i + "]", order.getId());
        }
        map.put("appID", appId);
        map.put("out_trade_no", outTradeNo);
        map.put("total_fee", totalFee);
        map.put("body", body);
        HttpRequestManage.getRequest("app/appWXUnifiedOrder", map, callback);
    }

    //余额支付
    public static void billPay(final List<UserOrderInfoBean> orderList, String orderCode,
                               String totalFee, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // billPay and transferPay build identical maps (order ids, orderCode, total_fee) and
        // differ only in path.
        for (int i = 0; i < orderList.size(); i++) {
            UserOrderInfoBean order = orderList.get(i);
            map.put("oids[" + i + "]", order.getId());
        }
        map.put("orderCode", orderCode);
        map.put("total_fee", totalFee);
        HttpRequestManage.getRequest("app/requestBillPay", map, callback);
    }

    //转账支付
    public static void transferPay(final List<UserOrderInfoBean> orderList, String orderCode,
                                   String totalFee, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < orderList.size(); i++) {
            UserOrderInfoBean order = orderList.get(i);
            map.put("oids[" + i + "]", order.getId());
        }
        map.put("orderCode", orderCode);
        map.put("total_fee", totalFee);
        HttpRequestManage.getRequest("app/requestTransferPay", map, callback);
    }

    /**
     * Flattens the order ids, then adds payWay USER_SCAN and channel ALIPAY. yeepay_wechat builds
     * the same map with SDK_PAY and WECHAT and sends it to a different path.
     */
    public static void yeepay(final List<UserOrderInfoBean> orderList,
                              int companyId, String orderId, String orderAmount,
                              String goodsName, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < orderList.size(); i++) {
            UserOrderInfoBean order = orderList.get(i);
            map.put("oids[" + i + "]", order.getId());
        }
        map.put("companyID", companyId);
        map.put("orderId", orderId);
        map.put("orderAmount", orderAmount);
        map.put("goodsName", goodsName);
        map.put("payWay", "USER_SCAN");//支付宝
        map.put("channel", "ALIPAY");
        // The address of the eth1 interface is looked up on each call. When CommonUtil returns
        // null or empty, a fixed literal address is sent instead, so userIp is always present.
        String ipAddress = CommonUtil.getIpAddress("eth1");
        if (!TextUtils.isEmpty(ipAddress)) {
            map.put("userIp", ipAddress);
        } else {
            map.put("userIp", "192.168.0.122");
        }
        map.put("appId", "");
        map.put("userId", "");
        HttpRequestManage.getRequest("yee/aggPay", map, callback);
    }

    /**
     * Builds the same map as yeepay except for payWay and channel, and goes to tutelageAggPay.
     */
    public static void yeepay_wechat(final List<UserOrderInfoBean> orderList,
                              int companyId, String orderId, String orderAmount,
                              String goodsName, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < orderList.size(); i++) {
            UserOrderInfoBean order = orderList.get(i);
            map.put("oids[" + i + "]", order.getId());
        }
        map.put("companyID", companyId);
        map.put("orderId", orderId);
        map.put("orderAmount", orderAmount);
        map.put("goodsName", goodsName);
        map.put("payWay", "SDK_PAY");//微信
        map.put("channel", "WECHAT");
        // Uses the same eth1 lookup and literal fallback as yeepay, so both payment paths fill
        // userIp the same way.
        String ipAddress = CommonUtil.getIpAddress("eth1");
        if (!TextUtils.isEmpty(ipAddress)) {
            map.put("userIp", ipAddress);
        } else {
            map.put("userIp", "192.168.0.122");
        }
        map.put("appId", "");
        map.put("userId", "");
        HttpRequestManage.getRequest("yee/tutelageAggPay", map, callback);
    }

    /**
     * Sends the same companyID and orderId keys that yeepay and yeepay_wechat send, so a payment
     * started there can be queried with the same values.
     */
    public static void yeepayquery(int companyId,String orderid, final HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyID", companyId);
        map.put("orderId", orderid);
        HttpRequestManage.getRequest("yee/payQuery", map, callback);
    }

    /*获得版本更新信息*/
    public static void getAppVersionInfo(int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only companyId is sent. The app's current version is not included here.
        map.put("companyId", companyId);
        HttpRequestManage.getRequest("app/getAppVersionInfo", map, callback);
    }

    //校验用户名和注册邮箱
    public static void verificationAccountAndEmail(String userName, String emailBox, int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // verificationAccountAndEmail, sendCodeToEmailBox, verificationCode and resetPassword
        // share the userName and companyID keys. Nothing here enforces their order: each call is
        // independent.
        map.put("userName", userName);
        map.put("emailBox", emailBox);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/verificationAccountAndEmail", map, callback);
    }

    //向邮箱发送信息：6位数验证码
    public static void sendCodeToEmailBox(String userName, String emailBox, int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Builds the same map as verificationAccountAndEmail and sends it to the send-code path.
        map.put("userName", userName);
        map.put("emailBox", emailBox);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/sendCodeToEmailBox", map, callback);
    }

    //验证用户端重置密码请求中的验证码
    public static void verificationCode(String userName, String code, int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The code entered by the user is sent as given, and no length or format check is made
        // here.
        map.put("userName", userName);
        map.put("code", code);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/verificationEmailCode", map, callback);
    }

    //通过邮箱重置密码
    public static void resetPassword(String userName, String newPw, int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The new password is sent under newpw, the same key fixPassword uses. No old password or
        // code is included.
        map.put("userName", userName);
        map.put("newpw", newPw);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/resetPassword", map, callback);
    }

    //获取业务员列表
    public static void getSalesmanList(int companyId, int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Both company and user ids are sent, so the list can depend on the user.
        map.put("companyID", companyId);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getSalesmanListByUid", map, callback);
    }
    //点击商品收藏
    public static void collectProduct(int productId,int uid,  HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends the product and user ids. Whether this adds or removes the favourite is decided by
        // the endpoint.
        map.put("pid", productId);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appCollect", map, callback);
    }
    //获取用户的收藏
    public static void getAllFavoriteData(int uid,   HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only uid is sent, and there is no paging.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getAllFavoriteData", map, callback);
    }
    //删除用户的收藏
    public static void delFavoriteData(List<Favorite> list, int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Favourite ids become fids[i] in list order, followed by uid. An empty list sends only
        // uid.
        for(int i = 0; i < list.size(); i++){
            int id = list.get(i).getId();
            map.put("fids[" + i + "]", id);
        }
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/delFavoriteProduct", map, callback);
    }
    //获取浏览记录
    public static void getBrowsLogData(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getBrowseLogData", map, callback);
    }
    //删除用户的浏览日志
    public static void deleteBrowseData(List<BrowseLog> list, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Log ids become bids[i]. Unlike delFavoriteData, no uid is sent, so the ids alone name
        // the rows.
        for(int i = 0; i < list.size(); i++){
            int id = list.get(i).getId();
            map.put("bids[" + i + "]", id);
        }
        HttpRequestManage.getRequest("app/appDelBrowselog", map, callback);
    }

    /**
     * 删除用户全部浏览记录
     */
    public static void deleteAllBrowseData(int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only uid is sent, and the endpoint clears that user's whole history, unlike
        // deleteBrowseData, which names rows.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appAllDelBrowselog", map, callback);
    }

    //获取相关推荐数据
    public static void getProductRecommData(int cid, int uid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The category id and user id go together, so related items are found by category.
        map.put("uid", uid);
        map.put("cid", cid);
        HttpRequestManage.getRequest("app/getProductSameRecom", map, callback);
    }

    //获取首页活动
    public static void getHomeActivityData(int uid, int companyID, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // getHomeActivityData and getStoreActivityData send the same uid and companyID keys and
        // differ only in path.
        map.put("uid", uid);
        map.put("companyID", companyID);
        HttpRequestManage.getRequest("app/getHomeActionData", map, callback);
    }
    //获取首页促销活动
    public static void getMainDiscountActivity(int uid, int companyID, int page, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("companyID", companyID);
        // page is added to the same two ids, so promotion lists are fetched page by page.
        map.put("page", page);
        HttpRequestManage.getRequest("app/getMainDiscountActivity", map, callback);
    }
    //获取店铺活动
    public static void getStoreActivityData(int uid, int companyID, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("companyID", companyID);
        HttpRequestManage.getRequest("app/getStoreActionData", map, callback);
    }
    //获取店铺活动产品
    public static void getStoreActivityProductList(int page, int uid, int companyID, String activityType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // activityType is a free string sent as given, alongside page, user and company.
        map.put("page", page);
        map.put("uid", uid);
        map.put("companyID", companyID);
        map.put("activityType", activityType);
        HttpRequestManage.getRequest("app/getStoreActionProductData", map, callback);
    }
    //获取店铺用户信息
    public static void getStoreUserInfo(int uid, int companyID, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // The company id goes under storeCompanyId, as in getStoreIntegralShop, not under
        // companyID.
        map.put("storeCompanyId", companyID);
        HttpRequestManage.getRequest("app/getStoreUserInfo", map, callback);
    }

    //根据活动ID获取活动产品
    public static void getSingleActivity(int uid, int companyID, int activityID, int pageSize, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("companyID", companyID);
        // The activity id goes under activityId with pageSize, but no page is sent.
        map.put("activityId", activityID);
        map.put("pageSize", pageSize);
        HttpRequestManage.getRequest("app/getActionListById", map, callback);
    }
    //获取特价商品列表
    public static void getActivityTejiaData( int page, int pageSize, int uid, int companyID, int discountId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("uid", uid);
        map.put("companyID", companyID);
        // The discount id is put under discountID. page and pageSize are sent as given.
        map.put("discountID", discountId);
        HttpRequestManage.getRequest("app/getTejiaActionProductList", map, callback);
    }
    //获取满减商品列表
    public static void getActivityManjianData( int page, int pageSize, int uid, int companyID, int fullReductionID, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("uid", uid);
        map.put("companyID", companyID);
        // Same shape as getActivityTejiaData, with fullReductionID in place of discountID.
        map.put("fullReductionID", fullReductionID);
        HttpRequestManage.getRequest("app/getFullreductionActionProductList", map, callback);
    }

    /**
     * 获取一键换购的商品数据
     */
    public static void getExchangeProductListData(int pid, int uid, int companyId, HttpRequestManage.httpCallback callback){
        Map<String, Object> map = new HashMap<>();
        // The main product id, user and company select the list of exchange offers.
        map.put("pid", pid);
        map.put("uid", uid);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getExchangeProductsData",map,callback);
    }

    public static void getShopcartProductExchangelistData(int oiid, HttpRequestManage.httpCallback callback){
        // The cart row id goes under shopcartOiid.
        Map<String, Object> map = new HashMap<>();
        map.put("shopcartOiid", oiid);
        HttpRequestManage.getRequest("app/getShopcartProductExchangeList",map,callback);
    }



    /**
     * 将换购商品添加到购物车
     * @param mainOiid 主商品订单项ID
     * @param itemList 换购商品列表
     */
    public static void addExchangeProductToShopcart(MainApplication mApp, int mainOiid, List<OrderItemBean> itemList, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mainOiid", mainOiid);
        for (int i = 0; i < itemList.size(); i++) {
            int id = itemList.get(i).getId();
            // A row id is sent only when nonzero, but pid and number are always sent. Every index
            // therefore stays present even for new rows with id 0.
            if (id != 0 ) {
                map.put("ois[" + i + "].id", id);
            }
            map.put("ois[" + i + "].pid", itemList.get(i).getProduct().getId());
            map.put("ois[" + i + "].number", itemList.get(i).getNumber());
            // The promote price is worked out on the device from the application's sale price type
            // and scale number, so mApp and each item's product must be non-null.
            map.put("ois[" + i + "].promoteprice", itemList.get(i).getProduct().getPromoteprice(mApp.getSalePriceType(), mApp.getScalenumber()));
            // exchangestate is sent only when positive, while chosed is always sent.
            if (itemList.get(i).getExchangestate() > 0 ){
                map.put("ois[" + i + "].exchangestate", itemList.get(i).getExchangestate());
            }
            map.put("ois[" + i + "].chosed", itemList.get(i).getChosed());

        }
        HttpRequestManage.getRequest("app/addExchangeProductToShopcart", map, callback);
    }

    /**
     * 获取socket地址
     */
    public static void getChatSocketUrl(HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Empty map, like SplashConnect. The socket address comes back in the callback response.
        HttpRequestManage.getRequest("app/appGetRealmName", map, callback);
    }



    /**
     * 获取店铺沟通记录
     * @param uid 用户Id
     * @param companyId 公司ID
     * @param pageNumber 起始页
     */
    public static void getStoreChatLog(int uid, int companyId, int pageNumber, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends user, company and page, so the chat history is read page by page.
        map.put("uid", uid);
        map.put("companyID", companyId);
        map.put("page", pageNumber);
        HttpRequestManage.getRequest("app/appTalkNotes", map, callback);
    }

    /**
     * 获取所有的表情包
     */
    public static void getAllEmoji(HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Takes no parameters; the emoji set is the same for any caller.
        HttpRequestManage.getRequest("app/getAllEmoji", map, callback);
    }
    /**
     * 获取所有的货源地
     */
    public static void getProductAreaList(int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Only the company id is sent, so source areas are listed per company.
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getAllProductArea", map, callback);
    }

    /**
     * APP分销商，修改自定义价格
     */
    public static void submitBargainData(List<OrderItemBean> orderItemBeanList, String desc, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Each row contributes orderItems[i].id and orderItems[i].bargainPrice at the same index,
        // and one message covers the whole list.
        for (int i = 0; i < orderItemBeanList.size(); i++) {
            map.put("orderItems[" + i + "].id", orderItemBeanList.get(i).getId());
            map.put("orderItems[" + i + "].bargainPrice", orderItemBeanList.get(i).getBargainPrice());

        }
        map.put("message", desc);
        HttpRequestManage.getRequest("app/submitBargain", map, callback);
    }
    /**
     * 获取首页广告数据
     */
    public static void getAdShopData(int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The three home-page reads that follow (ads, honours, popular products) each send only
        // companyID.
        map.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getAdShopData", map, callback);
    }
    /**
     * 获取首页资质荣誉数据
     */
    public static void getCompanyhonor(int companyId, final HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getCompanyhonor", map, callback);
    }
    /**
     * 首页热门产品
     * @param companyId 公司编号
     */
    public static void getProductPopData(int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getProductPopData", map, callback);
    }



    /**
     * 获取首页轮播图
     */
    public static void getLunbotuData(int companyId, final int uid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Unlike the other home-page reads, uid is sent with the company id.
        map.put("companyID",companyId);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getLunbotuData", map, callback);
    }




    /**
     * 检查订单能否申请退款
     * @param oid 订单号
     */
    public static void checkRefundEffective(int oid,int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the order id with companyID, so the check is tied to that merchant.
        map.put("oid", oid);
        map.put("companyID",companyId);
        HttpRequestManage.getRequest("app/checkRefundEffective", map, callback);
    }


    /**
     * APP崩溃日志发送
     *
     * @param crashError 错误日志
     */
    public static void sendCrash(String crashError, HttpRequestManage.httpCallback callback) {
        // A String-to-String map goes to postRequest, and the whole crash text travels as one
        // crashData field.
        HashMap<String, String> map = new HashMap<>();
        map.put("crashData", crashError);
        HttpRequestManage.postRequest("app/sendAndSaveCrashLogFile", map, callback);
    }



    /**
     * APP发送验证码，用于登录密码找回
     */
    public static void sendSmsCodeFindPw(int companyId, String phoneNumber, String appId, HttpRequestManage.httpCallback callback) {
        // The SMS requests for password recovery and for registration send the same three keys and
        // differ only in path.
        Map<String, Object> map = new HashMap<>();
        map.put("companyID", companyId);
        map.put("phoneNumber", phoneNumber);
        map.put("appId", appId);
        HttpRequestManage.getRequest("app/sendSmsCodeFindPw", map, callback);
    }
    /**
     * APP发送验证码，用于注册
     */
    public static void sendSmsCodeRegister(int companyId, String phoneNumber, String appId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("companyID", companyId);
        map.put("phoneNumber", phoneNumber);
        map.put("appId", appId);
        HttpRequestManage.getRequest("app/sendRegisterSmsCode", map, callback);
    }



    /**
     * 查询订单是否进行过还价，
     */
    public static void checkOrderBargain(int oid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // checkOrderBargain and getOrderBargain send the same oid key and differ only in path.
        map.put("oid", oid);
        HttpRequestManage.getRequest("app/checkOrderBargain", map, callback);
    }

    /**
     * 获取订单历史的还价实体，
     */
    public static void getOrderBargain(int oid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("oid", oid);
        HttpRequestManage.getRequest("app/getOrderBargain", map, callback);
    }



    /**
     * 管理员获取客户列表,根据搜索字符串，没有的话传空
     * @param userName 用户名
     * @param keyword 搜索字段
     */
    public static void searchCustomerDataList(int companyId, String userName, String keyword, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // userName and keyword are put as given, even when empty. The keyword goes under
        // searchKey.
        map.put("companyID", companyId);
        map.put("userName", userName);
        map.put("searchKey", keyword);
        HttpRequestManage.getRequest("app/searchCustomerData", map, callback);
    }

    /**
     * App 代理商，添加商品到购物车，
     * @param pid  产品Id
     * @param uid   用户Id， 后台根据 pid，uid 判断购物车中是否已经有次产品，如果有则判断 add 值是修改 or 增加
     * @param num   用户选择产品的数量，后台直接修改
     * @param bussinessType 业务类型，0/优惠，1/团购。
     * @param add 0：修改添购物车的数量，1：增加添加购物车的数量
     */
    public static void addProductToCart(int pid,int uid, float num, int bussinessType, int add, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // num is a float and add is sent as given. The map is the same for updating and for
        // adding; only add tells the endpoint which to do.
        map.put("pid", pid);
        map.put("uid", uid);
        map.put("num", num);
        map.put("bussinessType", bussinessType);
        map.put("add", add);
        HttpRequestManage.getRequest("app/addUserCart", map, callback);
    }


    /**
     * 商城获取用户购物车
     */
    public static void customerCartShow(int uid, HttpRequestManage.httpCallback callback){
        Map<String, Object> map = new HashMap<>();
        // Only uid is sent, and the customer cart is read without paging.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/customerCartShow", map, callback);
    }
    /**
     * 更新购物车中的商品数量，
     */
    public static void replaceCartProductNum(int uid, HttpRequestManage.httpCallback callback){
        Map<String, Object> map = new HashMap<>();
        // Only uid is sent, so the endpoint recomputes the counts without a list of rows from the
        // app.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/appReplaceCartsNumber", map, callback);
    }
    /**
     * 获取商城主页的首页
     */
    public static void getHomeCategorys(int companyId, HttpRequestManage.httpCallback callback){
        Map<String, Object> map = new HashMap<>();
        // The company id alone selects the home categories.
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/appGetHomeCategorys", map, callback);
    }

    /*
        上传新的发票抬头
     */
    public static void uploadInvoiceHeader(int uid, InvoiceHeader invoiceHeader, HttpRequestManage.httpCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // The four required fields are always sent. The bank and contact fields below are added
        // only when non-empty.
        map.put("companyid", invoiceHeader.getCompanyid());//发票所属公司
        map.put("headertype", invoiceHeader.getHeadertype());//发票类型，0/企业单位，1/个人/非企业单位
        map.put("headername", invoiceHeader.getHeadername());//抬头名称
        map.put("dutyid", invoiceHeader.getDutyid());//纳税识别号
        // TextUtils.isEmpty is true for null and for a zero-length string, so both leave the key
        // out, rather than sending an empty value.
        if (!TextUtils.isEmpty(invoiceHeader.getBankname())){//开户银行
            map.put("bankname", invoiceHeader.getBankname());
        }
        if (!TextUtils.isEmpty(invoiceHeader.getBanknumber())){//开户银行账号
            map.put("banknumber", invoiceHeader.getBanknumber());
        }
        if (!TextUtils.isEmpty(invoiceHeader.getAddress())){//注册地址
            map.put("address", invoiceHeader.getAddress());
        }
        if (!TextUtils.isEmpty(invoiceHeader.getPhone())){//企业电话
            map.put("phone", invoiceHeader.getPhone());
        }
        HttpRequestManage.getRequest("app/uploadInvoiceHeader", map, callback);
    }
    /*
        获取用户的发票抬头列表
     */
    public static void getInvoiceHeaderList(int uid, HttpRequestManage.httpCallback callback){
        Map<String, Object> map = new HashMap<>();
        // Only uid is sent, so all of the user's headers come back together.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/invoiceHeaderList", map, callback);
    }

    /**
     * 条件修改订单项的信息，常用于申请发票入口
     * @param invoice 用户选择的发票抬头信息
     * @param itemList 需要开具发票的订单项
     */
    public static void updateOrderInvoiceInfo(Invoice invoice, List<OrderItemBean> itemList, HttpRequestManage.httpCallback callback){
        Map<String, Object> map = new HashMap<>();
        // The order, user and header fields are taken from invoice. The optional bank and contact
        // fields follow the same non-empty rule as uploadInvoiceHeader.
        map.put("oid", invoice.getOid());
        map.put("ordercode", invoice.getOrdercode());
        map.put("uid", invoice.getUid());
        map.put("username", invoice.getUsername());
        map.put("companyid", invoice.getCompanyid());
        map.put("headertype", invoice.getHeadertype());//发票类型，0/企业单位，1/个人/非企业单位
        map.put("headername", invoice.getHeadername());//抬头名称
        map.put("dutyid", invoice.getDutyid());//纳税识别号
        if (!TextUtils.isEmpty(invoice.getBankname())){//开户银行
            map.put("bankname", invoice.getBankname());
        }
        if (!TextUtils.isEmpty(invoice.getBanknumber())){//开户银行账号
            map.put("banknumber", invoice.getBanknumber());
        }
        if (!TextUtils.isEmpty(invoice.getAddress())){//注册地址
            map.put("address", invoice.getAddress());
        }
        if (!TextUtils.isEmpty(invoice.getPhone())){//企业电话
            map.put("phone", invoice.getPhone());
        }
        // invoicetotal is sent as given. Nothing here checks that it equals the sum of the item
        // invoice prices.
        map.put("invoicetotal", invoice.getInvoicetotal());//发票总额
        for (int i = 0; i < itemList.size(); i++) {
            // Each item contributes ois[i].id and a float ois[i].invoiceprice at the same index,
            // in list order.
            map.put("ois[" + i + "].id", itemList.get(i).getId());
            float invoiceprice = itemList.get(i).getInvoiceprice();
            map.put("ois[" + i + "].invoiceprice", invoiceprice);
        }
        HttpRequestManage.getRequest("app/orderApplyInvoiceItem", map, callback);
    }

    /**
     * 获取一键换购的活动信息
     */
    public static void getActivityExchangeList(int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Only the company id is sent.
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getActivityExchangeList", map, callback);
    }

    /**
     * 获取一键换购的主商品列表
     */
    public static void getMainExchangeProductList(int page, int exchangeId, int uid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // page, uid and the exchange activity id select one page of main products.
        map.put("page", page);
        map.put("uid", uid);
        map.put("exchangeId", exchangeId);
        HttpRequestManage.getRequest("app/getExchangeMainProducts", map, callback);
    }

    /**
     * 获取APP公告信息
     * @param userOfficeType 用户的职位，0：business，2:业务员，3:消费者
     */
    public static void getGonggaoInfo(int companyId, String userOfficeType, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // userOfficeType is a string put as given, with the company id.
        map.put("companyID", companyId);
        map.put("userOfficeType", userOfficeType);
        HttpRequestManage.getRequest("app/getGonggao", map, callback);
    }
    /**
     * 获取用户指定优惠券
     */
    public static void getUserCoupons(int uid, int companyId, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Coupons are looked up by both user and company.
        map.put("uid", uid);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getUserCouponsByCompany", map, callback);
    }
    /**
     * 获取热销产品列表数据
     */
    public static void getOfenbuyProducts(int uid, String keyword, String orderby, int pageNumber, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // keyword and orderby are strings put as given, even when null. page carries pageNumber.
        map.put("uid", uid);
        map.put("keyword", keyword);
        map.put("orderby", orderby);
        map.put("page", pageNumber);
        HttpRequestManage.getRequest("app/getOfenBuyProducts", map, callback);
    }
    /**
     * 获取首页指定分类的产品
     */
    public static void getHomeCategoryProducts(int uid, int categoryId, String keyword, String orderby, int pageNumber, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same keys as getOfenbuyProducts plus categoryId, and sent to a different path.
        map.put("uid", uid);
        map.put("categoryId", categoryId);
        map.put("keyword", keyword);
        map.put("orderby", orderby);
        map.put("page", pageNumber);
        HttpRequestManage.getRequest("app/homeMenuCategoryProducts", map, callback);
    }
    /**
     * 获取积分活动的商品
     */
    public static void getJifenProducts(int companyId, int uid, int id, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The id argument is sent under categoryId.
        map.put("uid", uid);
        map.put("categoryId", id);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getJifenProductsnew", map, callback);
    }
    /**
     * 根据活动ID，获取优惠券ID
     */
    public static void getActivityCouponId(int aid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // getActivityCouponId and getActivityIntegtalId send the same aid key and differ only in
        // path.
        map.put("aid", aid);
        HttpRequestManage.getRequest("app/getActivityCouponId", map, callback);
    }
    /**
     * 根据活动ID，获取积分活动ID
     */
    public static void getActivityIntegtalId(int aid, HttpRequestManage.httpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("aid", aid);
        HttpRequestManage.getRequest("app/getActivityIntegtalId", map, callback);
    }

    /**
     * 商品评价
     * @param orderItemBean 订单项内容
     * @param oid 订单ID
     */
    public static void commitOrderItemReview(OrderItemBean orderItemBean, int oid, HttpRequestManage.httpCallback callback) {

        HashMap<String, Object> map = new HashMap<>();
        // getReview must not return null, because all four review fields are read from it.
        map.put("id", orderItemBean.getId());
        map.put("review.content", orderItemBean.getReview().getContent());
        map.put("review.productscore", orderItemBean.getReview().getProductscore());
        map.put("review.logisticsscore", orderItemBean.getReview().getLogisticsscore());
        map.put("review.servescore", orderItemBean.getReview().getServescore());
        map.put("orderId", oid);
        // getImageFileList must not be null. One to three images are mapped to files1 to files3 in
        // list order. With no images, or with more than three, no file key is added and only the
        // text fields are sent.
        int size = orderItemBean.getImageFileList().size();//图片数量
        if (size > 0) {
            if (size == 1){
                map.put("files1", orderItemBean.getImageFileList().get(0));
            }else if (size==2){
                map.put("files1", orderItemBean.getImageFileList().get(0));
                map.put("files2", orderItemBean.getImageFileList().get(1));
            }else if (size==3){
                map.put("files1", orderItemBean.getImageFileList().get(0));
                map.put("files2", orderItemBean.getImageFileList().get(1));
                map.put("files3", orderItemBean.getImageFileList().get(2));
            }

        }
        // Sent directly through multipartRequest on the caller's thread. The wrapper forwards
        // success and error unchanged.
        HttpRequestManage.multipartRequest("app/commitOrderItemReview", map, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String res, int code) {
                callback.success(res, code);
            }

            @Override
            public void error(Call e, Exception exception, int code) {
                callback.error(e, exception, code);
            }
        });
    }
    /**
     * 获取产品的评论
     * @param pid 产品ID
     * @param page 起始页
     * @param pageSize 页数量
     */
    public static void getProductReview(int pid, int page, int pageSize, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // pid, page and pageSize are all sent as given.
        map.put("pid", pid);
        map.put("page", page);
        map.put("pageSize", pageSize);
        HttpRequestManage.getRequest("app/getProductReview", map, callback);
    }

    /**
     * 获取订单状态与订单价格
     * @param oid 订单ID
     */
    public static void getOrderStatusAndPayMoney(int oid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Only oid is sent, and status and amount come back in one response.
        map.put("oid", oid);
        HttpRequestManage.getRequest("app/getOrderStatusAndPayMoney", map, callback);
    }
    /**
     * 获取订单物流轨迹路径
     * @param companyId 公司ID
     * @param oid 订单ID
     */
    public static void getExpressSearchRoute(int companyId, int oid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The company id goes with the order id.
        map.put("companyID", companyId);
        map.put("oid", oid);
        HttpRequestManage.getRequest("app/appExpressSearchRoute", map, callback);
    }
    /**
     * 获取用户积分记录
     * @param companyId 公司ID
     * @param uid 用户ID
     */
    public static void getUserIntegral(int companyId, int uid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // getUserIntegral and getUserInvoiceList send the same companyID and uid keys and differ
        // only in path.
        map.put("companyID", companyId);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getUserIntegralLogList", map, callback);
    }
    /**
     * 获取发票列表
     * @param companyId 公司ID
     * @param uid 用户ID
     */
    public static void getUserInvoiceList(int companyId, int uid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyID", companyId);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getUserInvoiceList", map, callback);
    }
    /**
     * 客户获取用户分店数据
     * @param uid 用户ID
     */
    public static void getBranchStoreList(int uid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Only uid is sent, and the branch stores are looked up from the parent user.
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getBranchStoreList", map, callback);
    }

    /**
     * 客户注册的时候，验证业务员编号是否合规
     * @param ywyCode 业务员编号
     * @param comanyId 公司Id
     */
    public static void checkYwyCode(String ywyCode, int comanyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The code is sent as a string under ywyCode. The company key here is companyId, not
        // companyID.
        map.put("ywyCode", ywyCode);
        map.put("companyId", comanyId);
        HttpRequestManage.getRequest("app/checkYwyCode", map, callback);
    }



    /**
     * 新的积分抽奖,获取积分抽奖的奖品信息
     * @param companyId 公司Id
     */
    public static void getDrawGetPrizes(int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Only companyID is sent, so the prize list is per company.
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/integralLotteryDrawGetPrizes", map, callback);
    }

    /**
     * 新的积分抽奖
     * @param companyId 公司Id
     * @param uid 用户Id
     */
    public static void userIntegralLotteryDraw(int companyId, int uid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends company and user, and the draw result comes back through the callback.
        map.put("companyID", companyId);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/userIntegralLotteryDraw", map, callback);
    }



    /**
     * 获取大转盘的获奖记录
     * @param companyId 公司Id
     */
    public static void getAllPrizeHistoryList(int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Only companyID is sent, so this history is company-wide, unlike
        // getLotteryDrawPrizeHistoryList.
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getAllPrizeHistoryList", map, callback);
    }

    /**
     * 获取涮涮乐的获奖记录
     * @param page：页码数，limit：页数量，companyId,uid,
     */
    public static void getLotteryDrawPrizeHistoryList(Integer page, Integer limit, Integer companyId, Integer uid, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // All four parameters are Integer, so nulls can be put. page and limit control the slice
        // returned.
        map.put("page", page);
        map.put("limit", limit);
        map.put("companyID", companyId);
        map.put("uid", uid);
        HttpRequestManage.getRequest("app/getLotteryDrawPrizeHistoryList", map, callback);
    }

    /**
     * 新的积分抽奖，领奖操作
     */
    public static void claimLotteryDrawProduct(UserOrderInfoBean orderInfo,long companyId, Integer uid, Integer  drawLogId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The receiver, address, mobile and createtype come from orderInfo, so orderInfo must not
        // be null. post is fixed at four zeros.
        map.put("receiver", orderInfo.getReceiver());//获奖人姓名
        map.put("address", orderInfo.getAddress());//获奖人收货地址
        map.put("post", "0000");//邮编
        map.put("mobile", orderInfo.getMobile());//手机号码
        map.put("createtype", orderInfo.getCreatetype());//创建类型
        // companyId is a long and is put twice, under companyID and companyid. total and
        // businessbuytype are fixed at 0 and usermessage is empty.
        map.put("companyID", companyId);//公司Id
        map.put("uid", uid);//uid
        map.put("usermessage", "");//usermessage
        map.put("total", 0);//total
        map.put("businessbuytype", 0);//businessbuytype
        map.put("companyid", companyId);//companyid
        map.put("drawLogId", drawLogId);//drawLogId
        HttpRequestManage.getRequest("app/claimLotteryDrawProduct", map, callback);
    }

    /**
     * 确认订单的时候查询是否需要修改特价
     * @param uid 用户Id
     * @param companyId 公司ID
     */
    public static void getConfirmTejiachangedata(int uid, int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // User and company ids select which special prices to check.
        map.put("uid", uid);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getConfirmTejiaChangeData", map, callback);
    }
    /**
     * 获取关键字联想列表
     * @param keyword 关键字
     * @param companyId 公司Id
     */
    public static void getSearchNameList(String keyword, int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The keyword is sent as given with the company id, so suggestions are per company.
        map.put("keyword", keyword);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getSearchNameList", map, callback);
    }
    /**
     * 获取优惠券中心列表
     * @param uid 用户Id
     * @param companyId 公司Id
     */
    public static void getCouponCenterList(int uid, int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the user with the company, so the centre list can reflect that user's coupons.
        map.put("uid", uid);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getCouponCenterList", map, callback);
    }
    /**
     * 获取优惠券
     * @param uid 用户Id
     * @param couponId 优惠券Id
     * @param companyId 公司Id
     */
    public static void getCoupon(int uid, int couponId, int companyId, HttpRequestManage.httpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The coupon id is sent with the user and company, and the endpoint carries out the claim.
        map.put("uid", uid);
        map.put("couponId", couponId);
        map.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getCoupon", map, callback);
    }
}
