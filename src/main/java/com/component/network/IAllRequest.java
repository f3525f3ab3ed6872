package com.component.network;

import com.component.model.AccountInfo;
import com.component.model.BannerBo;
import com.component.model.ConfigBean;
import com.component.model.DelSubCategoryBo;
import com.component.model.ImageHeaderEntiry;
import com.component.model.InnerAdBo;
import com.component.model.ItemListEntity;
import com.component.model.ListEntity;
import com.component.model.MembersBo;
import com.component.model.NewNoteBookEntity;
import com.component.model.NoteBookEntity;
import com.component.model.NullEntity;
import com.component.model.SaltEntity;
import com.component.model.ShareNoteBo;
import com.component.model.UserEntity;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.AccountInfoBo;
import com.component.model.db.CategoryEntity;
import com.component.model.db.ListItemBO;
import com.component.model.pay.SubOrderBo;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 应用的统一请求接口 (相对路径基于 UrlConstans.BASE_URL; 调用方给出完整地址的用 @Url)
 */
public interface IAllRequest {

    /////////////////////////////////////////////////////////////////////////
    // 用户
    /////////////////////////////////////////////////////////////////////////

    /**
     * 获取短信验证码, type: 用途 (如 "sign" 绑定手机)
     */
    @FormUrlEncoded
    @POST("app/user/getmobilevcodewith")
    Call<NullEntity> getmobilevcodewith(@Field("mobile") String phone,
                                        @Field("type") String type);

    /**
     * 手机号 + 短信验证码登录
     */
    @FormUrlEncoded
    @POST("app/user/captchaLogin")
    Call<UserEntity> captchaLogin(@Field("mobile") String phone,
                                  @Field("vcode") String code);

    /**
     * 当前用户信息与账本列表
     */
    @GET("app/user/requestUserInfo")
    Call<UserEntity> requestUserInfo();

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @POST("app/user/bindPhoneRequest")
    Call<NullEntity> bindPhoneRequest(@Field("mobile") String phone,
                                      @Field("vcode") String vCode);

    /**
     * 修改昵称 (app/user/mNickname)
     */
    @FormUrlEncoded
    @POST
    Call<NullEntity> requestModifyNick(@Url String url,
                                       @Field("nickname") String nick);

    /**
     * 修改头像地址 (app/user/mPhoto)
     */
    @FormUrlEncoded
    @POST
    Call<NullEntity> modifyImageHeader(@Url String url,
                                       @Field("avatarurl") String path);

    /**
     * 取密码盐 salt 与新盐 newsalt, type: 用途 (如 "updatePwd")
     */
    @FormUrlEncoded
    @POST("app/user/initlogin")
    Call<SaltEntity> initlogin(@Field("mobile") String phone,
                               @Field("type") String type);

    /**
     * 修改密码 (app/user/updatePwd): pwd 旧密码 hash, newpwd 新密码 hash, newsalt 新盐
     */
    @FormUrlEncoded
    @POST
    Call<NullEntity> modifyPwd(@Url String url,
                               @Field("mobile") String phone,
                               @Field("pwd") String pwd,
                               @Field("newpwd") String newPwdHash,
                               @Field("newsalt") String newsalt);

    /////////////////////////////////////////////////////////////////////////
    // 图片
    /////////////////////////////////////////////////////////////////////////

    /**
     * 上传图片 (pic/uploadImg), 表单项 image
     */
    @Multipart
    @POST
    Call<ImageHeaderEntiry> undateImage(@Url String url,
                                        @Part MultipartBody.Part file);

    /////////////////////////////////////////////////////////////////////////
    // 账单
    /////////////////////////////////////////////////////////////////////////

    /**
     * 账本账单 (app/account/bookItemList): status 0 全部, 1 取 time 之后的变动
     */
    @GET
    Call<ItemListEntity> requestItems(@Url String url,
                                      @Query("aId") String aid,
                                      @Query("status") int status,
                                      @Query("lastTime") long time);

    /**
     * 用户所有账本的账单
     */
    @GET("app/account/userItemListRequest")
    Call<ItemListEntity> userItemListRequest(@Query("lastType") int lastType,
                                             @Query("lastTime") long lastTime);

    /**
     * 记一笔 (app/account/addItem)
     */
    @FormUrlEncoded
    @POST
    Call<ListItemBO> addItem(@Url String url,
                             @Field("aId") String aId,
                             @Field("cType") int cType,
                             @Field("cId") int cId,
                             @Field("virtual") String virtual,
                             @Field("accountType") int accountType,
                             @Field("accountId") int accountId,
                             @Field("img") String img,
                             @Field("aDate") String aDate,
                             @Field("amount") String amount,
                             @Field("remark") String remark,
                             @Field("iconId") String iconId,
                             @Field("cSubId") String cSubId);

