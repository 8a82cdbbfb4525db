/*
 * Holds the fixed strings the app shares: relative server routes for account, cart, order, refund,
 * payment, promotion, lottery and chat requests, folder prefixes for stored images, a list of
 * refund reason texts, a permission list and a preferences file name. Every member is static, so
 * callers read values straight from the class, with no instance and no call order. Routes carry no
 * leading slash and begin with a segment such as app/ or yee/, while the image folder prefixes end
 * in a slash. The String and int constants are compile-time constants, so other classes copy their
 * values in when they are compiled.
 */
package com.app.base.data;

/**
 * Declares only static fields and no methods or constructor, so the default public constructor
 * exists and an instance would hold no state of its own. Renaming a field only touches Java
 * callers. Changing a string changes what is requested, so a route value must keep matching its
 * server route character for character, case included.
 */
public class DataUtil {

    // 我的浏览记录json文件名称
    public final static String GETBROWSELOGDATA_PATH = "app/getBrowseLogData";
    // 删除单个浏览记录json文件名
    public final static String DELETEBROWSEDATA_PATH = "app/appDelBrowselog";
    // 删除全部浏览记录json文件名
    public final static String DELETEALLBROWSE_PATH = "app/appAllDelBrowselog";
    // 修改注册资料
    public final static String RONGSHUNUPDRREGISTER2_PATH = "app/RongshunUpdRregister2";
    // 添加收藏json文件名
    public final static String ADDCOLLECT_PATH = "app/appCollect";
    // 删除收藏记录json文件名
    public final static String DELFAVORITEDATA_PATH = "app/delFavoriteProduct";
    // 我的收藏记录json文件名称
    public final static String GETALLFAVORITEDATA_PATH = "app/getAllFavoriteData";
    // 商品排行榜详情
    public final static String GETPRODUCTPOPDATA_PATH = "app/getProductPopData";
    // 获取二级类对应的商品json文件名
    public final static String APPCATEGORYLEVELLIST_PATH = "app/appCategoryLevelList";
    // 分类商品列表
    public final static String CATEGOREPRODUCTlIST_PATH = "app/appCategoryProList";
    // 修改订单地址json文件名
    public final static String UPDATEADDRESS_PATH = "app/appUpdAddress";
    // 增加订单地址json文件名
    public final static String ADDADDRESS_PATH = "app/appAddAddress";
    // 删除订单地址json文件名
    public final static String DELETEADDRESS_PATH = "app/appDelAddress";
    // 选中地址json文件名
    public final static String SELECTADDRESS_PATH = "app/appSelectAddress";
    // 地址列表json文件名
    public final static String ADDRSSSLISTSHOW_PATH = "app/appAddressShow";
    // 交易记录列表json文件名
    public final static String GETORDERLIST_PATH = "app/appOrderShow";
    // 交易记录列表数量json文件名
    public final static String GETORDERSTATUSSIZE_PATH = "app/appOrderSize";
    // 查询交易记录订单详情json文件名
    public final static String GETORDERITEMS_PATH = "app/getOrderItems";
    // 查询订单详情
    public final static String GETORDERITEMSDATA_PATH = "app/getOrderItemsData";
    // 通过时间查找订单状态
    public final static String SEARCHORDERTIME_PATH = "app/searchOrderWithTime";
    // 通过搜索得到订单列表
    public final static String SEARCHORDER_PATH = "app/searchOrderWithBussinessType";
    // 查询订单详情状态json文件名
    public final static String GETORDERITEMSTATE_PATH = "app/getOrderItemState";
    // 查询订单状态和应付款json文件名
    public final static String GETORDERSTATUSANDPAYMONEY_PATH = "app/getOrderStatusAndPayMoney";
    //查询订单状态
    public final static String GETORDERDATA_PATH = "app/getOrderData";
    // 获取订单结果
    public static final String GETORDERINO_PATH = "app/getOrderResult";
    // 订单取消
    public final static String ORDERCANCEL_PATH = "app/appCancelOrders";
    // 订单确认收货
    public final static String ORDERCONFIRM_PATH = "app/appCompanyConfirmReceipt";
    // 订单退货申请提交
    public final static String GETORDERITEMREFUND_PATH = "app/appOrderitemRefund";
    // 退货订单取消提交
    public final static String ORDERREFUNDCANCEL_PATH = "app/appRefundCancel";
    // 退货物流信息提交
    public final static String ORDERREFUNDLOGISTICS_PATH = "app/appRefundExpress";
    // 获取退货订单信息
    public final static String SHOWREFUNDORDERLIST_PATH = "app/appMyRefund";
    // 退货原因
    public final static String[] refundReasons = {"不喜欢、效果不好", "多拍、拍错、不想要","地址信息填写错误", "商品降价", "物流无跟踪记录", "货物与描述不符", "已拒收","质量问题", "收到商品少件、破损或污渍", "商家发错货", "假冒品牌", "空包裹", "其他"};
    // 查看快递路线
    public final static String EXPRESSSEARCHROUTE_PATH = "app/appExpressSearchRoute";
    // 查看客户订单
    public final static String APPCUSTOMERORDERSHOW_PATH = "app/appCustomerOrderShow";
    // 通过分类id得到商品
    public final static String GETCATEGORYALLPRODUCT_PATH = "app/appFirstCategoryProduct";
    // 获取所有商品区域
    public final static String GETALLPRODUCTAREA_PATH = "app/getAllProductArea";
    // 再次购买
    public final static String APPADDCARTLIST_PATH = "app/appBuyAgainWithBussiness";
    //商家查询所有的商品
    public final static String APPPUBLICCATEGORYSEARCH_PATH = "app/appShopCategoryProductList";
    // 查询商家所有商品
    public final static String PRODUCTS_PATH = "app/appAllProduct";
    // 查询商家所有商品
    public final static String SHOPPRODUCT_PATH = "app/appShopProduct";
    // 查询常购商品
    public final static String GETOFENBUYPRODUCTS_PATH = "app/getOfenBuyProducts";
    // 查询商家分类的商品
    public final static String SHOPCIDPRODUCTSEARCH_PATH = "app/appShopCidProductSearch";
    // 商品搜索
    public final static String PRODUCTSEARCH_PATH = "app/appProductSearch";
    // 客户注册
    public final static String REGISTER_PATH = "app/appRegisterWithOpenType";
    // 修改注册信息
    public final static String UPDATEREGISTER_PATH = "app/UpdRegisterMessageInfo";
    // 修改注册图片
    public final static String UPDRREGISTERFILE_PATH = "app/UpdRregister2";
    // 修改简单注册信息
    public final static String UPDATESIMPLERREGISTER_PATH = "app/UpdateSimpleRregister";
    // 获取管理员信息
    public final static String GETADMININFO_PATH = "app/appGetAdminInfo";
    // 获取用户信息
    public final static String APPGETUSER_PATH = "app/appgetUser";
    // 发送注册短信验证码
    public final static String SENDREGISTERSMSCODE_PATH = "app/sendRegisterSmsCode";
    // 公开注册
    public final static String PUBLICREGISTER_PATH = "app/appPublicRegister";
    // 验证账号和邮箱
    public final static String VERIFICATIONACCOUNT_PATH = "app/verificationAccountAndEmail";
    //找回密码短信验证
    public final static String SENDSMSCODEFINDPW_PATH = "app/sendSmsCodeFindPw";
    //找回密码邮箱验证
    public final static String SENDCODETOEMAILBOX_PATH = "app/sendCodeToEmailBox";
    //邮箱验证码进行 验证
    public final static String VERIFICATIONEMAILCODE_PATH = "app/verificationEmailCode";
    //重设密码
    public final static String RESETPASSWORD_PATH = "app/resetPassword";
    // 游客登录
    public final static String TOURISTLOGIN_PATH = "app/touristLogin";
    // 查看购物车
    public final static String CARTSHOW_PATH = "app/appCartShow";
    // 顾客查看购物车
    public final static String CARTSHOWUSER_PATH = "app/appCartShowUsers";
    // 顾客查看购物车(返回顾客信息)
    public final static String CUSTOMERCARTSHOW_PATH = "app/customerCartShow";
    // 顾客查询获取代理商信息
    public final static String GETSTOREUSERINFO_PATH = "app/getStoreUserInfo";
    // 查看购物车长度
    public final static String GETSHOPCARTNUM_PATH = "app/appCartsNumber";
    // 购物车结算
    public final static String COUNTSHOPCART_PATH = "app/shopcartSettle";
    // 订单中的商品修改
    public final static String APPUPORDERITEMCARTNUM_PATH = "app/appUpOrderitemCartNum";
    // 购物车中的商品数量修改
    public final static String APPUPPRODUCTCARTNUM_PATH = "app/appUpProductCartNum";
    // 新购物车加入
    public final static String ADDUSERCART = "app/addUserCart";
    // 我的订单批量商品替换json文件名
    public final static String APPREPLACECARTSNUMBER_PATH = "app/appReplaceCartsNumber";
    // 删除购物车产品json文件名
    public final static String DELETECARTPRODUCT_PATH = "app/appDeleteShopcart";
    // 登录json文件名
    public final static String LOGONWITHTOKEN_PATH = "app/appLoginWithEnterType";
    // 修改登录密码json文件名
    public final static String FIXPASSWORD_PATH = "app/fixUserPassword";
    // 发送崩溃日志文件
    public final static String SENDCRASHLOGFILE_PATH = "app/sendCrashLogFile";
    // 发送并保存崩溃日志文件
    public final static String SENDCRASH_PATH = "app/sendAndSaveCrashLogFile";
    // 消息发送json文件名
    public final static String APPCONNECT_PATH = "app/appConnect";
    // 获取聊天域名
    public final static String GETCHATURL_PATH = "app/appGetRealmName";
    //管理员证件图片路径
    public final static String ADMINPATH = "certificate/admin/";
    //拿到经销商的图片
    public final static String STOREHEADPATH = "avatar/admin/";
    //拿到用户的图片
    public final static String USERHEADPATH = "avatar/user/";
    //拿到产品的图片
    public final static String PRODUCTPATH = "product/";
    //评价图片路径
    public final static String REVIEWPICTUREPATH = "review/";
    //分类图片路径
    public final static String CATEGORYPATH = "category/";
    //用户证件图片路径
    public final static String USERCARDPATH = "certificate/user/";
    // 获取聊天记录json文件名
    public final static String STORECHATLOG_PATH = "app/appTalkNotes";
    // 获取订单评价列表json文件名
    public final static String APPORDERREVIEWLIST_PATH = "app/appOrderReviewList";
    // 更新头像json文件名
    public final static String UPDATEUSERHEAD_PATH = "app/appUpdateUserAvatar";
    // 获取积分商品
    public final static String GETJIFENPRODUCTS_PATH = "app/getJifenProductsnew";
    // 退货订单发出商品
    public final static String SUBMITREFUNDITEMLIST_PATH = "app/appRefundItemlist";
    //拍照发送图片
    public final static String SENDPICTURE_PATH = "app/sendChatPictureWithComID";
    //聊天图片的路径
    public final static String CHATPICTUREPATH = "sendPicture/";
    //表情图片的路径
    public final static String EMOJIPICPATH = "sendPicture/emoji/";
    // 提交订单商品评价
    final static public String COMMITORDERITEMREVIEW_PATH = "app/commitOrderItemReview";
    //获取商品评价
    final static public String GETPRODUCTREVIEW_PATH = "app/getProductReview";
    // 获取首页分类
    final static public String APPGETHOMECATEGORYS_PATH = "app/appGetHomeCategorys";
    // 商品订单的确认
    final static public String ORDERBUYCONFIRM_PATH = "app/appOrderConfirmSettleByAddress";
    /**
     * Matches ORDERBUYCONFIRM_PATH except for the trailing 2. Both fields are public, so find
     * which one each caller uses before changing or removing either.
     */
    final static public String ORDERBUYCONFIRM_PATH2 = "app/appOrderConfirmSettleByAddress2";
    /**
     * The segment after app/ mixes upper and lower case, and that case must be kept exactly as
     * written.
     */
    final static public String SUBMITORDERSBYSHOPCART_PATH = "app/appSubmitOrdersByShopcart";
    // 微信支付方式
    final static public String WECHATSUBMIT_PATH = "app/appWXUnifiedOrder";
    //支付宝支付方式
    final static public String GETALIPAYSIGNINFO_PATH = "app/appGetAlipayKey";
    // 支付成功返回数据给服务器
    final static public String PAYSUCCESSRESULT_PATH = "app/appPayResultWithBill";
    //获取广告商家数据
    final static public String GETADSHOPDATA_PATH = "app/getAdShopData";
    //获取公告
    final static public String GETGONGGAO_PATH = "app/getGonggao";
    //检查退货是否有效
    final static public String CHECKREFUNDEFFECTIVE_PATH = "app/checkRefundEffective";
    //获取公司信息
    final static public String GETTBCOMPANYINFO_PATH = "app/getTbCompanyInfo";
    // 获取应用配置菜单
    final static public String GETCONFIGMENU_PATH = "app/getAppConfigMenu";
    // 更新用户版本json文件名
    public final static String GETAPPVERSIONINFO_PATH = "app/getAppVersionInfo";
    // 获取轮播图数据json文件名
    public final static String GETLUNBOT_PATH = "app/getLunbotuData";
    /**
     * Unlike GETLUNBOT_PATH just above, this is a folder prefix rather than a route. It has no
     * app/ segment and ends in a slash, so a file name can be appended directly, the same shape as
     * PRODUCTPATH and CATEGORYPATH.
     */
    public final static String LUNBOTUPATH = "lunbotu/";
    //检查编码
    public final static String CHECKYWYCODE_PATH = "app/checkYwyCode";
    //获取公司荣誉
    public final static String GETCOMPANYHONOR_PATH = "app/getCompanyhonor";
    //验证用户名是否重复
    public final static String CHECKUSERCOMPANYNAME_PATH = "app/checkUserCompanyName";
    //得到经销商的已下级客户名单
    public final static String GETSTORELISTSHOWDATA_PATH = "app/getStoreListShowData";
    //查看客户详细信息
    public final static String SEARCHCUSTOMER_PATH = "app/searchCustomerData";
    //发票头功能的查找
    public final static String INVOICEHEADERLIST_PATH = "app/invoiceHeaderList";
    //发票头功能的增加
    public final static String UPLOADINVOICEHEADER_PATH = "app/uploadInvoiceHeader";
    //获取用户发票列表
    public final static String GETINVOICELISTDATA_PATH = "app/getUserInvoiceList";
    //订单申请发票
    public final static String ORDERAPPLYINVOICE_PATH = "app/orderApplyInvoiceItem";
    // app注册商家信息
    public final static String REGISTERBRANCHSTORE_PATH = "app/RegisterBranchStore";
    // 易宝聚合支付
    public final static String YEEPAY_PATH = "yee/aggPay";
    // 易宝支付查询状态
    public final static String YEEPAYQUERY_PATH = "yee/payQuery";
    // 商家分店
    public final static String GETBRANCHSTORELIST_PATH = "app/getBranchStoreList";
    // 获取商家优惠券
    public final static String GETCOUPON_PATH = "app/getCoupon";
    // 获取商家满减活动信息
    public final static String GETFULLDISACTIONDATA_PATH = "app/getFullreductionActionProductList";
    // 获取商家特价活动信息
    public final static String GETTEJIAACTIONDATA_PATH = "app/getTejiaActionProductList";
    // 获取首页活动信息
    public final static String GETHOMEACTIVITY_PATH = "app/getHomeActionData";
    //获取活动的详情
    public final static String GETSIGLEACTIVITY_PATH = "app/getActionListById";
    // 获取主要折扣活动
    public final static String GETMAINDISCOUNTACTIVITY_PATH = "app/getMainDiscountActivity";
    //检查订单议价
    public final static String CHECKORDERBARGAIN_PATH = "app/checkOrderBargain";
    //获取订单议价
    public final static String GETORDERBARGAIN_PATH = "app/getOrderBargain";
    //提交议价
    public final static String SUBMITBARGAIN_PATH = "app/submitBargain";
    //混合支付
    public final static String BILLPAY_PATH = "app/requestBillPay";
    //托管聚合支付
    public final static String TUTELAGEAGGPAY_PATH = "yee/tutelageAggPay";
    //积分支付
    public final static String REQUESTJIFENPAY_PATH = "app/requestJifenPay";
    //电汇支付
    public final static String TRANSFERPAY_PATH = "app/requestTransferPay";
    //获取同类推荐商品
    public final static String GETPRODUCTSAMEREMOMM_PATH = "app/getProductSameRecom";
    //获取搜索名称列表
    public final static String GETSEARCHNAMELIST_PATH = "app/getSearchNameList";
    //查询客人积分记录
    public final static String GETUSERINTEGRALLOGLIST_PATH = "app/getUserIntegralLogList";
    //查询客人优惠券
    public final static String GETYOUHUIQUANLIST_PATH = "app/getUserCouponsByCompany";
    //活动商品信息
    public final static String PRODUCTSACTIVITY_PATH = "app/getAllProductOrderByActivity";
    // 获取兑换商品数据
    public final static String GETEXCHANGEPRODUCTSDATA_PATH = "app/getExchangeProductsData";
    /**
     * Uses the modifier order final static public. Java gives modifier order no meaning, so this
     * field behaves exactly like the public final static ones.
     */
    final static public String GETCONFIRMTEJIACHANGEDATA_PATH = "app/getConfirmTejiaChangeData";