    /**
     * 记一笔, 不带子分类 (上传本地暂存的账单)
     */
    @FormUrlEncoded
    @POST
    Call<ListItemBO> addItem(@Url String url,
                             @Field("aId") String aId,
                             @Field("cType") int cType,
                             @Field("cId") int cId,
                             @Field("virtual") String virtual,
                             @Field("accountType") int accountType,
                             @Field("accountId") int accountId,
                             @Field("img") String img,
                             @Field("aDate") String aDate,
                             @Field("amount") String amount,
                             @Field("remark") String remark);

    /**
     * 修改账单 (app/account/updateItem)
     */
    @FormUrlEncoded
    @POST
    Call<ListItemBO> modifyItem(@Url String url,
                                @Field("itemId") String itemId,
                                @Field("cType") int cType,
                                @Field("cId") int cId,
                                @Field("virtual") String virtual,
                                @Field("accountType") int accountType,
                                @Field("accountId") int accountId,
                                @Field("img") String img,
                                @Field("aDate") String aDate,
                                @Field("amount") String amount,
                                @Field("remark") String remark,
                                @Field("iconId") String iconId,
                                @Field("cSubId") String cSubId);

    /**
     * 删除账单 (app/account/deleteItem)
     */
    @FormUrlEncoded
    @POST
    Call<NullEntity> requestDelItem(@Url String url,
                                    @Field("itemId") String itemId);

    /**
     * 账单导出到邮箱, start/end 为 yyyyMMdd, 都为空表示全部
     */
    @FormUrlEncoded
    @POST("app/account/sendMailToUser")
    Call<NullEntity> sendMailToUser(@Field("aId") String aid,
                                    @Field("mailto") String mailto,
                                    @Field("start") String start,
                                    @Field("end") String end);

    /////////////////////////////////////////////////////////////////////////
    // 账本
    /////////////////////////////////////////////////////////////////////////

    /**
     * 新建账本 (app/account/addBook)
     */
    @FormUrlEncoded
    @POST("app/account/addBook")
    Call<ListEntity> addBook(@Field("aType") int aType,
                             @Field("aname") String aname,
                             @Field("remark") String remark);

    /**
     * 修改账本名称 (app/account/updateBook)
     */
    @FormUrlEncoded
    @POST("app/account/updateBook")
    Call<ListEntity> updateBook(@Field("aId") String aId,
                                @Field("aname") String aname,
                                @Field("remark") String remark);

    /**
     * 删除账本, 创建者才可以 (app/account/deleteBook)
     */
    @FormUrlEncoded
    @POST("app/account/deleteBook")
    Call<NullEntity> deleteBook(@Field("aId") String aId);

    /////////////////////////////////////////////////////////////////////////
    // 账本共享
    /////////////////////////////////////////////////////////////////////////

    /**
     * 账本成员 (app/account/members)
     */
    @GET
    Call<MembersBo> requestMembers(@Url String url,
                                   @Query("aId") String aid);

    /**
     * 分享账本, 生成邀请链接 (app/account/shareBook)
     */
    @FormUrlEncoded
    @POST
    Call<ShareNoteBo> shareNoteBook(@Url String url,
                                    @Field("aId") String aid);

    /**
     * 退出账本 (app/account/quitBook)
     */
    @FormUrlEncoded
    @POST
    Call<NullEntity> exitNoteBook(@Url String url,
                                  @Field("aId") String aid);

    /**
     * 修改成员权限 (app/account/permission), perm 0 移出账本
     */
    @FormUrlEncoded
    @POST
    Call<NullEntity> modifyBookPer(@Url String url,
                                   @Field("aId") String aid,
                                   @Field("uid") String uid,
                                   @Field("perm") int perm);

    /////////////////////////////////////////////////////////////////////////
    // 分类
    /////////////////////////////////////////////////////////////////////////

    /**
     * 新账本 (类型 >= 5) 的分类与排序
     */
    @GET("app/book/requestCatagory")
    Call<NewNoteBookEntity> requestCatagory(@Query("aId") String aid);

    /**
     * 经典账本 (类型 &lt; 5) 的分类与排序 (同一路径, incomeSeq1/outgoSeq1 为显示顺序)
     */
    @GET("app/book/requestCatagory")
    Call<NoteBookEntity> requestNoteBookCategory(@Query("aId") String aid);