    // 兑换促销
    final static public String GETEXCHANGEMAINPRODUCTS_PATH = "app/getExchangeMainProducts";
    // 兑换促销商品加入购物车
    final static public String ADDEXCHANGEPRODUCTTOSHOPCART_PATH = "app/addExchangeProductToShopcart";
    // 查询公司活动优惠券
    final static public String GETACTIVITYCOUPONID_PATH = "app/getActivityCouponId";

    //获取商品详情
    final static public String GETPRODUCTDETAIL_PATH = "app/getProductDetailDataByBussinessType";
    /**
     * A route under app/, while EMOJIPICPATH is a folder prefix under sendPicture/. The two
     * strings share no segment, so changing one leaves the other untouched.
     */
    final static public String GETALLEMOJI_PATH = "app/getAllEmoji";
    /**
     * A separate string from APPGETHOMECATEGORYS_PATH and GETLEVELCATEGORY_PATH. The category
     * routes do not derive from one another, so each must be edited on its own.
     */
    final static public String GETALLCATEGORY_PATH = "app/getAllCategory";
    /**
     * The string must match the server route exactly as written, including the Integtal segment
     * that the field name repeats.
     */
    final static public String GETACTIVITYINTEGTALID_PATH = "app/getActivityIntegtalId";
    /**
     * Shares the ByBussinessType ending with GETPRODUCTDETAIL_PATH and SEARCHORDER_PATH. Keep that
     * spelling in all of them, because the string is the whole route.
     */
    final static public String GETCONDITIONPRODUCTLIST_PATH = "app/getConditionProductListByBussinessType";