    /**
     * 经典账本添加分类 (app/account/addBookCategory)
     */
    @FormUrlEncoded
    @POST
    Call<CategoryEntity> addCategory(@Url String url,
                                     @Field("aId") String aId,
                                     @Field("rId") int rId,
                                     @Field("cName") String cName,
                                     @Field("color") String color,
                                     @Field("icon") String icon);

    /**
     * 经典账本分类排序 (app/account/sortBookCategory): seq1 显示顺序, seq2 隐藏的分类
     */
    @FormUrlEncoded
    @POST
    Call<ATypeListEntity> requestSortCategory(@Url String url,
                                              @Field("aId") int aId,
                                              @Field("incomeSeq1") String incomeSeq1,
                                              @Field("incomeSeq2") String incomeSeq2,
                                              @Field("outgoSeq1") String outgoSeq1,
                                              @Field("outgoSeq2") String outgoSeq2);

    /**
     * 新账本一级分类排序 (app/book/sortCategory): 已使用 / 未使用
     */
    @FormUrlEncoded
    @POST
    Call<ATypeBookListEntity> requestPrimarySortCategory(@Url String url,
                                                         @Field("aId") int aId,
                                                         @Field("incomeUsedSeq") String incomeUsedSeq,
                                                         @Field("incomeUnusedSeq") String incomeUnusedSeq,
                                                         @Field("outgoUsedSeq") String outgoUsedSeq,
                                                         @Field("outgoUnusedSeq") String outgoUnusedSeq);

    /**
     * 删除新账本的一级分类
     */
    @FormUrlEncoded
    @POST("app/book/deleteBookCategory")
    Call<ATypeBookListEntity> deleteBookCategory(@Field("cId") String cId);

    /**
     * 删除子分类, 返回父分类新的子分类顺序
     */
    @FormUrlEncoded
    @POST("app/book/delSubCategory")
    Call<DelSubCategoryBo> delSubCategory(@Field("cSubId") int cSubId);

    /////////////////////////////////////////////////////////////////////////
    // 资金账户
    /////////////////////////////////////////////////////////////////////////

    /**
     * 资金账户列表
     */
    @GET("app/fund/fundAccount")
    Call<AccountInfo> fundAccount();

    /**
     * 添加资金账户
     */
    @FormUrlEncoded
    @POST("app/fund/addFundAccount")
    Call<AccountInfoBo> addFundAccount(@Field("accountName") String name,
                                       @Field("accountType") int accountType,
                                       @Field("accountNo") String accountNo);

    /**
     * 修改资金账户类型
     */
    @FormUrlEncoded
    @POST("app/fund/updateFundAccount")
    Call<AccountInfoBo> updateFundAccount(@Field("accountId") String accountId,
                                          @Field("accountType") int accountType);

    /////////////////////////////////////////////////////////////////////////
    // 广告与配置
    /////////////////////////////////////////////////////////////////////////

    /**
     * 广告位 banner, type: 广告位 (如 "bill-rebate", "bill-bottom")
     */
    @GET("app/ad/requestComAd")
    Call<BannerBo> requestComAd(@Query("type") String type);

    /**
     * 应用内广告
     */
    @GET("app/ad/requestInnerAd")
    Call<InnerAdBo> requestInnerAd();

    /**
     * 闪屏配置
     */
    @GET("app/ad/requestLAUNCH")
    Call<InnerAdBo> requestLAUNCH();

    /**
     * 升级检查 (app/upgrade)
     */
    @GET
    Call<ConfigBean> checkUpgrade(@Url String url);

    /**
     * 启动配置 (app/config), 配置在 msg 中
     */
    @GET
    Call<NullEntity> checkConfig(@Url String url);

    /////////////////////////////////////////////////////////////////////////
    // 微信支付
    /////////////////////////////////////////////////////////////////////////

    /**
     * 上报支付结果
     */
    @FormUrlEncoded
    @POST("app/trade/payOver")
    Call<NullEntity> payOver(@Field("orderId") String orderId,
                             @Field("prepayId") String prepayId,
                             @Field("errCode") String errCode,
                             @Field("errStr") String errStr,
                             @Field("time") long time);

    /**
     * 查询订单支付结果, result "1" 为已支付
     */
    @FormUrlEncoded
    @POST("app/trade/getPayResult")
    Call<SubOrderBo> getPayResult(@Field("orderId") String orderId,
                                  @Field("payId") String payId,
                                  @Field("prepayId") String prepayId);
}