    /**
     * A plain route with no parameters in it. Any level or id a caller needs is not part of this
     * value.
     */
    final static public String GETLEVELCATEGORY_PATH = "app/getLevelCategory";

    /**
     * The route ends in ByUid. Nothing in this class says which uid is meant, so check the calling
     * code before relying on it.
     */
    final static public String GETSALESMAN_PATH = "app/getSalesmanListByUid";

    /**
     * Differs from STOREACTIONPRODUCTDATA_PATH two lines below only by the Product segment, so a
     * mix-up between them still yields a well-formed route.
     */
    final static public String GETSTOREACTIONDATA_PATH = "app/getStoreActionData";
    // 获取商家活动商品数据
    final static public String STOREACTIONPRODUCTDATA_PATH = "app/getStoreActionProductData";
    /**
     * Shares the getStore prefix with GETSTOREUSERINFO_PATH and GETSTOREACTIONDATA_PATH. Like them
     * it is a route, not an image folder.
     */
    final static public String GETSTOREINTEGRALSHOP_PATH = "app/getStoreIntegralShop";
    //首页分类商品
    final static public String GETHOMECATEGORYPRODUCTS_PATH = "app/homeMenuCategoryProducts";

    /**
     * The only int constant in the class. As a static final primitive set to a literal, it is
     * inlined into each class that reads it, so those classes must be recompiled when it changes.
     */
    public static final int CANNELORDERTIME = 120;

    /**
     * Lists three permission names as plain strings with the android.permission prefix, the form
     * that Android permission requests take. Unlike the other fields it is not final, so assigning
     * a new array here changes what every later reader sees.
     */
    public static String[] PERMISSIONS_STORAGE = {
            "android.permission.INTERNET",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    // 共享参数名称
    public static final String SHAREDPREFERENCESNAME_USER = "Preference_admin";

    /**
     * The route name ends in AddressUid. Its trailing comment sits on the same line, a pattern
     * that runs through the next few fields.
     */
    public final static String GETLOGISTICSBYADDRESS_PATH = "app/getLogisticsByAddressUid"; // 获取物流方式
    /**
     * A separate route from GETCOUPON_PATH and GETYOUHUIQUANLIST_PATH. The three coupon strings
     * are not interchangeable.
     */
    public final static String GETCOUPONCENTERLIST_PATH = "app/getCouponCenterList"; // 获取优惠券中心
    /**
     * This route and USERINTEGRALLOTTERYDRAW_PATH on the next line share no prefix beyond app/. A
     * search for one route name will not turn up the other.
     */
    public final static String GETDRAWGETPRIZES_PATH = "app/integralLotteryDrawGetPrizes"; // 积分抽獎
    public final static String USERINTEGRALLOTTERYDRAW_PATH = "app/userIntegralLotteryDraw"; // 用户积分抽奖
    /**
     * The route segment starts with a capital I, as do RONGSHUNUPDRREGISTER2_PATH and
     * REGISTERBRANCHSTORE_PATH, and that capital must stay.
     */
    final static public String INTEGRALEXCHANGECONFIRM_PATH = "app/IntegralExchangeConfirm"; //积分兑換

    /**
     * Distinct from GETEXCHANGEPRODUCTSDATA_PATH and GETEXCHANGEMAINPRODUCTS_PATH. The three
     * exchange routes are kept as separate strings.
     */
    final static public String GETACTIVITYEXCHANGELIST_PATH = "app/getActivityExchangeList";
    /**
     * Both this route and the next end in PrizeHistoryList, and they differ only by the
     * LotteryDraw segment.
     */
    final static public String GETALLPRIZEHISTORYLIST_PATH = "app/getAllPrizeHistoryList"; // 所有抽獎記錄
    final static public String GETLOTTERYDRAWPRIZEHISTORYLIST_PATH = "app/getLotteryDrawPrizeHistoryList"; // 积分抽奖记录
    /**
     * The claim route is separate from the two history routes above, so listing draw records and
     * claiming a product go to different strings.
     */
    final static public String CLAIMLOTTERYDRAWPRODUCT_PATH = "app/claimLotteryDrawProduct"; // 领取積分抽獎

    // 查看兑换商品明细
    final static public String GETSHOPCARTPRODUCTEXCHANGELIST_PATH = "app/getShopcartProductExchangeList";
}
